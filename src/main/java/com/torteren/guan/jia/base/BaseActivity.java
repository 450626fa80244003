/*
 * Base screen that each activity extends. Subclasses supply a layout id and an init() step, and
 * get shared toast, loading and tip dialogs, plus hooks for back press and for the return from the
 * permission screen.
 */
package com.torteren.guan.jia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Every screen's base: sets the layout, binds ButterKnife, then calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity activity;
    private Unbinder unbinder;
    private QMUITipDialog loading;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView and init(), so subclasses may use mContext and activity from
        // init() on.
        mContext = this;
        activity = this;
        setContentView(getContentViewId());
        // Binding needs the inflated layout, and init() comes last so @BindView fields are already
        // set when it runs.
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog still on screen, so it does not outlive the window; the bound
        // views are released after that.
        hideLoading();
        unbinder.unbind();
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading(String msg) {
        // At most one loading dialog: the previous one is dismissed before a new one replaces the
        // field.
        hideLoading();
        loading = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create();
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    protected void showErrorTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    protected void showNormalTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    private void showTip(View view, int type, String msg) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(type).setTipWord(msg).create();
        tip.show();
        // The tip closes itself 1500 ms later through the given view's message queue.
        view.postDelayed(tip::dismiss, 1500);
    }

    @Override
    public void onBackPressed() {
        // Subclasses override doOnBackPressed to change back behavior; its default keeps the
        // normal one.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // XXPermissions.REQUEST_CODE marks the return from the system permission screen; other
        // results are left to subclasses.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * Runs when the user comes back from the system permission screen.
     */
    protected void turnSystemPermissionBack() {
    }
}
