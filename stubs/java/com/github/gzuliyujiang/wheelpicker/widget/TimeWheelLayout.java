// Stand-in for TimeWheelLayout of the wheel picker library com.github.gzuliyujiang.wheelpicker, written for
// this app: wheels (NumberPicker) for hour 0-23, minute and second (the mode the app asks for).
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class TimeWheelLayout extends LinearLayout {
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker secondWheel;

    public TimeWheelLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        hourWheel = wheel(context, 23);
        addView(hourWheel);
        addView(label(context, "时"));
        minuteWheel = wheel(context, 59);
        addView(minuteWheel);
        addView(label(context, "分"));
        secondWheel = wheel(context, 59);
        addView(secondWheel);
        addView(label(context, "秒"));
    }

    /** the app asks only for mode 1, 24-hour wheels with seconds, which is all this layout shows */
    public void setTimeMode(int timeMode) {
    }

    public int getSelectedHour() {
        return hourWheel.getValue();
    }

    public int getSelectedMinute() {
        return minuteWheel.getValue();
    }

    public int getSelectedSecond() {
        return secondWheel.getValue();
    }

    private static NumberPicker wheel(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format(Locale.CHINA, "%02d", value));
        return picker;
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setPadding(8, 0, 16, 0);
        return label;
    }
}
