/*
 * Declares the provider contract for saving and reading recently used modules recorded per team
 * and project.
 */
package cn.nordalix.bizcore.service.common

import cn.nordalix.bizcore.db.dataobject.common.RecentModuleInfo

import com.alibaba.android.arouter.facade.template.IProvider

interface RecentModuleService : IProvider {

    fun saveRecentModules(teamId: Long, projectId: Long, recentModuleInfoList: List<RecentModuleInfo>)

    fun getRecentModules(teamId: Long, projectId: Long): List<RecentModuleInfo>
}
