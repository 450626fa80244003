/*
 * Shows a dialog without a title, with three choices and a cancel button. Picking a row closes the
 * dialog, then reports index 0, 1 or 2 to the listener set through setImgListener.
 */
package com.torteren.guan.jia.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.torteren.guan.jia.R;

/**
 * 旧手机：选择要发送的文件类型（图片、视频、音频）。
 */
public class DialogOld extends Dialog {

    public interface ImgListener {
        /**
         * @param which 0 pictures, 1 videos, 2 audio
         */
        void onClick(int which);
    }

    private ImgListener imgListener;

    public DialogOld(Activity activity) {
        super(activity);
    }

    /**
     * Returns this, so the listener can be set in the same expression that builds and shows the
     * dialog.
     */
    public DialogOld setImgListener(ImgListener imgListener) {
        this.imgListener = imgListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before content is added to the window, otherwise the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_old);
        findViewById(R.id.tv_old_picture).setOnClickListener(v -> choose(0));
        findViewById(R.id.tv_old_video).setOnClickListener(v -> choose(1));
        findViewById(R.id.tv_old_audio).setOnClickListener(v -> choose(2));
        findViewById(R.id.tv_old_cancel).setOnClickListener(v -> dismiss());
    }

    private void choose(int which) {
        dismiss();
        if (imgListener != null) {
            imgListener.onClick(which);
        }
    }
}
