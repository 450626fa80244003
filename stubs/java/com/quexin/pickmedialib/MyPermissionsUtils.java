// Stand-in for MyPermissionsUtils of the media picker library com.quexin.pickmedialib, written for this
// app: explains with a short dialog why permissions are needed, then asks for them through XXPermissions.
package com.quexin.pickmedialib;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

public class MyPermissionsUtils {

    public interface HavePermissionListener {
        void havePermission();
    }

    /**
     * Runs the listener at once when every permission is held; otherwise shows msg and, once the
     * user agrees, requests them and runs the listener when all are granted. A permission denied
     * for good opens the app's system settings.
     */
    public static void requestPermissionsTurnHaveDialog(FragmentManager manager, Activity activity, String msg,
                                                        HavePermissionListener listener, String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            listener.havePermission();
            return;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("使用该功能需要以下权限：")
                .setMessage(msg)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "授权", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> granted, boolean all) {
                            if (all) {
                                listener.havePermission();
                            }
                        }

                        @Override
                        public void onDenied(List<String> denied, boolean never) {
                            if (never) {
                                XXPermissions.startPermissionActivity(activity, permissions);
                            }
                        }
                    });
                })
                .show();
    }
}
