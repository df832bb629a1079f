/*
 * Implements IssuePresenter by passing each call to a service looked up through ARouter. Apart
 * from these service references, it keeps no state. Filtering happens here only in listIssues.
 * onEvent takes no action.
 */
package cn.nordalix.polling.biz.presenter.issue

import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.issue.PollingIssueService
import cn.nordalix.polling.entity.bo.issue.SaveDescResultBO
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition

class IssuePresenterImpl(view: IssueBaseView) : IssuePresenter {

    /**
     * Each service is looked up once, when the presenter is constructed, and then reused for every
     * call.
     */
    private var areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
    private var categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private var pollingIssueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingIssueService::class.java)
    private var fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    private var taskTopCategoryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskTopCategoryService::class.java)

    override fun saveIssue(issueUuid: String, saveIssueBO: SaveIssueBO, saveDescResultBO: SaveDescResultBO) {
        // updateIssue's result is returned as is, and saveIssue declares no return type.
        return pollingIssueService.updateIssue(issueUuid, saveIssueBO, saveDescResultBO)
    }

    override fun getCategoryWholePathName(categoryKey: String): String {
        return categoryBaseService.getPathNameByKey(categoryKey)
    }

    override fun getFilePathByMd5(md5: String): String {
        return fileResourceService.getResourcePath(md5)
    }

    override fun listIssues(taskId: Long, areaId: Long): List<PollingIssue> {
        // The condition carries only the area and task; the query itself runs in
        // PollingIssueService.
        val issueConditionBO = PollingIssueFilterCondition().apply {
            areaIdInPath = areaId
            setTaskId(taskId)
        }
        // Issues whose zone_uuid is null or empty are dropped after the query, so only issues with
        // a zone uuid are returned.
        return pollingIssueService.queryIssues(issueConditionBO).filter { !TextUtils.isEmpty(it.zone_uuid) }
    }

    override fun getArea(areaId: Long): Area {
        return areaBaseService.getArea(areaId)
    }

    /**
     * Events are received but no action is taken.
     */
    override fun onEvent() {
    }

    override fun updateTopCategory(taskId: Long, categoryKey: String, isUpdatedTopCategory: Boolean) {
        // The flag is passed through unchanged, and the service decides how it is stored.
        taskTopCategoryService.updateUpdatedFlag(taskId, categoryKey, isUpdatedTopCategory)
    }
}
