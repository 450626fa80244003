/*
 * Scans codes with the camera and hands a scanned IPv4 address back to the calling activity. The
 * camera starts only once CAMERA permission is held: at once in init, after a grant through the
 * empty view's dialog, or when turnSystemPermissionBack finds it granted. initCamera binds the
 * scanner to the preview view and routes each decoded text to turnResult, which either sets
 * RESULT_OK with the address and finishes or shows a toast and keeps scanning. The scanner held in
 * mCameraScan is released in onDestroy.
 */
package com.torteren.guan.jia.activity

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.camera.view.PreviewView
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.king.zxing.CameraScan
import com.king.zxing.DefaultCameraScan
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import com.torteren.guan.jia.util.MyPermissionsUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class ScanActivity : AdActivity() {

    /**
     * Null until initCamera runs, so each use goes through a safe call.
     */
    private var mCameraScan: CameraScan? = null


    override fun getContentViewId(): Int {
        return R.layout.activity_scan
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // Without permission the empty view offers a button whose dialog requests CAMERA, and the
        // camera is started only from the granted callback.
        if (XXPermissions.isGranted(this, Permission.CAMERA))//有相机权限
            initCamera()
        else
            findViewById<QMUIEmptyView>((R.id.empty_picker_media))
                    .show(
                            false,
                            "",
                            "未授予相机权限，无法使用",
                            "去授权"
                    ) {
                        QMUIDialog.MessageDialogBuilder(this) //权限提示
                                .setTitle("使用该功能需要以下权限：") // 标题
                                .setMessage("相机权限：用于调取相机扫描二维码") // 提示消息
                                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                                .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                                    //申请运行时权限
                                    MyPermissionsUtils.requestPermissionsTurn(this, MyPermissionsUtils.HavePermissionListener {
                                        initCamera()
                                    }, Permission.CAMERA)
                                    dialog.dismiss()
                                }
                                .show()
                    }
        //展示两个Banner广告
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))

    }

    /**
     * When the base class calls this hook the permission is checked again; if it is still missing,
     * a dialog that cannot be cancelled by back or an outside tap forces a choice between leaving
     * and opening the permission settings.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {//有相机权限
            initCamera()
        } else
            noPermission()
    }

    private fun noPermission() {
        QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage("未授予相机权限，无法进行扫描！")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    // Closing the screen is the only way out without the permission, as the dialog
                    // cannot be cancelled.
                    finish()
                }
                .addAction("去授权") { dialog, _ ->
                    dialog.dismiss()
                    XXPermissions.startPermissionActivity(this, Permission.CAMERA)
                }
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show()
    }

    internal fun initCamera() {
        // The empty view covers the preview while permission is missing and is hidden before the
        // camera starts.
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
        mCameraScan = DefaultCameraScan(this, findViewById<PreviewView>(R.id.preview_view))
        mCameraScan?.setOnScanResultCallback { result ->
            turnResult(result.text!!)
            // Returning true keeps the scanner's default handling, which would set its own result
            // and finish, from replacing the one set here; a code that is no IP scans on.
            true
        }
        mCameraScan?.startCamera()
    }

    override fun onDestroy() {
        // The scanner is released before the base teardown; the safe call covers the case where
        // the camera never started.
        mCameraScan?.release()
        super.onDestroy()
    }

    private fun turnResult(result: String) {
        println("result=$result")
        val reg = ("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)")
        if (reg.toRegex().matches(result)) {//IP
            val intent = Intent()
            // The caller reads the address from the ipAddress extra.
            intent.putExtra("ipAddress", result)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            Toast.makeText(this, "未识别的设备！", Toast.LENGTH_SHORT).show()
        }
    }

}
