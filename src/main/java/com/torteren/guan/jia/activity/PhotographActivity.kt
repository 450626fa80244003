/*
 * Runs a camera screen that takes a photo or picks one from the album, then passes the image path
 * to RecognitionActivity and closes. A Camera2Helper draws the preview on texture_view, but it is
 * only created once camera and storage permission are granted, either in init or on return from
 * the system permission page. Until then every control shows the "请先授权" tip instead of acting. The
 * helper reports finished shots through the SavePictureListner callbacks, and onDestroy releases
 * its camera and thread.
 */
package com.torteren.guan.jia.activity

import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import androidx.activity.result.ActivityResultLauncher
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import com.torteren.guan.jia.view.camera.Camera2Helper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import kotlinx.android.synthetic.main.activity_photograph.*

class PhotographActivity : AdActivity(), Camera2Helper.SavePictureListner {
    // Stays null until hasPermission passes, and each control handler tests it to choose between
    // acting and showing the tip.
    private var mCamera2Helper: Camera2Helper? = null

    override fun getContentViewId() = R.layout.activity_photograph

    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    override fun init() {

        /*----------------------topbar------------------------*/
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // Only the first picked item's path is used; when isPicker is false nothing happens and
        // the screen stays open.
        pickerMedia = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicker) {
                RecognitionActivity.show(this, result.resultData[0].path)
                finish()
            }
        }

        // The album is gated on the camera helper too, so picking follows the same permission
        // state as shooting.
        qib_album.setOnClickListener {
            if (mCamera2Helper == null) {
                showErrorTip(it, "请先授权")
                return@setOnClickListener
            }

            pickerMedia?.launch(PickerMediaParameter().picture())
        }

        qib_flash.setOnClickListener {
            // The toggled state is sent to the helper, and the button's selected state is set from
            // what flash returns, so it falls back to false while the helper is null.
            qib_flash.setSelected(mCamera2Helper?.flash(!qib_flash.isSelected) ?: false)
            if (qib_flash.isSelected) {
                qib_flash.setImageResource(R.mipmap.ic_photograph_flash)
            } else {
                qib_flash.setImageResource(R.mipmap.ic_photograph_flash_f)
            }
        }

        initCameraEvent()


        if (hasPermission()) {
            texture_view.visibility = View.VISIBLE
            tv_permission.visibility = View.GONE
            mCamera2Helper = Camera2Helper(this, texture_view)
            mCamera2Helper?.setSavePictureListner(this)
        } else {
            tv_permission.visibility = View.VISIBLE
        }
        // Opens an explanation dialog whose second action sends the user to the system permission
        // page; turnSystemPermissionBack rechecks when they return.
        tv_permission.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("使用该功能需要以下权限：")
                    .setMessage("相机权限：用于调取相机拍摄照片\n存储权限/照片权限说明:用于在识别场景中读取和写入相册和文件内容")
                    .addAction("取消") { dialog, _ -> dialog.dismiss() }
                    .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                        XXPermissions.startPermissionActivity(this, arrayOf(Permission.CAMERA, Permission.MANAGE_EXTERNAL_STORAGE))
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    private fun hasPermission(): Boolean {
        // Both checks must pass, so granting only the camera still leaves the preview hidden.
        return XXPermissions.isGranted(mContext, Permission.CAMERA) && XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun initCameraEvent() {
        qib_switch.setOnClickListener {
            if (mCamera2Helper == null) {
                showErrorTip(it, "请先授权")
                return@setOnClickListener
            }
            mCamera2Helper?.switch()
        }
        // Returning true consumes every touch event, but only ACTION_DOWN starts a focus.
        camera_focus_view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (mCamera2Helper == null) {
                    showErrorTip(v, "请先授权")
                } else {
                    camera_focus_view.setTouchFoucusRect(event.x, event.y)
                    // The view size and touch point are passed together, and the lambda clears the
                    // drawn focus rectangle when the helper calls it back.
                    mCamera2Helper?.clickFocus(camera_focus_view.width, camera_focus_view.height, event.x, event.y) {
                        camera_focus_view.disDrawTouchFocusRect()
                    }
                }
            }
            return@setOnTouchListener true
        }
        qib_photograph.setOnClickListener {
            if (mCamera2Helper == null) {
                showErrorTip(it, "请先授权")
                return@setOnClickListener
            }
            mCamera2Helper?.takePic()
        }
        // These assignments replace the listeners set above, and like them show the "请先授权" tip
        // while mCamera2Helper is null.
        qib_switch.setOnClickListener {
            mCamera2Helper?.switch() ?: showErrorTip(it, "请先授权")
        }
        // This replaces the earlier listener; a tap before the camera exists shows the same tip.
        qib_photograph.setOnClickListener {
            mCamera2Helper?.takePic() ?: showErrorTip(it, "请先授权")
        }
    }

    // Repeats init's setup, so a grant made on the system page shows the preview without reopening
    // the screen.
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (hasPermission()) {
            texture_view.visibility = View.VISIBLE
            tv_permission.visibility = View.GONE
            mCamera2Helper = Camera2Helper(this, texture_view)
            mCamera2Helper?.setSavePictureListner(this)
        }
    }

    // A checked button gets 16f bold text, an unchecked one gets 12f normal text.
    private fun updateCheckStatu(rb: RadioButton) {
        if (rb.isChecked) {
            rb.textSize = 16f
            rb.typeface = Typeface.DEFAULT_BOLD
        } else {
            rb.textSize = 12f
            rb.typeface = Typeface.DEFAULT
        }
    }

    // The image path goes straight to recognition, and this screen is finished so Back does not
    // return to the camera.
    override fun onSavePictureSuccess(path: String) {
        RecognitionActivity.show(this, path)
        finish()
    }

    override fun onSavePictureFail() {
        // The activity stays open after a failure, so the user can try another shot.
        showErrorTip(topBar, "拍摄异常！")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera is released before its thread, and both calls are skipped when no helper was
        // ever created.
        mCamera2Helper?.releaseCamera()
        mCamera2Helper?.releaseThread()
    }
}
