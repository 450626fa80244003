/*
 * Shows the send progress of picked media files and starts the send once. show() loads
 * ThisUtils.sendModels, clears ThisUtils.statusModels and sets the target address before
 * launching. init() titles the screen from the type extra and starts ThisUtils.send() on a new
 * thread when no send is running. Status events then refresh one list row each.
 */
package com.torteren.guan.jia.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import com.torteren.guan.jia.adapter.TransmissionMediaAdapter
import com.torteren.guan.jia.entity.TransmissionStatusModel
import com.torteren.guan.jia.util.ThisUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.MediaModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发送文件：列出 ThisUtils.sendModels 及各自的发送状态，并在后台线程发给 ThisUtils.sendAddress。
 * Opened without show() (a send already running) it only lists the files and their states.
 */
class TransmissionActivity : AdActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context, type: Int, models: ArrayList<MediaModel>, ipAddress: String) {
            // Overwrites the shared send state, so files from an earlier send are replaced.
            ThisUtils.sendModels.clear()
            ThisUtils.sendModels.addAll(models)
            ThisUtils.statusModels.clear()
            ThisUtils.sendAddress = ipAddress
            context.startActivity(Intent(context, TransmissionActivity::class.java).putExtra("type", type))
        }
    }

    private lateinit var adapter: TransmissionMediaAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_transmission
    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle(
            when (intent.getIntExtra("type", 0)) {
                1 -> "发送图片"
                2 -> "发送视频"
                3 -> "发送音频"
                else -> "文件传输"
            }
        )
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        adapter = TransmissionMediaAdapter()
        val recycler = findViewById<RecyclerView>(R.id.recycler_transmission)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        // A send set up by show() and not yet started; a running one goes on by itself.
        if (!ThisUtils.isSending && ThisUtils.sendAddress.isNotEmpty() && ThisUtils.sendModels.isNotEmpty()) {
            // Set before the thread starts, so opening this screen again in the meantime does not
            // start another send.
            ThisUtils.isSending = true
            Thread { ThisUtils.send() }.start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doTransmissionStatus(model: TransmissionStatusModel) {
        // Redraws only the row at model.position; runs on the main thread because it touches the
        // RecyclerView.
        adapter.notifyItemChanged(model.position)
    }
}
