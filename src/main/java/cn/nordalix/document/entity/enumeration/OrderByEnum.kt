/*
 * Sort keys used by FileCondition.orderBy, which defaults to NONE.
 */
package cn.nordalix.document.entity.enumeration

enum class OrderByEnum {
    NONE,
    UPDATE_AT_ASC,
    UPDATE_AT_DESC,
    NAME_ASC,
    NAME_DESC
}
