/*
 * Connects TimerActivity's fields to its layout views and routes clicks on the set label, start
 * button and reset button to TimerActivity.onClick. The three clickable views are kept so unbind
 * can remove their listeners. unbind also sets the fields to null and may run only once.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TimerActivity_ViewBinding implements Unbinder {
  private TimerActivity target;

  /**
   * Held only so unbind can detach the click listeners.
   */
  private View tvSetClickView;
  private View qibStartClickView;
  private View qibResetClickView;

  public TimerActivity_ViewBinding(TimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimerActivity_ViewBinding(TimerActivity target, View source) {
    this.target = target;

    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    target.showTime = Utils.findRequiredViewAsType(source, R.id.showTime, "field 'showTime'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent, and castView checks the type before the field
    // is set.
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'onClick'");
    target.tvSet = Utils.castView(view, R.id.tv_set, "field 'tvSet'", TextView.class);
    tvSetClickView = view;
    // Debounced listener that passes the clicked view to onClick, which reads its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_start, "field 'qibStart' and method 'onClick'");
    target.qibStart = Utils.castView(view, R.id.qib_start, "field 'qibStart'", QMUIAlphaImageButton.class);
    qibStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    // The reset button gets a click listener but no field.
    view = Utils.findRequiredView(source, R.id.qib_reset, "method 'onClick'");
    qibResetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimerActivity target = this.target;
    // Throws on a second call, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list1 = null;
    target.showTime = null;
    target.tvSet = null;
    target.qibStart = null;
    target.topBar = null;

    // Removing the listeners stops later clicks from reaching the unbound activity.
    tvSetClickView.setOnClickListener(null);
    tvSetClickView = null;
    qibStartClickView.setOnClickListener(null);
    qibStartClickView = null;
    qibResetClickView.setOnClickListener(null);
    qibResetClickView = null;
  }
}
