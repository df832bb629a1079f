/*
 * Holds two mutable flags about check item records, both false by default.
 */
package cn.nordalix.keyprocedure.domain.biz

data class CheckItemRecordStatus(var hasRecord: Boolean = false,
                                 var isExistNeedUploadRecord: Boolean = false)
