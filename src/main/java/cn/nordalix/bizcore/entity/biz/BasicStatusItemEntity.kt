package cn.nordalix.bizcore.entity.biz

import java.io.Serializable

/**
 * One status choice of a filter: its key (empty for "all") and the text shown.
 */
open class BasicStatusItemEntity(var id: String, var value: String) : Serializable
