/*
 * Binds FeedbackActivity's top bar, two text fields, radio group and three radio buttons to views
 * found under a source view. Clicks on the submit button reach onViewClick through a debouncing
 * listener. unbind clears every bound field and detaches that listener, and it may run only once.
 * The constructor must finish before the activity reads any of these fields.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Held so unbind can remove the listener from the exact view it was attached to.
     */
    private View viewBtnSubmit;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted field name if the id is missing or the view's class
        // does not match.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.editDes = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.edit_des, "field 'editDes'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.rgAdvice = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.rg_advice, "field 'rgAdvice'", RadioGroup.class);
        target.rbAdviceCheck = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.rb_advice_check, "field 'rbAdviceCheck'", RadioButton.class);
        target.rbQuestionCheck = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.rb_question_check, "field 'rbQuestionCheck'", RadioButton.class);
        target.rbOtherCheck = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.rb_other_check, "field 'rbOtherCheck'", RadioButton.class);
        // Looked up untyped because only a click listener is attached; the quoted text names the
        // handler for the error message.
        view = Utils.findRequiredView(source, com.torteren.guan.jia.R.id.btnSubmit, "method 'onViewClick'");
        viewBtnSubmit = view;
        // Debouncing turns rapid repeated taps into one call, so the toast and finish in
        // onViewClick do not run twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Throws on a second unbind so the fields and listener are released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.editDes = null;
        target.editPhone = null;
        target.rgAdvice = null;
        target.rbAdviceCheck = null;
        target.rbQuestionCheck = null;
        target.rbOtherCheck = null;

        // Removing the listener drops its captured reference to the activity.
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
