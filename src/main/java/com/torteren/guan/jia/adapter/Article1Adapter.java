package com.torteren.guan.jia.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.ArticleModel;
import com.torteren.guan.jia.util.Util;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 文章适配器
 */
public class Article1Adapter extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {

    public Article1Adapter(List<ArticleModel> data) {
        super(R.layout.item_article1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ArticleModel item) {
        // Glide swaps in the placeholder while the image loads or when item.img fails, so a
        // recycled row never keeps the previous article's picture.
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.title, item.title);
        // The row remembers the article it shows now, so a text read for an earlier one is dropped.
        holder.getView(R.id.des).setTag(item);

        // The asset is read and parsed off the main thread; each bind starts a new thread, so fast
        // scrolling can start several for one holder.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String html = Util.getStringFromAssets(item.url);
                org.jsoup.nodes.Document document = Jsoup.parse(html);
                // The "single-content" block is looked up but never used; the description comes
                // from every p tag in the whole document.
                Elements block = document.getElementsByClass("single-content");

                Elements paragraphs = document.getElementsByTag("p");
                String des = "";
                for (Element element : paragraphs) {
                    // Paragraph texts are joined with no separator; an asset with no p tags gives
                    // an empty description.
                    des += element.text();
                }

                String finalDes = des;
                // Views may only be touched on the main thread, so the text is posted back through
                // a view of this holder, and set only while the holder still shows this article.
                holder.getView(R.id.title).post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.getView(R.id.des).getTag() == item) {
                            holder.setText(R.id.des, finalDes);
                        }
                    }
                });
            }
        }.start();
    }
}
