/*
 * Converts timestamps in each task class and returns task_cls_list. Unlike the other mappers, no
 * field names are passed, so which fields change is decided inside TimestampConverter.
 */
package cn.nordalix.assessment.biz.sync.api

import cn.nordalix.assessment.entity.response.TaskClsListResponse
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTaskCls
import cn.nordalix.bizcore.sync.TimestampConverter
import io.reactivex.functions.Function

class TaskClsListMapper : Function<TaskClsListResponse, List<AssessmentTaskCls>> {

    override fun apply(it: TaskClsListResponse): List<AssessmentTaskCls>? {
        // 原始数据为秒，DAO为毫秒，需转化
        TimestampConverter.toMillis(AssessmentTaskCls::class.java, it.task_cls_list)
        return it.task_cls_list
    }

    companion object {
        val instance = TaskClsListMapper()
    }
}
