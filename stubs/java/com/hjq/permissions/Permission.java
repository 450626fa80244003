/*
 * Stand-in for XXPermissions (com.hjq.permissions), written for this app: the permission names the
 * app asks for.
 */
package com.hjq.permissions;

public final class Permission {

    private Permission() {
    }

    public static final String CAMERA = "android.permission.CAMERA";
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /** All-files access (Android 11+), granted in its own system settings page, not by a dialog. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
}
