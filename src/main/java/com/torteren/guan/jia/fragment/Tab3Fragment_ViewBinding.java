/*
 * Binds and releases Tab3Fragment's views in the ButterKnife pattern. The constructor looks up
 * five views by id in source and writes them into the fragment's fields, and unbind sets those
 * fields back to null.
 */
package com.torteren.guan.jia.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class Tab3Fragment_ViewBinding implements Unbinder {
  private Tab3Fragment target;

  public Tab3Fragment_ViewBinding(Tab3Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, and the
    // error message names the field.
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.btnList = Utils.findRequiredViewAsType(source, R.id.btnList, "field 'btnList'", RecyclerView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.qibSearch = Utils.findRequiredViewAsType(source, R.id.qib_search, "field 'qibSearch'", QMUIAlphaImageButton.class);
  }

  @Override
  public void unbind() {
    Tab3Fragment target = this.target;
    // A second unbind fails here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFeed = null;
    target.btnList = null;
    target.rv = null;
    target.search = null;
    target.qibSearch = null;
  }
}
