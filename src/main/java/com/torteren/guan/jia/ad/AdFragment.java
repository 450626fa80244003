/*
 * Fragment counterpart of AdActivity: it gates rewarded-video and feed ads on AdConfig and hands
 * display to AdManager bound to the host activity. It is registered with EventBus from onCreate to
 * onDestroy. It shares AdActivity.curVideoClass, so the ADCloseEvent after a video reaches only
 * the requesting fragment's fragmentAdClose. Every AdManager call goes through requireActivity(),
 * which throws IllegalStateException when the fragment is not attached.
 */
package com.torteren.guan.jia.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torteren.guan.jia.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    /** 正在加载的对话框广告 **/
    private boolean isShowDialog = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 注册eventBus **/
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示激励视频 回调在 fragmentAdClose 方法中
     **/
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }

        // Writes the activity's static slot and replaces any pending requester, whose later
        // adClose check then fails.
        AdActivity.curVideoClass = getClass().getName();

        /** 假期使用激励视频广告 **/
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        } else if (AdConfig.isHuawei()) {
            fragmentAdClose();
        } else {
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        }
    }


    /** 一些操作需要在回调中，如视频播放完成执行操作 **/
    protected void fragmentAdClose() {
    }

    /**
     * 视频回调
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent adCloseEvent) {
        if (!getClass().getName().equals(AdActivity.curVideoClass)) {
            return;
        }
        AdActivity.curVideoClass = null;
        fragmentAdClose();
    }
    /**
     * 结束广告弹窗广告
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent adDialogCloseEvent) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * 列表信息流广告
     **/
    protected void showFeedAd(ViewGroup viewGroup) {
        // Feed ads are skipped on working days, and in the NOPOPAD state on the isHuawei channel,
        // before adDisable is checked; either condition alone returns.
        if (AdConfig.vacation == AdConfig.VACATION_WORKING || (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD)) {  /** 不展示广告 **/
            return;
        }
        if (AdConfig.adDisable) {  /** 不展示广告 **/
            return;
        }

        AdManager.getInstance().setActivity(requireActivity()).loadExpressAd(viewGroup);
    }

    /**
     * requireActivity() supplies the context, so a call after the fragment detaches throws.
     */
    public void showToast(String text) {
        Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT).show();
    }

}
