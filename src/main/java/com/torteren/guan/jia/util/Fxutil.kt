/*
 * Turns a wind angle in degrees into one of eight Chinese wind-direction labels by testing ranges
 * in order, so the first match wins.
 */
package com.torteren.guan.jia.util

class Fxutil {
    //判断方向
    fun getfx(degree: Double): String {
        var result: String
        //北风:330度——30度
        if (degree >= 330 || degree <= 30) {
            result = "北风"
            return result
        }
        //东北风:30度——60度
        else if (degree > 30 && degree < 60) {
            result = "东北风"
            return result
        }
        //东风:60度——120度
        else if (degree >= 60 && degree <= 120) {
            result = "东风"
            return result
        }
        //东南风:120度——150度
        else if (degree > 120 && degree < 150) {
            result = "东南风"
            return result
        }
        //南风:150度——210度
        else if (degree >= 150 && degree <= 210) {
            result = "南风"
            return result
        }
        //西南风:210度——240度
        else if (degree > 210 && degree < 240) {
            result = "西南风"
            return result
        }
        //西风:240度——300度
        else if (degree >= 240 && degree <= 300) {
            result = "西风"
            return result
        }
        //西北风:300度——330度
        else {
            result = "西北风"
            return result
        }
    }
}
