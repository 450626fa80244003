/*
 * Binds note rows from LogModel: an image loaded through Glide with a placeholder, the text
 * content, and the entry's date split into date, time and weekday strings by formatters kept on
 * the adapter.
 */
package com.torteren.guan.jia.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.LogModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NoteAdapter extends BaseQuickAdapter<LogModel, BaseViewHolder> {
    /**
     * The formatters use the device's default locale and time zone. They are reused across binds,
     * and SimpleDateFormat is not thread-safe, so formatting must stay on one thread.
     */
    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
    /**
     * The pattern E gives the short weekday name in the default locale.
     */
    SimpleDateFormat sdfWeek = new SimpleDateFormat("E");

    public NoteAdapter() {
        super(R.layout.item_note);
    }

    @Override
    protected void convert(BaseViewHolder holder, LogModel item) {
        Glide.with(getContext()).load(item.getImg()).placeholder(R.mipmap.ic_empty).into((ImageView) holder.getView(R.id.img));
        holder.setText(R.id.content, item.getContent());

        Date date = item.getDate();
        // With no date, the date, time and week views are cleared, not left with a recycled row's text.
        if (date != null) {
            holder.setText(R.id.date, sdfDate.format(date));
            holder.setText(R.id.time, sdfTime.format(date));
            holder.setText(R.id.week, sdfWeek.format(date));
        } else {
            holder.setText(R.id.date, "");
            holder.setText(R.id.time, "");
            holder.setText(R.id.week, "");
        }
    }
}
