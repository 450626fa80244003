/*
 * Maps the app's channel string resource to a numeric channel code through a fixed lookup table.
 */
package com.torteren.guan.jia.entity

import com.torteren.guan.jia.App
import com.torteren.guan.jia.R

object ChannelIdConfig {
    // 渠道的编码, 通过资源 R.string.channel 读取渠道名, 然后读取对应的渠道编号
    private val values = hashMapOf<String, Int>(
            "huawei" to 8,
            "vivo" to 9,
            "xiaomi" to 11,
            "oppo" to 12,
            "tecent" to 13,
            "wandoujia" to 14,
            "three" to 15,
            "baidu" to 16,
            "meizu" to 17



    )


    @JvmStatic
    fun getValue(): Int? {
        // Exact-match lookup, so any channel string missing from the table yields null.
        return values[App.getContext().getString(R.string.channel)]
    }


}
