/*
 * Binds CalenderActivity's view fields. The constructor looks up each view id in a source view and
 * assigns the cast result to the matching activity field. findRequiredViewAsType fails if a view
 * is missing or of another type, and the quoted field name appears in that error. unbind clears
 * the same fields and may run only once per binder.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.necer.calendar.Miui10Calendar;
import com.torteren.guan.jia.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class CalenderActivity_ViewBinding implements Unbinder {
  private CalenderActivity target;

  public CalenderActivity_ViewBinding(CalenderActivity target) {
    // With no source given, the window's decor view is searched, which covers the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public CalenderActivity_ViewBinding(CalenderActivity target, View source) {
    this.target = target;

    target.miui10Calendar = Utils.findRequiredViewAsType(source, R.id.miui10Calendar, "field 'miui10Calendar'", Miui10Calendar.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.qibAdd = Utils.findRequiredViewAsType(source, R.id.qib_add, "field 'qibAdd'", QMUIAlphaImageButton.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The top bar id comes from a different R class than the other views.
    target.topBar = Utils.findRequiredViewAsType(source, enavzw.fayqdv.com.lpbsmi.R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    CalenderActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.miui10Calendar = null;
    target.tvDate = null;
    target.qibAdd = null;
    target.rv = null;
    target.topBar = null;
  }
}
