/*
 * Holds a code, a message and a nested policy object, all with non-null defaults.
 */
package com.torteren.guan.jia.entity

class PolicyInfoModel {

    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }


}
