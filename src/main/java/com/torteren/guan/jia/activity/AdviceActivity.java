/*
 * Shows a feedback form with two text boxes under a black-titled top bar. Submitting closes the
 * screen when at least one box has non-blank text, and otherwise shows a no-input toast and leaves
 * the form open.
 */
package com.torteren.guan.jia.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AdviceActivity extends AdActivity {


    @BindView(enavzw.fayqdv.com.lpbsmi.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etContent2)
    EditText etContent2;

    @Override
    protected void init() {
        topBar.setTitle("意见反馈").setTextColor(Color.BLACK);
        // The left button uses a black back icon and the top_bar_left_image id, and tapping it
        // just finishes the activity.
        topBar.addLeftImageButton(R.mipmap.icon_black_back, R.id.top_bar_left_image)
                .setOnClickListener(v -> finish());
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        // Only the submit button is handled, so a click from any other view passed in does
        // nothing.
        if (view.getId() == R.id.btnSubmit) {

            String title = etContent.getText().toString();
            String content = etContent2.getText().toString();
            // Whitespace-only text counts as empty: a title of "  " with content "ok" is
            // submitted, but two blank boxes show the no-input toast and keep the form open.
            if (title.trim().isEmpty() && content.trim().isEmpty()) {
                Toast.makeText(activity, "未输入内容", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                // The form closes only on this branch, so empty input leaves the user on the
                // screen to retry.
                finish();
            }

        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_advice;
    }
}
