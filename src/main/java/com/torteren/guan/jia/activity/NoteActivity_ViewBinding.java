/*
 * Finds NoteActivity's top bar and its RecyclerView in the layout and stores them in the activity,
 * then nulls them on unbind. The one-argument constructor searches from the window's decor view.
 * Each lookup throws if the id is missing or the view is of another type, and unbind throws if
 * called twice.
 */
package com.torteren.guan.jia.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

public class NoteActivity_ViewBinding implements Unbinder {
    private NoteActivity target;

    @UiThread
    public NoteActivity_ViewBinding(NoteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoteActivity_ViewBinding(NoteActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.list1 = Utils.findRequiredViewAsType(source, com.torteren.guan.jia.R.id.list1, "field 'list1'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NoteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is dropped first, so a repeated unbind is caught by the null
        // check above.
        this.target = null;

        target.topBar = null;
        target.list1 = null;
    }
}
