/*
 * Serializable category record in which every field has a default, so the class also gets a
 * no-argument constructor.
 */
package cn.nordalix.bizcore.entity.biz

import java.io.Serializable

data class RootCategoryInfo(var id: Long = 0,
                            var name: String = "",
                            var key: String = "") : Serializable
