/*
 * Connects TempActivity's view fields to the views in its layout and clears them again on unbind.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.view.Thermograph;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TempActivity_ViewBinding implements Unbinder {
  private TempActivity target;

  /**
   * Looks the views up in the activity window's decor view.
   */
  public TempActivity_ViewBinding(TempActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TempActivity_ViewBinding(TempActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; tv_fd is filled from
    // R.id.tv_sfd.
    target.tvWd = Utils.findRequiredViewAsType(source, R.id.tv_wd, "field 'tvWd'", TextView.class);
    target.tv_sd = Utils.findRequiredViewAsType(source, R.id.tv_sd, "field 'tv_sd'", TextView.class);
    target.tv_fd = Utils.findRequiredViewAsType(source, R.id.tv_sfd, "field 'tv_fd'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.tempView = Utils.findRequiredViewAsType(source, R.id.temp_view, "field 'tempView'", Thermograph.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    TempActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWd = null;
    target.tv_sd = null;
    target.tv_fd = null;
    target.topBar = null;
    target.tempView = null;
    target.tvLocation = null;
  }
}
