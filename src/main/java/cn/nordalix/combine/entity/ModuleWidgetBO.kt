/*
 * Serializable data class holding a widget's display and feature fields, with the generated
 * equality and copy.
 */
package cn.nordalix.combine.entity

import cn.nordalix.bizcore.entity.biz.BoardFeature
import java.io.Serializable

data class ModuleWidgetBO(
    var appName : String,
    var path : String,
    var widgetLabel : String,
    var iconUrl : String,
    var category_cls : Int,
    var source : String,
    var featureList : List<BoardFeature>
) : Serializable
