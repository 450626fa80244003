/*
 * Feeds a banner carousel with video items and shows only each item's image. Rows are inflated
 * from one layout in onCreateHolder and filled in onBindView, while updateData swaps the whole
 * list in place and redraws.
 */
package com.torteren.guan.jia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.VideoModel;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 轮播图适配器
 */
public class ImageTitleAdapter extends BannerAdapter<VideoModel, ImageTitleAdapter.ImageTitleHolder> {

    public ImageTitleAdapter(List<VideoModel> data) {
        super(data);
    }

    public void updateData(List<VideoModel> list) {
        // The existing list object is cleared and refilled rather than replaced, and every row is
        // then redrawn because any item may have changed.
        this.mDatas.clear();
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title, parent, false);
        return new ImageTitleHolder(view);
    }

    @Override
    public void onBindView(ImageTitleHolder holder, VideoModel data, int position, int size) {
        // Caching is turned off both in memory and on disk, so each bind fetches the image again.
        Glide.with(holder.itemView)
                .load(data.img)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.imageView);
    }

    /**
     * Holds the row's image view, found once when the holder is created.
     */
    class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;
        public TextView des;

        public ImageTitleHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
        }
    }
}
