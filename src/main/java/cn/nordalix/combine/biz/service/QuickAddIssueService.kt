/*
 * Declares an ARouter provider contract for quick issue creation inside an app. Every method
 * reports through callbacks instead of return values. One method checks whether an issue can be
 * created, one adds an issue with loading and no-permission callbacks, and one loads the issue's
 * basic items.
 */
package cn.nordalix.combine.biz.service

import cn.nordalix.bizcore.entity.biz.BasicItemEntity

import com.alibaba.android.arouter.facade.template.IProvider

interface QuickAddIssueService : IProvider {
    /**
     * 检查是否有创建问题权限
     */
    fun checkIssueCreatable(appName: String, organizationId: Long, teamId: Long, userId: Long, callback: (Boolean) -> Unit)

    /**
     * 检查是否有创建问题权限
     */
    fun addIssueWithPermissionCheck(appName: String,
                                    teamId: Long,
                                    projectId: Long,
                                    loadingCallback: (Boolean) -> Unit,
                                    hasNotPermissionCallback: (Boolean) -> Unit,
                                    callback: (List<Pair<Int,String>>) -> Unit)
    /**
     * 获取问题基础项
     */
    fun getIssueBasicItems(appName: String, appID: Long, callback: (List<BasicItemEntity>) -> Unit)
}
