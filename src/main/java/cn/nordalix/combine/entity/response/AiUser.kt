/*
 * Holds one Int field, specificFileSwitch, nested inside AiEyeTaskEntryList.
 */
package cn.nordalix.combine.entity.response

data class AiUser(
        val specificFileSwitch:Int
)
