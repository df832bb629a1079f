/*
 * Router-provided contract for loading and saving tasks, and for querying or replacing the tasks
 * in a scope given by task class, group, and optional team and project.
 */
package cn.nordalix.assessment.biz.service

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import com.alibaba.android.arouter.facade.template.IProvider

interface TaskService : IProvider {
  fun getTask(taskId: Long): AssessmentTask?
  fun queryTasks(taskClsId: Long, groupId: Long, teamId: Long?, projectId: Long?): List<AssessmentTask>
  fun saveTask(task: AssessmentTask)
  fun replaceTasks(taskClsId: Long, groupId: Long, teamId: Long?, projectId: Long?, inputList: List<AssessmentTask>)
}
