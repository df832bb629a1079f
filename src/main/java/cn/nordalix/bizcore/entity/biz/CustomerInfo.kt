/*
 * Pairs field and field_name with an InfoType holding options and widget_typ.
 */
package cn.nordalix.bizcore.entity.biz

data class CustomerInfo(
    val field: String,
    val field_name: String,
    val value: InfoType
)
