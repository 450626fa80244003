/*
 * Binds DetailActivity's topBar and webView fields to views found under a source view, and unbind
 * clears both. Both lookups are required, so a layout missing either id makes construction throw.
 */
package com.torteren.guan.jia.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

public class DetailActivity_ViewBinding implements Unbinder {
    private DetailActivity target;

    public DetailActivity_ViewBinding(DetailActivity target) {
        // Searches the whole window, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.webView, "field 'webView'", ProgressWebView.class);
    }

    @Override
    public void unbind() {
        DetailActivity target = this.target;
        // Throws on a second unbind instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.webView = null;
    }
}
