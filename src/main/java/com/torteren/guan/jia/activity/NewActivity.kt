/*
 * Shows this device's Wi-Fi IP address as a QR code and keeps a file-receive loop running in the
 * background, printing its log in a scrolling text view. The storage permission check in init
 * leads to initWifi, either directly or after a request from a dialog or the system settings
 * screen (handled in turnSystemPermissionBack). initWifi draws the QR code, starts the receive
 * thread once per process, shows the earlier log again and registers a network receiver that
 * redraws the QR code. ReceiveFileEvent messages add lines to the log. State is shared with the
 * receive code through ThisUtils flags.
 */
package com.torteren.guan.jia.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.permissions.XXPermissions
import com.king.zxing.util.CodeUtils
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import com.torteren.guan.jia.entity.event.ReceiveFileEvent
import com.torteren.guan.jia.util.MyPermissionsUtils
import com.torteren.guan.jia.util.ThisUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewActivity : AdActivity() {
    override fun getContentViewId() = R.layout.activity_new

    private var wifiManager: WifiManager? = null
    private var isShowWaitDialog = false

    override fun init() {
        // Marks the screen as live for ThisUtils; onDestroy sets the flag back to true.
        ThisUtils.isReceiveDestroy = false
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftImageButton(R.mipmap.back_w, R.id.qmui_topbar_item_left_back)
            .setOnClickListener {
                finish()
            }
        //---广告---
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))

        // Either permission lets the screen continue, but the request below asks only for the
        // all-files permission.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") || XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            //有存储权限，正常逻辑
            initWifi()
        } else {
            //没有授权
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(
                false, "未授予访问存储权限，无法访问本地${title}！", "", "去授权"
            ) {
                //申请权限
                QMUIDialog.MessageDialogBuilder(this).setTitle("授权提醒：使用该功能需要以下权限：")
                    .setMessage("存储权限/照片权限说明:用于在添加本地${title}场景中读取和写入相册和文件内容").addAction("取消") { dialog, _ ->
                        dialog.dismiss()
                    }.addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                        MyPermissionsUtils.requestPermissionsTurn(this, object : MyPermissionsUtils.HavePermissionListener {
                            // Shows loading text first; initWifi hides the empty view again at
                            // once.
                            override fun havePermission() {
                                findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(true, "正在加载...", null, null, null)
                                //有存储权限
                                initWifi()
                            }
                        }, "android.permission.MANAGE_EXTERNAL_STORAGE")
                        dialog.dismiss()
                    }.show()
            }
        }


    }

    fun initWifi() {
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
        wifiManager = getSystemService(WifiManager::class.java)

        // updateQrCode must run after wifiManager is set, because it does nothing while
        // wifiManager is null.
        updateQrCode()
        startReceiveFile()
        //加载Receive日志
        if (ThisUtils.receiveStatus == 1) {
            if (findViewById<ScrollView>(R.id.sl_waiting_connection).visibility != View.VISIBLE) {
                findViewById<LinearLayout>(R.id.ll_waiting_connection).visibility = View.GONE
                findViewById<ScrollView>(R.id.sl_waiting_connection).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_waiting_connection).text = ThisUtils.receiveInfo
                // Posting defers the scroll until the text has been laid out, so fullScroll sees
                // the full height.
                findViewById<TextView>(R.id.tv_waiting_connection).post {
                    // 自动滚到底部
                    findViewById<ScrollView>(R.id.sl_waiting_connection).fullScroll(ScrollView.FOCUS_DOWN)
                }
            }

        }
        // initWifi can run more than once, from init and from turnSystemPermissionBack. Each run
        // assigns a new receiver, and only the last one is unregistered in onDestroy.
        initReceiver()
    }

    private fun noPermission() {
        // The dialog cannot be dismissed by touch or back. Cancel closes the screen, and the
        // return from the settings screen comes back through turnSystemPermissionBack.
        QMUIDialog.MessageDialogBuilder(this).setMessage("未授予存储权限，无法进行接收！是否需要去授权？").setCanceledOnTouchOutside(false).setCancelable(false).addAction("取消") { dialog, _ ->
                dialog.dismiss()
                finish()
        }.addAction("去授权") { dialog, _ ->
            dialog.dismiss()
            XXPermissions.startPermissionActivity(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }.show()

    }

    // 构造网络变化广播接收器
    private var netReceiver: BroadcastReceiver? = null

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // Only the all-files permission is checked here, while init also accepts the write
        // permission.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            initWifi()
        } else {
            noPermission()
        }
    }

    private fun updateQrCode() {
        wifiManager?.let {
            // The low byte of ipAddress is the first octet, so 0x0100A8C0 becomes 192.168.0.1.
            val info = it.connectionInfo
            val ip = info.ipAddress
            val ipStr = "${ip and 0xFF}.${(ip shr 8) and 0xFF}.${(ip shr 16) and 0xFF}.${(ip shr 24) and 0xFF}"
            println("WaitingConnection: $ipStr")
            findViewById<ImageView>(R.id.iv_waiting_connection).setImageBitmap(
                CodeUtils.createQRCode(
                    ipStr, 800, ContextCompat.getColor(
                        this@NewActivity, R.color.colorPrimary
                    )
                )
            )
            // isShowWaitDialog keeps repeated network broadcasts from stacking more than one
            // warning dialog; pressing the button clears it.
            if (ipStr == "0.0.0.0" && !isShowWaitDialog) {
                isShowWaitDialog = true
                //未连接网络
                QMUIDialog.MessageDialogBuilder(this@NewActivity).setMessage("请连接发送设备热点或在同一无线网络下，否则无法传输！").setCanceledOnTouchOutside(false).setCancelable(false).addAction("知道了") { dialog, _ ->
                    isShowWaitDialog = false
                    dialog.dismiss()
                }.show()
            }
        }
    }

    private fun startReceiveFile() {

        // 避免重复启动
        if (ThisUtils.isStartReceive) return
        // The flag is set before the thread starts and is not cleared in this class, so reopening
        // the screen reuses the loop that is already running.
        ThisUtils.isStartReceive = true

        Thread {
            // The loop has no exit condition; it calls ThisUtils.Receive back to back for as long
            // as the process lives, even after this activity is destroyed.
            while (true) {
                ThisUtils.Receive()
            }
        }.start()
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it can change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doReceiveFileEvent(receiveFileEvent: ReceiveFileEvent) {
        // The first event swaps the waiting layout for the log and clears any old text; later
        // events only append.
        if (findViewById<ScrollView>(R.id.sl_waiting_connection).visibility != View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_waiting_connection).visibility = View.GONE
            findViewById<ScrollView>(R.id.sl_waiting_connection).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_waiting_connection).text = ""
        }
        findViewById<TextView>(R.id.tv_waiting_connection).append(receiveFileEvent.info)
        findViewById<TextView>(R.id.tv_waiting_connection).post {
            // 自动滚到底部
            findViewById<ScrollView>(R.id.sl_waiting_connection).fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    private fun initReceiver() {
        // 初始化广播接收器
        netReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only this action is registered, and the check repeats that limit inside the
                // receiver.
                if (intent.action == android.net.ConnectivityManager.CONNECTIVITY_ACTION) {
                    updateQrCode()
                }
            }
        }

        // 注册广播接收器，只注册网络变化监听
        val filter = IntentFilter().apply {
            addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
        }

        registerReceiver(netReceiver, filter)
    }

    override fun onDestroy() {
        // Set before super.onDestroy so the receive code sees the screen as gone as early as
        // possible.
        ThisUtils.isReceiveDestroy = true
        super.onDestroy()
        // The receiver is null when initWifi never ran, for example when permission was never
        // granted. The null check avoids unregistering a receiver that was never registered.
        netReceiver?.let {
            unregisterReceiver(it)
            netReceiver = null
        }
    }
}
