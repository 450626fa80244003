/*
 * Shows a list of text choices with the first one checked at start. A row's title view is selected
 * when its position matches the checked index, and unselected otherwise so that recycled rows are
 * reset.
 */
package com.torteren.guan.jia.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;

import java.util.List;

/**
 * 选项列表适配器
 */
public class ChoiceAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {
    public ChoiceAdapter(List<String> data) {
        super(R.layout.item_choice, data);
        baseCheckPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, final String title) {
        holder.setText(R.id.title, title);
        if (baseCheckPosition == getItemPosition(title)) {
            holder.getView(R.id.title).setSelected(true);
        } else {
            holder.getView(R.id.title).setSelected(false);
        }
    }
}
