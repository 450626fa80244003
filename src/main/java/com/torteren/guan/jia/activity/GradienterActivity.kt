/*
 * Runs a spirit level from the accelerometer and magnetometer: init() finds both sensors and
 * checks they exist, onResume() registers each, and onStop() unregisters them. Every event stores
 * its own sensor's newest reading, rebuilds the rotation matrix from both readings, converts it to
 * orientation angles in radians, and updateView() shows pitch and roll in degrees.
 */
package com.torteren.guan.jia.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.torteren.guan.jia.R
import com.torteren.guan.jia.ad.AdActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_gradienter.*

/**
 * 水平仪
 */
class GradienterActivity : AdActivity(), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var accSensor: Sensor ?= null//加速度传感器
    private var magSensor: Sensor ?= null //地磁传感器
    // Both start as zeros and keep their sensor's last reading, so each event pairs one sensor's
    // new sample with the other's latest.
    private var accValues = FloatArray(3)
    private var magValues = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private var values = FloatArray(3)

    private var haveSensor = true // 是否有所需的传感器

    override fun init() {
        topBar.setTitle("水平仪")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

        haveSensor = checkSensors()

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun checkSensors(): Boolean {
        // Either sensor missing shows a dialog that cannot be cancelled and returns false, so no
        // listener is ever registered.
        if (accSensor == null || magSensor == null) {
            QMUIDialog.MessageDialogBuilder(this)
                .setCancelable(false)
                .setMessage("未检测到相关的传感器，水平仪无法运作！")
                .addAction("确认") { dialog, index ->
                    dialog.dismiss()
                }
                .show()
            return false
        }
        return true
    }

    override fun getContentViewId(): Int = R.layout.activity_gradienter

    override fun onSensorChanged(event: SensorEvent?) {
        when (event?.sensor?.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // 直接赋值的话可能会改变event的values,从而影响输出
                accValues = event.values.clone()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> magValues = event.values.clone()
        }
        SensorManager.getRotationMatrix(rotationMatrix, null, accValues, magValues)
        // Fills values with azimuth, pitch and roll in that order, in radians; only pitch and roll
        // are used.
        SensorManager.getOrientation(rotationMatrix, values)
        updateView()
    }

    private fun updateView() {
        val pitch = values[1].toDouble()
        val roll = -values[2].toDouble()
        // Both readouts are negated: a raw pitch of -0.5236 rad shows 30°, and a raw roll of
        // 0.5236 rad shows -30°; toInt() truncates toward zero.
        tv_gradienter1.text = "${-Math.toDegrees(pitch).toInt()}°"
        tv_gradienter2.text = "${Math.toDegrees(roll).toInt()}°"
        // Receives roll, already negated, then pitch as returned, both in radians.
        gradienter_view.setAngle(roll,pitch)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onResume() {
        super.onResume()
        if (haveSensor) {
            sensorManager?.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_NORMAL)
            sensorManager?.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStop() {
        super.onStop()
        if (haveSensor) {
            sensorManager?.unregisterListener(this)
        }
    }

}
