package cn.nordalix.bizcore.entity.biz

import java.io.Serializable

/**
 * One choice of a picker or list: its id and the text shown.
 */
open class BasicItemEntity(var id: Int, var value: String) : Serializable
