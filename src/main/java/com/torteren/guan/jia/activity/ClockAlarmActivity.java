/*
 * Lists the saved alarms from the clocks table with a switch per row, shows the current time and
 * the next ring, and shows a ring dialog when opened for a ringing alarm. One writable database
 * opened in init() serves both the list query and the switch updates; it is closed in onDestroy()
 * after the adapter drops its cursor. loadData() rebuilds the header and hands a fresh cursor to
 * the adapter; it runs at start, after each switch toggle, and when ClockAddActivity posts
 * ClockAddEvent. The add button first plays a video ad, and adCloseCallBack() then opens
 * ClockAddActivity.
 */
package com.torteren.guan.jia.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.entity.ClockAddEvent;
import com.torteren.guan.jia.entity.ClockCloseEvent;
import com.torteren.guan.jia.service.ClockReceiver;
import com.torteren.guan.jia.service.ClockService;
import com.torteren.guan.jia.util.ClockDatabaseHelper;
import com.torteren.guan.jia.util.ClockServiceUtil;
import com.torteren.guan.jia.util.ClockTimeFormat;
import com.torteren.guan.jia.view.ClockListView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闹钟：列出 clocks 表里的闹钟，开关、添加闹钟；响铃时弹框关闭
 */
public class ClockAlarmActivity extends AdActivity {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_clock)
    TextView tvClock;
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;
    @BindView(R.id.clock_list)
    ClockListView clockList;
    @BindView(enavzw.fayqdv.com.lpbsmi.R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Opened once in init() and closed in onDestroy(); the adapter's cursors and every switch
     * update use this handle.
     */
    private SQLiteDatabase db;
    private ClockAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clock_alarm;
    }

    @Override
    protected void init() {
        topBar.setTitle("闹钟");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        db = new ClockDatabaseHelper(mContext, ClockReceiver.DB_NAME, null, 1).getWritableDatabase();
        adapter = new ClockAdapter(mContext);
        clockList.setAdapter(adapter);
        loadData();
        showFeedAd(fl_feed);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either the ring extra or a running ClockService shows the dialog. Removing the extra
        // means a later onResume shows it again only while the service still runs.
        if (getIntent().getBooleanExtra("ring", false) || ClockServiceUtil.isRunning(mContext, ClockService.class.getName())) {
            getIntent().removeExtra("ring");
            // Not cancelable, so the dialog leaves only through its button, which posts
            // ClockCloseEvent.
            new QMUIDialog.MessageDialogBuilder(activity).setMessage("闹钟响了").setCancelable(false)
                    .addAction("关闭", (dialog, index) -> {
                        EventBus.getDefault().post(new ClockCloseEvent());
                        dialog.dismiss();
                    }).show();
        }
    }

    @OnClick(R.id.add)
    public void onClick(View view) {
        showVideoAd();
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Posting to the top bar starts ClockAddActivity after the ad close callback has returned.
        topBar.post(() -> startActivity(new Intent(mContext, ClockAddActivity.class)));
    }

    /**
     * Runs on the main thread because loadData() touches views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clockAdd(ClockAddEvent event) {
        loadData();
    }

    /**
     * 读出闹钟，顶部显示现在的时间和最近一次要响的闹钟
     */
    private void loadData() {
        ClockTimeFormat format = ClockTimeFormat.getInstance();
        Calendar calendar = Calendar.getInstance();
        tvTime.setText(format.HandleHour(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + format.HandleHour(calendar.get(Calendar.MINUTE)));
        // Columns by index: 0 _id, 1 time, 2 repeat, 3 isSwitchOn, 4 ifVibrate. CursorAdapter
        // needs a column named _id, hence the alias.
        Cursor cursor = db.rawQuery("select id as _id, time, repeat, isSwitchOn, ifVibrate from clocks order by time", null);
        // 0 means no switched-on alarm was found. Otherwise the smallest nextTime wins, so alarms
        // whose next rings are at 1000 and 500 give 500.
        long next = 0;
        // This loop leaves the cursor past its last row; the adapter moves it to each position
        // itself.
        while (cursor.moveToNext()) {
            if (cursor.getInt(3) == 1) {
                long time = ClockReceiver.nextTime(cursor.getString(1), cursor.getString(2));
                if (next == 0 || time < next) {
                    next = time;
                }
            }
        }
        if (next == 0) {
            tvClock.setText("没有开启的闹钟");
        } else {
            calendar.setTimeInMillis(next);
            tvClock.setText("下次响铃 " + format.HandleWeek(ClockReceiver.week(calendar)) + " "
                    + format.HandleHour(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + format.HandleHour(calendar.get(Calendar.MINUTE)));
        }
        // changeCursor closes the cursor the adapter held before, so each reload leaves only the
        // newest one open.
        adapter.changeCursor(cursor);
    }

    /**
     * Null or empty repeat means a one-time alarm. Otherwise each comma-separated day number goes
     * through HandleWeek and the labels are joined with spaces, so "1,5" gives two labels; a part
     * that is not a number throws NumberFormatException.
     */
    private String repeatText(String repeat) {
        if (TextUtils.isEmpty(repeat)) {
            return "只响一次";
        }
        StringBuilder text = new StringBuilder();
        for (String day : repeat.split(",")) {
            text.append(ClockTimeFormat.getInstance().HandleWeek(Integer.parseInt(day))).append(" ");
        }
        return text.toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the last cursor before the database it reads from is closed.
        adapter.changeCursor(null);
        db.close();
    }

    private class ClockAdapter extends CursorAdapter {

        ClockAdapter(Context context) {
            // Starts with no cursor, which loadData() supplies. Flag 0 turns off automatic
            // requery.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.item_clock, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // id, time and repeat are copied out here because the cursor moves on; the switch
            // listener below uses these copies.
            int id = cursor.getInt(0);
            String time = cursor.getString(1);
            String repeat = cursor.getString(2);
            ((TextView) view.findViewById(R.id.tv_item_time)).setText(time);
            ((TextView) view.findViewById(R.id.tv_item_repeat)).setText(repeatText(repeat)
                    + (Boolean.parseBoolean(cursor.getString(4)) ? "  振动" : ""));
            Switch switchOn = view.findViewById(R.id.sw_item);
            // 复用的行先去掉旧的监听再设状态
            switchOn.setOnCheckedChangeListener(null);
            switchOn.setChecked(cursor.getInt(3) == 1);
            // A toggle writes isSwitchOn for this row and passes the new state to
            // ClockReceiver.schedule. It then reloads so the header's next ring reflects the
            // change.
            switchOn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ContentValues values = new ContentValues();
                values.put("isSwitchOn", isChecked ? 1 : 0);
                db.update("clocks", values, "id = ?", new String[]{String.valueOf(id)});
                ClockReceiver.schedule(mContext, id, time, repeat, isChecked);
                loadData();
            });
        }
    }
}
