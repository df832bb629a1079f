/*
 * Data class for a labelled, named feature with a switch flag that defaults to false.
 */
package cn.nordalix.bizcore.entity.biz

data class BoardFeature(
    var label: String = "",
    var feature_name: String = "",
    var custom_switch: Boolean = false
)
