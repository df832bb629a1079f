/*
 * Holds one configuration entry as an immutable key and value string pair.
 */
package cn.nordalix.bizcore.entity.biz

data class AppConfig(
    val key: String,
    val value: String
)
