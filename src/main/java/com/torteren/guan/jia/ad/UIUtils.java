/*
 * Reads screen size from the context's display metrics and converts pixels to dp by dividing by
 * density; for example, 1080 px at density 3.0 gives 360 dp, the width used for ad slots.
 */
package com.torteren.guan.jia.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for sizing ad slots.
 */
public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static float px2dip(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.density;
    }
}
