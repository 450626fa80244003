/*
 * Holds one item's nullable fields: two strings starting empty, baike_info null.
 */
package com.torteren.guan.jia.entity

/*
    @describe 百度识图结果详情类
*/

class RecognitionResultItem {

    var baike_info: BaikeInfo? = null

    var keyword: String? = ""

    var root: String? = ""
}
