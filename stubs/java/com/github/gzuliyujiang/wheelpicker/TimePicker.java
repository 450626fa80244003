// Stand-in for TimePicker of the wheel picker library com.github.gzuliyujiang.wheelpicker, written for this
// app: a dialog around a TimeWheelLayout that reports the picked time on confirm.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

public class TimePicker {
    private final Activity activity;
    private final TimeWheelLayout wheelLayout;
    private OnTimePickedListener onTimePickedListener;

    public TimePicker(Activity activity) {
        this.activity = activity;
        wheelLayout = new TimeWheelLayout(activity);
    }

    public TimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public void setOnTimePickedListener(OnTimePickedListener onTimePickedListener) {
        this.onTimePickedListener = onTimePickedListener;
    }

    public void show() {
        // the wheels keep their values between shows; detach them from the last dialog
        if (wheelLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) wheelLayout.getParent()).removeView(wheelLayout);
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(wheelLayout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (onTimePickedListener != null) {
                        onTimePickedListener.onTimePicked(wheelLayout.getSelectedHour(),
                                wheelLayout.getSelectedMinute(), wheelLayout.getSelectedSecond());
                    }
                })
                .show();
    }
}
