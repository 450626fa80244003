/*
 * Lists videos in two places: a looping banner of the first five entries of VideoModel.getVideos()
 * and a two-column grid of the rest, plus a feed ad. A tap on either stores the chosen VideoModel
 * in model and shows a video ad. fragmentAdClose then plays that video in SimplePlayer and clears
 * model.
 */
package com.torteren.guan.jia.fragment;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.activity.SimplePlayer;
import com.torteren.guan.jia.ad.AdFragment;
import com.torteren.guan.jia.adapter.ImageTitleAdapter;
import com.torteren.guan.jia.adapter.VideoAdapter;
import com.torteren.guan.jia.decoration.GridSpaceItemDecoration;
import com.torteren.guan.jia.entity.VideoModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

public class VideoFrament extends AdFragment {

    private VideoModel model;
    private VideoAdapter videoAdapter;


    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.indicator)
    DrawableIndicator indicator;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.rv)
    RecyclerView rv;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);
        // The banner takes indexes 0 to 4 and the grid starts at 5, so the list needs at least
        // five entries or subList throws.
        banner.setAdapter(new ImageTitleAdapter(VideoModel.getVideos().subList(0,5)));
        // Advances to the next slide every 4000 ms.
        banner.setLoopTime(4000);
        banner.setIndicator(indicator, false);
        banner.setOnBannerListener((data, position) -> {
            // The banner hands back the clicked item as an Object, hence the cast.
            model= (VideoModel) data;
            showVideoAd();
        });
        rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        rv.addItemDecoration(new GridSpaceItemDecoration(2,
                QMUIDisplayHelper.dp2px(mContext, 22),
                QMUIDisplayHelper.dp2px(mContext, 11)));
        videoAdapter = new VideoAdapter(VideoModel.getVideos().subList(5,VideoModel.getVideos().size()));
        rv.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            model=videoAdapter.getItem(position);
            showVideoAd();
        });
    }

    @Override
    protected void fragmentAdClose() {
        flFeed.post(() -> {
            if (model != null) {
                SimplePlayer.playVideo(getContext(), model.title, model.url);

            }
            // Cleared after every close, so a later ad close does not replay the same video.
            model = null;
        });
    }
}
