/*
 * Converts plan_begin_on and plan_end_on for each task in a task-list response and returns the
 * task_list itself; the stateless mapper is shared through one companion instance.
 */
package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.assessment.entity.response.TaskListResponse
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizcore.sync.TimestampConverter
import io.reactivex.functions.Function

class TaskListMapper : Function<TaskListResponse, List<AssessmentTask>> {

    override fun apply(it: TaskListResponse): List<AssessmentTask>? {
        // 原始数据为秒，DAO需要该字段为毫秒
        TimestampConverter.toMillis(AssessmentTask::class.java, it.task_list, "plan_begin_on", "plan_end_on")
        return it.task_list
    }

    companion object {
        val instance = TaskListMapper()
    }
}
