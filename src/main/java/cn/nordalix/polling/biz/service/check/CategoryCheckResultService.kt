/*
 * Declares, as an ARouter IProvider, the per-category check-result operations: reading one result
 * or a category's subtree, replacing and deleting results, saving a status, tracking which results
 * await upload, converting them for upload, and deciding whether a user may check a category.
 */
package cn.nordalix.polling.biz.service.check

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.polling.entity.bo.upload.UploadCategoryCheckResultBO
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 知识分区检查结果 service
 */
interface CategoryCheckResultService : IProvider {

    /**
     * 获得当前知识分区检查结果
     */
    fun getCategoryCheckResult(taskId: Long, categoryKey: String): PollingCategoryCheckResult?

    /**
     * 获得当前知识分区所有的检查结果
     */
    fun getCategoryCheckResultInPath(taskId: Long, categoryKey: String, onlyValidNode: Boolean = false): List<PollingCategoryCheckResult>

    /**
     * 替换检查结果
     */
    fun replaceCheckResults(taskId: Long, categoryKey: String, inputList: List<PollingCategoryCheckResult>)

    /**
     * 转换成上传结构的集合
     */
    fun convertToUploadBOs(results: List<PollingCategoryCheckResult>): List<UploadCategoryCheckResultBO>

    /**
     * Returns the category's results still flagged upload_flag true, excluding those with status
     * -1.
     */
    fun getPendingUploadResults(taskId: Long, categoryKey: String): List<PollingCategoryCheckResult>

    fun deleteCategoryCheckResults(taskId: Long, categoryKey: String)

    /**
     * Yields the stored status, or -1 when the category has no result.
     */
    fun getCheckStatus(taskId: Long, categoryKey: String): Int

    fun saveCheckResult(task: PollingTask, category: Category, status: Int)

    /**
     * Clears the pending-upload flag on the stored results whose ids appear in the uploaded list.
     */
    fun markAsUploaded(uploadList: List<UploadCategoryCheckResultBO>)

    /**
     * 是否可以检查
     */
    fun canCheckCategory(task: PollingTask, topCategory: PollingTaskTopCategory, userId: Long, roleList: List<Int>): Boolean

}
