/*
 * Binds ClockAddActivity's top bar and banner container by id in the same way. unbind nulls both
 * fields and rejects a second call.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ClockAddActivity_ViewBinding implements Unbinder {
  private ClockAddActivity target;

  public ClockAddActivity_ViewBinding(ClockAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClockAddActivity_ViewBinding(ClockAddActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    // The banner container id is resolved from the com.quexin.pickmedialib R class. It must be a
    // FrameLayout in this layout.
    target.bannerView = Utils.findRequiredViewAsType(source, com.quexin.pickmedialib.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ClockAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.topbar = null;
    target.bannerView = null;
  }
}
