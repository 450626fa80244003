package com.torteren.guan.jia.fragment;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.activity.DetailActivity;
import com.torteren.guan.jia.ad.AdFragment;
import com.torteren.guan.jia.adapter.Article1Adapter;
import com.torteren.guan.jia.entity.ArticleModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 资讯: the article list. Tapping an article shows a video ad, and the article opens after the ad
 * closes.
 */
public class Tab2Fragment extends AdFragment {

    private Article1Adapter articleAdapter;
    /**
     * Article chosen before the ad, null when none is pending.
     */
    private ArticleModel model;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.rv)
    RecyclerView rv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void init() {
        topBar.setTitle("资讯");
        // The feed ad is requested before the list is filled.
        showFeedAd(flFeed);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        articleAdapter = new Article1Adapter(ArticleModel.getData1());
        rv.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // This only remembers the tapped article, which opens in fragmentAdClose. A second tap
            // before the ad closes replaces the first.
            model = articleAdapter.getItem(position);
            showVideoAd();
        });
    }

    @Override
    protected void fragmentAdClose() {
        // Opens the article chosen before the ad, then clears it, so each tap opens at most one.
        rv.post(() -> {
            // This runs later on the main thread through rv's queue. model is null when the ad
            // closed with no tap pending.
            if (model != null) {
                DetailActivity.showDetail(mContext, model);
            }
            model = null;
        });
    }
}
