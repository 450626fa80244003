// Stand-in for the Kotlin Android Extensions accessors generated from layout activity_compass.xml:
// each view of the layout that the code uses, looked up by its id.
package kotlinx.android.synthetic.main.activity_compass

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.torteren.guan.jia.R

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.iv_compass: ImageView get() = findViewById(R.id.iv_compass)
val Activity.tv_compass: TextView get() = findViewById(R.id.tv_compass)
/**
 * Each read is a fresh lookup. Reading before setContentView, or on an activity showing another
 * layout, finds no view.
 */
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.bannerView2: FrameLayout get() = findViewById(R.id.bannerView2)
