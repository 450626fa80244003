/*
 * Assembles the 首页 page from a QMUI tab segment and a view pager. init first builds one tab per
 * title, then fills the pager with the weather, tool and video fragments and links the two. Tabs
 * and pages line up only by index, so titles and the pages list must stay in the same order and
 * have the same length.
 */
package com.torteren.guan.jia.fragment;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.torteren.guan.jia.MainActivity;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: a tab bar over the weather, tool and video pages.
 */
public class Tab1Fragment extends BaseFragment {

    @BindView(R.id.tab1_tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.tab1_pager)
    QMUIViewPager viewPager;

    /**
     * Tab titles, in the order of the pages in initPages.
     */
    private String[] titles = {"天气", "工具", "视频"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    @Override
    protected void init() {
        initTabs();
        initPages();
    }

    private void initTabs() {
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        // The first size and color apply to unselected tabs and the second to the selected one:
        // 15sp gray versus 17sp in the primary color.
        builder.setTextSize(QMUIDisplayHelper.sp2px(mContext, 15), QMUIDisplayHelper.sp2px(mContext, 17))
                .setColor(Color.GRAY, ContextCompat.getColor(mContext, R.color.colorPrimary));
        for (String title : titles) {
            tabSegment.addTab(builder.setText(title).build(mContext));
        }
        // Fixed mode spreads the three tabs across the width instead of scrolling them.
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // The indicator is 2dp high.
        tabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(mContext, 2), false, true));
        // Tabs added through addTab are not shown until this call.
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        List<BaseFragment> pages = new ArrayList<>();
        pages.add(new WeatherFragment());
        pages.add(new ToolFrament());
        pages.add(new VideoFrament());
        // Child fragments of this page, so they live and die with the 首页 tab.
        viewPager.setAdapter(new MainActivity.PageAdapter(getChildFragmentManager(), pages));
        // Passing false keeps the tabs built in initTabs instead of taking titles from the
        // adapter, which is why initTabs must run first.
        tabSegment.setupWithViewPager(viewPager, false);
    }
}
