/*
 * Shows a live camera preview on a TextureView and adds photo saving, a torch, lens switching and
 * tap-to-focus on top of it. Construction finds the back lens, starts a camera thread and picks a
 * 16:9 buffer size. The camera then opens once the view's surface is ready, the device callback
 * builds one shared request builder and a capture session, and the session callback starts the
 * repeating preview. Camera callbacks, captures and file writes run on that thread, and results
 * for callers are posted to the main thread. releaseCamera tears the pipeline down so switch can
 * reopen it, and releaseThread ends the thread.
 */
package com.torteren.guan.jia.view.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.view.TextureView

import com.torteren.guan.jia.App
import com.torteren.guan.jia.base.BaseActivity
import java.io.File
import java.io.FileOutputStream

/**
 * @describe Camera2工具
 */
class Camera2Helper(private val activity: BaseActivity, private val textureView: TextureView)  {
    /**
     * Set from the lens search; stays null when no matching lens is found, and then nothing else
     * is set up.
     */
    private var mCameraId: String? = null
    /**
     * Assigned only once a lens id is found, which is why switch and releaseThread check
     * isInitialized first.
     */
    private lateinit var mHandler: Handler
    /**
     * Preview buffer size: starts at the view's size and is raised to a wider 16:9 output when one
     * exists.
     */
    private lateinit var mSize: Size
    private lateinit var mCameraManager: CameraManager
    private var mCameraDevice: CameraDevice? = null
    private var mSurface: Surface? = null
    private var mCameraCaptureSession: CameraCaptureSession? = null
    /**
     * One builder shared by startPreview, flash and clickFocus; each edits it and rebuilds, so
     * settings made by one carry over into the others' requests.
     */
    private var mCaptureRequest: CaptureRequest.Builder? = null
    private var mCameraDeviceStateCallback: CameraDevice.StateCallback? = null
    private var mCameraCaptureSessionCaptureCallback: CameraCaptureSession.CaptureCallback? = null
    private var mCameraCaptureSessionStateCallback: CameraCaptureSession.StateCallback? = null
    /**
     * Starts as back-facing to match the lens initCamera picks; switch flips it.
     */
    private var mCameraFacing = CameraCharacteristics.LENS_FACING_BACK
    private var mSavePictureListner: SavePictureListner? = null
    /**
     * Posts picture and focus results back to the main thread.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    // Placed after every field so their initial values are set before the camera setup runs.
    init {
        initCamera()
    }

    /**
     * Each call that finds a lens starts a new HandlerThread. Before layout the view's size is 0 x
     * 0, so any 16:9 output then counts as larger.
     */
    fun initCamera() {
        mCameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        mSize = Size(textureView.width, textureView.height)
        try {
            for (itemId in mCameraManager.cameraIdList) {
                val characteristics = mCameraManager.getCameraCharacteristics(itemId)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    mCameraId = itemId
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (mCameraId.isNullOrEmpty()) {
            activity.showToast("此设备不支持前摄像头！")
        } else {
            // This thread's looper runs camera callbacks, capture results and picture saving.
            val handlerThread = HandlerThread("Photograph")
            handlerThread.start()
            mHandler = Handler(handlerThread.looper)
            initHandlerMatchingSize()
        }
    }

    /**
     * 初始化CameraHandler匹配Size
     */
    private fun initHandlerMatchingSize() {
        try {
            // Only reached after initCamera or switch has stored a lens id.
            val characteristics = mCameraManager.getCameraCharacteristics(mCameraId!!)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // A null map throws here; the catch below then leaves mSize at the view size and setup
            // still continues.
            val outputSizes = map!!.getOutputSizes(SurfaceTexture::class.java)
            // 取 16:9 输出尺寸中宽度最大的一个
            for (outputSize in outputSizes) {
                // 1920 x 1080 gives 1920f / 1080 = 1.7777778f and qualifies, while 1440 x 1080
                // does not. With a 1080-wide view, candidates 1280 x 720 and 1920 x 1080 end with
                // mSize = 1920 x 1080.
                if (1f * outputSize.width / outputSize.height == 1.7777778f) {
                    if (mSize.width < outputSize.width) {
                        mSize = outputSize
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even when the size lookup failed, so the camera still opens at the fallback size.
        initTextureView()
    }

    /**
     * 初始化TextureView
     */
    private fun initTextureView() {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // Fires when the view's surface first becomes ready; the check at the end of this
            // method covers a surface that already exists.
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                openCamera()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets the view release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }
        }
        mCameraDeviceStateCallback = object : CameraDevice.StateCallback() {
            // Runs on the camera thread because openCamera passes mHandler.
            override fun onOpened(camera: CameraDevice) {
                mCameraDevice = camera
                try {
                    val surfaceTexture = textureView.surfaceTexture
                    // The camera fills buffers at mSize and the view scales them to its own
                    // bounds.
                    surfaceTexture?.setDefaultBufferSize(mSize.width, mSize.height)
                    mSurface = Surface(surfaceTexture)
                    mCaptureRequest = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    mCaptureRequest!!.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    mCaptureRequest!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                    mCaptureRequest!!.addTarget(mSurface!!)
                    // The session state callback is assigned below, but onOpened only runs after
                    // openCamera, and by then that field is set.
                    mCameraDevice!!.createCaptureSession(listOf(mSurface), mCameraCaptureSessionStateCallback!!, mHandler) // 为相机预览，创建一个CameraCaptureSession对象
                } catch (e: CameraAccessException) {
                    e.printStackTrace()
                }
            }

            override fun onDisconnected(camera: CameraDevice) {

            }

            override fun onError(camera: CameraDevice, error: Int) {
                // Any device error only shows this toast; the fields keep their current values.
                activity.showToast("打开相机失败！")
            }
        }
        mCameraCaptureSessionStateCallback = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                // A stored session is what switch and clickFocus treat as a running preview.
                mCameraCaptureSession = cameraCaptureSession
                startPreview()
            }

            override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                activity.showToast("打开相机失败！")
            }
        }
        // This empty callback is what startPreview installs, which also ends clickFocus's focus
        // watcher.
        mCameraCaptureSessionCaptureCallback = object : CameraCaptureSession.CaptureCallback() {
        }
        // A surface that already exists fires no further onSurfaceTextureAvailable, so the camera
        // opens at once (a helper built after layout, or after switching lens).
        if (textureView.isAvailable) {
            openCamera()
        }
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        try {
            // A missing camera permission throws here, is printed, and leaves the camera closed.
            mCameraManager.openCamera(mCameraId!!, mCameraDeviceStateCallback!!, mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startPreview() {
        try {
            // Replaces any current repeating request with a fresh build of the shared builder,
            // which is how flash and focus changes take effect. Does nothing while no session
            // exists yet.
            mCameraCaptureSession?.setRepeatingRequest(mCaptureRequest!!.build(), mCameraCaptureSessionCaptureCallback, mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopPreview() {
        try {
            mCameraCaptureSession?.stopRepeating()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tears down in dependency order: repeating capture, session, request target and Surface, then
     * callbacks, device and pending camera-thread work. The first failing step skips the rest.
     */
    fun destroy() {
        try {
            if (mCameraCaptureSession != null) {
                stopPreview()
                mCameraCaptureSession?.abortCaptures()
                mCameraCaptureSession?.close()
                mCameraCaptureSession = null
            }
            if (mCaptureRequest != null && mSurface != null) {
                // The target is removed before its Surface is released, so the builder holds no
                // released Surface.
                mCaptureRequest?.removeTarget(mSurface!!)
                mCaptureRequest = null
                mSurface?.release()
                mSurface = null
            }
            // Calls the listener directly to reach the same teardown, unless the texture is
            // already gone.
            textureView.surfaceTexture?.let { textureView.surfaceTextureListener?.onSurfaceTextureDestroyed(it) }
            // With these nulled, openCamera cannot run again until initTextureView recreates them,
            // which is why switch goes through initHandlerMatchingSize.
            mCameraDeviceStateCallback = null
            mCameraCaptureSessionStateCallback = null
            mCameraCaptureSessionCaptureCallback = null
            // The device is closed but the field keeps the closed instance; releaseCamera clears
            // it.
            mCameraDevice?.close()
            // Also drops any queued picture save, whose listener then gets no callback.
            mHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setSavePictureListner(listener: SavePictureListner) {
        mSavePictureListner = listener
    }

    /**
     * 拍照：把预览画面保存为JPEG，在主线程回调保存结果
     */
    fun takePic() {
        // Only an open camera has a preview on the view to save.
        val bitmap = if (mCameraDevice != null) textureView.bitmap else null
        if (bitmap == null) {
            // This failure is reported on the caller's thread; the other results arrive on the
            // main thread.
            mSavePictureListner?.onSavePictureFail()
            return
        }
        // Compressing and writing happen on the camera thread, keeping the caller's thread free.
        mHandler.post {
            // Named from the current time in milliseconds, for example IMG_1700000000000.jpg.
            val file = File(App.getContext().imgPath, "IMG_${System.currentTimeMillis()}.jpg")
            val saved = try {
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // Recycled after either outcome, since the bitmap is not used again.
            bitmap.recycle()
            mMainHandler.post {
                if (saved) {
                    mSavePictureListner?.onSavePictureSuccess(file.absolutePath)
                } else {
                    mSavePictureListner?.onSavePictureFail()
                }
            }
        }
    }

    /**
     * 闪光灯：开启时常亮照亮预览，返回闪光灯是否开启
     */
    fun flash(open: Boolean): Boolean {
        // Before the camera has opened there is no builder, so this returns false without a toast.
        val request = mCaptureRequest ?: return false
        val available = try {
            // Comparing with true treats a missing key as no flash.
            mCameraManager.getCameraCharacteristics(mCameraId!!).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!available) {
            if (open) {
                activity.showToast("当前摄像头没有闪光灯！")
            }
            // Turning the flash off on a lens without one is silent; turning it on shows the
            // toast.
            return false
        }
        if (open) {
            // The torch mode takes effect only while auto-exposure leaves the flash alone.
            request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
        } else {
            // Restores the auto-flash exposure set when the preview request was built.
            request.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
            request.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
        }
        // If the session is not configured yet, the settings stay in the builder and apply when
        // onConfigured starts the preview.
        startPreview()
        // Returns the new torch state so the caller can show it.
        return open
    }

    /**
     * 切换前后摄像头
     */
    fun switch() {
        // Only a running preview is switched: while a lens is still opening, its onOpened on the camera
        // thread reads the fields that releaseCamera clears.
        if (!::mHandler.isInitialized || mCameraCaptureSession == null) {
            return
        }
        // Picks the lens facing opposite the current one.
        val facing = if (mCameraFacing == CameraCharacteristics.LENS_FACING_BACK) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        var cameraId: String? = null
        try {
            for (itemId in mCameraManager.cameraIdList) {
                if (mCameraManager.getCameraCharacteristics(itemId).get(CameraCharacteristics.LENS_FACING) == facing) {
                    cameraId = itemId
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only a missing opposite lens stops the switch here; the current preview keeps running.
        if (cameraId == null) {
            activity.showToast("此设备没有可切换的摄像头！")
            return
        }
        // Released only after a target lens is known, so a failed search leaves the current camera
        // open.
        releaseCamera()
        mCameraFacing = facing
        mCameraId = cameraId
        // Reset so the 16:9 choice is measured again for the new lens rather than kept from the
        // old one.
        mSize = Size(textureView.width, textureView.height)
        // Rebuilds the listener and callbacks that destroy nulled; the view is already available,
        // so the new lens opens at once.
        initHandlerMatchingSize()
    }

    /**
     * 点击对焦：把视图上的点换算到传感器区域后自动对焦，对焦结束在主线程回调onDone
     */
    fun clickFocus(width: Int, height: Int, x: Float, y: Float, onDone: () -> Unit) {
        val session = mCameraCaptureSession
        val request = mCaptureRequest
        // Without a running preview or with a zero-sized view there is nothing to focus, so onDone
        // runs at once on the caller's thread.
        if (session == null || request == null || width <= 0 || height <= 0) {
            onDone()
            return
        }
        try {
            val characteristics = mCameraManager.getCameraCharacteristics(mCameraId!!)
            // The active array is the sensor area that metering rectangles are given in.
            val array = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
            // The preview shows the sensor image turned by the sensor orientation (and mirrored on
            // the front lens), so the point is turned back into sensor coordinates.
            var viewX = x / width
            val viewY = y / height
            if (mCameraFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                viewX = 1 - viewX
            }
            val sensorX: Float
            val sensorY: Float
            // Example: a 1080 x 1920 view tapped at (540, 480) gives viewX 0.5 and viewY 0.25; on
            // a back lens with orientation 90 that becomes sensorX 0.25 and sensorY 0.5.
            when (characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)) {
                90 -> { sensorX = viewY; sensorY = 1 - viewX }
                180 -> { sensorX = 1 - viewX; sensorY = 1 - viewY }
                270 -> { sensorX = 1 - viewY; sensorY = viewX }
                else -> { sensorX = viewX; sensorY = viewY }
            }
            val centerX = array.left + (sensorX * array.width()).toInt()
            val centerY = array.top + (sensorY * array.height()).toInt()
            // The region spans a fifth of the shorter side: a 4000 x 3000 array gives half 300, so
            // the example tap gives the rectangle (700, 1200, 1300, 1800).
            val half = minOf(array.width(), array.height()) / 10
            // Near an edge the rectangle is clipped to the array, so it shrinks instead of leaving
            // the sensor.
            val rect = Rect(maxOf(centerX - half, array.left), maxOf(centerY - half, array.top),
                    minOf(centerX + half, array.right), minOf(centerY + half, array.bottom))
            val regions = arrayOf(MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX))
            request.set(CaptureRequest.CONTROL_AF_REGIONS, regions)
            request.set(CaptureRequest.CONTROL_AE_REGIONS, regions)
            // From here on the builder stays in AUTO mode with these regions, and later
            // startPreview, flash or focus calls reuse them.
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
            request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
            // A single capture carries the START trigger; it has no callback, because the
            // repeating request below is the one watched.
            session.capture(request.build(), null, mHandler)
            // The trigger is sent once; the preview then keeps the chosen region and is watched
            // until focusing ends.
            request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
            // This replaces the preview's repeating request, so focus progress is read from every
            // preview frame.
            session.setRepeatingRequest(request.build(), object : CameraCaptureSession.CaptureCallback() {
                private var frames = 0
                private var done = false

                // Runs on the camera thread once per completed frame until the repeating request
                // is replaced.
                override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                    val afState = result.get(CaptureResult.CONTROL_AF_STATE)
                    frames++
                    // A lens without autofocus never locks, so about a second of frames ends it too.
                    if (!done && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                                    || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED || frames >= 30)) {
                        // The flag stops further frames from calling startPreview or onDone a
                        // second time.
                        done = true
                        // Swaps this watcher for the plain preview callback with the same
                        // settings.
                        startPreview()
                        mMainHandler.post { onDone() }
                    }
                }
            }, mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the caller is still released, on its own thread.
            onDone()
        }
    }

    /**
     * 释放相机
     */
    fun releaseCamera() {
        // Leaves the camera thread running so switch can reopen a lens on it.
        destroy()
        // destroy() stops early when one of its steps fails, so the device is closed and the session
        // dropped here too.
        mCameraDevice?.close()
        // Clearing these marks no open camera, so takePic reports failure and switch returns
        // early.
        mCameraDevice = null
        mCameraCaptureSession = null
    }

    /**
     * 结束相机线程
     */
    fun releaseThread() {
        // Only exists after a lens was found, so a helper with no lens skips this.
        if (::mHandler.isInitialized) {
            // quitSafely still runs messages already due, so a save posted just before this can
            // finish.
            mHandler.looper.quitSafely()
        }
    }

    /**
     * Success carries the saved file's absolute path; both methods run on the main thread, except
     * the no-bitmap failure in takePic.
     */
    interface SavePictureListner {
        fun onSavePictureSuccess(path: String)

        fun onSavePictureFail()
    }
}
