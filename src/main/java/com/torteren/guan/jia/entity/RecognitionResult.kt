/*
 * Holds a mutable list of result items, empty until filled.
 */
package com.torteren.guan.jia.entity

/*
    @describe 百度识图返回结果类
*/
class RecognitionResult {

    var result = arrayListOf<RecognitionResultItem>()
}
