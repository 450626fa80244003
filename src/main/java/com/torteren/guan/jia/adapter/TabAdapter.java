/*
 * Shows a list of images given as drawable resource ids. Each one is loaded through Glide into the
 * row's image view, with no placeholder.
 */
package com.torteren.guan.jia.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;

import java.util.List;

/**
 * 图片资源列表适配器
 */
public class TabAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public TabAdapter(List<Integer> data) {
        super(R.layout.item_tab2_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        Glide.with(getContext()).load(item).into((ImageView) holder.findView(R.id.img));
    }
}
