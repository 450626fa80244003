/*
 * Runs a countdown whose length is chosen in a time picker, with every button press gated behind a
 * video ad. onClick only records which view was pressed and shows the ad; adCloseCallBack then
 * performs the start, pause, reset or picker action. totalTime holds the selected length in
 * milliseconds, and isRun tells whether countDownTimer is counting. Pausing saves the displayed
 * time as a LogModel and posts a RefreshEvent.
 */
package com.torteren.guan.jia.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.TimePicker;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.adapter.LogAdapter;
import com.torteren.guan.jia.entity.LogModel;
import com.torteren.guan.jia.entity.event.RefreshEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 倒计时功能
 */
public class TimerActivity extends AdActivity {
    @BindView(R.id.list1)
    RecyclerView list1;

    @BindView(R.id.showTime)
    TextView showTime;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.qib_start)
    QMUIAlphaImageButton qibStart;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * 开始倒计时时间
     */
    private int totalTime;

    private TimePicker picker;

    private TimeWheelLayout wheelLayout;
    /**
     * True while countDownTimer is counting; decides whether the start button starts or pauses.
     */
    private boolean isRun;
    private CountDownTimer countDownTimer;

    private String mTimeText;
    private String mSetText;

    private LogAdapter logAdapter;


    private int mHour = 00;
    private int mMinute = 10;
    private int mSecond = 00;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_timer;
    }

    @Override
    protected void init() {
        topBar.setTitle("倒计时");
        topBar.addLeftBackImageButton().setOnClickListener(v->finish());

        picker = new TimePicker(activity);
        picker.getWheelLayout().setTimeMode(1);

        wheelLayout = new TimeWheelLayout(activity);
        String setText = String.format(Locale.CHINA, "%02d 时 %02d 分 %02d 秒", mHour, mMinute, mSecond);
        String timeText = String.format(Locale.CHINA, "%02d:%02d:%02d", mHour, mMinute, mSecond);
        tvSet.setText(setText);
        showTime.setText(timeText);
        // Ten minutes in milliseconds (10 × 60 × 1000 = 600000), matching the 00:10:00 shown above
        // until the picker changes it.
        totalTime = 10 * 60 * 1000;

        // The same asset font is applied to both time labels; createFromAsset throws if the file
        // is not in the assets.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/fonts08.ttf");
        showTime.setTypeface(typeface);
        tvSet.setTypeface(typeface);
        list1.setLayoutManager(new LinearLayoutManager(mContext));
        logAdapter = new LogAdapter();
        list1.setAdapter(logAdapter);

        initData();

    }

    /**
     * Id of the view whose action waits for the ad to close; View.NO_ID means nothing is pending.
     */
    private int clickedViewId = View.NO_ID;


    /**
     * Start, reset and the set label all show a video ad first, and the pressed id is kept so
     * adCloseCallBack can act on it.
     */
    @OnClick({R.id.tv_set, R.id.qib_start, R.id.qib_reset})
    public void onClick(View view) {
        clickedViewId = view.getId();
        showVideoAd();
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Posted to the top bar so the action runs on the UI thread after the ad has closed;
        // clickedViewId is reset to View.NO_ID afterwards so a stray callback does nothing.
        topBar.post(() -> {
            if (clickedViewId != View.NO_ID) {

                switch (clickedViewId) {
                    case R.id.qib_start://开始
                        // Starting always builds a new timer from the full totalTime, so starting
                        // again after a pause counts from the selected length rather than from the
                        // paused time.
                        if (!isRun) {
                            qibStart.setImageResource(R.mipmap.countdown_btn_pause);
                            // Created inside topBar.post, so its tick and finish callbacks run on
                            // the main thread and may update the views.
                            countDownTimer = new CountDownTimer(totalTime, 1000) {
                                @Override
                                public void onFinish() {
                                    showTime.setText("00:00:00");
                                    qibStart.setImageResource(R.mipmap.countdown_btn_start);
                                    isRun = false;
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Splits the remaining milliseconds into hours, minutes and
                                    // seconds with integer division, dropping fractions: 3723500
                                    // ms gives sec 3723, min 62 and hour 1, then min 2 and sec 3,
                                    // shown as 01:02:03.
                                    long sec = millisUntilFinished / 1000;
                                    long min = sec / 60;
                                    long hour = min / 60;
                                    min = min % 60;
                                    sec = sec % 60;
                                    String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, sec);
                                    showTime.setText(time);
                                }
                            }.start();
                            isRun = true;
                        } else {
                            // Pausing saves the time currently shown as a log entry, stops the
                            // timer and posts RefreshEvent so subscribers can reload.
                            final LogModel logModel = new LogModel();
                            logModel.setTitle(showTime.getText().toString());
                            logModel.save();
                            qibStart.setImageResource(R.mipmap.countdown_btn_start);
                            countDownTimer.cancel();
                            isRun = false;
                            EventBus.getDefault().post(new RefreshEvent());
                        }
                        break;
                    case R.id.qib_reset://重置
                        // Reset clears the display but keeps totalTime, so the next start runs the
                        // last selected length again. The button icon and isRun change only if a
                        // timer was ever created.
                        showTime.setText("00:00:00");
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            qibStart.setImageResource(R.mipmap.countdown_btn_start);
                            isRun = false;
                        }
                        break;
                    case R.id.tv_set:
                        picker.show();
                        break;
                }
            }

            clickedViewId = View.NO_ID;
        });
    }

    /**
     * 选择时间
     */
    private void initData() {

        // Each call sets the same listener again; a picked time updates both labels, the stored
        // parts and totalTime.
        picker.setOnTimePickedListener((hour, minute, second) -> {
            mTimeText = String.format(Locale.CHINA, "%02d：%02d：%02d", hour, minute, second);
            mSetText = String.format(Locale.CHINA, "%02d 时 %02d 分 %02d秒", hour, minute, second);
            mHour = hour;
            mMinute = minute;
            mSecond = second;
            showTime.setText(mTimeText);
            tvSet.setText(mSetText);
            // Length in ms from the picked parts, for example 1 h 2 min 3 s gives (3600 + 120 + 3)
            // × 1000 = 3723000.
            totalTime = (hour * 3600 + minute * 60 + mSecond) * 1000;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Runs on the main thread when a RefreshEvent reaches this subscriber, including the one
     * posted on pause, and sets the picker listener again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent) {
        initData();
    }

    /**
     * Cancelling here stops a running countdown from ticking after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        // A running countdown stops with the screen, so it no longer ticks into destroyed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * ButterKnife.bind sets the fields and debounced click listeners through
     * TimerActivity_ViewBinding, using the window's decor view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
