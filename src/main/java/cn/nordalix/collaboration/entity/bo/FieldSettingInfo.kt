/*
 * Mutable holder for a field setting, its status and its scope entries.
 */
package cn.nordalix.collaboration.entity.bo

class FieldSettingInfo {
        var desc: String? = null

        var name: String? = null

        var scope: String? = null

        /**
         * Defaults to null, not to an empty list.
         */
        var scope_info: MutableList<KeyNameProtoInfo>? = null

        var status: Int = 0

        var key: String = ""
}
