/*
 * Router-provided contract for loading single task classes, listing all of them, and replacing the
 * whole stored set.
 */
package cn.nordalix.assessment.biz.service

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTaskCls
import com.alibaba.android.arouter.facade.template.IProvider

interface TaskClsService : IProvider {
  fun loadTaskCls(id: Long): AssessmentTaskCls?
  fun replaceAll(inputList: List<AssessmentTaskCls>)
  fun getAllTaskCls(): List<AssessmentTaskCls>
}
