/*
 * Builds the main screen: a four-tab bar linked to a four-page pager, plus ads when they are
 * enabled. The init hook runs the setup in a fixed order: fade transition, tabs, pages, then ads.
 * It dereferences the @BindView fields, so they must already hold views when it runs. Tabs and
 * pages are matched only by position. The order of addTab calls in initTabs must therefore match
 * the order in which fragments are added in initPages, and adding a tab means adding a page at the
 * same index.
 */
package com.torteren.guan.jia;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.ad.AdConfig;
import com.torteren.guan.jia.ad.AdManager;
import com.torteren.guan.jia.base.BaseFragment;
import com.torteren.guan.jia.fragment.SetFragment;
import com.torteren.guan.jia.fragment.Tab1Fragment;
import com.torteren.guan.jia.fragment.Tab2Fragment;
import com.torteren.guan.jia.fragment.Tab3Fragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Pages in tab order; the fragment at index i is shown when tab i is selected.
     */
    private ArrayList<BaseFragment> mPages;

    private Map<String, Boolean> dialogMap = new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Applies the fade-in and fade-out animations to the transition into this activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();
    }

    private void showDialogAd() {
        // With ads disabled, neither the full-screen video nor the banner is loaded.
        if (AdConfig.adDisable) {
            return;
        }

        // The full-screen video is loaded only in the holiday mode; the banner is shown for
        // every other value too.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        showSecondPage_OneBanner(bannerView);
    }

    private void initTabs() {
        // One builder is reused for all four tabs. The typeface, text size and icon scale set here
        // carry over to every build call, while each tab replaces the drawables and text.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        // Normal and selected text are both 12sp converted to pixels, and the icon scale is 1.0,
        // so a selected tab changes only its drawable and does not grow.
        builder.setSelectedIconScale(1.0f).setTextSize(QMUIDisplayHelper.sp2px(this, 12), QMUIDisplayHelper.sp2px(this, 12))
                .setDynamicChangeIconColor(false);
        QMUITab tab0 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        QMUITab tab1 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("资讯")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("壁纸")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        QMUITab tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .setText("我的")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        tabSegment.addTab(tab0);
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        // Makes the segment lay out the tabs that were just added.
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new Tab1Fragment());
        mPages.add(new Tab2Fragment());
        mPages.add(new Tab3Fragment());
        mPages.add(new SetFragment());
        // The adapter is given mPages itself, so the pager serves these exact fragment instances.
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        viewPager.setSwipeable(false);//禁止页面左右滑动
        // The false argument keeps the tabs built in initTabs instead of taking titles from the
        // adapter, which is why the tab count and order must match mPages.
        tabSegment.setupWithViewPager(viewPager, false);
    }


    /**
     * Serves fragments straight from the given list by position, and getCount is the list size,
     * which is four here.
     */
    public static class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
