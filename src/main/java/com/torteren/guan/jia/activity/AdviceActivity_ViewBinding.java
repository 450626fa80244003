/*
 * Binds AdviceActivity's top bar and two text fields from a root view and routes taps on the
 * submit button to onViewClick. Unbind clears those fields and detaches the button's listener.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

public class AdviceActivity_ViewBinding implements Unbinder {
  private AdviceActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same button it was set on.
   */
  private View btnSubmitView;

  public AdviceActivity_ViewBinding(AdviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.etContent, "field 'etContent'", EditText.class);
    target.etContent2 = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.etContent2, "field 'etContent2'", EditText.class);
    // The button is found as a plain View and stored only here, because the activity needs its
    // clicks but has no field for it.
    view = Utils.findRequiredView(source, com.torteren.guan.jia.R.id.btnSubmit, "method 'onViewClick'");
    btnSubmitView = view;
    // DebouncingOnClickListener ignores clicks that come right after a handled one, so a quick
    // double tap on submit calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so that onViewClick can check its id.
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AdviceActivity target = this.target;
    // A second call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etContent = null;
    target.etContent2 = null;

    // Removing the listener stops later taps from reaching an activity whose fields are now null.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
