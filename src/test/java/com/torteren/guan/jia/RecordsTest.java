/*
 * Drives the notes, calendar records, countdown timer and alarm clock screens under Robolectric,
 * reaching most of them from the fourth tab of the main screen, and asserts on views, toasts,
 * dialogs, the LitePal store and the shadowed alarm manager. Every activity built through open is
 * kept in screens so close can tear them down newest first, and adsOff and close save and restore
 * the static ad switch around each test. After each action the helpers advance the main looper by
 * a fixed span of virtual time so posted work settles before assertions. next reads the start
 * request the application recorded, so it must follow the tap that started the screen.
 */
package com.torteren.guan.jia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.torteren.guan.jia.activity.*;
import com.torteren.guan.jia.ad.AdConfig;
import com.torteren.guan.jia.entity.*;
import com.torteren.guan.jia.service.ClockService;

import org.joda.time.LocalDate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;

/** Notes, calendar records, countdown and alarm clock, reached from 我的 (ads off: taps act at once). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RecordsTest {
    /**
     * Controllers in the order they were opened; close walks the list backwards so a screen on top
     * is destroyed before the one under it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Value AdConfig.adDisable had before the test, put back in close because the field is static
     * and shared by every test in the run.
     */
    private boolean adDisable;

    @Before
    public void adsOff() {
        // Saved first, then ads forced off so that taps go straight to their screen.
        adDisable = AdConfig.adDisable;
        AdConfig.adDisable = true;
    }

    @After
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            // A screen the app already finished may throw on a lifecycle move; the exception is
            // dropped so the rest still close and the ad flag is still restored.
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        AdConfig.adDisable = adDisable;
    }

    private static void idle(long ms) {
        // idleFor runs every main looper task due within the span and moves the virtual clock
        // forward, which is what drives the one-second countdown ticks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, post-create and resume, and visible attaches the window so
        // views are measured and laid out, which row lookups and pickDay's coordinates need.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
        screens.add(screen);
        idle(300);
        return screen.get();
    }

    private <T extends Activity> T next(Class<T> type) {
        idle(300);
        // Takes the newest start request recorded by the application; if nothing was started it is
        // null and the test fails on the next line.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is checked before the screen is built from this same intent, so its extras
        // reach the new activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Opens 我的 in the main screen and taps the row. */
    private <T extends Activity> T fromMine(int row, Class<T> type) {
        MainActivity main = open(MainActivity.class, null);
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        idle(300);
        main.findViewById(row).performClick();
        return next(type);
    }

    /** Back from the screen on top. */
    private void back(Activity below) {
        // Pausing and resuming the screen below imitates returning to it so its resume-time work
        // runs, which the list checks after back rely on; the screen on top stays alive until
        // close.
        screens.stream().filter(screen -> screen.get() == below).forEach(screen -> screen.pause().resume());
        idle(300);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(300);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, so only rows on
        // screen are asked for.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<?> data(RecyclerView list) {
        // The items the BaseQuickAdapter holds, which tests cast to entity types.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static View withText(View v, String text) {
        // Depth-first: the view itself if it is a TextView with exactly this text, otherwise the
        // first match among its children in order, or null if none.
        View found = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = withText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** The system picker answers with a picture. */
    private static void pickImage(NoteEditActivity editor, String name) throws Exception {
        // Written to the app cache so the Uri handed back points at a real, readable PNG.
        File png = new File(editor.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The add button asks for a picture with startActivityForResult; that recorded request is
        // answered with the file Uri, and receiveResult routes it to the editor with the original
        // request code.
        editor.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle(300);
    }

    @Test
    public void noteAddedFirstEditedAndDeletedByLongPress() throws Exception {
        NoteActivity notes = fromMine(R.id.set_note, NoteActivity.class);
        RecyclerView list = notes.findViewById(R.id.list1);
        // Two notes are saved in turn; the list is expected newest first, so 交电费 ends up at
        // position 0.
        for (String content : new String[]{"买菜", "交电费"}) {
            tap(notes, R.id.top_bar_right_text);
            NoteEditActivity editor = next(NoteEditActivity.class);
            type(editor, R.id.content, content);
            pickImage(editor, content + ".png");
            tap(editor, R.id.top_bar_right_text);
            // Saving finishes the editor; back then returns to the list screen.
            assertTrue(editor.isFinishing());
            back(notes);
        }
        assertEquals(2, data(list).size());
        assertEquals("交电费", text(row(list, 0), R.id.content));
        assertTrue(((LogModel) data(list).get(0)).getImg().endsWith("交电费.png"));

        // Tapping a row opens the editor on that note with its content filled in.
        row(list, 0).performClick();
        NoteEditActivity editor = next(NoteEditActivity.class);
        assertEquals("交电费", text(editor, R.id.content));
        type(editor, R.id.content, "交水电费");
        tap(editor, R.id.top_bar_right_text);
        back(notes);
        assertEquals("交水电费", text(row(list, 0), R.id.content));

        // A long press asks for confirmation; its 是 button is found by its text.
        row(list, 1).performLongClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        idle(300);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, data(list).size());
    }

    @Test
    public void noteRefusesBlankContentMissingImageAndHiddenWord() throws Exception {
        NoteEditActivity editor = open(NoteEditActivity.class, null);
        // Whitespace alone counts as empty content.
        type(editor, R.id.content, "  ");
        tap(editor, R.id.top_bar_right_text);
        assertEquals("事情内容为空", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.content, "买菜");
        tap(editor, R.id.top_bar_right_text);
        assertEquals("未选择图片", ShadowToast.getTextOfLatestToast());
        pickImage(editor, "a.png");
        // A refused word in the title brings up a dialog; the editor stays open and LitePal holds
        // no note.
        type(editor, R.id.title, "去赌博");
        tap(editor, R.id.top_bar_right_text);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
        assertTrue(LitePal.findAll(LogModel.class).isEmpty());
    }

    /** Taps the day in the month view (six rows under 72dp of header and week days). */
    private static void pickDay(View calendar, LocalDate day) {
        // The day grid starts 72dp below the view top; at xxhdpi density 3 that is 216 px.
        float top = 72 * calendar.getResources().getDisplayMetrics().density;
        // Zero-based cell with Monday as the first column: Joda weekdays run 1 (Monday) to 7
        // (Sunday), so a month starting on a Wednesday (3) puts day 1 in cell 1+3-2 = 2 and day 8
        // in cell 9.
        int cell = day.getDayOfMonth() + day.withDayOfMonth(1).getDayOfWeek() - 2;
        // Centre of the column: cell 9 is column 2, so x is 2.5/7 of the width.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        // Centre of the row among six equal rows below the header: cell 9 is row 1, 1.5/6 of the
        // way down that area.
        float y = top + (cell / 7 + 0.5f) * (calendar.getHeight() - top) / 6;
        // A down and an up at the same point 50 ms apart make a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    private static void fillRecord(LogActivity log, String title) {
        // All five fields get non-blank values, so a test can blank one and see just that field's
        // refusal.
        type(log, R.id.et_title, title);
        type(log, R.id.et_place, "公司");
        type(log, R.id.et_time, "15:00");
        type(log, R.id.et_man, "老王");
        type(log, R.id.et_content, "讨论计划");
    }

    @Test
    public void recordAddedOnPickedDayListsThereMarksItAndStaysWhenEdited() {
        CalenderActivity calendar = fromMine(R.id.set_calendar, CalenderActivity.class);
        RecyclerView list = calendar.findViewById(R.id.rv);
        LocalDate today = new LocalDate();
        // A day of this month other than today: the 10th, or the 20th when today is the 10th, so
        // picking today later shows a different day.
        LocalDate day = today.withDayOfMonth(today.getDayOfMonth() == 10 ? 20 : 10);
        pickDay(calendar.findViewById(R.id.miui10Calendar), day);
        assertEquals(day.toString("yyyy年MM月dd日"), text(calendar, R.id.tv_date));

        tap(calendar, R.id.qib_add);
        LogActivity log = next(LogActivity.class);
        fillRecord(log, "项目会议");
        // On this screen the left image of the top bar saves the record.
        tap(log, R.id.top_bar_left_image);
        back(calendar);
        assertEquals(1, data(list).size());
        // Expected lunar label, computed with the lunar calendar library for the same day.
        Lunar lunar = Solar.fromYmd(day.getYear(), day.getMonthOfYear(), day.getDayOfMonth()).getLunar();
        assertEquals("农历 " + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(), text(row(list, 0), R.id.dateLunar));

        row(list, 0).performClick();
        log = next(LogActivity.class);
        assertEquals("老王", text(log, R.id.et_man));
        type(log, R.id.et_title, "会议改期");
        tap(log, R.id.top_bar_left_image);
        back(calendar);
        assertEquals(1, data(list).size());
        assertEquals("会议改期", text(row(list, 0), R.id.title));
        // Today has no record, so the list empties: records are listed only for their own day.
        pickDay(calendar.findViewById(R.id.miui10Calendar), today);
        assertTrue(data(list).isEmpty());

        // opened again, the calendar shows 笔记 in place of the lunar text of that day only
        View month = open(CalenderActivity.class, null).findViewById(R.id.miui10Calendar);
        // Every string the month view draws, in order, caught by overriding drawText on a canvas
        // backed by a bitmap the size of the view.
        List<String> drawn = new ArrayList<>();
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // The mark is drawn right after the day number of the record's day, so the text just
        // before the first 笔记 is that number.
        assertEquals(String.valueOf(day.getDayOfMonth()), drawn.get(drawn.indexOf("笔记") - 1));
        // The first and last positions match, so 笔记 is drawn once and one day only is marked.
        assertEquals(drawn.indexOf("笔记"), drawn.lastIndexOf("笔记"));
    }

    @Test
    public void recordRefusesEachEmptyFieldAndHiddenWords() {
        // Opened directly with the date extras the screen reads.
        LogActivity log = open(LogActivity.class, new Intent().putExtra("date", "2024-05-01").putExtra("dateLunar", "三月廿三"));
        // refusals[i] is the toast for blanking fields[i]; each round fills all five, then blanks
        // one.
        String[] refusals = {"未输入标题", "未输入地点", "未输入约定时间", "未添加相约人员", "笔记内容为空"};
        int[] fields = {R.id.et_title, R.id.et_place, R.id.et_time, R.id.et_man, R.id.et_content};
        for (int i = 0; i < fields.length; i++) {
            fillRecord(log, "会议");
            type(log, fields[i], " ");
            tap(log, R.id.top_bar_left_image);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
        }
        fillRecord(log, "会议");
        // Every field filled, but the content holds a refused word: dialog shown, screen open,
        // nothing stored.
        type(log, R.id.et_content, "代开发票");
        tap(log, R.id.top_bar_left_image);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(log.isFinishing());
        assertTrue(LitePal.findAll(RecordModel.class).isEmpty());
    }

    @Test
    public void countdownStartsFromSetTimeTicksPausesSavingShownTimeResetsAndRunsOut() {
        TimerActivity timer = fromMine(R.id.set_timer, TimerActivity.class);
        // The countdown starts at ten minutes.
        assertEquals("00:10:00", text(timer, R.id.showTime));
        tap(timer, R.id.tv_set);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheels share a parent with the 时 label; children 2 and 4 are set to 1 and 5, and the
        // label then reads 01 分 05秒.
        ViewGroup wheels = (ViewGroup) withText(picker.getWindow().getDecorView(), "时").getParent();
        ((NumberPicker) wheels.getChildAt(2)).setValue(1);
        ((NumberPicker) wheels.getChildAt(4)).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        assertEquals("00 时 01 分 05秒", text(timer, R.id.tv_set));

        // Started from 1:05, three seconds of virtual time leave 1:02.
        tap(timer, R.id.qib_start);
        idle(3000);
        assertEquals("00:01:02", text(timer, R.id.showTime));
        // The second tap pauses: two more seconds change nothing, and the shown time is stored as
        // a LogModel title.
        tap(timer, R.id.qib_start);
        idle(2000);
        assertEquals("00:01:02", text(timer, R.id.showTime));
        assertEquals("00:01:02", LitePal.findAll(LogModel.class).get(0).getTitle());

        // Resume, then reset shows zero; starting again counts from the set 1:05, so one second
        // later it reads 1:04.
        tap(timer, R.id.qib_start);
        tap(timer, R.id.qib_reset);
        idle(2000);
        assertEquals("00:00:00", text(timer, R.id.showTime));
        tap(timer, R.id.qib_start);
        idle(1000);
        assertEquals("00:01:04", text(timer, R.id.showTime));

        // 70 s is more than the 64 s left, so the countdown runs out at zero.
        idle(70000);
        assertEquals("00:00:00", text(timer, R.id.showTime));
        // After running out, a start begins again from the set time.
        tap(timer, R.id.qib_start);
        idle(1000);
        assertEquals("00:01:04", text(timer, R.id.showTime));
        // Only the pause stored a record; reset and running out add none.
        assertEquals(1, LitePal.findAll(LogModel.class).size());
    }

    /** 添加闹钟 and save; weekdays 1 (Monday) to 7 (Sunday) repeat. */
    private void addAlarm(ClockAlarmActivity alarms, int hour, int minute, boolean vibrate, int... weekdays) {
        tap(alarms, R.id.add);
        ClockAddActivity add = next(ClockAddActivity.class);
        ((TimePicker) add.findViewById(R.id.tp_time)).setHour(hour);
        ((TimePicker) add.findViewById(R.id.tp_time)).setMinute(minute);
        // The repeat boxes in ll_repeat run Monday to Sunday, so weekday d is child d-1.
        for (int day : weekdays) {
            ((CheckBox) ((ViewGroup) add.findViewById(R.id.ll_repeat)).getChildAt(day - 1)).setChecked(true);
        }
        ((CheckBox) add.findViewById(R.id.cb_vibrate)).setChecked(vibrate);
        tap(add, R.id.top_bar_right_text);
    }

    private static AlarmManager alarmManager() {
        // The application's AlarmManager, whose shadow records each scheduled alarm.
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static ScheduledAlarm scheduledAt(int hour, int minute) {
        // First scheduled alarm whose trigger time, in the default time zone, has this hour and
        // minute; null when none, which shows an alarm was cancelled.
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(alarm.getTriggerAtMs());
            if (c.get(Calendar.HOUR_OF_DAY) == hour && c.get(Calendar.MINUTE) == minute) {
                return alarm;
            }
        }
        return null;
    }

    private static Switch switchOf(ListView list, int position) {
        // getChildAt counts on-screen children, so it matches the list position only while the
        // list is not scrolled.
        return list.getChildAt(position).findViewById(R.id.sw_item);
    }

    @Test
    public void alarmAddedListsSwitchesOffAndOnAndRingsWhenDue() throws Exception {
        ClockAlarmActivity alarms = fromMine(R.id.set_clock, ClockAlarmActivity.class);
        assertEquals("没有开启的闹钟", text(alarms, R.id.tv_clock));
        // 7:30 rings once and vibrates; 22:05 repeats on Sundays (7) without vibration.
        addAlarm(alarms, 7, 30, true);
        addAlarm(alarms, 22, 5, false, 7);
        ListView list = alarms.findViewById(R.id.clock_list);
        assertEquals(2, list.getCount());
        assertEquals("只响一次  振动", text(list.getChildAt(0), R.id.tv_item_repeat));
        assertEquals("星期日", text(list.getChildAt(1), R.id.tv_item_repeat));
        // Sunday's trigger time is kept to check it stays next once the other alarm is off.
        long sunday = scheduledAt(22, 5).getTriggerAtMs();
        // The next alarm clock given to the system is the earlier of the two triggers.
        assertEquals(Math.min(sunday, scheduledAt(7, 30).getTriggerAtMs()), alarmManager().getNextAlarmClock().getTriggerTime());

        // Switching the first row off cancels its alarm, leaving Sunday next and shown in the
        // header.
        switchOf(list, 0).performClick();
        idle(300);
        assertNull(scheduledAt(7, 30));
        assertEquals(sunday, alarmManager().getNextAlarmClock().getTriggerTime());
        assertEquals("下次响铃 星期日 22:05", text(alarms, R.id.tv_clock));
        // Switched back on so it can ring below.
        switchOf(list, 0).performClick();
        idle(300);

        // due, the alarm that rings once is switched off and the ringing starts
        scheduledAt(7, 30).operation.send();
        idle(300);
        assertFalse(switchOf(list, 0).isChecked());
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ClockService.class.getName(), ring.getComponent().getClassName());
        // Built from the start request; startCommand(0, 1) delivers that intent with start id 1.
        ClockService service = Robolectric.buildService(ClockService.class, ring).create().startCommand(0, 1).get();
        Vibrator vibrator = (Vibrator) alarms.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Ringing also starts the alarm list screen, which shows the 闹钟响了 dialog.
        next(ClockAlarmActivity.class);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "闹钟响了"));
        withText(dialog, "关闭").performClick();
        idle(300);
        // The shadow only records stopSelf, so onDestroy is called directly to check it stops the
        // vibration.
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
