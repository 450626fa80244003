/*
 * Shows a two-column grid of five tool icons under a titled top bar, plus a feed ad. A tap records
 * its position in clickFun and shows a video ad. When fragmentAdClose runs, the stored position
 * picks one of five activities to start, and clickFun is then reset so the choice is used once.
 */
package com.torteren.guan.jia.fragment;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.activity.CloneActivity;
import com.torteren.guan.jia.activity.CompassActivity;
import com.torteren.guan.jia.activity.FlashlightActivity;
import com.torteren.guan.jia.activity.PhotographActivity;
import com.torteren.guan.jia.activity.TempActivity;
import com.torteren.guan.jia.ad.AdFragment;
import com.torteren.guan.jia.adapter.FunAdapter;
import com.torteren.guan.jia.decoration.GridSpaceItemDecoration;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;

public class ToolFrament extends AdFragment {

    private FunAdapter funAdapter;

    /**
     * topBar's id comes from a different R class than the other views, and the binding class
     * resolves it from that same class.
     */
    @BindView(app.resources.com.main.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;
    @BindView(R.id.funList)
    RecyclerView funList;

    private int clickFun = 1;
    /**
     * The icon order sets the positions that the click switch maps to activities, so reordering
     * the icons changes which screen each one opens.
     */
    private Integer[]funIcons={R.mipmap.main4_fun01,R.mipmap.main4_fun02,R.mipmap.main4_fun03,R.mipmap.main4_fun04,R.mipmap.main4_fun05};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool;
    }

    @Override
    protected void init() {
        topBar.setTitle("工具");
        showFeedAd(fl_feed);
        funList.setLayoutManager(new GridLayoutManager(mContext,2));
        funList.addItemDecoration(new GridSpaceItemDecoration(2,
                QMUIDisplayHelper.dp2px(mContext, 28),
                QMUIDisplayHelper.dp2px(mContext, 23)));
        funAdapter = new FunAdapter(Arrays.asList(funIcons));
        funList.setAdapter(funAdapter);
      funAdapter.setOnItemClickListener((adapter, view, position) -> {
          // Only the position is kept here; no screen opens until the ad closes.
          clickFun=position;
          showVideoAd();
      });
    }

    @Override
    protected void fragmentAdClose() {
        topBar.post(() -> {
            if (clickFun != -1) {
                // Positions outside 0 to 4 start nothing.
                switch (clickFun) {
                    case 0:
                        startActivity(new Intent(getContext(), PhotographActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(getContext(), FlashlightActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getContext(), CompassActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(getContext(), TempActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getContext(), CloneActivity.class));
                        break;
                }

            }
            // Reset after every close, so a later ad close without a new tap opens nothing.
            clickFun=-1;
        });
    }
}
