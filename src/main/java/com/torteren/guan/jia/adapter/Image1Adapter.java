/*
 * Binds image rows, starting with no items because no list is passed in. Each row loads the
 * model's img through Glide, showing the ic_empty placeholder until loading completes.
 */
package com.torteren.guan.jia.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.DataModel;

public class Image1Adapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public Image1Adapter() {
        super(R.layout.item_image1);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel item) {
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img));
    }
}
