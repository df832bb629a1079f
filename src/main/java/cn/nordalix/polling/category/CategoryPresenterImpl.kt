/*
 * Backs the category detail screen. Lookups and checkCategory run synchronously on the caller's
 * thread, while loadScoreTotal and loadAttachments compute on an io thread and deliver to the view
 * on the main thread. checkCategory saves the check result, marks the category key as updated and
 * then shows the same category again. The view is nullable; onEvent clears it so late async
 * results are dropped, and errors in the async loads are only printed.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizbase.entity.ShowDescAndPhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.CategoryAttachmentService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.check.CategoryCheckResultService
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleService
import cn.nordalix.polling.biz.service.issue.PollingIssueService
import cn.nordalix.polling.biz.service.task.PollingTaskService
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO
import cn.nordalix.util.common.FileUtils
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoryPresenterImpl(private var view: CategoryDetailView?) : CategoryPresenter {
    /**
     * Each service is resolved through ARouter when the presenter is constructed.
     */
    private val categoryBaseService: CategoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val attachmentService: CategoryAttachmentService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryAttachmentService::class.java)
    private val checkResultService: CategoryCheckResultService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryCheckResultService::class.java)
    private val issueService: PollingIssueService =  com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingIssueService::class.java)
    private val taskService: PollingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingTaskService::class.java)
    private val scoreRuleService: CategoryScoreRuleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryScoreRuleService::class.java)
    private val topCategoryService: TaskTopCategoryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
    private val fileResourceService: FileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)

    override fun getTask(taskId: Long): PollingTask {
        // The !! throws when the task id is unknown.
        return taskService.getTask(taskId)!!
    }

    override fun getCategoryByKey(key: String): Category {
        return categoryBaseService.loadByKey(key)
    }

    override fun getCheckResult(taskId: Long, key: String): PollingCategoryCheckResult? {
        // Null means the service found no check result for this task and key.
        return checkResultService.getCategoryCheckResult(taskId, key)
    }

    override fun canCheck(task: PollingTask, categoryKey: String, roleList: List<Int>): Boolean {
        // This uses findTopCategory, where the path presenter uses loadTopCategory; a null top
        // category throws through !!, and permission is judged with the current user's id and the
        // given roles.
        val topCategory = topCategoryService.findTopCategory(task.id, categoryKey)!!
        return checkResultService.canCheckCategory(task, topCategory, UserPreferences.getInstance().userId, roleList)
    }

    override fun checkCategory(taskId: Long, category: Category, status: Int) {

        val task = getTask(taskId)

        // The result is saved, then the key is flagged, then the view redraws; if either write
        // throws, the redraw is skipped.
        checkResultService.saveCheckResult(task, category, status)

        topCategoryService.updateUpdatedFlag(taskId, category.key, true)

        view?.showCategory(category)
    }

    override fun loadScoreTotal(taskId: Long, category: Category) {
        // The score is computed off the main thread; an exception thrown inside the create block
        // reaches the error handler and is only printed.
        Single
                .create(SingleOnSubscribe<CategoryScoreTotalBO> { emitter ->
                    emitter.onSuccess(scoreRuleService.getCategoryScoreTotal(taskId, category))
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ scoreTotalBO -> view?.showScoreTotal(scoreTotalBO) }, { e -> e.printStackTrace() })

    }

    override fun onEvent() {
        view = null
    }

    override fun loadAttachments(categoryKey: String) {
        Single
                .create { emitter: SingleEmitter<List<ShowDescAndPhotoInfo>> ->
                    val attachments = attachmentService.listByItemKey(categoryKey)
                    val infos = ArrayList<ShowDescAndPhotoInfo>()
                    for (attachment in attachments) {
                        // Attachments keep their listed order; each file uuid becomes a path, and
                        // every entry is kept, with the third argument recording whether that path
                        // is a regular file.
                        val path = fileResourceService.getResourcePath(attachment.file_uuid)

                        infos.add(ShowDescAndPhotoInfo(attachment.desc, path, FileUtils.isRegularFile(path)))
                    }
                    // No attachments emit an empty list, not an error.
                    emitter.onSuccess(infos)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ attachments -> view?.showAttachments(attachments) }, { e -> e.printStackTrace() })
    }
}
