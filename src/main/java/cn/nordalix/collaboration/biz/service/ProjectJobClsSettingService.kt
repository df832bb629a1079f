/*
 * Contract for per-project, per-jobClsId settings and the user checks built on them: viewing
 * statistics, viewing issue logs and creating issue groups.
 */
package cn.nordalix.collaboration.biz.service

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationProjectJobClsSetting
import com.alibaba.android.arouter.facade.template.IProvider

interface ProjectJobClsSettingService : IProvider {

    fun canViewStatistics(projectId: Long, jobClsId: Long, userId: Long): Boolean

    fun canViewIssueLog(projectId: Long, jobClsId: Long, userId: Long): Boolean

    fun isCreateIssueGroupUser(projectId: Long, jobClsId: Long, userId: Long): Boolean

    fun saveSetting(projectJobClsSetting: CollaborationProjectJobClsSetting)

    fun getSetting(projectId: Long, jobClsId: Long): CollaborationProjectJobClsSetting?
}
