/*
 * Holds one words string, empty by default.
 */
package com.torteren.guan.jia.util.baidu

class OcrBean {
    var words: String = ""

}
