/*
 * Looks up Tab1Fragment's tab segment and pager by id and casts each to its type; unbind sets both
 * fields back to null.
 */
package com.torteren.guan.jia.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class Tab1Fragment_ViewBinding implements Unbinder {
  private Tab1Fragment target;

  public Tab1Fragment_ViewBinding(Tab1Fragment target, View source) {
    this.target = target;

    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tab1_tabs, "field 'tabSegment'", QMUITabSegment.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tab1_pager, "field 'viewPager'", QMUIViewPager.class);
  }

  @Override
  public void unbind() {
    Tab1Fragment target = this.target;
    // A second unbind throws here, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabSegment = null;
    target.viewPager = null;
  }
}
