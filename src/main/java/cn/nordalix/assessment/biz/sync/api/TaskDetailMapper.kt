/*
 * Unwraps the task from a task-detail response, converting plan_begin_on and plan_end_on only when
 * a task is present. A null task skips the conversion and is returned as null, hence the nullable
 * result type.
 */
package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.assessment.entity.response.TaskDetailResponse
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizcore.sync.TimestampConverter
import io.reactivex.functions.Function

class TaskDetailMapper : Function<TaskDetailResponse, AssessmentTask?> {

    override fun apply(it: TaskDetailResponse): AssessmentTask? {
        // 原始数据为秒，DAO需要其为毫秒
        val serverTask = it.task

        serverTask?.let {
            // 原始数据为秒，DAO需要该字段为毫秒
            TimestampConverter.toMillis(AssessmentTask::class.java, serverTask,
                    "plan_begin_on", "plan_end_on")
        }

        return it.task
    }

    companion object {
        val instance = TaskDetailMapper()
    }
}
