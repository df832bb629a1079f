/*
 * Stores the check results of a task's categories in the local GreenDAO store, each keyed by an id
 * built from the task id and category key. Subtree operations match category_path_and_key against
 * the pattern SqlUtils.likePattern builds from the category key and "/". saveCheckResult sets
 * upload_flag true, getPendingUploadResults selects those rows, convertToUploadBOs turns them into
 * upload objects, and markAsUploaded clears the flag again. replaceCheckResults stores incoming
 * results with the flag false. canCheckCategory decides check permission from the task state and
 * the user's roles.
 */
package cn.nordalix.polling.biz.service.check

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.CategoryDao
import cn.nordalix.bizcore.db.dataobject.PollingCategoryCheckResultDao
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.polling.biz.helper.PollingRoleHelper
import cn.nordalix.polling.entity.bo.upload.UploadCategoryCheckResultBO
import cn.nordalix.util.common.ListUtils

class CategoryCheckResultServiceImpl : CategoryCheckResultService {

    private fun getPollingCategoryCheckResultDao(): PollingCategoryCheckResultDao {
        return DbManager.getInstance().daoSession.pollingCategoryCheckResultDao
    }

    override fun init(context: Context) {
    }

    override fun getCategoryCheckResult(taskId: Long, categoryKey: String): PollingCategoryCheckResult? {
        // Looks up a single row by the built id and returns null when absent.
        return getPollingCategoryCheckResultDao().load(PollingCategoryCheckResult.buildId(taskId, categoryKey))
    }

