/*
 * Data-class FilterItem keyed by tag; name defaults to empty and iconResId to 0.
 */
package cn.nordalix.combine.entity

import cn.nordalix.widget.filter.FilterItem

data class HomeEntity(var tag: String, var name: String = "", var iconResId: Int = 0) : FilterItem()
