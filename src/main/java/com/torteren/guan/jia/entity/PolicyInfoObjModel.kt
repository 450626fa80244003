/*
 * Holds one policy record's id and string fields, which default to zero or empty.
 */
package com.torteren.guan.jia.entity

class PolicyInfoObjModel {

    var id: Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""

    /**
     * Prints only pageUrl.
     */
    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }


}
