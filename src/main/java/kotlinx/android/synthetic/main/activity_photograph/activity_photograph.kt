// Stand-in for the Kotlin Android Extensions accessors generated from layout activity_photograph.xml:
// each view of the layout that the code uses, looked up by its id.
package kotlinx.android.synthetic.main.activity_photograph

import android.app.Activity
import android.view.TextureView
import android.widget.TextView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.torteren.guan.jia.R
import com.torteren.guan.jia.view.CameraFocusView

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.texture_view: TextureView get() = findViewById(R.id.texture_view)
val Activity.tv_permission: TextView get() = findViewById(R.id.tv_permission)
/**
 * The property is typed as CameraFocusView. A view of another class under this id fails with a
 * ClassCastException when accessed, not when the layout is inflated.
 */
val Activity.camera_focus_view: CameraFocusView get() = findViewById(R.id.camera_focus_view)
val Activity.qib_album: QMUIAlphaImageButton get() = findViewById(R.id.qib_album)
val Activity.qib_flash: QMUIAlphaImageButton get() = findViewById(R.id.qib_flash)
val Activity.qib_switch: QMUIAlphaImageButton get() = findViewById(R.id.qib_switch)
val Activity.qib_photograph: QMUIAlphaImageButton get() = findViewById(R.id.qib_photograph)
