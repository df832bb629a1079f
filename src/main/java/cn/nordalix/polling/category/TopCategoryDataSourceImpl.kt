/*
 * Loads, scores and resets a polling task's top-level categories for a screen callback. The
 * constructor looks up every service through ARouter. getTopCategories caches the sorted, enabled
 * categories in topCategories together with an index-aligned list of starting scores in
 * topCategoryScores, and saveScore turns both into a weighted pair published through
 * scoreLiveData. removeTopCategory fetches categories from the server, and TopCategorySyncCallback
 * then replaces the stored list and reloads it, or shows an error dialog whose confirm button
 * retries. updateTopCategory deletes local data under one category key, and onEvent cancels the
 * pending fetch and drops the callback.
 */
package cn.nordalix.polling.category

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.check.CategoryCheckResultService
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleService
import cn.nordalix.polling.biz.service.issue.PollingIssueService
import cn.nordalix.polling.biz.service.photo.PhotoDispatchService
import cn.nordalix.polling.biz.service.zone.PollingZoneResultService
import cn.nordalix.polling.biz.service.zone.PollingZoneService
import cn.nordalix.polling.biz.sync.api.PollingHttpService
import cn.nordalix.polling.entity.bo.task.TopCategoryScoreBO
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition
import cn.nordalix.polling.entity.condition.PollingTopCategoryCondition
import cn.nordalix.polling.entity.condition.PollingZoneFilterCondition
import cn.nordalix.polling.sort.TaskTopCategoryComparator

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Collections

/**
 * The callback passed here may be replaced through setCallback and is cleared by onEvent, so every
 * use of view goes through a safe call.
 */
class TopCategoryDataSourceImpl(mContext: Context, view: TopCategoryCallback?) : TopCategoryDataSource {

    private val context: Context
    private var view: TopCategoryCallback?
    private var teamService: TeamService
    private val taskTopCategoryService: TaskTopCategoryService
    private var categoryCheckResultService: CategoryCheckResultService
    private var pollingIssueService: PollingIssueService
    private var categoryBaseService: CategoryBaseService
    private var pollingZoneService: PollingZoneService
    private var pollingZoneResultService: PollingZoneResultService
    private var httpPortService: HttpPortService
    private var categoryScoreRuleService: CategoryScoreRuleService
    private var photoDispatchService: PhotoDispatchService
    /**
     * topCategories and topCategoryScores are parallel lists: entry i of one belongs to entry i of
     * the other. getTopCategories rebuilds both together, and saveScore reads them by shared
     * index.
     */
    private var topCategories: MutableList<PollingTaskTopCategory>
    private var topCategoryScores: MutableList<TopCategoryScoreBO>
    /**
     * The first value of the pair is the auto score and the second is the total score, as computed
     * in saveScore.
     */
    private var scoreLiveData: MutableLiveData<Pair<Float, Float>>
    /**
     * Holds the subscription of the latest server fetch. TopCategorySyncCallback.onSubscribe sets
     * it so that onEvent can cancel the request.
     */
    private var fetchDisposable: Disposable? = null

