package com.torteren.guan.jia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Reads values from one named SharedPreferences file and tells the user when a counted use is
 * used up.
 */
public class SharedPreferencesUtils {

    private final Context context;
    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context, String name) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable by this app only.
        this.sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key was never stored. This class only reads; it has no writer.
     */
    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * 提示次数已用完
     */
    public void showError() {
        Toast.makeText(context, "识别次数已用完", Toast.LENGTH_LONG).show();
    }
}
