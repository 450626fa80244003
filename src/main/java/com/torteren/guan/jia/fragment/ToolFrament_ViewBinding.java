/*
 * Binds ToolFrament's three views by id into its fields and clears them on unbind, in
 * ButterKnife's binding pattern.
 */
package com.torteren.guan.jia.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import app.resources.com.main.R;

public class ToolFrament_ViewBinding implements Unbinder {
  private ToolFrament target;

  public ToolFrament_ViewBinding(ToolFrament target, View source) {
    this.target = target;

    // The unqualified R here is the imported app.resources.com.main.R, so topBar resolves there,
    // while the other two ids are qualified to the app's own R.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.fl_feed = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
    target.funList = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.funList, "field 'funList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ToolFrament target = this.target;
    // Throws on a second unbind because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.fl_feed = null;
    target.funList = null;
  }
}
