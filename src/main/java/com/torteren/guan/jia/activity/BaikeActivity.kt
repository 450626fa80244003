/*
 * Shows a block of text passed in the "Content" extra under a top bar with a back button and two
 * banner ads; show() is the entry point that packs the string into that extra.
 */
package com.torteren.guan.jia.activity

import android.content.Context
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import kotlinx.android.synthetic.main.activity_baike.*
import org.jetbrains.anko.startActivity

class BaikeActivity : AdActivity() {

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val content = intent.getStringExtra("Content") ?: ""
        // A missing extra falls back to empty above, so absent and empty content both close the
        // screen before the text or the ads are set up.
        if (content.isNullOrEmpty()) {
            finish()
            return
        }
        tv_content.text = content
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun getContentViewId(): Int = R.layout.activity_baike

    companion object{
        fun show(context: Context?, content: String?) {
            context?.startActivity<BaikeActivity>("Content" to content)
        }
    }
}
