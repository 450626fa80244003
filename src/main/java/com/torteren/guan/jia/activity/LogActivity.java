/*
 * Editor for one note record stored with LitePal: it either creates a RecordModel for a given date
 * or edits one that is passed in. The two showDetail starters choose the mode through the extras
 * they put on the intent, and init reads them back, filling the fields when a model is present.
 * save reads all five inputs and stops at the first failed check. It then updates the row by id or
 * inserts a new row, and closes the screen.
 */
package com.torteren.guan.jia.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.entity.RecordModel;
import com.torteren.guan.jia.util.Util;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaParameter;

import org.litepal.LitePal;

public class LogActivity extends AdActivity {
    @BindView(enavzw.fayqdv.com.lpbsmi.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_man)
    EditText etMan;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.et_place)
    EditText etPlace;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Set only when the screen is opened by the date starter, and written only on insert; in edit
     * mode they stay null and the stored date is kept.
     */
    private String date;
    private String dateLunar;
    private String title ,place, time, man, content;
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
    private RecordModel clickModel;
    private long id;
    private int mType;

    /**
     * Edit mode passes the model as a Serializable extra, so init can read it back only while
     * RecordModel stays serializable.
     */
    public static void showDetail(Context context, RecordModel model) {
        Intent intent = new Intent(context, LogActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    public static void showDetail(Context context, String date, String dateLunar) {
        Intent intent = new Intent(context, LogActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("dateLunar", dateLunar);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_log;
    }

    @Override
    protected void init() {
        topBar.setTitle("开始记录");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("保存", R.id.top_bar_left_image).setOnClickListener(v -> save());
        dateLunar = getIntent().getStringExtra("dateLunar");
        date = getIntent().getStringExtra("date");

        // A null model means create mode; only in edit mode does the title change and are the
        // fields prefilled.
        clickModel = (RecordModel) getIntent().getSerializableExtra("model");
        if (clickModel != null) {
            topBar.setTitle("笔记修改");
            etTitle.setText(clickModel.getTitle());
            etMan.setText(clickModel.getMan());
            etPlace.setText(clickModel.getPlace());
            etTime.setText(clickModel.getTime());
            etContent.setText(clickModel.getContent());
        }
    }


    private void save() {
        title = etTitle.getText().toString();
        place = etPlace.getText().toString();
        time = etTime.getText().toString();
        man = etMan.getText().toString();
        content = etContent.getText().toString();
        // The sensitive-word check runs on title and content before the empty checks, so a blocked
        // word is reported even when other fields are blank.
        if (Util.isHidden(title) || Util.isHidden(content)) {
            showErrorTip(topBar, "输入有误,敏感词汇");
            return;
        }
        // Each check trims before testing, so a field of only spaces counts as empty, though the
        // untrimmed text is what gets stored; the checks go in the order title, place, time,
        // people, content.
        if (title.trim().isEmpty()) {
            showToast("未输入标题");
            return;
        }
        if (place.trim().isEmpty()) {
            showToast("未输入地点");
            return;
        }
        if (time.trim().isEmpty()) {
            showToast("未输入约定时间");
            return;
        }
        if (man.trim().isEmpty()) {
            showToast("未添加相约人员");
            return;
        }
        if (content.trim().isEmpty()) {
            showToast("笔记内容为空");
            return;
        }

        // An edit writes only these columns for the model's id and stamps timeToday with the
        // current HH:mm; the date and the lunar date stay as they were stored.
        if (clickModel != null) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("place", place);
            values.put("time", time);
            values.put("man", man);
            values.put("content", content);
            values.put("timeToday", Util.getdaytime("HH:mm"));
            LitePal.update(RecordModel.class, values, clickModel.getId());
        } else {
            // Unlike an edit, an insert also stores the date strings taken from the intent.
            RecordModel recordModel = new RecordModel();
            recordModel.setTitle(title);
            recordModel.setPlace(place);
            recordModel.setTime(time);
            recordModel.setMan(man);
            recordModel.setDateLunar(dateLunar);
            recordModel.setTimeToday(Util.getdaytime("HH:mm"));
            recordModel.setDate(date);
            recordModel.setContent(content);
            recordModel.save();
        }
        finish();
    }


}
