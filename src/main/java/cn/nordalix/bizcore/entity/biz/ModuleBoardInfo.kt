/*
 * Mutable module board settings with string and flag defaults and a list of features.
 */
package cn.nordalix.bizcore.entity.biz

import java.util.Collections

class ModuleBoardInfo {

    var widget_label = ""
    var custom_switch = false
    var auth_switch = false
    var app_name = ""

    /**
     * Defaults to a shared immutable empty list, so replace it rather than modify it.
     */
    var features: List<BoardFeature> = Collections.emptyList()
}
