/*
 * Finds PrivacyActivity's WebView and top bar in the layout and stores them in the activity, then
 * nulls them on unbind. The one-argument constructor searches from the window's decor view. Each
 * lookup throws if the id is missing or the view is of another type, and a second unbind throws.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
    private PrivacyActivity target;

    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.topBar = Utils.findRequiredViewAsType(source, enavzw.fayqdv.com.lpbsmi.R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
        PrivacyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored activity is cleared first, so the null check above rejects any repeated
        // unbind.
        this.target = null;

        target.webView = null;
        target.topBar = null;
    }
}
