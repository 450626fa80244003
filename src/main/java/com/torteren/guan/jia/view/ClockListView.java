/*
 * A ListView subclass that only passes its two constructors through, so it behaves as a plain
 * ListView.
 */
package com.torteren.guan.jia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 闹钟列表
 */
public class ClockListView extends ListView {

    public ClockListView(Context context) {
        super(context);
    }

    public ClockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
