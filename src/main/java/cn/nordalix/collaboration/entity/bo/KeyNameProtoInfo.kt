/*
 * Mutable key, name and description entry; only key is non-null, defaulting to empty.
 */
package cn.nordalix.collaboration.entity.bo

class KeyNameProtoInfo {
        var desc: String? = null

        var name: String? = null

        var key: String = ""
}
