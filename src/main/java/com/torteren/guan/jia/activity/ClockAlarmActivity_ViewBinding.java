/*
 * Connects a ClockAlarmActivity to its views. The constructor looks up five required child views
 * under a source view and stores them in the activity's fields. It also wires clicks on the add
 * view to the activity's onClick. unbind later clears those fields and removes the listener. The
 * constructor must finish before the activity reads those fields, and unbind may run only once per
 * instance.
 */
package com.torteren.guan.jia.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.view.ClockListView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ClockAlarmActivity_ViewBinding implements Unbinder {
    private ClockAlarmActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View viewAdd;

    public ClockAlarmActivity_ViewBinding(ClockAlarmActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ClockAlarmActivity_ViewBinding(final ClockAlarmActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is not found or the view is not of the given
        // class; the quoted text only names the field in that error.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvClock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tvClock'", TextView.class);
        target.fl_feed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
        target.clockList = Utils.findRequiredViewAsType(source, R.id.clock_list, "field 'clockList'", ClockListView.class);
        target.topBar = Utils.findRequiredViewAsType(source, enavzw.fayqdv.com.lpbsmi.R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
        viewAdd = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ClockAlarmActivity target = this.target;
        // A second call finds target already null and throws, so each binding is released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTime = null;
        target.tvClock = null;
        target.fl_feed = null;
        target.clockList = null;
        target.topBar = null;

        // Clearing the listener drops the anonymous class's captured reference to the activity.
        viewAdd.setOnClickListener(null);
        viewAdd = null;
    }
}
