/*
 * Carries a new input value with its item key and result index.
 */
package cn.nordalix.polling.entity.event

data class InputValueChangeEvent(
        var categoryKey: String,//标识一个项
        var zoneIndex: Int,//标识结果集index
        var value: String)
