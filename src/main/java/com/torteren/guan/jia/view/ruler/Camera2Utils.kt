package com.torteren.guan.jia.view.ruler

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import android.view.TextureView

import com.torteren.guan.jia.base.BaseActivity

/**
 * @describe Camera2工具
 */
class Camera2Utils(private val activity: BaseActivity, private val textureView: TextureView)  {
    private var mCameraId: String? = null
    private lateinit var mHandler: Handler
    private lateinit var mSize: Size
    private lateinit var mCameraManager: CameraManager
    private var mCameraDevice: CameraDevice? = null
    private var mSurface: Surface? = null
    private var mCameraCaptureSession: CameraCaptureSession? = null
    private var mCaptureRequest: CaptureRequest.Builder? = null
    private var mCameraDeviceStateCallback: CameraDevice.StateCallback? = null
    private var mCameraCaptureSessionCaptureCallback: CameraCaptureSession.CaptureCallback? = null
    private var mCameraCaptureSessionStateCallback: CameraCaptureSession.StateCallback? = null

    fun initCamera() {
        mCameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Starts from the view's current size; this is zero if called before layout, and then any
        // 16:9 size wins below.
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
        // Only a back-facing lens is searched for, so this toast covers a device without a back
        // camera or a failed lookup.
        if (mCameraId.isNullOrEmpty()) {
            activity.showToast("此设备不支持前摄像头！")
        } else {
            val handlerThread = HandlerThread("Photograph")
            handlerThread.start()
            // Camera callbacks and the repeating request run on this background looper, not the
            // main thread.
            mHandler = Handler(handlerThread.looper)
            initHandlerMatchingSize()
        }
    }

    /**
     * 初始化CameraHandler匹配Size
     */
    private fun initHandlerMatchingSize() {
        try {
            val characteristics = mCameraManager.getCameraCharacteristics(mCameraId!!)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            val outputSizes = map!!.getOutputSizes(SurfaceTexture::class.java)
            // 取 16:9 输出尺寸中宽度最大的一个
            for (outputSize in outputSizes) {
                // Exact float match against 16/9 rounded to float; a 1920x1080 size gives
                // 1.7777778f and passes, near-16:9 sizes do not.
                if (1f * outputSize.width / outputSize.height == 1.7777778f) {
                    // Keeps a size only if wider than the current one, so the result is the widest
                    // 16:9 output, or the view size if none is wider.
                    if (mSize.width < outputSize.width) {
                        mSize = outputSize
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even when size matching threw, so preview still starts with whatever mSize holds.
        initTextureView()
    }

    /**
     * 初始化TextureView
     */
    private fun initTextureView() {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // The camera opens only once the surface exists, because onOpened needs
                // textureView.surfaceTexture.
                openCamera()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }
        }
        // The callbacks are assigned here, before the surface listener can fire on a later frame,
        // so openCamera and onOpened find them set.
        mCameraDeviceStateCallback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                mCameraDevice = camera
                try {
                    val surfaceTexture = textureView.surfaceTexture
                    // The buffer must take the chosen preview size before the Surface is built, or
                    // the stream uses the view's default size.
                    surfaceTexture?.setDefaultBufferSize(mSize.width, mSize.height)
                    mSurface = Surface(surfaceTexture)
                    mCaptureRequest = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    mCaptureRequest!!.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    mCaptureRequest!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
                    mCaptureRequest!!.addTarget(mSurface!!)
                    // The session callback is read at this point; it is set further down in this
                    // method, which runs before any onOpened.
                    mCameraDevice!!.createCaptureSession(listOf(mSurface), mCameraCaptureSessionStateCallback!!, mHandler) // 为相机预览，创建一个CameraCaptureSession对象
                } catch (e: CameraAccessException) {
                    e.printStackTrace()
                }
            }

            override fun onDisconnected(camera: CameraDevice) {

            }

            override fun onError(camera: CameraDevice, error: Int) {
                activity.showToast("打开相机失败！")
            }
        }
        mCameraCaptureSessionStateCallback = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                mCameraCaptureSession = cameraCaptureSession
                // The session is stored first because startPreview reads it through the field.
                startPreview()
            }

            override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                activity.showToast("打开相机失败！")
            }
        }
        mCameraCaptureSessionCaptureCallback = object : CameraCaptureSession.CaptureCallback() {
        }
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        try {
            mCameraManager.openCamera(mCameraId!!, mCameraDeviceStateCallback!!, mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startPreview() {
        try {
            // Repeats the preview request so frames keep flowing until stopRepeating.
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

    fun destroy() {
        try {
            // Session is stopped and closed before the device is closed, and the surface target is
            // removed before release.
            if (mCameraCaptureSession != null) {
                stopPreview()
                mCameraCaptureSession?.abortCaptures()
                mCameraCaptureSession?.close()
                mCameraCaptureSession = null
            }
            if (mCaptureRequest != null && mSurface != null) {
                mCaptureRequest?.removeTarget(mSurface!!)
                mCaptureRequest = null
                mSurface?.release()
                mSurface = null
            }
            // Calls the listener directly to reach the same teardown; throws if the texture is
            // already gone, which the catch absorbs and skips the remaining steps.
            textureView.surfaceTextureListener?.onSurfaceTextureDestroyed(textureView.surfaceTexture!!)
            mCameraDeviceStateCallback = null
            mCameraCaptureSessionStateCallback = null
            mCameraCaptureSessionCaptureCallback = null
            // Closing the device last keeps it open while the session above is still being torn
            // down.
            mCameraDevice?.close()
            // Drops pending work on the camera looper; the HandlerThread itself is not quit here.
            mHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
