/*
 * Holds the state for recording one issue in a polling task: the loaded task, the chosen category,
 * a condition value, a description and collected photo MD5 strings. saveIssue turns that state
 * into SaveIssueBO and SaveDescResultBO and passes them to the issue service. It then marks the
 * photos as used and updates the category's flag and check result. Category paths are built off
 * the main thread and published through categoryPaths, while repair category names are published
 * synchronously through repairCategoryNames. loadTask must run and a category must be selected
 * before saveIssue, or it throws.
 */
package cn.nordalix.polling.viewmodel.issue

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.biz.helper.category.CategoryPathHelper
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.check.CategoryCheckResultService
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleService
import cn.nordalix.polling.biz.service.issue.PollingIssueService
import cn.nordalix.polling.biz.service.photo.PhotoDispatchService
import cn.nordalix.polling.biz.service.task.PollingTaskService
import cn.nordalix.polling.entity.bo.issue.SaveDescResultBO
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO
import cn.nordalix.polling.entity.condition.PollingTopCategoryCondition
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO
import cn.nordalix.polling.entity.vo.CategoryPathShowVO
import cn.nordalix.polling.sort.TaskTopCategoryComparator

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class IssueCategoryViewModel : ViewModel() {

    /**
     * Each service is looked up through ARouter once, when the ViewModel is constructed.
     */
    private val categoryBaseService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val taskTopCategoryService = ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
    private val categoryScoreRuleService = ARouter.getInstance().navigation(CategoryScoreRuleService::class.java)
    private val pollingTaskService = ARouter.getInstance().navigation(PollingTaskService::class.java)
    private val pollingIssueService = ARouter.getInstance().navigation(PollingIssueService::class.java)
    private val categoryCheckResultService = ARouter.getInstance().navigation(CategoryCheckResultService::class.java)
    private val photoDispatchService = ARouter.getInstance().navigation(PhotoDispatchService::class.java)

    /**
     * Holds the loadCategoryPaths subscription so onCleared can drop it if the ViewModel goes away
     * mid-load.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set only by loadTask; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var task: PollingTask
    private var selectedCategory: Category? = null
    private val categoryPathLiveData = MutableLiveData<List<CategoryPathShowVO>>()
    val categoryPaths: LiveData<List<CategoryPathShowVO>>
        get() = categoryPathLiveData
    private val repairCategoryNamesLiveData = MutableLiveData<List<String>>()
    val repairCategoryNames: LiveData<List<String>>
        get() = repairCategoryNamesLiveData

    /**
     * Appended to by addPhotoMd5s and read by saveIssue; duplicates are kept.
     */
    private val photoMd5List = mutableListOf<String>()

    /**
     * Copied into the saved issue and reset to null whenever a different category is selected.
     */
    var condition: Int? = null
    var desc: String = ""

    fun getSelectedCategory(): Category? {
        return selectedCategory
    }

    fun setSelectedCategory(selectedCategory: Category) {
        // Compared with equals, so reselecting an equal category keeps the current condition;
        // picking another one clears it.
        if (this.selectedCategory != selectedCategory) {
            this.selectedCategory = selectedCategory
            condition = null
        }
    }

    fun loadRepairCategoryNames() {
        // Does nothing while no category is selected; otherwise the lookup runs on the calling
        // thread, and LiveData.setValue requires that to be the main thread.
        selectedCategory?.let { category ->
            val categoryKey = category.key
            val names = categoryScoreRuleService.getRuleCategoryKeys(categoryKey)
            repairCategoryNamesLiveData.value = names
        }
    }

    fun saveIssue() {
        val projectId = task.project_id
        val taskId = task.id
        // Throws NullPointerException if no category has been selected.
        val category = selectedCategory!!
        val saveIssueBO = SaveIssueBO(projectId, taskId, category)
        saveIssueBO.condition = condition
        // 初始化参数
        saveIssueBO.repairTime = 0
        saveIssueBO.repairerFollowerIds = ""
        saveIssueBO.repairerId = 0
        saveIssueBO.posX = 0
        saveIssueBO.posY = 0
        val saveDescResultBO = SaveDescResultBO()
        saveDescResultBO.desc = desc
        // 目前只有图片, 没有语音
        val photoMd5Str = TextUtils.join(",", photoMd5List)
        // With photoMd5List holding "a1" and "b2", the stored string is "a1,b2".
        saveDescResultBO.photoMd5Str = photoMd5Str
        // The issue returned here is passed to markPhotosUsed, so saving must come first; every
        // step runs synchronously on the calling thread.
        val pollingIssue = pollingIssueService.saveIssue(saveIssueBO, saveDescResultBO)
        photoDispatchService.markPhotosUsed(taskId, photoMd5List, pollingIssue, category)
        // 更新常用分类的更新标志位和检查结果
        taskTopCategoryService.updateUpdatedFlag(taskId, category.key, true)
        categoryCheckResultService.saveCheckResult(task, category, 2)
    }

    fun loadTask(taskId: Long) {
        // Throws NullPointerException when the service returns no task for taskId.
        val task = pollingTaskService.getTask(taskId)!!
        this.task = task
    }

    fun addPhotoMd5s(photoMd5s: List<String>) {
        photoMd5List.addAll(photoMd5s)
    }

    fun loadCategoryPaths(taskId: Long, rootCategoryKey: String) {
        // Single.create passes any exception thrown while building to StackTracePrinter, so
        // categoryPaths keeps its previous value.
        disposables.add(Single.create<List<CategoryPathShowVO>> { emitter ->
            val categoryPaths = buildCategoryPaths(taskId, rootCategoryKey)
            emitter.onSuccess(categoryPaths)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    categoryPathLiveData.value = it
                }, StackTracePrinter))
    }

    override fun onCleared() {
        // Disposing the pending path load stops it from posting to LiveData after the ViewModel is
        // gone.
        disposables.clear()
        super.onCleared()
    }

    fun queryTopCategories(taskId: Long, userId: Long): List<PollingTaskTopCategory> {
        val condition = PollingTopCategoryCondition().apply {
            this.taskId = taskId
            this.userId = userId
            taskType = 0
            enable = true
            areaFlag = false
        }
        val list = taskTopCategoryService.queryCategories(condition).toMutableList()
        // Sorts a copy of the service's list and returns it.
        list.sortWith(TaskTopCategoryComparator())
        return list
    }

    /**
     * Queries leaf categories whose path includes rootCategoryKey, groups them by father_key and
     * returns one CategoryPathShowVO per father; it runs on the IO thread when called from
     * loadCategoryPaths.
     */
    fun buildCategoryPaths(taskId: Long, rootCategoryKey: String): List<CategoryPathShowVO> {
        val condition = CategoryFilterCondition().apply {
            categoryKeyInPath = rootCategoryKey
            leaf = true
        }
        val leafCategories = categoryBaseService.queryCategories(condition)
        val categoryPaths = mutableListOf<CategoryPathShowVO>()
        val fatherKey2Leafs = mutableMapOf<String, MutableList<Category>>()
        // Example: leaves A and C under X and B under Y give X -> [A, C] and Y -> [B]; the map
        // keeps first-seen key order.
        leafCategories.forEach { leafCategory ->
            val fatherKey = leafCategory.father_key
            var leafs = fatherKey2Leafs[fatherKey]
            if (leafs == null) {
                leafs = mutableListOf()
                fatherKey2Leafs[fatherKey] = leafs
            }
            leafs.add(leafCategory)
        }
        // Each father costs one loadByKey here plus one per key in its path through
        // buildFatherCategoryPath; leaves within a path are sorted by their order.
        fatherKey2Leafs.entries.forEach {
            val fatherCategory = categoryBaseService.loadByKey(it.key)
            val categoryPath = buildCategoryPathShowVO(taskId, fatherCategory, it.value.sortedWith(CategoryOrderComparator()))
            categoryPaths.add(categoryPath)
        }
        // The sort is stable, so fathers with equal order keep the map's first-seen order; no
        // leaves give an empty list.
        return categoryPaths.sortedWith(CategoryPathOrderComparator()).toMutableList()
    }

    fun buildCategoryPathShowVO(taskId: Long, pathCategory: Category, leafCategories: List<Category>): CategoryPathShowVO {
        return CategoryPathShowVO(pathCategory).apply {
            fatherCategoryPath = buildFatherCategoryPath(pathCategory)
            categoryLeafs = leafCategories.map { buildCategoryLeafShowVO(taskId, it) }.toMutableList()
        }
    }

    fun buildCategoryLeafShowVO(taskId: Long, category: Category): CategoryLeafShowVO {
        return CategoryLeafShowVO(category)
    }

    /**
     * Loads every category named by the helper's path keys, one query each, and has the helper
     * join their names.
     */
    fun buildFatherCategoryPath(category: Category): String {
        val categoryKeys = CategoryPathHelper.getPathKeys(category)
        val categoryPaths = categoryKeys.map { categoryBaseService.loadByKey(it) }
        return CategoryPathHelper.getJoinedName(categoryPaths)
    }
}
