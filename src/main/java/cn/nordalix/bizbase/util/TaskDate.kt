package cn.nordalix.bizbase.util

import java.io.Serializable

/**
 * 任务日期
 */
data class TaskDate(
        val timestamp: Long,
        val workDay: Int,
        val year: Int,
        val month: Int,
        val day: Int
) : Serializable
