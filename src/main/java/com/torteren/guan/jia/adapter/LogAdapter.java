/*
 * Binds record rows by copying the model's getters into text views: the title, the place, the
 * lunar date with a "农历 " prefix, the day text, the person, the time and the content.
 */
package com.torteren.guan.jia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.RecordModel;

public class LogAdapter extends BaseQuickAdapter<RecordModel, BaseViewHolder> {
    public LogAdapter() {
        super(R.layout.item_log);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordModel item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.place, item.getPlace());
        holder.setText(R.id.dateLunar, "农历 " + item.getDateLunar());
        holder.setText(R.id.today, item.getTimeToday());

        holder.setText(R.id.man, item.getMan());
        holder.setText(R.id.time, item.getTime());
        holder.setText(R.id.content, item.getContent());
    }
}
