// Stand-in for the Kotlin Android Extensions accessors generated from layout activity_flashlight.xml:
// each view of the layout that the code uses, looked up by its id.
package kotlinx.android.synthetic.main.activity_flashlight

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import com.torteren.guan.jia.R

/**
 * No topBar accessor is declared for this layout. ib_back is the only other view looked up.
 */
val Activity.ib_back: ImageButton get() = findViewById(R.id.ib_back)
val Activity.iv_flashlight: ImageView get() = findViewById(R.id.iv_flashlight)
