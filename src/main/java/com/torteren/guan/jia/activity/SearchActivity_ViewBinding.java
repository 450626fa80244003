/*
 * Finds SearchActivity's RecyclerView and top bar in the layout and stores them in the activity,
 * then nulls them on unbind. The one-argument constructor searches from the window's decor view.
 * Each lookup throws if the id is absent or the view has another type, and calling unbind twice
 * throws.
 */
package com.torteren.guan.jia.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
        target.topBar = Utils.findRequiredViewAsType(source, enavzw.fayqdv.com.lpbsmi.R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the activity reference first makes any repeated unbind fail on the null check.
        this.target = null;

        target.rv1 = null;
        target.topBar = null;
    }
}
