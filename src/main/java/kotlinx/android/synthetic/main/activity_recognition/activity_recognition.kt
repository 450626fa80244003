// Stand-in for the Kotlin Android Extensions accessors generated from layout activity_recognition.xml:
// each view of the layout that the code uses, looked up by its id.
package kotlinx.android.synthetic.main.activity_recognition

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.torteren.guan.jia.R

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
/**
 * This is looked up on every read. Keep one reference when setting both the adapter and the layout
 * manager.
 */
val Activity.recycler_recognition: RecyclerView get() = findViewById(R.id.recycler_recognition)
