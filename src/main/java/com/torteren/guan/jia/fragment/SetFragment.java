/*
 * Runs the 我的 page. One click handler routes every row by view id, and the feature rows hand off
 * through the AdFragment base instead of opening directly. clickClass is the only state shared
 * between onViewClick and fragmentAdClose: it is set just before showVideoAd, then read and
 * cleared once the base reports the ad closed. A second feature tap before the ad closes
 * overwrites the first choice, so only the last one opens.
 */
package com.torteren.guan.jia.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.guan.jia.R;
import com.torteren.guan.jia.activity.AboutActivity;
import com.torteren.guan.jia.activity.AdviceActivity;
import com.torteren.guan.jia.activity.CalenderActivity;
import com.torteren.guan.jia.activity.ClockAlarmActivity;
import com.torteren.guan.jia.activity.FeedbackActivity;
import com.torteren.guan.jia.activity.GradienterActivity;
import com.torteren.guan.jia.activity.IcpActivity;
import com.torteren.guan.jia.activity.NoteActivity;
import com.torteren.guan.jia.activity.PrivacyActivity;
import com.torteren.guan.jia.activity.TimerActivity;
import com.torteren.guan.jia.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 我的: the feature rows (calendar, notes, countdown, alarm, level) show a video ad and open their
 * screen after the ad closes; the other rows open at once.
 */
public class SetFragment extends AdFragment {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    /**
     * Screen chosen before the ad, null when none is pending.
     */
    private Class<?> clickClass;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的");
    }

    /**
     * Each id listed here must also exist in fragment_set and have a branch below. An id that is
     * listed but has no branch is still bound, but tapping it does nothing.
     */
    @OnClick({R.id.set_calendar, R.id.set_note, R.id.set_timer, R.id.set_clock, R.id.set_level,
            R.id.set_icp, R.id.set_advice, R.id.set_feedback, R.id.set_policy, R.id.set_agreement,
            R.id.set_about})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.set_calendar) {
            // Set before showVideoAd so the target is already stored whenever the close callback
            // arrives.
            clickClass = CalenderActivity.class;
            showVideoAd();
        } else if (id == R.id.set_note) {
            clickClass = NoteActivity.class;
            showVideoAd();
        } else if (id == R.id.set_timer) {
            clickClass = TimerActivity.class;
            showVideoAd();
        } else if (id == R.id.set_clock) {
            clickClass = ClockAlarmActivity.class;
            showVideoAd();
        } else if (id == R.id.set_level) {
            clickClass = GradienterActivity.class;
            showVideoAd();
        } else if (id == R.id.set_icp) {
            // The rows from here on skip the ad and leave any pending clickClass as it is.
            startActivity(new Intent(mContext, IcpActivity.class));
        } else if (id == R.id.set_advice) {
            startActivity(new Intent(mContext, AdviceActivity.class));
        } else if (id == R.id.set_feedback) {
            startActivity(new Intent(mContext, FeedbackActivity.class));
        } else if (id == R.id.set_policy) {
            // Both legal rows open PrivacyActivity; only the constant passed tells them apart.
            PrivacyActivity.showRule(mContext, PrivacyActivity.ShowPolicy);
        } else if (id == R.id.set_agreement) {
            PrivacyActivity.showRule(mContext, PrivacyActivity.ShowUserAgreement);
        } else if (id == R.id.set_about) {
            startActivity(new Intent(mContext, AboutActivity.class));
        }
    }

    /**
     * The work is posted to the top bar's message queue, so the activity starts after the current
     * callback has returned rather than inside it.
     */
    @Override
    protected void fragmentAdClose() {
        // Opens the screen chosen before the ad, then clears it, so each tap opens at most one.
        topBar.post(() -> {
            // Null when no feature row set a target, and then nothing opens.
            if (clickClass != null) {
                startActivity(new Intent(mContext, clickClass));
            }
            clickClass = null;
        });
    }
}
