/*
 * One field, description, which is an empty string until set and may also be null.
 */
package com.torteren.guan.jia.entity

/*
    @describe 百度识图结果的百科信息
*/
class BaikeInfo {

    var description: String? = ""
}
