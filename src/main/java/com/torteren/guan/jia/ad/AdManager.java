package com.torteren.guan.jia.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads and shows the ads of the AdConfig ids for the activity last set. A rewarded video that
 * closes or cannot be shown posts ADCloseEvent, so the screen waiting in showVideoAd() goes on;
 * an interstitial that ends or cannot be shown posts ADDialogCloseEvent.
 */
public class AdManager {

    private static AdManager instance;

    /**
     * Weak, so the singleton does not hold a finished activity. The referent starts as null, so
     * adNative() returns null before setActivity.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Returns this so a call can follow directly.
     */
    public AdManager setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    /** The ad loader for the current activity, or null when there is none or the SDK is not ready. */
    private TTAdNative adNative() {
        Activity activity = activityRef.get();
        // Every path that cannot show an ad still posts its close event, so the waiting screen is
        // never left stuck.
        if (activity == null || activity.isFinishing() || !TTAdManagerHolder.isInitAndReady()) {
            return null;
        }
        return TTAdManagerHolder.get().createAdNative(activity);
    }

    private static void videoClosed() {
        EventBus.getDefault().post(new ADCloseEvent());
    }

    private static void dialogClosed() {
        EventBus.getDefault().post(new ADDialogCloseEvent());
    }

    /**
     * Rewarded video. With AdActivity.onlyOneVideo on, a video already watched since the start
     * (AdActivity.lastWatchVideo set) lets later requests through without another one.
     */
    public void showVideoAdOnce() {
        // The request goes through at once, without a video.
        if (AdActivity.onlyOneVideo && AdActivity.lastWatchVideo > 0) {
            videoClosed();
            return;
        }
        TTAdNative adNative = adNative();
        if (adNative == null) {
            videoClosed();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(AdConfig.AD_LOG_TAG, "reward video failed: " + code + " " + message);
                videoClosed();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Checked again because the activity may have finished while the ad was loading.
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    videoClosed();
                    return;
                }
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        // Set only on close, not on a video error, so a failed video does not
                        // count as watched.
                        AdActivity.lastWatchVideo = System.currentTimeMillis();
                        videoClosed();
                    }

                    @Override
                    public void onVideoError() {
                        videoClosed();
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * Full-screen video of the video id. With closeAsVideo its end posts ADCloseEvent like a
     * rewarded video, otherwise ADDialogCloseEvent like an interstitial.
     */
    public void loadFullVideoAd(boolean closeAsVideo) {
        loadFullScreen(AdConfig.getVideoCodeId(), closeAsVideo);
    }

    /** Interstitial (full-screen ad of the dialog id); its end posts ADDialogCloseEvent. */
    public void loadDialogAdNew() {
        loadFullScreen(AdConfig.getDialogCodeId(), false);
    }

    private void loadFullScreen(String codeId, boolean closeAsVideo) {
        // Chosen once here and used by every way the ad can end.
        Runnable closed = closeAsVideo ? AdManager::videoClosed : AdManager::dialogClosed;
        TTAdNative adNative = adNative();
        if (adNative == null) {
            closed.run();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(AdConfig.AD_LOG_TAG, "full screen ad failed: " + code + " " + message);
                closed.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    closed.run();
                    return;
                }
                // The listener's callback posts the chosen close event.
                ad.setFullScreenVideoAdInteractionListener(closed::run);
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /** Banner of the banner id in the container, full screen width. */
    public void showBannerBottom(ViewGroup container) {
        TTAdNative adNative = adNative();
        if (adNative == null || container == null) {
            return;
        }
        // Height is width / 6.4. A 360dp wide screen gives a 56.25dp tall banner.
        float width = UIUtils.getScreenWidthDp(container.getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setExpressViewAcceptedSize(width, width / 6.4f)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        adNative.loadBannerExpressAd(adSlot, expressListener(container));
    }

    /** Feed ad of the feed id in the container, full screen width, height as the ad needs. */
    public void loadExpressAd(ViewGroup container) {
        TTAdNative adNative = adNative();
        if (adNative == null || container == null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFeedCodeId())
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(container.getContext()), 0)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        adNative.loadNativeExpressAd(adSlot, expressListener(container));
    }

    /** Puts the first loaded ad view into the container once it has rendered. */
    private static TTAdNative.NativeExpressAdListener expressListener(ViewGroup container) {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed banner or feed ad is only logged. No event is posted and the container
                // keeps what it had.
                Log.d(AdConfig.AD_LOG_TAG, "express ad failed: " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty answer leaves the container as it was.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Replaces any earlier ad, so reloading does not stack ads.
                        container.removeAllViews();
                        container.addView(view);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d(AdConfig.AD_LOG_TAG, "express ad render failed: " + code + " " + msg);
                    }
                });
                ad.render();
            }
        };
    }
}
