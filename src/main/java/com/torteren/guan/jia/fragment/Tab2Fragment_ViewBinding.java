/*
 * Looks up Tab2Fragment's top bar, feed container and list by id and casts each to its type.
 * unbind nulls all three fields so the fragment no longer holds the destroyed view tree.
 */
package com.torteren.guan.jia.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab2Fragment_ViewBinding implements Unbinder {
  private Tab2Fragment target;

  public Tab2Fragment_ViewBinding(Tab2Fragment target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Tab2Fragment target = this.target;
    // A second unbind throws here, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.flFeed = null;
    target.rv = null;
  }
}
