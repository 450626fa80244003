/*
 * Rings an alarm. On each start it creates the looping player once, vibrates if the start intent
 * asks for it, and brings up ClockAlarmActivity with the ring extra. The service stays registered
 * on EventBus from onCreate to onDestroy. A ClockCloseEvent stops it, and onDestroy then releases
 * the player and stops the vibration.
 */
package com.torteren.guan.jia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.os.Vibrator;

import com.torteren.guan.jia.activity.ClockAlarmActivity;
import com.torteren.guan.jia.entity.ClockCloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闹钟响铃：系统默认闹钟铃声循环播放，需要时振动，直到收到 ClockCloseEvent
 */
public class ClockService extends Service {
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start builds the player. Later starts reuse it and repeat just the
        // vibration and the activity launch.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
                mediaPlayer.setLooping(true);
                // prepare is synchronous, so start can follow right away. If any step throws,
                // mediaPlayer stays created but silent.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // 没有可用的闹钟铃声时只振动、只弹出关闭框
                e.printStackTrace();
            }
        }
        if (intent.getBooleanExtra("vibrate", false)) {
            // The pattern waits 500 ms, vibrates for 1000 ms, and repeats from index 0 until
            // cancel in onDestroy.
            vibrator.vibrate(new long[]{500, 1000}, 0);
        }
        // 打开闹钟页，在那里关闭响铃
        Intent alarmIntent = new Intent(this, ClockAlarmActivity.class);
        alarmIntent.putExtra("ring", true);
        // Needed because a Service has no activity task to start the activity into.
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(alarmIntent);
        // The system does not restart the service if it is killed, so an interrupted alarm does
        // not ring again by itself.
        return START_NOT_STICKY;
    }

    /**
     * Delivered on the main thread, so stopSelf runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(ClockCloseEvent event) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        vibrator.cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
