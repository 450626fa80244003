/*
 * Lists media files being sent. Each row shows a thumbnail, a progress bar sized to the file, a
 * status label, the amount sent, the total size and, for flag 2, a duration. Row data is the
 * shared ThisUtils.sendModels list, and each row's state is looked up in ThisUtils.statusModels by
 * the item's position in that list.
 */
package com.torteren.guan.jia.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.entity.TransmissionStatusModel;
import com.torteren.guan.jia.util.ThisUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;

public class TransmissionMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public TransmissionMediaAdapter() {
        super(R.layout.item_transmission_media, ThisUtils.sendModels);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 qiv2_item = holder.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(qiv2_item);

        ProgressBar progressBar = holder.getView(R.id.pb_item);
        // The bar's maximum is the file size cast to int. Progress values are set against it, and
        // SUCCESS fills the bar to its maximum.
        progressBar.setMax((int) item.getSizeV());

        TextView tv_item1 = holder.getView(R.id.tv_item1);
        TextView tv_item2 = holder.getView(R.id.tv_item2);

        // A null entry means there is no status yet, so the row shows the transmission1 label, an
        // empty bar and the _0kb text.
        TransmissionStatusModel model = ThisUtils.statusModels.get(getItemPosition(item));
        if (model != null) {
            switch (model.getType()) {
                // SENDING and PROGRESS share one branch, where both the bar and the sent-size text
                // follow getProgress.
                case SENDING:
                case PROGRESS:
                    tv_item1.setText(R.string.transmission2);
                    progressBar.setProgress(model.getProgress());
                    tv_item2.setText(FileUtils.convertFileSize(model.getProgress()));
                    break;

                case SUCCESS:
                    tv_item1.setText(R.string.transmission3);
                    progressBar.setProgress(progressBar.getMax());
                    tv_item2.setText(item.getSize());
                    break;

                // Any other type shows transmission4 and keeps the last reported progress on the
                // bar.
                default:
                    tv_item1.setText(R.string.transmission4);
                    progressBar.setProgress(model.getProgress());
                    tv_item2.setText(FileUtils.convertFileSize(model.getProgress()));
                    break;
            }
        } else {
            tv_item1.setText(R.string.transmission1);
            progressBar.setProgress(0);
            tv_item2.setText(R.string._0kb);
        }

        TextView tv_item3 = holder.getView(R.id.tv_item3);
        tv_item3.setText(item.getSize());

        TextView tv_item4 = holder.getView(R.id.tv_item4);
        // flag 2: video, show its duration
        if (item.getFlag() == 2) {
            tv_item4.setVisibility(View.VISIBLE);
            tv_item4.setText(item.getDuration());
        } else {
            tv_item4.setVisibility(View.GONE);
        }
    }
}
