/*
 * Stand-in for QMUI's arch module (com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager), written for
 * this app (the served qmui 2.0.1 aar does not hold it): init(Application), the one call the app
 * makes, keeps nothing (the app never asks for the activity stack).
 */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    private QMUISwipeBackActivityManager() {
    }

    /**
     * Empty in this stub; QMUI's init registers activity lifecycle callbacks.
     */
    public static void init(Application application) {
    }
}
