/*
 * Binds one weather row per day: a weather icon, the weekday, the date and a pair of temperatures,
 * with a background image on the first row only.
 */
package com.torteren.guan.jia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.JwtModel;

import java.util.List;

/**
 * 时间和天气的适配器（天气模块）
 */
public class DateWeatherAdapter extends BaseQuickAdapter<JwtModel, BaseViewHolder> {
    public DateWeatherAdapter(List<JwtModel> data) {
        super(R.layout.item_weather_date, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final JwtModel item) {
        // Only the first row gets the special background; other rows clear it, so a recycled
        // holder does not keep it.
        if (holder.getAdapterPosition() == 0) {
            holder.setBackgroundResource(R.id.bg, R.mipmap.main1_item_bg01);
        } else {
            holder.setBackgroundResource(R.id.bg, 0);
        }
        // getIcnum is used directly as a drawable resource id.
        holder.setImageResource(R.id.iv_tq, item.getIcnum());
        holder.setText(R.id.tv_week, item.getTimeweek());
        holder.setText(R.id.tv_date, item.getTimedate());
        // The two temperatures are joined by a slash with the unit after, so values 25 and 18 give
        // "25/18°C".
        holder.setText(R.id.tv_wd, item.getZgwd() + "/" + item.getZdwd() + "°C");
    }
}
