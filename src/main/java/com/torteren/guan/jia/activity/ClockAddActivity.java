/*
 * Lets the user pick a time, repeat days and vibration for a new alarm, then saves it as a row of
 * the clocks table. init() wires the top bar's save button to save(). save() reads the three
 * controls and inserts the row already switched on. It then asks ClockReceiver to schedule the
 * alarm under the new row id and posts ClockAddEvent so the alarm list reloads before this screen
 * closes.
 */
package com.torteren.guan.jia.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import butterknife.BindView;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.entity.ClockAddEvent;
import com.torteren.guan.jia.service.ClockReceiver;
import com.torteren.guan.jia.util.ClockDatabaseHelper;
import com.torteren.guan.jia.util.ClockTimeFormat;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加闹钟：时间、重复的星期几、是否振动；保存后闹钟即开启
 */
public class ClockAddActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    FrameLayout bannerView;

    private TimePicker tpTime;
    private LinearLayout llRepeat;
    private CheckBox cbVibrate;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clock_add;
    }

    @Override
    protected void init() {
        topbar.setTitle("添加闹钟");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topbar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener(v -> save());
        tpTime = findViewById(R.id.tp_time);
        // The picker then shows the same 0 to 23 hour that getHour() returns and that the saved
        // time uses.
        tpTime.setIs24HourView(true);
        llRepeat = findViewById(R.id.ll_repeat);
        cbVibrate = findViewById(R.id.cb_vibrate);
        showSecondPage_OneBanner(bannerView);
    }

    private void save() {
        ClockTimeFormat format = ClockTimeFormat.getInstance();
        // Hour and minute both go through HandleHour, giving the stored "hour:minute" text that
        // ClockReceiver.schedule and the alarm list read back.
        String time = format.HandleHour(tpTime.getHour()) + ":" + format.HandleHour(tpTime.getMinute());
        // 勾选的星期几（星期一为 1），以逗号分隔
        StringBuilder repeat = new StringBuilder();
        // Every child of llRepeat must be a CheckBox, and child order gives the day number:
        // checking the first and fifth boxes yields "1,5", and checking none leaves an empty
        // string.
        for (int i = 0; i < llRepeat.getChildCount(); i++) {
            if (((CheckBox) llRepeat.getChildAt(i)).isChecked()) {
                repeat.append(repeat.length() > 0 ? "," : "").append(i + 1);
            }
        }
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("repeat", repeat.toString());
        values.put("isSwitchOn", 1);
        // Stored as the text "true" or "false"; the alarm list parses it back with
        // Boolean.parseBoolean.
        values.put("ifVibrate", String.valueOf(cbVibrate.isChecked()));
        values.put("create_time", String.valueOf(System.currentTimeMillis()));
        SQLiteDatabase db = new ClockDatabaseHelper(mContext, ClockReceiver.DB_NAME, null, 1).getWritableDatabase();
        int id = (int) db.insert("clocks", null, values);
        db.close();
        // The row id from insert is the key ClockReceiver schedules under, so the list's switch
        // can later reschedule the same alarm.
        ClockReceiver.schedule(mContext, id, time, repeat.toString(), true);
        EventBus.getDefault().post(new ClockAddEvent());
        showToast("闹钟已添加");
        finish();
    }
}
