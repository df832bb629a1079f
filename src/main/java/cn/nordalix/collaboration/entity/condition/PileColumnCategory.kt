package cn.nordalix.collaboration.entity.condition

import java.io.Serializable

/**
 * 桩柱分类：分类 id、key 和名称
 */
data class PileColumnCategory(var id: Long, var key: String, var name: String) : Serializable
