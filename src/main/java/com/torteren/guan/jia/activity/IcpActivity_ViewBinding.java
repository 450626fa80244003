/*
 * Connects the two IcpActivity view fields to views in its layout and disconnects them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one fills topBar
 * and webView, failing if either id is missing or has the wrong type. unbind nulls both fields and
 * throws if it is called a second time.
 */
package com.torteren.guan.jia.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

public class IcpActivity_ViewBinding implements Unbinder {
  private IcpActivity target;

  @UiThread
  public IcpActivity_ViewBinding(IcpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IcpActivity_ViewBinding(IcpActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.webView, "field 'webView'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IcpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.webView = null;
  }
}
