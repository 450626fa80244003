package com.torteren.guan.jia.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torteren.guan.jia.App;
import com.torteren.guan.jia.R;

/**
 * Starts the ad SDK with the app id from AdConfig and hands out its ad manager.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /** The callback hears whether the SDK started. */
    public static void init(TTAdSdk.Callback callback) {
        // Uses the application context, so no activity is held by the SDK.
        Context context = App.getContext();
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(context.getString(R.string.app_name))
                .build());
        // init has to come first. Until the SDK is ready, AdManager.adNative() returns null and
        // ads are skipped.
        TTAdSdk.start(callback);
    }

    public static boolean isInitAndReady() {
        return TTAdSdk.isSdkReady();
    }
}
