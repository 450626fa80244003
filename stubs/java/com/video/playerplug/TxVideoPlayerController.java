// Stand-in for TxVideoPlayerController of the video player library com.video.playerplug, written for this
// app: the controls laid over a NiceVideoPlayer (title, state text, play/pause, position, seek bar,
// full screen), built in code.
package com.video.playerplug;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class TxVideoPlayerController extends FrameLayout {
    private static final int BAR_COLOR = 0x99000000;

    private NiceVideoPlayer player;
    private final TextView title;
    private final TextView stateText;
    private final TextView play;
    private final TextView position;
    private final SeekBar seekBar;
    private final TextView duration;
    private final TextView fullScreen;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    /**
     * This stub builds its bars in code, keeps them shown all the time and has no cover image; the
     * library's controller inflates them from a layout, offers imageView() for a cover picture and
     * hides the bars after a few seconds without touch.
     */
    public TxVideoPlayerController(Context context) {
        super(context);
        title = text(context);
        title.setBackgroundColor(BAR_COLOR);
        title.setSingleLine(true);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        stateText = text(context);
        stateText.setOnClickListener(v -> {
            if (player != null) {
                player.restart();
            }
        });
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setBackgroundColor(BAR_COLOR);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        play = text(context);
        play.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.restart();
            }
        });
        position = text(context);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    position.setText(time(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        duration = text(context);
        fullScreen = text(context);
        fullScreen.setText("全屏");
        fullScreen.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else {
                player.enterFullScreen();
            }
        });
        bottom.addView(play);
        bottom.addView(position);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(duration);
        bottom.addView(fullScreen);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        onPlayStateChanged(NiceVideoPlayer.STATE_IDLE);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        removeCallbacks(progressUpdater);
        switch (state) {
            case NiceVideoPlayer.STATE_PREPARING:
                stateText.setText("正在加载…");
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                stateText.setText("");
                post(progressUpdater);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                stateText.setText("已暂停");
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                stateText.setText("播放完毕，点击重播");
                break;
            case NiceVideoPlayer.STATE_ERROR:
                stateText.setText("播放出错，点击重试");
                break;
            default:
                stateText.setText("点击播放");
                break;
        }
        stateText.setVisibility(state == NiceVideoPlayer.STATE_PLAYING ? View.GONE : View.VISIBLE);
        play.setText(state == NiceVideoPlayer.STATE_PLAYING ? "暂停" : "播放");
        updateProgress();
    }

    void onFullScreenChanged(boolean full) {
        fullScreen.setText(full ? "退出全屏" : "全屏");
    }

    private void updateProgress() {
        int total = player == null ? 0 : player.getDuration();
        int current = player == null ? 0 : player.getCurrentPosition();
        seekBar.setMax(total);
        seekBar.setProgress(current);
        position.setText(time(current));
        duration.setText(time(total));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // moved in or out of full screen while playing
        if (player != null && player.isPlaying()) {
            post(progressUpdater);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressUpdater);
    }

    private static String time(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