    override fun getCategoryCheckResultInPath(taskId: Long, categoryKey: String, onlyValidNode: Boolean): List<PollingCategoryCheckResult> {
        val queryBuild = getPollingCategoryCheckResultDao().queryBuilder()
        queryBuild.where(PollingCategoryCheckResultDao.Properties.Task_id.eq(taskId))
        queryBuild.where(PollingCategoryCheckResultDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(categoryKey,
                "/")))
        // The GreenDAO join is an inner join on category_key equal to Category.Key, so results
        // whose category is missing or has Node_status other than 1 are dropped.
        if (onlyValidNode) {
            queryBuild.join(PollingCategoryCheckResultDao.Properties.Category_key, Category::class.java,
                    CategoryDao.Properties.Key)
                    .where(CategoryDao.Properties.Node_status.eq(1))
        }
        return queryBuild.list()
    }

    override fun replaceCheckResults(taskId: Long, categoryKey: String, inputList: List<PollingCategoryCheckResult>) {
        val queryBuild = getPollingCategoryCheckResultDao().queryBuilder()
        queryBuild.where(PollingCategoryCheckResultDao.Properties.Task_id.eq(taskId))
        queryBuild.where(PollingCategoryCheckResultDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(categoryKey,
                "/")))
        // Deletes in SQL, then clears the identity cache so deleted rows are not served from it.
        queryBuild.buildDelete().executeDeleteWithoutDetachingEntities()
        getPollingCategoryCheckResultDao().detachAll()
        // The delete has already run, so an empty inputList simply clears the category's results.
        if (ListUtils.isEmpty(inputList)) {
            return
        }
        inputList.forEach {
            // Incoming rows get ids from their own task_id and category_key and upload_flag false,
            // so getPendingUploadResults skips them until saveCheckResult flags them again.
            it.id = PollingCategoryCheckResult.buildId(it.task_id, it.category_key)
            it.upload_flag = false
        }
        getPollingCategoryCheckResultDao().insertOrReplaceInTx(inputList)
    }

    override fun convertToUploadBOs(results: List<PollingCategoryCheckResult>): List<UploadCategoryCheckResultBO> {
        val boResultList = ArrayList<UploadCategoryCheckResultBO>()
        results.forEach {
            // Milliseconds become seconds by integer division, dropping the remainder: 12345678 ms
            // gives 12345 s.
            val updateAt = it.update_at / 1000
            val clientCreateAt = it.client_create_at / 1000
            val bo = UploadCategoryCheckResultBO()
            bo.id = it.id
            bo.checker_id = it.last_update_user_id
            bo.category_key = it.category_key
            bo.status = it.status
            bo.update_at = updateAt  //最后更新时间，秒
            bo.client_create_at = clientCreateAt  //客户端产生时间，秒
            bo.attachment_md5_list = it.pass_attachment_md5_list
            // No audio is ever attached, so the list is always sent empty.
            bo.audio_md5_list = ""
            bo.desc = it.pass_desc
            boResultList.add(bo)
        }
        return boResultList
    }

    override fun getPendingUploadResults(taskId: Long, categoryKey: String): List<PollingCategoryCheckResult> {
        val queryBuild = getPollingCategoryCheckResultDao().queryBuilder()
        queryBuild.where(PollingCategoryCheckResultDao.Properties.Task_id.eq(taskId))
        queryBuild.where(PollingCategoryCheckResultDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(categoryKey,
                "/")))
        // upload_flag true marks a pending result; rows with status -1 are left out even when
        // pending.
        queryBuild.where(PollingCategoryCheckResultDao.Properties.Upload_flag.eq(true))
        queryBuild.where(PollingCategoryCheckResultDao.Properties.Status.notEq(-1))
        return queryBuild.list()
    }

    override fun deleteCategoryCheckResults(taskId: Long, categoryKey: String) {
        // Deletes the same rows getCategoryCheckResultInPath returns, with no Node_status filter.
        val bodyCheckResultList = getCategoryCheckResultInPath(taskId, categoryKey)
        getPollingCategoryCheckResultDao().deleteInTx(bodyCheckResultList)
    }

    override fun getCheckStatus(taskId: Long, categoryKey: String): Int {
        val result = getCategoryCheckResult(taskId, categoryKey)
        return if (result != null) result.status else -1
    }

    override fun saveCheckResult(task: PollingTask, category: Category, status: Int) {
        // Reusing a stored row keeps its client_create_at and path; a new row is built only when
        // none exists.
        var result = getCategoryCheckResult(task.id, category.key)
        if (result == null) {
            result = buildCheckResult(task, category)
        }
        result.status = status
        // Each save resets the pass description and attachment list, so earlier pass details are
        // not uploaded with the new status.
        result.pass_desc = ""
        result.pass_attachment_md5_list = ""
        result.update_at = ServerTimeHelper.getServerTimeMillis()
        result.last_update_user_id = UserPreferences.getInstance().userId
        result.upload_flag = true
        getPollingCategoryCheckResultDao().insertOrReplace(result)
    }

    private fun buildCheckResult(task: PollingTask, category: Category): PollingCategoryCheckResult {
        val result = PollingCategoryCheckResult()
        result.id = PollingCategoryCheckResult.buildId(task.id, category.key)
        result.task_id = task.id
        result.category_key = category.key
        // The path is set only when the row is first built and is not refreshed on later saves.
        result.category_path_and_key = category.buildCategoryPathAndKey()
        result.project_id = task.project_id
        result.client_create_at = ServerTimeHelper.getServerTimeMillis()
        return result
    }

    override fun markAsUploaded(uploadList: List<UploadCategoryCheckResultBO>) {
        // toSet drops duplicate ids; ids with no stored row are simply not matched.
        val idList = uploadList.map { it.id }.toSet()
        val queryBuild = getPollingCategoryCheckResultDao().queryBuilder()
        queryBuild.where(PollingCategoryCheckResultDao.Properties.Id.`in`(idList))
        val updateList = queryBuild.build().list()
        updateList.forEach {
            it.upload_flag = false
        }
        getPollingCategoryCheckResultDao().updateInTx(updateList)
    }

    override fun canCheckCategory(task: PollingTask, topCategory: PollingTaskTopCategory, userId: Long, roleList: List<Int>): Boolean {
        val canCheck: Boolean
        // Task state 2 denies every role. Otherwise the checks run in order: reviewer-only denies,
        // supervisor allows, a checker is allowed only if listed on a top category with a
        // non-empty checker field, and any other case allows.
        if (task.state != 2) {
            canCheck = if (PollingRoleHelper.isOnlyReviewer(roleList)) {//只有复核人没有检测权限
                false
            } else if (PollingRoleHelper.isSupervisor(roleList)) {//管理人员有检测权限
                true
            } else if (PollingRoleHelper.isChecker(roleList) && !TextUtils.isEmpty(topCategory.checker)) {//有当前执行人，是执行人可以执行
                PollingRoleHelper.isListedChecker(topCategory.checker, userId)
            } else {
                true
            }
        } else {//该状态下的任务没有检测权限
            canCheck = false
        }
        return canCheck
    }

}
