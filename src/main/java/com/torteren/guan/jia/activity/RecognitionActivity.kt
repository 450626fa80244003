/*
 * Shows a picture given by path, checks a stored usage count against a limit, then sends the
 * picture for recognition and lists the results. init runs the whole flow: it sets up the top bar,
 * image and result list, compares the "times" value in SharedPreferences with a limit, and only
 * then reads the file on a worker thread. The Base64 text goes to OcrUtils.advancedGeneral, whose
 * callback hides the loading view before analysis fills the adapter or an error tip is shown.
 * Callers start it through show, which puts the path under the PicturePath key.
 */
package com.torteren.guan.jia.activity

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import com.torteren.guan.jia.ad.AdConfig
import com.torteren.guan.jia.adapter.RecognitionResultAdapter
import com.torteren.guan.jia.entity.RecognitionResult
import com.torteren.guan.jia.util.FileUtils
import com.torteren.guan.jia.util.SharedPreferencesUtils
import com.torteren.guan.jia.util.baidu.Base64Util
import com.torteren.guan.jia.util.baidu.Callback
import com.torteren.guan.jia.util.baidu.OcrUtils
import kotlinx.android.synthetic.main.activity_recognition.*
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity

class RecognitionActivity : AdActivity() {

    private lateinit var adapter: RecognitionResultAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_recognition
    }

    override fun init() {
        // A missing or empty path closes the screen before any view is set up, which is what lets
        // the later picturePath!! stand.
        val picturePath = intent.getStringExtra(paramsPath)
        if (picturePath.isNullOrEmpty()) {
            finish()
            return
        }
        topBar.setTitle("识别结果")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        Glide.with(this)
                .load(picturePath)
                .into(findViewById<ImageView>(R.id.iv_recognition))

        adapter = RecognitionResultAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Only a result with baike_info and a non-empty description opens BaikeActivity; a tap
            // on any other row does nothing.
            item.baike_info?.run {
                if (!description.isNullOrEmpty())
                    BaikeActivity.show(this@RecognitionActivity, description)
            }
        }
        recycler_recognition.layoutManager = LinearLayoutManager(this)
        recycler_recognition.adapter = adapter
        //1 展示两个Banner广告
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
        //2 读取配置的次数上限
        val first = AdConfig.getBannerCodeId_600x150()

        //3 次数达到上限时提示错误
        val sp = SharedPreferencesUtils(activity, "sp")
        // The AdConfig string is parsed as the limit, and a missing count reads as 1. With no
        // string set the limit is 20, so a stored times of 20 stops here; with "5", a stored 5
        // stops and 4 goes on.
        if (TextUtils.isEmpty(first)) {
            //未配置时使用默认上限
            val default = sp.getValue("times", 1)
            if (default >= 20) {
                sp.showError()
                return
            }
        } else {
            //使用配置的上限
            val times = sp.getValue("times", 1)
            val json = Integer.parseInt(first!!)
            if (times >= json) {
                sp.showError()
                return
            }
        }

        showLoading("正在识别...")
        thread {
            val bytes = FileUtils.readFileByBytes(picturePath!!)
            if (bytes == null) {
                runOnUiThread {
                    hideLoading()
                    showErrorTip(topBar, "文件错误")
                }
                return@thread
            }

            val imgStr = Base64Util.encode(bytes)
            // Only the file read and Base64 encoding run on the worker thread; the OCR request is
            // started back on the UI thread.
            runOnUiThread {
                OcrUtils.advancedGeneral(this, imgStr, object : Callback {
                    override fun onSuccess(result: String) {
                        hideLoading()
                        analysis(result)
                    }

                    override fun onFail(msg: String) {
                        hideLoading()
                        showErrorTip(topBar, msg)
                    }
                })
            }
        }

    }

    internal fun analysis(result: String) {
        // A parse failure is only printed; loading is already hidden, so the screen stays with an
        // empty list and no tip.
        try {
            val recognition = Gson().fromJson(result, RecognitionResult::class.java)
            if (recognition.result.isNullOrEmpty())
                showNormalTip(topBar, "未识别到相关结果")
            else
                adapter.setNewInstance(recognition.result)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        private const val paramsPath = "PicturePath"

        /**
         * A null context does nothing; a null path reaches init, which closes the activity at
         * once.
         */
        fun show(context: Context?, path: String?) {
            context?.startActivity<RecognitionActivity>(paramsPath to path)
        }
    }
}
