/*
 * Lazy singleton that switches the torch through camera2. Each call scans the camera ids for the
 * first one with a flash, sets its torch mode and reports the new state to the listener. It shows
 * a toast and returns early when no camera has a flash or when any step throws.
 */
package com.torteren.guan.jia.util;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.torteren.guan.jia.App;

/**
 * 手电筒：开关带闪光灯的摄像头的手电模式
 */
public class FlashlightUtils {

    private static FlashlightUtils instance;

    public static FlashlightUtils getInstance() {
        if (instance == null) {
            instance = new FlashlightUtils();
        }
        return instance;
    }

    /**
     * Switches the torch of the first camera with a flash; the listener hears the new state only
     * when the switch succeeded.
     */
    public void onAndOff(boolean isOn, Listener listener) {
        CameraManager cameraManager = (CameraManager) App.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String flashCameraId = null;
            for (String cameraId : cameraManager.getCameraIdList()) {
                // The flag is a Boolean that may be null, so it is checked before unboxing.
                Boolean available = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (available != null && available) {
                    flashCameraId = cameraId;
                    break;
                }
            }
            if (flashCameraId == null) {
                App.getContext().showToast("此设备没有闪光灯！");
                return;
            }
            cameraManager.setTorchMode(flashCameraId, isOn);
            // The listener is optional and is skipped on both the no-flash path and the failure
            // path, so callers keep their previous state in those cases.
            if (listener != null) {
                listener.onSwitched(isOn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            App.getContext().showToast("手电筒开关失败！");
        }
    }

    public interface Listener {
        void onSwitched(boolean isOn);
    }
}
