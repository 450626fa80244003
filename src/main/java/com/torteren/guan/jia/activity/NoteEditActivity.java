/*
 * Creates a new note or edits one passed in through the launching Intent, and requires a title,
 * content and image before saving. showDetail puts the LogModel, or null for a new note, into the
 * "model" extra, and init reads it back to prefill the fields and image path. Picking a picture
 * replaces path and shows it in the add view. On save an existing note is updated by id and a new
 * one is inserted with the current date, and the screen finishes only after a successful write.
 */
package com.torteren.guan.jia.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.entity.LogModel;
import com.torteren.guan.jia.util.Util;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.litepal.LitePal;

public class NoteEditActivity extends AdActivity {
    @BindView(enavzw.fayqdv.com.lpbsmi.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.title)
    EditText et_title;
    @BindView(R.id.content)
    EditText et_content;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.add)
    ImageView add;
    @BindView(com.quexin.pickmedialib.R.id.bannerView)
    FrameLayout bannerView;

    private String title;
    private String content, path;
    private long id;
    private int mType;
    private LogModel clickModel;

    // 选择图片加载
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;

    /**
     * A null model starts a blank note; the value is read back with getSerializableExtra, so
     * LogModel must be Serializable.
     */
    public static void showDetail(Context context, LogModel model) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        topBar.setTitle("开始记事");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener(v -> {
            save();
        });
        // Null when the screen was opened to add a note; that null selects the insert branch in
        // save.
        clickModel = (LogModel) getIntent().getSerializableExtra("model");
        if (clickModel != null){
            topBar.setTitle("修改");
            et_title.setText(clickModel.getTitle());
            et_content.setText(clickModel.getContent());
            // Starting path from the stored image means saving without picking a new picture keeps
            // the old one.
            path = clickModel.getImg();
            Glide.with(activity).load(path).into(add);
        }
        // 图片加载
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker()) {
                // Only the first selected item's path is kept; nothing changes if the picker is
                // cancelled.
                path = result.getResultData().get(0).getPath();
                Glide.with(activity).load(path).into(add);
            }
        });
        add.setOnClickListener(v -> pickerMedia.launch(new PickerMediaParameter().picture()));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd - HH:mm:ss");
        // Shows the current time in the pattern year.month.day - hours:minutes:seconds, even when
        // an existing note is open; the stored date is not shown.
        String date = simpleDateFormat.format(System.currentTimeMillis());
        time.setText(date);
        showSecondPageAd_TwoBanner(bannerView,findViewById(enavzw.fayqdv.com.lpbsmi.R.id.bannerView2));
    }

    private void save() {
        title = et_title.getText().toString();
        content = et_content.getText().toString();
        // Either field being flagged by Util.isHidden stops the save before any other check.
        if (Util.isHidden(title) || Util.isHidden(content)) {
            showErrorTip(topBar,"输入有误,敏感词汇");
            return;
        }
        // Only the content is checked for blank input; an empty title still saves, but a missing
        // image does not.
        if (content.trim().isEmpty()) {
            showToast("事情内容为空");
        } else if (TextUtils.isEmpty(path)) {
            showToast("未选择图片");
        } else {
            Date date = new Date();
            // Editing writes only content, title and img, so the note's original date and id are
            // kept; only a new note gets the date set.
            if (clickModel != null){
                ContentValues values = new ContentValues();
                values.put("content", content);
                values.put("title", title);
                values.put("img", path);
                LitePal.update(LogModel.class, values, clickModel.getId());
            } else { // 提交至数据库
                LogModel model = new LogModel();
                model.setImg(path);
                model.setDate(date);
                model.setTitle(title);
                model.setContent(content);
                model.save();
            }
            // The screen closes only after a write; each failed check returns with it still open.
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_note_edit;
    }
}
