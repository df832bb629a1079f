/*
 * Backs TaskClsService with the AssessmentTaskCls DAO. replaceAll clears the table before
 * inserting, so passing an empty list leaves the table empty.
 */
package cn.nordalix.assessment.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.AssessmentTaskClsDao
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTaskCls
import cn.nordalix.bizcore.db.session.DbManager

class TaskClsServiceImpl : TaskClsService {

  override fun loadTaskCls(id: Long): AssessmentTaskCls? {
    return taskClsDao.load(id)
  }

  override fun replaceAll(inputList: List<AssessmentTaskCls>) {
    taskClsDao.deleteAll()
    if (!inputList.isNullOrEmpty()) {
      taskClsDao.insertOrReplaceInTx(inputList)
    }
  }

  override fun getAllTaskCls(): List<AssessmentTaskCls> {
    return taskClsDao.loadAll()
  }

  override fun init(context: Context?) {}

  /**
   * Looked up on every access rather than cached, so it always uses the session DbManager
   * currently holds.
   */
  private val taskClsDao: AssessmentTaskClsDao
    get() {
      val bizDaoManager = DbManager.getInstance()
      val bizDaoSession = bizDaoManager.daoSession
      return bizDaoSession.assessmentTaskClsDao
    }
}
