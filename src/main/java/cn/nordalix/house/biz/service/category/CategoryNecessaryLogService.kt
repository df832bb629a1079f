/*
 * Declares the ARouter provider contract for the local log records behind category check items:
 * storing them, querying them, marking them checked, converting them for upload, marking them
 * uploaded and merging server data.
 */
package cn.nordalix.house.biz.service.category

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.house.HouseCategoryNecessaryLog
import cn.nordalix.bizcore.entity.condition.CategoryNecessaryLogCondition
import cn.nordalix.bizcore.entity.upload.UploadCategoryNecessaryLog

import com.alibaba.android.arouter.facade.template.IProvider

interface CategoryNecessaryLogService : IProvider {
    fun saveLogs(list: List<HouseCategoryNecessaryLog>)
    /**
     * Takes upload records rather than stored logs, so an implementation has to find the stored
     * rows again by their key.
     */
    fun markLogsUploaded(successList: List<UploadCategoryNecessaryLog>)
    fun queryLogs(condition: CategoryNecessaryLogCondition): List<HouseCategoryNecessaryLog>
    fun toUploadLogs(logs: List<HouseCategoryNecessaryLog>): List<UploadCategoryNecessaryLog>
    /**
     * 更新检查项对应日志的检查状态与检查人
     */
    fun checkLogs(taskId: Long, areaId: Long, checkItemKeyList: MutableList<String>, checker: User, status: Int)
    /**
     * 同步日志
     * @param cleanAllLogByTaskId 是否需要清除本地 task=taskId 全部数据
     */
    fun syncLogs(taskId: Long, cleanAllLogByTaskId: Boolean, logs: List<HouseCategoryNecessaryLog>)
}
