/*
 * Shows a month calendar and, under it, the records stored for the selected day, with a banner
 * date label above the list. A day change in the calendar updates date and dateLunar and reloads
 * the list from LitePal. The add button and a tap on a record each first show a video ad. They
 * leave their intent in clickFun or model, and adCloseCallBack reads that intent to open
 * LogActivity after the ad closes. Days that have any record get a red label in the calendar.
 */
package com.torteren.guan.jia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui10Calendar;
import com.necer.entity.Lunar;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.InnerPainter;
import com.necer.utils.CalendarUtil;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.adapter.LogAdapter;
import com.torteren.guan.jia.entity.RecordModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.litepal.LitePal;

public class CalenderActivity extends AdActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null before that call
     * returns.
     */
    @BindView(R.id.miui10Calendar)
    Miui10Calendar miui10Calendar;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.qib_add)
    QMUIAlphaImageButton qibAdd;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(enavzw.fayqdv.com.lpbsmi.R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * The selected day as yyyy-MM-dd, for example 2019-01-01. It is both the key that loadData
     * queries by and the date passed on when adding.
     */
    private String date;
    /**
     * The lunar month string followed by the lunar day string of the selected day.
     */
    private String dateLunar;
    private LogAdapter logAdapter;
    /**
     * The record tapped in the list. It is held while the ad plays and cleared in adCloseCallBack.
     */
    private RecordModel model;
    /**
     * Set to 1 while an add is waiting for the ad to close, otherwise -1.
     */
    private int clickFun = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_calender;
    }

    @Override
    protected void init() {
        topBar.setTitle("日历");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        // The painter draws a point marker on each of these days.
        List<String> pointList = Arrays.asList("2018-10-01", "2018-11-19",
                "2018-11-20", "2018-05-23", "2019-01-01", "2018-12-23");

        // One day is selected at a time, and a day is checked by default.
        miui10Calendar.setCheckMode(CheckModel.SINGLE_DEFAULT_CHECKED);

        // The cast fails with ClassCastException if the calendar uses any other painter type.
        InnerPainter innerPainter = (InnerPainter) miui10Calendar.getCalendarPainter();
        innerPainter.setPointList(pointList);

        LocalDate localDate = new LocalDate();
        Lunar lunar = CalendarUtil.getCalendarDate(localDate).lunar;
        // Until a day is picked, today is the date, in the yyyy-MM-dd form that records store.
        dateLunar = lunar.lunarMonthStr + lunar.lunarDayStr;
        date = localDate.toString("yyyy-MM-dd");

        miui10Calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
                // A null date means no day is selected. Only the label is cleared, so date and the
                // list keep the last selected day.
                if (localDate != null) {
                    Lunar lunar = CalendarUtil.getCalendarDate(localDate).lunar;
                    dateLunar = lunar.lunarMonthStr + lunar.lunarDayStr;
                    // The label uses the 年/月/日 form, for example 2019年01月01日, while date keeps
                    // 2019-01-01 for queries.
                    tvDate.setText(localDate.toString("yyyy年MM月dd日"));
                    date = localDate.toString("yyyy-MM-dd");
                    loadData();
                } else {
                    tvDate.setText("");
                }
            }
        });

        // Navigation is deferred: adCloseCallBack opens the add screen once the ad closes.
        qibAdd.setOnClickListener(v -> {
            clickFun = 1;
            showVideoAd();
        });

        rv.setLayoutManager(new LinearLayoutManager(mContext));
        logAdapter = new LogAdapter();
        rv.setAdapter(logAdapter);

        // clickFun stays -1 here, so after the ad the stored record is opened instead.
        logAdapter.setOnItemClickListener((adapter, view, position) -> {
            model = logAdapter.getItem(position);
            showVideoAd();
        });

        // This layout is shown whenever loadData returns no records.
        logAdapter.setEmptyView(R.layout.empty_view);

        loadData();

        changeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return, so records saved while away appear in the list.
        loadData();
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        // Posting runs the navigation on the UI thread after the current callback finishes.
        topBar.post(() -> {
            // The add button takes priority over a tapped record, and only the add path passes
            // dateLunar.
            if (clickFun == 1) {
                LogActivity.showDetail(mContext, date, dateLunar);
            } else if (model != null) {
                LogActivity.showDetail(mContext, model);
            }
            // Both are reset so that a later ad close does not repeat this navigation.
            model = null;
            clickFun = -1;
        });
    }

    private void loadData() {
        // Selects rows whose date column equals date, newest id first. The value is bound to the ?
        // placeholder.
        List<RecordModel> recordModels = LitePal.order("id desc").where("date=?", date).find(RecordModel.class);
        Log.d("89757", "loadData: " + recordModels);
        // Replaces the whole list. An empty result makes the empty view show.
        logAdapter.setNewInstance(recordModels);
    }

    // Marks every day that has a record with a red "笔记" label in place of the lunar text
    private void changeData() {
        // Every record is read. With none, the painter's replace maps are left unset.
        List<RecordModel> recordModels = LitePal.findAll(RecordModel.class);
        if (recordModels.size() > 0) {
            Map<String, String> replaceLunarMap = new HashMap<>();
            Map<String, Integer> replaceColorMap = new HashMap<>();
            for (RecordModel model : recordModels) {
                // The same two map instances are handed to the painter on each pass. Records that
                // share a date overwrite one key, so each day appears once, labelled 笔记 in red.
                InnerPainter innerPainter = (InnerPainter) miui10Calendar.getCalendarPainter();
                replaceLunarMap.put(model.getDate(), "笔记");
                innerPainter.setReplaceLunarStrMap(replaceLunarMap);
                replaceColorMap.put(model.getDate(), Color.RED);
                innerPainter.setReplaceLunarColorMap(replaceColorMap);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate fills the @BindView fields from the activity's window.
        ButterKnife.bind(this);
    }
}
