/*
 * Shows a three-column image grid of search results for the title passed to startJump, and opens a
 * full-screen preview of a tapped image. The "type" extra chooses the query: 0 runs
 * SQLdm.queryDataType, 1 runs SQLdm.queryTags, and any other value leaves the list empty. Loading
 * is posted to the top bar and the results reach the adapter 500 ms later. A tap first asks for
 * storage permission and starts ImagePreview only from the granted callback.
 */
package com.torteren.guan.jia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.torteren.guan.jia.App;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.ad.AdActivity;
import com.torteren.guan.jia.adapter.Image1Adapter;
import com.torteren.guan.jia.decoration.GridSpaceItemDecoration;
import com.torteren.guan.jia.entity.DataModel;
import com.torteren.guan.jia.util.SQLdm;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MyPermissionsUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AdActivity {

    @BindView(enavzw.fayqdv.com.lpbsmi.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.rv1)
    RecyclerView rv1;

    /**
     * Starts as an empty list, so an unknown type shows no results instead of null.
     */
    private List<DataModel> data = new ArrayList<>();
    private Image1Adapter imageAdapter;
    private String previewImage;
    private String title;
    /**
     * Read from the Intent with -1 as the default, which matches neither query branch.
     */
    private int type;

    public static void startJump(Context context, String title, int type) {
        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra("title", title);
        i.putExtra("type", type);
        context.startActivity(i);
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        rv1.setLayoutManager(new GridLayoutManager(this.activity, 3));
        // Three columns to match the layout manager, with both spacing values set to 10dp
        // converted to pixels.
        rv1.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(this.activity, 10), QMUIDisplayHelper.dp2px(this.activity, 10)));
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", -1);
        // A missing title is concatenated as the text "null" in front of the suffix.
        topBar.setTitle(title + "搜索结果");
        imageAdapter = new Image1Adapter();
        rv1.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row's content field is the image address handed to the preview.
            previewImage = imageAdapter.getItem(position).content;
            MyPermissionsUtils.requestPermissionsTurnHaveDialog(getSupportFragmentManager(), activity, App.getContext().getString(R.string.permission_storage), () -> {
                ImagePreview.getInstance()
                        .setContext(activity)
                        .setImage(previewImage)
                        .setShowCloseButton(true)
                        .setShowDownButton(true)
                        // 开始预览
                        .start();
                // previewImage is cleared after the preview starts; the preview already holds its
                // own copy of the image argument.
                previewImage = null;
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });
        imageAdapter.setEmptyView(R.layout.empty_view);
        loadData();
    }

    private void loadData() {
        // The query runs on the main thread from the top bar's message queue, not in the
        // background.
        topBar.post(() -> {
            switch (type) {
                case 0:
                    // Type 0 searches with the title as the data type.
                    data = SQLdm.queryDataType(title);
                    break;
                case 1:
                    // Type 1 searches the title among tags.
                    data = SQLdm.queryTags(title);
                    break;
            }
            // 延迟显示
            topBar.postDelayed(() -> imageAdapter.setNewInstance(data), 500);
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search1;
    }
}
