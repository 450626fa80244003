/*
 * Fills AboutActivity's three view fields from a root view and clears them again on unbind, so
 * each instance serves one activity and can be unbound only once.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no root given, views are looked up in the activity's window decor view, which holds the
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // The bare R here is the imported lpbsmi class, so topBar uses that package's id while the two
    // labels name com.torteren.guan.jia.R in full.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.version = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.version, "field 'version'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.id, "field 'id'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views after unbind.
    target.topBar = null;
    target.version = null;
    target.id = null;
  }
}
