package com.torteren.guan.jia.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Asks for permissions at run time and calls havePermission() once all are granted. A permission
 * the system will no longer ask for sends the user to the app's system settings; the activity's
 * turnSystemPermissionBack() runs on return.
 */
public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant never calls the listener, so havePermission() means every
                // requested permission is held.
                if (all && listener != null) {
                    listener.havePermission();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // never means the system will not show the dialog again, so only the settings page
                // can grant the permission now.
                if (never) {
                    Toast.makeText(activity, "权限已被拒绝，请在设置中手动授权", Toast.LENGTH_SHORT).show();
                    XXPermissions.startPermissionActivity(activity, denied.toArray(new String[0]));
                } else {
                    Toast.makeText(activity, "未授予权限，无法使用该功能", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
