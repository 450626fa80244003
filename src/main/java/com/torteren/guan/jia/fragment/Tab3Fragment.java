/*
 * Shows a grid of images that can be filtered by category or searched by keyword. It has a
 * horizontal row of category tabs, a two-column staggered grid of images loaded from a local
 * database by tag, a keyword search box and a feed ad slot. A tap on an image or on search stores
 * what to do in fields and then shows a video ad. fragmentAdClose later reads those fields and
 * either opens the image preview after a storage permission request or starts SearchActivity. A
 * category tap changes type and reloads the grid off the main thread.
 */
package com.torteren.guan.jia.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.torteren.guan.jia.App;
import com.torteren.guan.jia.R;
import com.torteren.guan.jia.activity.SearchActivity;
import com.torteren.guan.jia.ad.AdFragment;
import com.torteren.guan.jia.adapter.ChoiceAdapter;
import com.torteren.guan.jia.adapter.ImageAdapter;
import com.torteren.guan.jia.entity.DataModel;
import com.torteren.guan.jia.util.SQLdm;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.quexin.pickmedialib.MyPermissionsUtils;

import java.util.Arrays;
import java.util.List;

public class Tab3Fragment extends AdFragment {

    private List<DataModel> data;
    private ChoiceAdapter choiceAdapter;
    private ImageAdapter imageAdapter;
    private String inputStr;
    private String previewImageUrl;


    /**
     * Labels shown on the tabs, in the same order as the positions handled by the tab click
     * switch.
     */
    private String[] tabNames = {"女生", "男生", "动漫", "清新", "其他"};
    /**
     * Query tag for the grid. It starts matching tab 0 and is read both by loadData and by its
     * stale-result check.
     */
    private String type="女生";
    /**
     * -1 means nothing is pending and 1 means a search waits for the ad to close; it goes back to
     * -1 once handled.
     */
    private int pendingAction = -1;
    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.qib_search)
    QMUIAlphaImageButton qibSearch;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);

        qibSearch.setOnClickListener(v -> {
            // inputStr is only used for this emptiness check, because the search itself re-reads
            // the field when the ad closes.
            inputStr = search.getText().toString();
            QMUIKeyboardHelper.hideKeyboard(search);
            if (TextUtils.isEmpty(inputStr)) {
                showToast("未输入关键词");
            } else {
                pendingAction = 1;
                showVideoAd();
            }
        });

        choiceAdapter = new ChoiceAdapter(Arrays.asList(tabNames));

        btnList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        btnList.setAdapter(choiceAdapter);
        choiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            choiceAdapter.updateCheckPosition(position);
            // Query tags are not always the tab labels: positions 1 and 4 send other strings, so
            // editing tabNames alone does not change what is queried. An unknown position keeps
            // the previous type but still reloads.
            switch (position){
                case 0:
                    type="女生";
                    break;

                case 1:
                    type="男明星";
                    break;

                case 2:
                    type="动漫";
                    break;
                case 3:
                    type="清新";
                    break;

                case 4:
                    type="游戏";
                    break;
            }
            loadData();
        });
        // Two vertical staggered columns, so each item keeps its own height instead of being
        // aligned in rows.
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        imageAdapter = new ImageAdapter();
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the URL is stored here; the preview opens in fragmentAdClose, after the ad.
            previewImageUrl = imageAdapter.getItem(position).content;
            showVideoAd();
        });
        rv.setAdapter(imageAdapter);
        loadData();
    }

    @Override
    protected void fragmentAdClose() {
        // Posting defers the work to a later turn of the main thread's queue. A pending preview
        // takes priority: while previewImageUrl is set, pendingAction is left untouched for a
        // later close.
        btnList.post(() -> {
            if (previewImageUrl != null) {
                // The preview starts only inside the grant callback, and the URL is cleared there
                // so the next ad close does not reopen it.
                MyPermissionsUtils.requestPermissionsTurnHaveDialog(getChildFragmentManager(),mActivity, App.getContext().getString(R.string
                                .permission_storage), () -> {
                            ImagePreview.getInstance()
                                    .setContext(mActivity)
                                    .setImage(previewImageUrl)
                                    .setShowCloseButton(true)
                                    .setShowDownButton(true)
                                    .start();
                            previewImageUrl = null;
                        }
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (pendingAction != -1) {
                if (pendingAction == 1) {
                    // Reads the field now rather than inputStr, so any edit made while the ad
                    // showed is what gets searched.
                    String keyword = search.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("未输入关键词");
                    } else {
                        SearchActivity.startJump(mContext, keyword, 1);
                    }
                    QMUIKeyboardHelper.hideKeyboard(search);
                }
                pendingAction = -1;
            }
        });
    }

    private void loadData() {
        String queried = type;
        // The thread's start is posted to flFeed, so the query begins on a background thread once
        // the view's queue runs it. queried is captured first so the result can be matched to the
        // tag it was for.
        flFeed.post(new Thread(()->{
            List<DataModel> dataModels = SQLdm.queryTags(queried);
            mActivity.runOnUiThread(()->{
                // A query of a category tapped before the last one ends without showing its images.
                if (!queried.equals(type)) return;
                // Shows rows at indexes 5 to 79 of the result, 75 images, so the query must return
                // at least 80 rows or subList throws IndexOutOfBoundsException.
                imageAdapter.setNewInstance(dataModels.subList(5, 80));
            });
        })::start);
    }



}
