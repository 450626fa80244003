/*
 * Stand-in for XXPermissions (com.hjq.permissions), written for this app: the answer to a request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The asked permissions that are granted; all is true when none was refused. */
    void onGranted(List<String> permissions, boolean all);

    /** The asked permissions that were refused; never is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
