/*
 * Shows an about screen: a top bar titled 关于我们 whose back button closes the activity, and a label
 * filled with a fixed version string.
 */
package com.torteren.guan.jia.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.base.BaseActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity extends BaseActivity {


    /**
     * The top bar id comes from the enavzw.fayqdv.com.lpbsmi R class while the other ids use
     * com.torteren.guan.jia.R.
     */
    @BindView(enavzw.fayqdv.com.lpbsmi.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.id)
    TextView id;

    @Override
    protected void init() {


        // The size is given in dp and dp2px turns it into pixels for the screen density, so 20 dp
        // becomes 40 px at a density of 2.0.
        topBar.setTitle("关于我们").setTextSize(QMUIDisplayHelper.dp2px(activity, 20));
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());


        version.setText("V1.0.0");
    }

    @Override
    protected int getContentViewId() {
        // The layout must hold the version and id views bound above, or binding throws when a
        // required view is not found.
        return R.layout.activity_about;
    }
}
