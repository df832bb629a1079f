/*
 * Declares an ARouter provider for adding issues to a project. It loads basic items through a
 * callback and adds an issue either with one Boolean callback or with separate success, error and
 * failure callbacks.
 */
package cn.nordalix.bizcore.service.define

import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import com.alibaba.android.arouter.facade.template.IProvider

interface ModuleAddIssueService : IProvider {
    fun loadBasicItems(projectId: Long, callback: (List<BasicItemEntity>) -> Unit)

    fun addIssue(projectId: Long, rectificationId: Long, partId: Long, callback: (Boolean) -> Unit)

    fun addIssueWithCallbacks(projectId: Long, rectificationId: Long, successCallback: (Boolean) -> Unit, errorCallback: (Boolean) -> Unit, failCallback: (List<Pair<Int, String>>) -> Unit)
}
