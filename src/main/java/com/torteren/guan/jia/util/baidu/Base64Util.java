/*
 * Encodes byte arrays as Base64 on a single line, using android.util.Base64.
 */
package com.torteren.guan.jia.util.baidu;

import android.util.Base64;

public class Base64Util {

    /**
     * 字节数组转Base64字符串（不换行），用作识别接口的image参数
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
