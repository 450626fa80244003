/*
 * Binds weather rows per time slot: an icon whose resource id comes from getIcnum, the time text,
 * and the temperature with "°C" appended, so 21 shows as "21°C".
 */
package com.torteren.guan.jia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.JwxsModel;

import java.util.List;

/**
 * 时间列表的适配器（天气模块）
 */
public class Time5Adapter extends BaseQuickAdapter<JwxsModel, BaseViewHolder> {
    private int pos = 0;
    private int check = 0;

    public Time5Adapter(List<JwxsModel> data) {
        super(R.layout.item_qttime, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final JwxsModel item) {
        holder.setImageResource(R.id.iv_tq, item.getIcnum());
        holder.setText(R.id.tv_timeweek, item.getTime());
        holder.setText(R.id.tv_wd, item.getWd() + "°C");
    }
}
