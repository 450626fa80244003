/*
 * Shows images in alternating heights. Binding is done in onBindViewHolder instead of convert, so
 * the row position can pick the height and Glide can load the image at that size.
 */
package com.torteren.guan.jia.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.DataModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 交错高度的图片适配器
 */
public class ImageAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public ImageAdapter() {
        super(R.layout.item_image);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ImageView imageView = holder.findView(R.id.img);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // Even positions get 120dp and odd ones 216dp, converted to pixels; for example, position
        // 3 gives 3 % 2 = 1, so 216dp.
        int i = position % 2;
        if (i == 0) {
            layoutParams.height = QMUIDisplayHelper.dp2px(getContext(), 120);
        } else if (i == 1) {
            layoutParams.height = QMUIDisplayHelper.dp2px(getContext(), 216);
        }

        imageView.setLayoutParams(layoutParams);
        Glide.with(getContext()).load(getItem(position).getImg()).placeholder(R.mipmap.ic_empty).override(layoutParams.width, layoutParams.height).into(imageView);
    }

    /**
     * Left empty because onBindViewHolder does all binding after calling super.
     */
    @Override
    protected void convert(BaseViewHolder holder, DataModel item) {

    }

}
