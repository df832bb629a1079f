/*
 * Declares an ARouter provider that lists the users recorded as repairers of a task.
 */
package cn.nordalix.assessment.biz.service

import cn.nordalix.bizcore.db.dataobject.common.User
import com.alibaba.android.arouter.facade.template.IProvider

interface RepairerInfoService : IProvider {
    fun getRepairers(taskId: Long): List<User>
}
