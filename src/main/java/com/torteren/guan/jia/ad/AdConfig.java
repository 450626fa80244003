/*
 * Process-wide static settings for the ad layer: the global switches, the vacation state that
 * decides which ad types may show, and the ad unit IDs read through getters. The vacation field
 * holds one of the six VACATION_ constants, 0 through 5, and the last three only take effect
 * together with isHuawei. Every ID except the app ID starts empty and can be replaced through its
 * setter. The splash getter picks between two IDs by channel.
 */
package com.torteren.guan.jia.ad;

import android.text.TextUtils;

import com.torteren.guan.jia.App;
import com.torteren.guan.jia.R;

public class AdConfig {

    public static final String AD_LOG_TAG = "广告TAG";
    public static String UmengId = "YOUR_UMENG_APP_KEY";
    /**
     * 控制是否展示广告
     **/
    public static boolean isShowAd = true;
    /**
     * 控制是否展示开屏广告
     **/
    public static boolean isShowSplashAd = true;
    /**
     * 假期状态
     **/
    public static int vacation = AdConfig.VACATION_OFF_WORK;
    /**
     * 工作日，非上班时段，其他时段可投放广告
     **/
    public static final int VACATION_WORKING = 0;
    /**
     * 完全没上班
     **/
    public static final int VACATION_OFF_WORK = 1;
    /**
     * 假期
     **/
    public static final int VACATION_HOLIDAY = 2;
    /**
     * 华为投放广告时，不投放开屏
     **/
    public static final int VACATION_OFF_WORK_NOSPLASHAD = 3;
    /**
     * 华为投放广告时，不投放插屏广告
     **/
    public static final int VACATION_OFF_WORK_NOPOPAD = 4;
    /**
     * 华为投放广告时，不投放banner广告
     **/
    public static final int VACATION_OFF_WORK_NOBANNERAD = 5;
    /**
     * 完全关闭广告
     **/
    public static boolean adDisable = false;
    /**
     * 第一个ID，用来区分广告的APP
     **/
    private static String AD_APP_ID = "1";
    /**
     * 激励广告 id
     **/
    private static String VideoCodeId = "";
    /**
     * 开屏广告 id
     **/
    private static String SplashCodeId = "";
    /**
     * 开屏广告 其他渠道id
     **/
    private static String SplashCodeId_other = "";
    /**
     * 插屏广告 id
     **/
    private static String DialogCodeId = "";
    /**
     * 横幅bannner 广告 id
     **/
    private static String BannerCodeId = "";

    /**
     * 数据流 id
     **/
    private static String FeedCodeId = "";

    public static String getAdAppId() {
        return AD_APP_ID;
    }
    /**
     * The isHuawei channel always gets SplashCodeId. Any other channel prefers SplashCodeId_other
     * when it is non-empty; with other set to "" it falls back to SplashCodeId. SplashCodeId_other
     * is private and has no setter, so only its declared value applies.
     */
    public static String getSplashCodeId() {
        if (isHuawei()) {  //华为渠道始终使用默认id
            return SplashCodeId;
        }

        if (!TextUtils.isEmpty(SplashCodeId_other)) {  //其他渠道优先使用其他渠道id
            return SplashCodeId_other;
        }

        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    /**
     * This and the other setters are plain static assignments with no null or empty check, so
     * every later getter call in the process sees the new value.
     */
    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    private static String BannerCodeId_600x150 = "";

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        FeedCodeId = feedCodeId;
    }

    /**
     * Looks up the channel string resource through the application context on every call instead
     * of caching it, and matches it case-sensitively against one fixed name. AdActivity and
     * AdFragment call it on each ad decision.
     */
    public static boolean isHuawei() {
        String channelName = App.getContext().getString(R.string.channel);
        if ("huawei".equals(channelName)){
            return true;
        }else {
            return false;
        }
    }


}
