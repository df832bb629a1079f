package cn.nordalix.schedule.workbench.service

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskRelation

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ARouter-provided service that keeps the relations between the tasks of a project: a task's
 * predecessors (pre relations) and the tasks that follow it (next relations).
 */
interface ScheduleTaskRelationService : IProvider {

    fun saveTaskRelations(relations: List<ScheduleTaskRelation>)

    /** The relations whose task is taskId: pre_task_id names each predecessor. */
    fun getPreRelations(projectId: Long, taskId: Long): List<ScheduleTaskRelation>

    /** The relations whose predecessor is taskId: task_id names each following task. */
    fun getNextRelations(projectId: Long, taskId: Long): List<ScheduleTaskRelation>
}
