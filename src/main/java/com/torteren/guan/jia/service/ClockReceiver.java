/*
 * Handles a fired alarm and plans the next one. onReceive reads the alarm row for the id extra
 * from the clocks table. A one-time alarm is switched off in the database and ClockAddEvent is
 * posted; a repeating alarm is armed again through schedule. In both cases ClockService is then
 * started to ring unless it is already running. The request code for the PendingIntent is the
 * alarm id, so code that calls schedule with the same id arms or cancels the same alarm.
 */
package com.torteren.guan.jia.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.torteren.guan.jia.entity.ClockAddEvent;
import com.torteren.guan.jia.util.ClockDatabaseHelper;
import com.torteren.guan.jia.util.ClockServiceUtil;

import java.util.Arrays;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 闹钟到点：重复的闹钟定下一次，只响一次的闹钟关掉，然后开始响铃
 */
public class ClockReceiver extends BroadcastReceiver {
    public static final String DB_NAME = "clock.db";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which matches a row only if one has that id. With no matching
        // row, nothing rings.
        int id = intent.getIntExtra("id", -1);
        // DB_NAME and version 1 must match where the clocks table is written, or this opens a
        // different database.
        SQLiteDatabase db = new ClockDatabaseHelper(context, DB_NAME, null, 1).getWritableDatabase();
        // Column order matters: index 0 is time, 1 is repeat and 2 is ifVibrate, as read below.
        Cursor cursor = db.rawQuery("select time, repeat, ifVibrate from clocks where id = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            String repeat = cursor.getString(1);
            // An empty or null repeat marks a one-time alarm. It is switched off, and
            // ClockAddEvent is posted so subscribers can refresh.
            if (TextUtils.isEmpty(repeat)) {
                ContentValues values = new ContentValues();
                values.put("isSwitchOn", 0);
                db.update("clocks", values, "id = ?", new String[]{String.valueOf(id)});
                EventBus.getDefault().post(new ClockAddEvent());
            } else {
                // nextTime skips any time that is not after now, so the alarm that just fired is
                // not picked again.
                schedule(context, id, cursor.getString(0), repeat, true);
            }
            // Prevents a second alarm that fires while one is already ringing from starting the
            // service again.
            if (!ClockServiceUtil.isRunning(context, ClockService.class.getName())) {
                Intent service = new Intent(context, ClockService.class);
                // ifVibrate is stored as text, and parseBoolean gives true only for "true" in any
                // letter case; anything else, null included, gives false.
                service.putExtra("vibrate", Boolean.parseBoolean(cursor.getString(2)));
                context.startService(service);
            }
        }
        cursor.close();
    }

    /**
     * 开启时按下次响铃时间设闹钟，关闭时取消
     */
    public static void schedule(Context context, int id, String time, String repeat, boolean on) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ClockReceiver.class);
        intent.putExtra("id", id);
        // The id request code and FLAG_UPDATE_CURRENT map each alarm id to one PendingIntent, so
        // arming replaces the earlier time and cancel finds the same intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (on) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(nextTime(time, repeat), null), pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 下次响铃的时间；time 为 HH:mm，repeat 为星期几（星期一为 1）以逗号分隔，空表示只响一次
     */
    public static long nextTime(String time, String repeat) {
        // time must contain a colon; without one, hm[1] is out of range.
        String[] hm = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 今天加上之后七天，每个星期几都会出现
        for (int i = 0; i < 8; i++) {
            // Example: time 07:00, repeat "1,3", on a Tuesday at 08:00. Today's 07:00 has passed,
            // so Wednesday (3) matches at i=1. Eight tries cover today plus seven days; if nothing
            // matches, the time eight days ahead is returned. The match compares exact strings, so
            // "1, 3" with a space never matches 3.
            if (calendar.getTimeInMillis() > System.currentTimeMillis() && (TextUtils.isEmpty(repeat)
                    || Arrays.asList(repeat.split(",")).contains(String.valueOf(week(calendar))))) {
                break;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 星期几，星期一为 1，星期日为 7
     */
    public static int week(Calendar calendar) {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Sunday gives (1+5)%7+1=7, Monday gives
        // (2+5)%7+1=1, and Saturday gives (7+5)%7+1=6.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }
}
