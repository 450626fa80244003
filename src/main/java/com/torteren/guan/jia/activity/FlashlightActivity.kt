/*
 * Toggles the camera flash from one image button and asks for the camera permission first when it
 * is not granted. Both the direct tap and the permission callback go through toggle(), which hands
 * the current isOff flag to FlashlightUtils and changes the image and flag only when its listener
 * fires. onDestroy() calls toggle() once more if the flag says the light is on.
 */
package com.torteren.guan.jia.activity

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import com.torteren.guan.jia.util.FlashlightUtils
import com.torteren.guan.jia.util.MyPermissionsUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_flashlight.*

/**
 * 手电筒
 */
class FlashlightActivity : AdActivity() {

    // true means the next toggle() turns the light on; it flips only in the callback, so the image
    // and the flag stay in step with what the utility reports.
    private var isOff = true

    override fun init() {
        ib_back.setOnClickListener { finish() }
        iv_flashlight.setOnClickListener {
            if (XXPermissions.isGranted(mContext, Permission.CAMERA)) {
                //有权限
                toggle()
            } else {
                // The request starts only from the authorize action, and the light switches only
                // in its havePermission callback, so cancelling leaves the flag and image
                // unchanged.
                QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle("使用该功能需要以下权限：")
                        .setMessage("相机权限说明:用于手电筒功能调取相机闪光灯")
                        .addAction("取消") { dialog, index ->
                            dialog.dismiss()
                        }
                        .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                            MyPermissionsUtils.requestPermissionsTurn(activity, object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    toggle()
                                }
                            }, Permission.CAMERA)
                            dialog.dismiss()
                        }
                        .show()
            }
        }
    }

    fun toggle() {
        FlashlightUtils.getInstance().onAndOff(isOff, object : FlashlightUtils.Listener {
            override fun onSwitched(isOn: Boolean) {
                // The branch follows isOff, not the isOn argument: a callback while the flag is
                // off shows the on image and clears the flag, and vice versa.
                if (isOff) {
                    iv_flashlight.setImageResource(R.mipmap.ic_flashlight_on)
                    isOff = false
                } else {
                    iv_flashlight.setImageResource(R.mipmap.ic_flashlight_off)
                    isOff = true
                }

            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        /* 退出时关闭手电筒 */
        if (!isOff) {
            toggle()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_flashlight
}
