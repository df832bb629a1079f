/*
 * Pairs a task id with a deviation value, both held as Long.
 */
package cn.nordalix.schedule.entity

data class CheckTask(
        var task_id: Long,
        var deviation: Long
)
