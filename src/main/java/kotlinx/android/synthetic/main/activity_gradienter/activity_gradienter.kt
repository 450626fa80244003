// Stand-in for the Kotlin Android Extensions accessors generated from layout activity_gradienter.xml:
// each view of the layout that the code uses, looked up by its id.
package kotlinx.android.synthetic.main.activity_gradienter

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.torteren.guan.jia.R
import com.torteren.guan.jia.view.GradienterView

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.tv_gradienter1: TextView get() = findViewById(R.id.tv_gradienter1)
val Activity.tv_gradienter2: TextView get() = findViewById(R.id.tv_gradienter2)
/**
 * The property is typed as GradienterView, so the view under this id must be that class or a
 * subclass, or each access fails with a cast error.
 */
val Activity.gradienter_view: GradienterView get() = findViewById(R.id.gradienter_view)
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.bannerView2: FrameLayout get() = findViewById(R.id.bannerView2)
