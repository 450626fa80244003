/*
 * Shows a remote web page in a ProgressWebView under a top bar that has a back button. init builds
 * the bar, fetches the WebView settings into a field, configures them through initWebSettings and
 * then loads the address held in the icp_url string resource. The settings have to be fetched
 * before initWebSettings runs, because that method writes to the field. Back presses step back
 * through the page history first and close the activity only when there is no earlier page.
 */
package com.torteren.guan.jia.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.torteren.guan.jia.App;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

public class IcpActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(com.torteren.guan.jia.R.id.webView)
    ProgressWebView webView;
    /**
     * Filled from webView in init and used only by initWebSettings, so it stays null until init
     * has run.
     */
    private WebSettings webSettings;


    @Override
    protected int getContentViewId() {
        return com.torteren.guan.jia.R.layout.activity_icp;
    }
    @Override
    protected void init() {
        topBar.addLeftImageButton(com.torteren.guan.jia.R.mipmap.set_back_black, com.torteren.guan.jia.R.id.top_bar_right_image).setOnClickListener(view -> doOnBackPressed());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Static, process-wide switch that makes WebViews draw the whole document rather than
            // only the visible part; the version check guards it because the method exists only
            // from Lollipop on.
            WebView.enableSlowWholeDocumentDraw();
        }
        topBar.setTitle("ICP/IP地址/域名信息备案管理系统").setTextColor(Color.BLACK);
        webSettings = webView.getSettings();
        initWebSettings();
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(App.getContext().getString(com.torteren.guan.jia.R.string.icp_url));
    }

    @Override
    protected void doOnBackPressed() {
        // The null check covers a press that arrives after the binding has cleared webView; when
        // there is history, one press goes back one page instead of closing the screen.
        if (webView!=null&&webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUserAgentString("User-Agent:Android");//设置userAgent

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setSavePassword(true); // 保存密码
        // 缩放
        webSettings.setSupportZoom(true);// 支持Zoom
        webSettings.setBuiltInZoomControls(true);

        //改变每个Layout 算法 针对画面出文字覆盖的问题
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //打开页面时， 自适应屏幕：支持响应时
        webSettings.setUseWideViewPort(true);
    }
}
