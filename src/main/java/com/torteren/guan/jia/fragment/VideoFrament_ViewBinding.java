/*
 * Binds VideoFrament's banner, indicator, feed container and list by id into its fields, and
 * unbind sets each of them back to null.
 */
package com.torteren.guan.jia.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

public class VideoFrament_ViewBinding implements Unbinder {
  private VideoFrament target;

  public VideoFrament_ViewBinding(VideoFrament target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from source or the view is of another
    // class.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", DrawableIndicator.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoFrament target = this.target;
    // Guards against a double unbind, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.indicator = null;
    target.flFeed = null;
    target.rv = null;
  }
}
