/*
 * Plays one video on a full page, from a title and URL that playVideo puts into the launching
 * intent. init hands off to initVideoPlayer, which reads those two extras back. It sets the title
 * on both the top bar and the player controller, then configures and starts the player. The shared
 * player is released through NiceVideoPlayerManager in onStop and again in onDestroy, so it is
 * freed as soon as the page stops, not only when it is destroyed. Back first leaves full screen
 * before it closes the page.
 */
package com.torteren.guan.jia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.torteren.guan.jia.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.R;
import com.video.playerplug.NiceVideoPlayer;
import com.video.playerplug.NiceVideoPlayerManager;
import com.video.playerplug.TxVideoPlayerController;

/**
 * 视频播放
 */
public class SimplePlayer extends AdActivity {

    @BindView(com.torteren.guan.jia.R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(com.torteren.guan.jia.R.id.video_player)
    NiceVideoPlayer videoPlayer;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * The "title" and "url" extra keys must match the ones read in initVideoPlayer; a missing
     * extra reaches the player as null.
     */
    public static void playVideo(Context context, String title, String url) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        initVideoPlayer();
    }


    private void initVideoPlayer() {

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        topBar.setTitle(title);
        // The added back button finishes the activity directly, so it skips the full-screen check
        // in doOnBackPressed.
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Type, source, controller and title are all set before start() is called at the end,
        // which begins playback.
        videoPlayer.setPlayerType(222);
        videoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    @Override
    protected void onDestroy() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // While in full screen, Back only leaves full screen and returns; a second press then
        // falls through to the base handling.
        if (videoPlayer != null) {
            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen();
                return;
            }
        }
        super.doOnBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // super.onStop runs first here, unlike onDestroy, where the release comes before the super
        // call.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected int getContentViewId() {
        return com.torteren.guan.jia.R.layout.activity_video_player;
    }
}
