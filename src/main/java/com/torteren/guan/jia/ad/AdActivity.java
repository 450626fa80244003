/*
 * Base activity that gates rewarded-video, dialog, banner and feed ads on the static switches in
 * AdConfig, and hands display to the AdManager singleton bound to this activity. It is registered
 * with EventBus from onCreate to onDestroy, so ADCloseEvent and ADDialogCloseEvent reach it on the
 * main thread. A rewarded video is tied to its requester through the static curVideoClass. Dialog
 * and banner ads on secondary pages are throttled by the static lastShowDialog timestamp, which
 * every subclass shares.
 */
package com.torteren.guan.jia.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torteren.guan.jia.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /**
     * Shared by all instances, and it starts at 0, so the first throttled call in the process
     * always passes the interval check.
     */
    public static long lastShowDialog = 0;//上次展示插屏的时间
    /**
     * 两次展示插屏及banner广告之间的最小间隔
     **/
    public static long AdDelay = 1 * 60 * 60 * 1000;
    /**
     * Class name of the activity or fragment waiting for a rewarded-video result, and AdFragment
     * writes it too. The single slot holds one pending requester at a time, and null means none.
     */
    public static String curVideoClass;
    public static long lastWatchVideo;          /** 只观看一次视频,适用功能需要单价的地方 **/
    public static boolean onlyOneVideo = true;
    /** 正在加载的对话框广告 **/
    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 注册eventBus **/
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 视频回调
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent adCloseEvent) {
        // Another live instance of the same class would also match, but whichever handles the
        // event first nulls the field, and equals(null) is false for the rest.
        if (!getClass().getName().equals(curVideoClass)) {
            return;
        }
        curVideoClass = null;
        adCloseCallBack();
    }

    /**
     * 结束广告弹窗广告
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent adDialogCloseEvent) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * 显示激励视频 回调在 adCloseCallBack 方法中
     **/
    protected void showVideoAd() {

        if (AdConfig.adDisable) {
            adCloseCallBack();

            return;
        }

        // Set before the ad is shown so the close event can find this requester. On the isHuawei
        // channel outside holidays the callback runs at once, and this field stays set.
        curVideoClass = getClass().getName();

        // Holidays always show the video. Otherwise the isHuawei channel skips straight to the
        // callback, and every other channel shows the video.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {  /** 假期正常使用视频激励广告 **/
            AdManager.getInstance().setActivity(AdActivity.this).showVideoAdOnce();
        } else if (AdConfig.isHuawei()) {
            adCloseCallBack();
        } else {
            AdManager.getInstance().setActivity(AdActivity.this).showVideoAdOnce();
        }
    }

    /**
     * 一些操作完成后需要回调，如视频播放完成执行操作
     **/
    protected void adCloseCallBack() {
    }

    /**
     * 提前加载广告，根据假期决定，不一定要调用
     **/
    private void loadDialogAd() {
        // Any non-working state allows the dialog ad, except NOPOPAD on the isHuawei channel.
        // isShowDialog then stays true until an ADDialogCloseEvent clears it.
        if (AdConfig.vacation != AdConfig.VACATION_WORKING) { // 非工作日可展示广告
            if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD) {
                return;
            }

            isShowDialog = true;
            AdManager.getInstance().setActivity(AdActivity.this).loadDialogAdNew();
        }
    }

    /**
     * 显示BannerAd
     **/
    private void showBannerAd(ViewGroup adContainer) {
        // Only the NOBANNERAD state on the isHuawei channel suppresses banners here; callers
        // handle adDisable and the working-day check themselves.
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOBANNERAD) {
            return;
        }
        AdManager.getInstance().setActivity(AdActivity.this).showBannerBottom(adContainer);
    }

    /**
     * 第二次页面展示广告
     *
     * @param adContainer_one 第一个容器
     * @param adContainer_two 第二个容器，非工作日才展示
     */
    protected void showSecondPageAd_TwoBanner(ViewGroup adContainer_one, ViewGroup adContainer_two) {
        if (AdConfig.adDisable) {  /** 不展示广告 **/
            return;
        }
        // AdDelay is 1*60*60*1000 = 3,600,000 ms, one hour. A call 30 minutes (1,800,000 ms) after
        // the last shown batch does nothing, and the timestamp is only updated when ads are
        // actually requested.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            if (AdConfig.vacation != AdConfig.VACATION_WORKING) {
                showBannerAd(adContainer_two);
            }
            showBannerAd(adContainer_one);
        }
    }

    /**
     * 第二次页面展示广告
     *
     * @param adContainer_one 广告容器
     */
    protected void showSecondPage_OneBanner(ViewGroup adContainer_one) {
        if (AdConfig.adDisable) {  /** 不展示广告 **/
            return;
        }
        // Uses the same hourly gate and the same shared timestamp as the two-banner variant, so
        // ads shown on one page hold back the other.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            showBannerAd(adContainer_one);
        }
    }

    /**
     * 列表信息流广告
     **/
    protected void showFeedAd(ViewGroup viewGroup) {
        if (AdConfig.adDisable) {  /** 不展示广告 **/
            return;
        }

        // Only adDisable is checked here, so vacation state does not block feed ads requested from
        // activities.
        AdManager.getInstance().setActivity(AdActivity.this).loadExpressAd(viewGroup);
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }


}
