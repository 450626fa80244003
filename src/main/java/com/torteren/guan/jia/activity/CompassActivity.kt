/*
 * Drives a compass screen from the platform orientation sensor: init() looks up and checks the
 * sensors, and onResume() and onStop() register and unregister the listener only if that check
 * passed. onSensorChanged() turns each heading into an animated rotation of the dial image and a
 * text label, keeping the dial angle in predegree so each animation starts where the last one
 * ended.
 */
package com.torteren.guan.jia.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_compass.*

/*
 * 指南针（方向）
 */
class CompassActivity : AdActivity(), SensorEventListener {

    private var sensorManager : SensorManager?= null
    private var sensor : Sensor?= null
    // Not reduced to 0–360; it can drift by whole turns, since only its difference to the next
    // angle matters.
    private var predegree = 0f //上一次旋转角度

    private var haveSensor = true // 是否有所需的传感器

    override fun init() {
        topBar.setTitle("指南针")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // 初始化 传感器管理
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        haveSensor = checkSensors()

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    // Needs the orientation sensor plus magnetic-field and accelerometer sensors; if any is
    // missing it shows a dialog and returns false, so onResume() never registers the listener.
    private fun checkSensors(): Boolean {
        if (sensor == null || sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null ||
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("未检测到相关的传感器，指南针无法运作！")
                .addAction("确认") { dialog, index ->
                    dialog.dismiss()
                }
                .create().show()
            return false
        }
        return true
    }

    override fun getContentViewId(): Int = R.layout.activity_compass

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor == null) {
            return
        }
        if (event.sensor.type == Sensor.TYPE_ORIENTATION) {
            val x = event.values[0]  //获取角度值
            var degree = -x //旋转角度为负数
            // Taken by whole turns to within half a turn of the previous angle, so crossing north
            // turns the short way.
            while (degree - predegree > 180) degree -= 360
            while (degree - predegree < -180) degree += 360
            val rotateAnimation = RotateAnimation(predegree, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.duration = 200L
            rotateAnimation.fillAfter = true // 动画结束后停在该角度
            iv_compass.startAnimation(rotateAnimation) //旋转指南针
            predegree = degree
            val text = StringBuilder()
            text.append(x.toInt())
            text.append("°")
            // Checked in order, so north covers both ends of the scale; 30 reads north, 60 east,
            // 150 south, 240 west, and above 300 but below 330 falls to northwest. Example: 45.6
            // gives "45°东北", as toInt() truncates.
            if(x >= 330) text.append("北") // 北
            else if(x <= 30) text.append("北") // 北
            else if(x > 30 && x < 60) text.append("东北") // 东北
            else if(x >= 60 && x <= 120) text.append("东") // 东
            else if(x > 120 && x < 150) text.append("东南") // 东南
            else if(x >= 150 && x <= 210) text.append("南") // 南
            else if(x > 210 && x < 240) text.append("西南") // 西南
            else if(x >= 240 && x <= 300) text.append("西") // 西
            else text.append("西北") // 西北
            tv_compass.text = text.toString()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onResume() {
        super.onResume()
        if (haveSensor) {
            // Only the orientation sensor is registered; the other two are checked but never
            // listened to.
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStop() {
        super.onStop()
        if (haveSensor) {
            sensorManager?.unregisterListener(this)
        }
    }

}
