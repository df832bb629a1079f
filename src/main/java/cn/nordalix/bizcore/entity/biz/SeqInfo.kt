/*
 * Data record pairing a name with a nullable list of Long values, where null differs from an empty
 * list.
 */
package cn.nordalix.bizcore.entity.biz

data class SeqInfo(val name: String, val app_seq: List<Long>?)