    init {
        context = mContext
        this.view = view
        teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
        taskTopCategoryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
        categoryCheckResultService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryCheckResultService::class.java)
        pollingIssueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingIssueService::class.java)
        categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
        pollingZoneService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingZoneService::class.java)
        pollingZoneResultService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingZoneResultService::class.java)
        httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)
        categoryScoreRuleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryScoreRuleService::class.java)
        photoDispatchService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PhotoDispatchService::class.java)
        topCategories = ArrayList()
        topCategoryScores = ArrayList()
        scoreLiveData = MutableLiveData<Pair<Float, Float>>()
    }

    override fun onEvent() {
        // Disposing stops a late result from reaching the callback, and clearing view turns later
        // safe-call notifications into no-ops.
        fetchDisposable?.dispose()
        this.view = null
    }

    override fun getTopCategory(taskId: Long, categoryKey: String): PollingTaskTopCategory {
        // A missing record surfaces as a NullPointerException instead of a null return.
        return taskTopCategoryService.loadTopCategory(taskId, categoryKey)
                ?: throw NullPointerException()
    }

    override fun getTopCategories(taskId: Long, userId: Long): List<PollingTaskTopCategory> {
        val condition = PollingTopCategoryCondition()
        condition.taskId = taskId
        condition.userId = userId
        condition.enable = true
        val categories = taskTopCategoryService.queryCategories(condition)
        // Sorting happens before the score list is built, so score i lines up with category i in
        // the order returned to the caller.
        Collections.sort(categories, TaskTopCategoryComparator())

        topCategoryScores.clear()
        for (category in categories) {
            val scoreBO = TopCategoryScoreBO()
            scoreBO.join = true
            // Synced categories start at -1 and the rest at 0. For example, three categories where
            // only the second is synced give scores [0, -1, 0].
            scoreBO.score = if (category.sync_flag) -1f else 0f
            topCategoryScores.add(scoreBO)
        }
        topCategories.clear()
        topCategories.addAll(categories)
        return categories
    }

    /**
     * The index must already exist in topCategoryScores, because the set call replaces an entry
     * and cannot append one.
     */
    override fun saveScore(index: Int, bo: TopCategoryScoreBO) {
        topCategoryScores[index] = bo
        if (topCategoryScores.isEmpty()) {
            return
        }
        // The auto score is the sum of score × weight / 100. For example, scores 80 and 60 with
        // weights 40 and 60 give 32 + 36 = 68. Each category reads the score at its own index, so
        // the score list must be at least as long as topCategories.
        var autoScore = 0f
        topCategories
                .forEachIndexed { i, it ->
                    val score = topCategoryScores[i].score
                    autoScore += score * it.weight / 100
                }
        var totalScore = 0f
        topCategories
                .forEachIndexed { i, it ->
                    val value = if (topCategoryScores[i].scorePercent != null) {
                        topCategoryScores[i].scorePercent!! * it.weight
                    } else {
                        topCategoryScores[i].score * it.weight / 100
                    }
                    totalScore += value
                }
        // setValue only works on the main thread, so saveScore must be called there.
        scoreLiveData.setValue(Pair<Float, Float>(autoScore, totalScore))
    }

    override fun removeTopCategory(taskId: Long, userId: Long) {
        // onStart2 is paired with onFinish in the error path.
        view?.onStart2()
        // The request runs on the IO scheduler and results come back on the main thread, where the
        // callback updates LiveData and the view.
        PollingHttpService.getInstance().fetchTopCategories(taskId, io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(TopCategorySyncCallback(taskId, userId))
    }

    override fun updateTopCategory(taskId: Long, categoryKey: String) {
        // Cleanup runs in this order: check results, zones whose path contains the key, logs of
        // matching issues, photos, and then port records.
        categoryCheckResultService.deleteCategoryCheckResults(taskId, categoryKey)
        val condition = PollingZoneFilterCondition().apply {
            this.taskId = taskId
            this.categoryKeyInPath = categoryKey
        }
        val pollingZones = this.pollingZoneService.queryZones(condition)
        for (pollingZone in pollingZones) {
            this.pollingZoneService.deleteZone(pollingZone.uuid)
        }
        val issueCondition = PollingIssueFilterCondition().apply {
            this.taskId = taskId
            this.categoryKeyInPath = categoryKey
        }
        val issues = this.pollingIssueService.queryIssues(issueCondition)
        issues
                .forEach { this.pollingIssueService.clearIssueLogs(it.uuid) }
        // Photos from every issue of the task are flattened into one list. Wrapping the key in
        // slashes matches whole path segments only, so key 12 matches a path containing /12/ but
        // not /123/.
        val md5s = photoDispatchService.getUsedPhotosByIssue(taskId, null).values.flatten()
                .filter { it.categorty_path_and_key?.contains("/$categoryKey/") == true }.map { it.md5 }
        // The delete call is skipped when no photo matched.
        if (md5s.isNotEmpty()) {
            photoDispatchService.deletePhotos(taskId, md5s)
        }
        // Port records are removed by port code, task id as text and category key.
        httpPortService.deleteByKey("P11", taskId.toString(), categoryKey)
        httpPortService.deleteByKey("P12", taskId.toString(), categoryKey)
        httpPortService.deleteByKey("P13", taskId.toString(), categoryKey)
        httpPortService.deleteByKey("P18", taskId.toString(), categoryKey)
        httpPortService.deleteByKey("P19", taskId.toString(), categoryKey)
    }

    override fun getCategoryByKey(categoryKey: String): Category {
        return categoryBaseService.loadByKey(categoryKey)
    }

    /**
     * The result is a count of check results, not a list position. For example, five results with
     * two at status -1 return 2.
     */
    override fun getTopCategoryIndex(taskId: Long, topCategory: PollingTaskTopCategory): Int {
        // Tasks of type 1 skip the lookup and always return 0.
        if (topCategory.task_type == 1) {
            return 0
        }
        val key = topCategory.key
        val results = this.categoryCheckResultService.getCategoryCheckResultInPath(taskId, key, true)
        var index = 0
        // count the check results whose status is -1
        results
                .forEach {
                    if (it.status == -1) {
                        index++
                    }
                }

        return index
    }

    override fun getProgressLiveData(): LiveData<Pair<Float, Float>> {
        return this.scoreLiveData
    }

    fun getTaskTopCategoryService(): TaskTopCategoryService {
        return taskTopCategoryService
    }

    /**
     * Returns null after onEvent until setCallback is called again.
     */
    fun getView(): TopCategoryCallback? {
        return view
    }

    fun getContext(): Context {
        return context
    }

    /**
     * The return type differs by branch, so callers must cast the result according to the type
     * they passed.
     */
    override fun getCategoryValue(taskId: Long, type: Int, categoryKey: String): Any {
        if (type == 0) {
            val category = categoryBaseService.loadByKey(categoryKey)
            // For type 0, the total score object is kept, but its realScore is replaced with
            // calculateCategoryScore's result computed from the original realScore.
            val scoreBO = categoryScoreRuleService.getCategoryScoreTotal(taskId, category)
            val realScore = scoreBO.realScore
            val noMeasureAverageScore = categoryScoreRuleService.calculateCategoryScore(taskId, category, realScore)
            scoreBO.realScore = noMeasureAverageScore
            return scoreBO
        } else {
            // Any type other than 0 returns the zone-result point sum for the key.
            return pollingZoneResultService.getCategoryPointSum(taskId, categoryKey, null)
        }
    }

    override fun createSyncPlan(projectId: Long, taskId: Long, categories: List<String>): SyncPlan {
        // With no current team, the method throws instead of building a plan.
        val team = teamService.currentTeam ?: throw NullPointerException()
        val teamId = team.id
        val categoryClses = ArrayList<Int>()
        categoryClses.add(505)
        categoryClses.add(506)
        // The bundle carries the project, team, task, the fixed class list 505 and 506, and the
        // enterprise host from user preferences. SyncPlanFactory receives it together with the
        // category keys.
        val bundle = Bundle()
        bundle.putLong("PROJECT_ID", projectId)
        bundle.putLong("TEAM_ID", teamId)
        bundle.putLong("TASK_ID", taskId)
        bundle.putIntegerArrayList("CATEGORY_CLSES", categoryClses)
        bundle.putString("HOST", UserPreferences.getInstance().enterpriseHost)
        return SyncPlanFactory.createPatrolPlan(taskId, categories, bundle)
    }

    /**
     * Reattaches a callback, for example after onEvent has cleared it.
     */
    override fun setCallback(view: TopCategoryCallback) {
        this.view = view
    }

    /**
     * The class is declared inner so that it can reach the outer services, the cached lists,
     * scoreLiveData and fetchDisposable.
     */
    inner class TopCategorySyncCallback(private val taskId: Long, private val userId: Long) : SingleObserver<List<PollingTaskTopCategory>> {

        override fun onSubscribe(d: Disposable) {
            fetchDisposable = d
        }

        override fun onSuccess(list: List<PollingTaskTopCategory>) {
            // The fetched list replaces what is stored, and then getTopCategories re-queries it,
            // which rebuilds both cached lists with starting scores. The progress pair is reset to
            // (0, 0) because scores from before the fetch no longer apply.
            taskTopCategoryService.replaceTaskTopCategories(taskId, list)
            val categories = getTopCategories(taskId, userId)
            scoreLiveData.setValue(Pair(0f, 0f))
            view?.onDataLoaded(categories)
        }

        override fun onError(e: Throwable) {
            val bizException = BizExceptionHelper.toBizException(e, "P03")
            // The cast requires the constructor's context to be an Activity, and any other context
            // throws ClassCastException here.
            BizExceptionHelper.showExceptionDialog(context as Activity, bizException, ConfirmDialogListener())
            // Ends the loading state that removeTopCategory started with onStart2.
            view?.onFinish()
        }

        inner class ConfirmDialogListener : common.ui.dialog.listener.ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                // Confirm retries the same fetch with the same ids, which calls onStart2 again
                // before the new request.
                removeTopCategory(taskId, userId)
                dialog.dismiss()
            }
        }
    }

}
