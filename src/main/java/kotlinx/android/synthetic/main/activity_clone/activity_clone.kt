// Stand-in for the Kotlin Android Extensions accessors generated from layout activity_clone.xml:
// each view of the layout that the code uses, looked up by its id.
package kotlinx.android.synthetic.main.activity_clone

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.torteren.guan.jia.R

/**
 * Every layout package declares its own Activity.topBar on the same R.id.topBar, so importing two
 * of these packages together makes the name ambiguous.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.qib_new: QMUIRoundButton get() = findViewById(R.id.qib_new)
val Activity.qib_old: QMUIRoundButton get() = findViewById(R.id.qib_old)
val Activity.qib_start: QMUIRoundButton get() = findViewById(R.id.qib_start)
val Activity.qib_close: QMUIRoundButton get() = findViewById(R.id.qib_close)
val Activity.cl_new: LinearLayout get() = findViewById(R.id.cl_new)
val Activity.ll_waiting_connection: LinearLayout get() = findViewById(R.id.ll_waiting_connection)
val Activity.sl_waiting_connection: ScrollView get() = findViewById(R.id.sl_waiting_connection)
/**
 * In the clone test, this text holds the receive log and iv_waiting_connection shows the QR code
 * of the receiving phone's address.
 */
val Activity.tv_waiting_connection: TextView get() = findViewById(R.id.tv_waiting_connection)
val Activity.iv_waiting_connection: ImageView get() = findViewById(R.id.iv_waiting_connection)
