/*
 * Decides at startup whether and how ads run, then moves on to MainActivity. init picks one of two
 * config requests: queryAdMethod with a fixed key, or initAdConfig keyed by the stored ad app id.
 * Both write their results into static fields of AdConfig and AdActivity, retry through the shared
 * loadCount, and end in showMain. After 500 ms, showMain either goes straight to the main screen
 * or starts Umeng and the ad SDK, then shows a splash ad through loadSplashAd when one is wanted.
 * The failure, close and no-ad paths all end in goToMainActivity.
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

public class SplashActivity extends BaseActivity {

    /**
     * Counts attempts for both request methods. Starting at 1, an error retries while the count is
     * 1 or 2: the first failure makes it 2, the second makes it 3, and a third failure gives up
     * and calls showMain. That allows three requests in all.
     */
    private int loadCount = 1;

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Passed in milliseconds as the load timeout to loadSplashAd.
     */
    private static final int AD_TIME_OUT = 5000;//开屏广告超时时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content view is set, so the title and
        // full-screen settings come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        //隐藏状态栏
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置当前窗体为全屏显示
        getWindow().setFlags(flag, flag);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // 已有任务被带到前台时直接结束，不再重复显示开屏

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returns before the static resets and before any config request, so an already
            // running session keeps its ad state.
            finish();
            return;
        }

        // Resets AdActivity's static timers and flags on each fresh start, so values left from
        // earlier in the same process do not carry over.
        AdActivity.lastWatchVideo = 0L;
        AdActivity.lastShowDialog = 0L;
        AdActivity.onlyOneVideo = true;

        // An ad app id of "1", or no splash code id, selects the fixed-key request, which also
        // fills in the app id and every code id. Otherwise the stored app id is used as the key.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            Log.i("广告TAG", "开始InitAdConfig");
            initAdConfig();
        }

    }

    private void initUmeng() {

        // The channel resource string is passed to Umeng; this runs only from showMain, and only
        // when ads are not disabled.
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(this, "start_app");
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations, so the switch to the main screen has no transition.
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        Log.i("广告TAG", "showMain--" + AdConfig.adDisable);
        // A missing splash code id turns ads off, whatever the config response said.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }

        // Runs 500 ms later on the thread that called showMain. That is the main thread here,
        // because both config responses are delivered through RxLife.toMain.
        new Handler().postDelayed(() -> {

            if (!AdConfig.adDisable) {
                //友盟初始化
                initUmeng();
                //初始化广告
                Log.i("广告TAG", "开始初始化");
                TTAdManagerHolder.init(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        // isShowSplashAd is set by the zol rule in whichever config handler ran.
                        if (AdConfig.isShowSplashAd) {
                            loadSplashAd();
                        } else {
                            // Posted to the UI thread, so the activity switch happens there
                            // whichever thread the SDK callback arrives on.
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
                        // An SDK init failure turns ads off for the rest of the run, just as
                        // closeAd would.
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

    private void queryAdMethod() {

        RxHttp.postForm("api/queryConfigByKey")
            .add("key", "enavzw.fayqdv.com.lpbsmi")
            .asClass(AdConfigModel.class)
            .to(RxLife.toMain(this))
            .subscribe(new ResourceObserver<AdConfigModel>() {
                @Override
                public void onNext(AdConfigModel model) {

                    // Only a 200 code with a non-null obj applies the config. Otherwise adDisable
                    // is set from closeAd alone, which can also reset it to false.
                    if (model.getCode() == 200) {
                        Map<String, String> result = model.getObj();
                        if (result != null) {

                            // Each result key feeds one fixed AdConfig setter; the keys are used
                            // exactly as stored on the server.
                            AdConfig.setAdAppId(result.get("appName"));

                            AdConfig.setSplashCodeId(result.get("huawei"));
                            AdConfig.setVideoCodeId(result.get("vivo"));
                            AdConfig.setDialogCodeId(result.get("xiaomi"));
                            AdConfig.setBannerCodeId(result.get("oppo"));
                            AdConfig.setFeedCodeId(result.get("three"));

                            // closeAd 1 forces ads off; any other value leaves adDisable as it
                            // was.
                            if (model.getCloseAd() == 1) {
                                AdConfig.adDisable = true;
                            }

                            // The server's vacation value is the default. adMode "1" to "5"
                            // overrides it, and any other or missing adMode keeps it.
                            AdConfig.vacation = model.getVacation();
                            String adMode = result.get("adMode");
                            if ("1".equals(adMode)) {
                                AdConfig.vacation = AdConfig.VACATION_OFF_WORK;

                            } else if ("2".equals(adMode)) {
                                AdConfig.vacation = AdConfig.VACATION_HOLIDAY;

                            } else if ("3".equals(adMode)) {
                                AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;

                            }  else if ("4".equals(adMode)) {
                                AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;

                            } else if ("5".equals(adMode)) {
                                AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;

                            }

                            String adDelay = result.get("adDelay");
                            if (!TextUtils.isEmpty(adDelay)) {
                                try {
                                    int delayMinutes = Integer.parseInt(adDelay);
                                    // Minutes become milliseconds, so "3" gives 3 * 60 * 1000 =
                                    // 180000. A non-numeric value is logged, and the previous
                                    // AdDelay is kept.
                                    AdActivity.AdDelay = delayMinutes * 60 * 1000;

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                            String zol = result.get("zol");
                            // The splash ad is shown when zol is empty and the mode is not
                            // NOSPLASHAD; otherwise AdConfig's device check decides. For example,
                            // with zol empty and adMode "3", the else branch runs, and a device
                            // that fails the check still gets isShowSplashAd true.
                            if (TextUtils.isEmpty(zol) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {
                                AdConfig.isShowSplashAd = true;

                            } else {

                                if (AdConfig.isHuawei()) {
                                    AdConfig.isShowSplashAd = false;

                                } else {
                                    AdConfig.isShowSplashAd = true;

                                }
                            }

                        } else {
                            AdConfig.adDisable = model.getCloseAd() == 1;

                        }
                    } else {
                        AdConfig.adDisable = model.getCloseAd() == 1;

                    }
                    // Reached for every delivered response, whatever its code, so the flow always
                    // continues once a reply arrives.
                    showMain();
                }

                @Override
                public void onError(Throwable e) {
                    // On error, this uses the loadCount rule shared with initAdConfig and retries
                    // by calling queryAdMethod again.
                    if (loadCount > 2) {
                        showMain();
                    } else {
                        loadCount++;
                        queryAdMethod();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
    }

    private void initAdConfig() {
        // Records the app id that is about to be used as the request key.
        MobclickAgent.onEvent(this, "hou_tai", "Appid" + AdConfig.getAdAppId());

        RxHttp.postForm("api/queryConfigByKey")
            .add("key", AdConfig.getAdAppId()).asClass(AdConfigModel.class)
            .to(RxLife.toMain(this))
            .subscribe(new ResourceObserver<AdConfigModel>() {
                @Override
                public void onNext(AdConfigModel model) {
                    Log.i("广告TAG", "http--" + model.toString());
                    if (model.getCode() == 200) {
                        Map<String, String> result = model.getObj();
                        if (result != null) {
                            // Only when status is "0": the value stored under the channel-name key
                            // is compared with "1.0.0", ignoring case, and a match turns ads off.
                            if ("0".equals(result.get("status"))) {
                                String version = result.get(getString(R.string.channel));
                                if ("1.0.0".equalsIgnoreCase(version)) {
                                    AdConfig.adDisable = true;
                                }
                            }


                            if (model.getCloseAd() == 1) {
                                AdConfig.adDisable = true;

                            }

                            // From here on, closeAd, vacation, adMode, adDelay and zol follow the
                            // same rules as in queryAdMethod, but no app id or code ids are set.
                            AdConfig.vacation = model.getVacation();

                            String adMode = result.get("adMode");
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

                            String adDelay = result.get("adDelay");
                            if (!TextUtils.isEmpty(adDelay)) {
                                try {
                                    int delayMinutes = Integer.parseInt(adDelay);
                                    AdActivity.AdDelay = delayMinutes * 60 * 1000;

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                            String zol = result.get("zol");
                            if (TextUtils.isEmpty(zol) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {
                                AdConfig.isShowSplashAd = true;
                            } else {
                                if (AdConfig.isHuawei()) {
                                    AdConfig.isShowSplashAd = false;
                                } else {
                                    AdConfig.isShowSplashAd = true;
                                }
                            }


                        } else {
                            AdConfig.adDisable = model.getCloseAd() == 1;

                        }
                    } else {
                        AdConfig.adDisable = model.getCloseAd() == 1;

                    }
                    // As in queryAdMethod, any delivered response continues to showMain.
                    showMain();

                }

                @Override
                public void onError(Throwable e) {
                    // Shares loadCount with queryAdMethod, so attempts made by either method count
                    // toward the same limit of three.
                    if (loadCount > 2) {
                        showMain();
                    } else {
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

        // Returns without loading anything unless TTAdManagerHolder reports the SDK as initialised
        // and ready.
        if (!TTAdManagerHolder.isInitAndReady())
            return;

        Log.i("广告TAG", "开始加载广告" + AdConfig.getSplashCodeId());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        // The express view size is given in dp and the image size in px; the height in dp is
        // converted from the px height with px2dip.
        int screenWidthInPx = UIUtils.getScreenWidthInPx(this);
        int screenHeightInPx = UIUtils.getScreenHeight(this);
        float screenWidthInDp = UIUtils.getScreenWidthDp(this);
        float screenHeightInDp = UIUtils.px2dip(this, screenHeightInPx);
        Log.d("广告TAG", "loadSplashAd--" + screenWidthInDp + "--" + screenHeightInDp + "--" + screenWidthInPx + "--" + screenHeightInPx);
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(AdConfig.getSplashCodeId()) //广告位id
            .setExpressViewAcceptedSize(screenWidthInDp, screenHeightInDp)//期望模板广告view的size,单位dp
            .setImageAcceptedSize(screenWidthInPx, screenHeightInPx)
            .setAdLoadType(TTAdLoadType.LOAD)
            .build();
        // Records the code id and both requested sizes before the load starts.
        MobclickAgent.onEvent(this, "start_load_splash", "广告位:" + AdConfig.getSplashCodeId()
            + "_" + "模块渲染尺寸：" + screenWidthInDp + "*" + screenHeightInDp + "-" + "Image尺寸" + screenWidthInPx + "*" + screenHeightInPx);
        //请求广告
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // A successful load only records the interaction type; the ad is displayed once
                // the render callback fires.
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_success", "交互类型：" + ad.getInteractionType());

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_fail", AdConfig.getSplashCodeId() + "-" + csjAdError.getMsg());

                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());

                // A load failure, including the AD_TIME_OUT timeout, goes straight on to the main
                // screen.
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                //返回开屏素材
                if (csjSplashAd == null) {
                    return;
                }
                // The container is made visible and the ad is drawn into it before the close
                // listener is attached.
                mSplashContainer.setVisibility(View.VISIBLE);
                csjSplashAd.showSplashView(mSplashContainer);
                //监听广告状态回调
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_success");

                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_click");

                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        //关闭广告会回调此方法，closeType为关闭类型
                        MobclickAgent.onEvent(SplashActivity.this, "render_close", "关闭类型:" + closeType);
                        // Every close type leads to the main screen; closeType is only recorded.
                        goToMainActivity();
                    }
                });


            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "render_fail", csjAdError.getCode() + ":" + csjAdError.getMsg());

                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                // A render failure also continues to the main screen, so no ad is shown.
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }


    /**
     * 跳转到主页面
     */
    final void goToMainActivity() {

        Log.d("广告TAG", "goToMainActivity-:");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Removing the ad views before finish drops the splash view; the null check covers a
        // container that is no longer bound.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so Umeng gets both ends of each visible period
        // of this page.
        MobclickAgent.onResume(this);
    }


    //在可能触发页面跳转操作或页面不可见时调用以保存页面视图路径
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }
}
