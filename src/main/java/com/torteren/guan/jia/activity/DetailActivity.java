/*
 * Shows one article. showDetail passes an ArticleModel through the intent under the key "model",
 * and init reads it back to set the title and load the asset its url names. getArticle parses that
 * HTML with Jsoup on a background thread and rewrites it for display. It then posts the result to
 * the UI thread, where loading is hidden and the web view renders the page. An exception during
 * parsing posts an error tip instead.
 */
package com.torteren.guan.jia.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.entity.ArticleModel;
import com.torteren.guan.jia.util.Util;
import com.torteren.guan.jia.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import enavzw.fayqdv.com.lpbsmi.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailActivity extends AdActivity {

    public static void showDetail(Context context, ArticleModel model) {
        Intent intent = new Intent(context, DetailActivity.class);
        // The model travels as a Serializable extra; init reads the same key back and casts it.
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(com.torteren.guan.jia.R.id.webView)
    ProgressWebView webView;

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(view -> {
            finish();
        });
        // If the activity is started without this extra, model is null and the next line throws.
        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.title);
        // The model's url is used as an asset path, and the asset's text is read here on the
        // calling thread before parsing starts.
        getArticle(Util.getStringFromAssets(model.url));
    }

    private void getArticle(String html) {
        showLoading("加载中...");
        // Parsing runs off the main thread, so views are touched only inside the runnables posted
        // below.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.parse(html);
                    Elements imgs = document.getElementsByTag("img");
                    // Inline styles are dropped and width is set to 100% so images scale to the
                    // web view's width.
                    for (Element img : imgs) {
                        img.removeAttr("style");
                        img.attr("width", "100%").attr("height", "auto");
                    }
                    Elements links = document.getElementsByTag("a");
                    for (Element a : links) {
                        // Removing href keeps the link text visible but not navigable.
                        a.removeAttr("href");
                    }
                    Elements replyReads = document.getElementsByClass("reply-read");
                    if (replyReads != null)
                        replyReads.remove();
                    // Serialises the edited tree back into one HTML string for the web view.
                    String finalResult = document.html();
                    // Posting through topBar runs on the UI thread; both outcomes call hideLoading
                    // first, so the loading shown above is closed either way.
                    topBar.post(() -> {
                        hideLoading();
                        // With a null base URL, relative paths in the article are not resolved
                        // against any site.
                        webView.loadDataWithBaseURL(null, finalResult, "text/html", "utf-8", null);
                    });
                } catch (Exception e) {
                    topBar.post(() -> {
                        hideLoading();
                        showErrorTip(topBar, "加载失败，请重试！");
                    });
                }
            }
        }.start();
    }

    @Override
    protected int getContentViewId() {
        return com.torteren.guan.jia.R.layout.activity_detail;
    }
}
