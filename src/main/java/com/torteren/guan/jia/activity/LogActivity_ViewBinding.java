/*
 * Finds LogActivity's top bar and its five text fields in the inflated layout and stores them in
 * the activity's fields, then clears those fields again on unbind. The one-argument constructor
 * searches from the window's decor view, so the content view must already be set when it runs.
 * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws if the id is absent
 * or the view has another type. The top bar id is read from a different R class than the five text
 * field ids.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

public class LogActivity_ViewBinding implements Unbinder {
    private LogActivity target;

    @UiThread
    public LogActivity_ViewBinding(LogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogActivity_ViewBinding(LogActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.etTitle = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.et_title, "field 'etTitle'", EditText.class);
        target.etPlace = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.et_place, "field 'etPlace'", EditText.class);
        target.etTime = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.et_time, "field 'etTime'", EditText.class);
        target.etMan = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.et_man, "field 'etMan'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.et_content, "field 'etContent'", EditText.class);
    }

    @Override
    public void unbind() {
        LogActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity even if a later step fails.
        this.target = null;

        target.topBar = null;
        target.etTitle = null;
        target.etPlace = null;
        target.etTime = null;
        target.etMan = null;
        target.etContent = null;
    }
}
