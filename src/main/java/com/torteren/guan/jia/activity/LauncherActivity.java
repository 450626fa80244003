/*
 * Launch screen that fetches remote ad settings, can start analytics and the ad SDK, may show a
 * splash ad and then opens MainActivity. init picks one of two config requests, and each is
 * retried through the shared loadCount; both write their results into static AdConfig fields and
 * then call showMain. After 500 ms, showMain either goes straight to the main screen or starts
 * analytics and the ad SDK, whose callback chooses between loadSplashAd and goToMainActivity. A
 * failed splash load, a failed render and a closed ad each end in goToMainActivity, which starts
 * MainActivity and finishes this screen without an animation.
 */
package com.torteren.guan.jia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torteren.guan.jia.MainActivity;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.ad.AdConfig;
import com.torteren.guan.jia.ad.TTAdManagerHolder;
import com.torteren.guan.jia.ad.UIUtils;
import com.torteren.guan.jia.base.BaseActivity;
import com.torteren.guan.jia.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 5000;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Counts the attempts of whichever config request init started; it starts at 1, and onError
     * retries while the count is 2 or less. So the first request and two retries are made (1 to 2,
     * 2 to 3), and the third failure, with 3 > 2, goes on to showMain.
     */
    private int loadCount =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏展示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature only works before the window has any content, which is why both
        // window calls come before super.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        //已有任务被带到前台时直接结束,不再重复走启动流程
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            // Returning here also stops the config request and the ad flow from starting a second
            // time.
            return;
        }
        // Clears static AdActivity state so that values left from an earlier launch in the same
        // process do not carry over.
        AdActivity.lastWatchVideo =0;
        AdActivity.lastShowDialog =0;
        AdActivity.onlyOneVideo =true;
        // With an app id of "1" or no splash code id, queryAdMethod fetches the app id and every
        // ad code id under a fixed key; otherwise initAdConfig sends the stored app id as the key
        // and refreshes only the switches.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            Log.i("广告TAG", "开始InitAdConfig");
            initAdConfig();
        }
    }

    private void initUmeng() {
        // The channel comes from the channel string resource; showMain calls this only when ads
        // are enabled, so analytics is started only on that path.
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the switch instant, and because finish itself is overridden, this
        // covers both the early exit in init and goToMainActivity.
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        Log.i("广告TAG", "showMain--" + AdConfig.adDisable);
        // A missing splash code id turns ads off, whatever the config request set.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable=true;
        }
        // The Handler uses the current thread's Looper; the config callbacks arrive on the main
        // thread, so the delayed block also runs there.
        new Handler().postDelayed(() -> {
            // 如果广告链接配置为关闭就直接进入主页面
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                TTAdManagerHolder.init(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        // isShowSplashAd was set by the config request; when it is false, the SDK
                        // stays initialised but the splash is skipped.
                        if (AdConfig.isShowSplashAd) {
                            loadSplashAd();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToMainActivity();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // Sets the shared flag, so later reads of AdConfig.adDisable treat ads as
                        // off for the rest of this run.
                        AdConfig.adDisable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });
                    }
                });
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    /**
     * 请求广告方式配置接口
     */
    private void queryAdMethod() {
        // On a 200 reply with a map, the obj map fills in the app id and each ad type's code id in
        // AdConfig.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "enavzw.fayqdv.com.lpbsmi")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))//感知生命周期，并在主线程回调
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        int code = adConfigModel.getCode();
                        // A code other than 200, or a 200 without a map, only sets adDisable from
                        // closeAd; in the 200-with-map branch, closeAd can only turn ads off,
                        // never back on.
                        if (code == 200) {
                            Map<String, String> adConfig = adConfigModel.getObj();
                            if (adConfig != null) {
                                // Each slot id comes from its own map key; a missing key stores
                                // null, and an empty splash id later disables ads in showMain.
                                AdConfig.setAdAppId(adConfig.get("appName"));
                                AdConfig.setSplashCodeId(adConfig.get("huawei"));
                                AdConfig.setVideoCodeId(adConfig.get("vivo"));
                                AdConfig.setDialogCodeId(adConfig.get("xiaomi"));
                                AdConfig.setBannerCodeId(adConfig.get("oppo"));
                                AdConfig.setFeedCodeId(adConfig.get("three"));
                                if (adConfigModel.getCloseAd()==1) AdConfig.adDisable=true;
                                // The server's vacation value is the default; an adMode from "1"
                                // to "5" replaces it, and any other adMode, including null, leaves
                                // it as it is.
                                AdConfig.vacation =adConfigModel.getVacation();

                                String adMode = adConfig.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
                                }

                                String adDelay = adConfig.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        // adDelay is in minutes, so "3" gives 60 * 1000 * 3 =
                                        // 180000 ms; values above 35791 overflow the int, and
                                        // non-numeric text is logged and leaves the previous
                                        // AdDelay.
                                        AdActivity.AdDelay = 60 * 1000 * Integer.parseInt(adDelay);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The splash shows when the zol entry is empty or missing and the
                                // mode is not VACATION_OFF_WORK_NOSPLASHAD; otherwise it is hidden
                                // only when AdConfig's device check returns true. For example, an
                                // empty zol with mode "3" on a device where the check is false
                                // still sets isShowSplashAd to true.
                                if (TextUtils.isEmpty(adConfig.get("zol")) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {
                                    AdConfig.isShowSplashAd=true;
                                } else {
                                    if(AdConfig.isHuawei()){
                                        AdConfig.isShowSplashAd=false;
                                    }else {
                                        AdConfig.isShowSplashAd=true;
                                    }
                                }
                            } else {
                                AdConfig.adDisable=adConfigModel.getCloseAd()==1?true:false;
                            }
                        }else {
                            AdConfig.adDisable=adConfigModel.getCloseAd()==1?true:false;
                        }


                        // Runs after every reply, whatever its code, so any response moves the
                        // launch on.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are never shown to the user; once the retries are used up, the
                        // launch goes on with whatever AdConfig already holds.
                        if (loadCount>2){
                            showMain();
                        }else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求广告配置接口
     */
    private void initAdConfig() {
        // Same flow as queryAdMethod but keyed by the stored app id, and it leaves the ad code ids
        // unchanged.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))//感知生命周期，并在主线程回调
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        Log.i("广告TAG", "http--" + adConfigModel.toString());
                        int code = adConfigModel.getCode();
                        if (code == 200) {
                            Map<String, String> adConfig = adConfigModel.getObj();
                            if (adConfig != null) {
                                String status = adConfig.get("status");
                                String version = adConfig.get(getString(R.string.channel));
                                // Ads go off when status is "0" and the entry under this build's
                                // channel name equals 1.0.0 ignoring case; any other combination
                                // leaves adDisable unchanged.
                                if ("0".equals(status) && "1.0.0".equalsIgnoreCase(version)) {
                                    AdConfig.adDisable=true;
                                }

                                if (adConfigModel.getCloseAd()==1) AdConfig.adDisable=true;
                                AdConfig.vacation =adConfigModel.getVacation();

                                String adMode = adConfig.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
                                }

                                String adDelay = adConfig.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        AdActivity.AdDelay = 60 * 1000 * Integer.parseInt(adDelay);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Same splash decision as in queryAdMethod.
                                if (TextUtils.isEmpty(adConfig.get("zol")) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {
                                    AdConfig.isShowSplashAd=true;
                                } else {
                                    if(AdConfig.isHuawei()){
                                        AdConfig.isShowSplashAd=false;
                                    }else {
                                        AdConfig.isShowSplashAd=true;
                                    }
                                }
                            } else {
                                AdConfig.adDisable=adConfigModel.getCloseAd()==1?true:false;
                            }
                        }else {
                            AdConfig.adDisable=adConfigModel.getCloseAd()==1?true:false;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCount>2){
                            showMain();
                        }else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        if (!TTAdManagerHolder.isInitAndReady()) {
            // Returns without loading an ad and without calling goToMainActivity.
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int mWidth = UIUtils.getScreenWidthInPx(this);
        int mHeight = UIUtils.getScreenHeight(this);
        // The express size is given in dp and the image size in pixels, so the pixel height is
        // converted with px2dip while the width is read directly in dp.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        float expressViewHeight = UIUtils.px2dip(this, mHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(mWidth, mHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative.CSJSplashAdListener splashAdListener = new TTAdNative.CSJSplashAdListener() {
            // Nothing is done on load; the ad is shown once rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                //拿到开屏广告view
                if (csjSplashAd == null) {
                    return;
                }
                //显示开屏广告
                mSplashContainer.setVisibility(View.VISIBLE);
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---"+csjAdError.getMsg());
                goToMainActivity();
            }
        };

        /*请求广告，调用开屏广告异步请求接口，对请求回来的开屏广告进行展示*/
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(this);
        // The listener above is the only way this path reaches the main screen.
        ttAdNative.loadSplashAd(adSlot, splashAdListener, AD_TIME_OUT);
    }

    final void goToMainActivity() {
        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            // Clears the splash views out of the container after MainActivity has been started;
            // the null check covers a binding that was already cleared.
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟传参
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so that analytics sees this screen's visible time.
        MobclickAgent.onPause(this);
    }

}
