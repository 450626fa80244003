/*
 * Runs a file transfer between two devices on the same network, in either a receiving or a sending
 * role. To receive, the activity shows this device's Wi-Fi IP as a QR code, starts a background
 * receive loop and logs progress events. To send, the user picks media, ScanActivity returns an
 * "ipAddress" extra, and TransmissionActivity takes over with that address. Each main button first
 * plays a video ad: clickFun records which button was pressed and adCloseCallBack acts on it once
 * the ad closes. State in ThisUtils (sendModels, sendAddress, receiveStatus, receiveInfo,
 * isStartReceive) decides whether an ongoing send or receive is resumed instead of started again.
 */
package com.torteren.guan.jia.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ScrollView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.king.zxing.util.CodeUtils
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import com.torteren.guan.jia.entity.event.ReceiveFileEvent
import com.torteren.guan.jia.util.MyPermissionsUtils
import com.torteren.guan.jia.util.ThisUtils
import com.torteren.guan.jia.view.DialogOld
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResutl

import java.lang.reflect.Method

import kotlinx.android.synthetic.main.activity_clone.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CloneActivity : AdActivity() {

    /**
     * Media kind of the last pick, taken from the picker's request code: 1 picture, 2 video, 3
     * audio. It is passed to TransmissionActivity together with models.
     */
    private var type = 1

    /**
     * Stays true while the no-IP dialog is open, so repeated updateQrCode calls from connectivity
     * broadcasts do not stack copies of it.
     */
    private var isShowWaitDialog = false

    /**
     * Launches ScanActivity; its result callback reads type and models, so both must be set before
     * launch.
     */
    private var turn: ActivityResultLauncher<Intent>? = null

    private var models = ArrayList<MediaModel>()

    var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null

    private lateinit var wifiManager: WifiManager

    private var netReceiver: BroadcastReceiver? = null

    /**
     * Pending action for the next ad close: -1 none, 1 the qib_new button, 2 the qib_old button.
     */
    var clickFun = -1

    override fun getContentViewId(): Int {
        return R.layout.activity_clone
    }

    override fun init() {

        topBar.setTitle("文件互传")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // Both launchers are registered during init rather than at click time, because the
        // Activity Result API rejects registration once the activity is started.
        pickerMedia =
            registerForActivityResult<PickerMediaParameter, PickerMediaResutl>(PickerMediaContract()) { result ->
                //2.这里接收返回的结果
                if (result.isPicker) {
                    // The request code echoes the one set in adCloseCallBack's picker launches.
                    // Each branch records the kind, replaces models with the new pick and opens
                    // the scanner. A cancelled pick or an unknown code does nothing.
                    when (result.requestCode) {
                        1 -> {
                            type = 1
                            models.clear()
                            models.addAll(result.resultData)
                            // turn is assigned after this block, but this callback only runs after
                            // a pick, when turn is already set.
                            turn?.launch(Intent(this@CloneActivity, ScanActivity::class.java))
                        }
                        2 -> {
                            type = 2
                            models.clear()
                            models.addAll(result.resultData)
                            turn?.launch(Intent(this@CloneActivity, ScanActivity::class.java))
                        }
                        3 -> {
                            type = 3
                            models.clear()
                            models.addAll(result.resultData)
                            turn?.launch(Intent(this@CloneActivity, ScanActivity::class.java))
                        }
                    }
                }
            }
        turn =
            registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK && result.data != null) {
                    // Only a non-empty address leads on to TransmissionActivity; a cancelled scan
                    // leaves the user here.
                    val ipAddress = result.data!!.getStringExtra("ipAddress")
                    if (!ipAddress.isNullOrEmpty()) {
                        TransmissionActivity.show(this@CloneActivity, type, models, ipAddress)
                        finish()
                    }
                }
            }

        // The hotspot check runs once at start-up and only shows a hint, so the screen stays
        // usable either way.
        wifiManager = getSystemService(WifiManager::class.java)
        isApOpen()
        qib_new.setOnClickListener {
            clickFun = 1
            //此处显示广告
            showVideoAd()
        }
        // qib_old hides the receive panel first, so the sending flow does not appear over it.
        qib_old.setOnClickListener {
            cl_new.visibility = View.GONE

            clickFun = 2
            //此处显示广告
            showVideoAd()
        }

        qib_start.setOnClickListener {
            // Either storage permission is enough. Otherwise a rationale dialog is shown, and
            // initWifi runs only from the grant callback, never on cancel.
            if (XXPermissions.isGranted(
                    mContext,
                    Permission.MANAGE_EXTERNAL_STORAGE
                ) || XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)
            ) {
                initWifi()
            } else {
                QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("使用该功能需要以下权限：")
                    .setMessage("存储权限/照片权限说明:用于在添加本地图片场景中读取和写入相册和文件内容")
                    .addAction(
                        "取消"
                    ) { dialog, index ->
                        dialog.dismiss()
                    }
                    .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE
                    ) { dialog, index ->

                        MyPermissionsUtils.requestPermissionsTurn(activity, object : MyPermissionsUtils.HavePermissionListener {
                            override fun havePermission() {
                                initWifi()
                            }
                        }, Permission.MANAGE_EXTERNAL_STORAGE)
                        dialog.dismiss()
                    }
                    .show()
            }

        }

        qib_close.setOnClickListener {
            cl_new.visibility = View.GONE
        }
    }

    /**
     * Posting to topBar defers the work to the UI queue after the ad closes. clickFun is reset at
     * the end so that a later ad close with no new click repeats nothing.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            if (clickFun != -1) {
                when (clickFun) {
                    1 -> {
                        // A send counts as running when ThisUtils holds both models and an
                        // address. In that case the receive panel stays hidden and only a toast is
                        // shown.
                        if (ThisUtils.sendModels.isNotEmpty() && ThisUtils.sendAddress.isNotEmpty()) {
                            Toast.makeText(activity, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show()
                        } else {
                            cl_new.visibility = View.VISIBLE
                        }
                    }
                    2 -> {
                        // Reopens the running send screen without extras, leaving
                        // TransmissionActivity to rely on the state kept in ThisUtils.
                        if (ThisUtils.sendModels.isNotEmpty() && ThisUtils.sendAddress.isNotEmpty()) {
                            startActivity(
                                Intent(
                                    activity,
                                    TransmissionActivity::class.java
                                )
                            )
                        } else {
                            // A receive in progress (receiveStatus 1) blocks starting a new send.
                            if (ThisUtils.receiveStatus == 1) {
                                Toast.makeText(activity, "正在接收中，请稍后...", Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                DialogOld(activity)
                                    .setImgListener(object : DialogOld.ImgListener {
                                        override fun onClick(which: Int) {
                                            // Dialog choice 0, 1 or 2 maps to picture, video or
                                            // audio, with request codes 1, 2 and 3 and at most 50
                                            // items each.
                                            when (which) {
                                                0 -> {
                                                    pickerMedia?.launch(
                                                        PickerMediaParameter().picture().max(50)
                                                            .requestCode(1)
                                                    )
                                                }
                                                1 -> {
                                                    pickerMedia?.launch(
                                                        PickerMediaParameter().video().max(50)
                                                            .requestCode(2)
                                                    )
                                                }

                                                2 -> {
                                                    pickerMedia?.launch(
                                                        PickerMediaParameter().audio().max(50)
                                                            .requestCode(3)
                                                    )
                                                }
                                            }
                                        }
                                    }).show()

                            }
                        }
                    }
                }
            }
            clickFun = -1
        }
    }

    /**
     * 无线热点是否打开
     */
    private fun isApOpen() {
        // 判断热点是否打开
        val isApEnabled = try {
            val method: Method = wifiManager!!.javaClass.getDeclaredMethod("isWifiApEnabled")
            // isWifiApEnabled is not public API, so it is reached by reflection and made accessible
            // before it is invoked; where it is missing or blocked, the warning is skipped.
            method.isAccessible = true // 确保方法可访问
            method.invoke(wifiManager) as Boolean
        } catch (e: Exception) {
            // Any exception here, including a result that is not Boolean, returns without showing
            // any dialog.
            return
        }

        // The isApOpen/isApClose lines only go to standard output. Only the closed case shows the
        // same-network hint.
        if (isApEnabled) {
            System.out.println("isApOpen");
        } else {
            System.out.println("isApClose");

            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("请在同一网络下传输数据")
                .addAction(
                    "确认"
                ) { dialog, index -> dialog.dismiss() }
                .show()
        }
    }


    private fun turnTransmission(type: Int, models: ArrayList<MediaModel>) {
        //2.这里接收返回的结果
        registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                val ipAddress = result.data!!.getStringExtra("ipAddress")
                if (!ipAddress.isNullOrEmpty()) {
                    TransmissionActivity.show(this@CloneActivity, type, models, ipAddress)
                    finish()
                }
            }
        }.launch(Intent(this, ScanActivity::class.java))
    }

    @SuppressLint("SetTextI18n")
    fun initWifi() {
        // wifiManager is fetched again before the QR code is drawn, so updateQrCode always has an
        // instance.
        wifiManager = getSystemService(WifiManager::class.java)
        updateQrCode()

        // Order: draw the QR code, ensure the receive thread is running, restore any earlier log,
        // then listen for network changes that redraw the code.
        startReceiveFile()

        //获取接收页面已有内容
        if (ThisUtils.receiveStatus == 1) {
            //获取已有数据
            if (sl_waiting_connection.visibility != View.VISIBLE) {
                ll_waiting_connection.visibility = View.GONE
                sl_waiting_connection.visibility = View.VISIBLE
                tv_waiting_connection.setText(ThisUtils.receiveInfo)

                // The scroll is posted so it runs after the new text has been laid out, letting
                // fullScroll reach the real bottom.
                tv_waiting_connection.post(Runnable {
                    sl_waiting_connection.fullScroll(ScrollView.FOCUS_DOWN)
                })
            }
        }

        initReceiver()
    }

    /**
     * 更新二维码
     */
    private fun updateQrCode() {
        // The return here only guards a null manager; a device with no Wi-Fi connection goes on
        // and yields address 0.
        val wifiInfo = (wifiManager ?: return).connectionInfo
        val ipInt = wifiInfo.ipAddress

        // The int holds the address low byte first. For example, 0x0101A8C0 gives 0xC0, 0xA8,
        // 0x01, 0x01, which is 192.168.1.1.
        val ipAddress = (ipInt and 0xff).toString() + "." +
                (ipInt shr 8 and 0xff) + "." +
                (ipInt shr 16 and 0xff) + "." +
                (ipInt shr 24 and 0xff)

        System.out.println("WaitingConnection: $ipAddress");

        // The QR image is 800 pixels and encodes only the dotted IP string, drawn in colorPrimary.
        iv_waiting_connection.setImageBitmap(
            CodeUtils.createQRCode(
                ipAddress,
                800,
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
        )

        // 没有获得IP地址，显示提示信息
        if (ipAddress == "0.0.0.0" && !isShowWaitDialog) {
            // The flag is set before the dialog opens and cleared only by its button. The dialog
            // cannot be cancelled, so that button is the only way to reset the flag.
            isShowWaitDialog = true
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("请连接发送设备热点或在同一无线网络下，否则无法传输！")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .addAction(
                    "知道了"
                ) { dialog, index ->
                    isShowWaitDialog = false
                    dialog.dismiss()
                }
                .show()
        }
    }


    private fun startReceiveFile() {
        // ThisUtils.isStartReceive lives outside this activity, so the guard allows only one
        // receive thread no matter how many times the activity is opened or initWifi runs. The
        // thread calls ThisUtils.Receive in an endless loop and is never stopped here.
        if (ThisUtils.isStartReceive) {
            return
        }
        ThisUtils.isStartReceive = true
        Thread {
            while (true) {
                ThisUtils.Receive()
            }
        }.start()
    }

    /**
     * Runs on the main thread because it changes views. The first event swaps the waiting layout
     * for the log and clears it; later events only append.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doReceiveFileEvent(event: ReceiveFileEvent) {
        if (sl_waiting_connection.visibility != View.VISIBLE) {
            ll_waiting_connection.visibility = View.GONE
            sl_waiting_connection.visibility = View.VISIBLE

            tv_waiting_connection.text = ""

        }
        // Each event's info is appended rather than replaced, so the log keeps every message since
        // the view was cleared.
        tv_waiting_connection.append(event.info)

        tv_waiting_connection.post(Runnable {
            sl_waiting_connection.fullScroll(ScrollView.FOCUS_DOWN)
        })

    }

    /**
     * Each press of qib_start calls this through initWifi. Unregistering the earlier receiver
     * first keeps only one listener registered.
     */
    private fun initReceiver() {
        // 先注销之前注册的广播接收器
        netReceiver?.let { unregisterReceiver(it) }
        netReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Every connectivity change redraws the QR code, so it follows a new IP, or shows
                // the no-IP dialog when the address drops to 0.0.0.0.
                if ((intent.action == ConnectivityManager.CONNECTIVITY_ACTION)) { //发生变化
                    updateQrCode()
                }
            }
        }
        val mFilter = IntentFilter()
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)//为filter添加CONNECTIVITY_ACTION
        registerReceiver(netReceiver, mFilter)
    }

    override fun onDestroy() {
        // Only the isReceiveDestroy flag is set here. The receive thread and isStartReceive are
        // left alone, so a later instance finds the loop still running and does not start a second
        // one.
        ThisUtils.isReceiveDestroy = true
        super.onDestroy()
        // The receiver is registered only after initWifi, so it may be null here; it is nulled
        // after unregistering so it is not unregistered twice.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver)
            netReceiver = null
        }

    }
}
