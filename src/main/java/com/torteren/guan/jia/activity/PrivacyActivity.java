/*
 * Shows either the privacy policy or the user agreement in a WebView, selected by the "type" extra
 * that showRule sets. Each path posts to api/getPolicyInfo with a umengid and the channel id. A
 * code of 200 loads a remote page built from the returned pageUrl, while any other code or a
 * request error loads a bundled HTML asset. Whichever page finishes loading, the WebViewClient
 * calls the page's setCompany and textModify JavaScript functions with the company name and app
 * name. A loading indicator is shown before each request and hidden from the observer callbacks.
 */
package com.torteren.guan.jia.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.torteren.guan.jia.base.BaseActivity;
import com.torteren.guan.jia.entity.ChannelIdConfig;
import com.torteren.guan.jia.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import enavzw.fayqdv.com.lpbsmi.R;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * 隐私政策、用户协议的详情页面
 */
public class PrivacyActivity extends BaseActivity {

    /**
     * Values for the "type" extra; any value other than ShowPolicy is shown as the user agreement.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(com.torteren.guan.jia.R.id.webView)
    WebView webView;

    public static void showRule(Context context, int type) {
        Intent i = new Intent(context, PrivacyActivity.class);
        i.putExtra("type", type);
        context.startActivity(i);
    }

    @Override
    protected void init() {
        // A missing extra falls back to the privacy policy.
        int type = getIntent().getIntExtra("type", ShowPolicy);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the evaluateJavascript calls made once a page finishes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every page load, the bundled asset fallback included; the value
                // returned by the script is discarded.
                webView.evaluateJavascript("setCompany('" + getString(com.torteren.guan.jia.R.string.companyname) + "')"
                        , new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });

                // Passes the app name into the page through its textModify function; the result is
                // ignored like the call above.
                webView.evaluateJavascript("textModify('" + getString(com.torteren.guan.jia.R.string.app_name) + "')"
                        , new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
            }
        });
        // The title and request are chosen together, so each page keeps its own fallback asset.
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        } else {
            topBar.setTitle("用户协议");
            getUserRule();
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * Fetches the user agreement's page address; it differs from getPolicyInfo only in the umengid
     * value and the fallback asset.
     */
    private void getUserRule() {
        showLoading("加载中...");
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", "enavzw.fayqdv.com.lpbsmi.UserRule")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        // hideLoading runs in onNext, onError and onComplete, so after a normal
                        // response it is called twice.
                        hideLoading();
                        if (policyInfoModel.getCode() == 200) {
                            // The remote address is the fixed prefix plus pageUrl from the
                            // response; a code of 200 is taken to mean obj is present.
                            webView.loadUrl("http://policy.example/m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        // A failed request still shows a page, from the bundled user agreement.
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    /**
     * Same request flow as getUserRule, with the policy's umengid and the bundled privacy policy
     * as fallback.
     */
    private void getPolicyInfo() {
        showLoading("加载中...");
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", "enavzw.fayqdv.com.lpbsmi")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {
                    @Override
                    public void onNext(PolicyInfoModel policyInfoModel) {
                        System.out.println("onNext: " + policyInfoModel);
                        hideLoading();
                        if (policyInfoModel.getCode() == 200) {
                            webView.loadUrl("http://policy.example/m/" + policyInfoModel.getObj().getPageUrl());
                        } else {
                            // Any code other than 200 falls back to the bundled privacy policy.
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        // Network or parse errors also end with the bundled policy on screen.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return com.torteren.guan.jia.R.layout.activity_privacy;
    }
}
