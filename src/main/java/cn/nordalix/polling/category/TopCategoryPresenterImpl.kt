/*
 * Loads the category tree under a root category and hands it to a CategoryTreeView.
 * removeTopCategory shows loading, runs getCategoryPaths on an RxJava IO thread and delivers the
 * result on the main thread. getCategoryPaths groups leaf categories by parent. For each parent it
 * builds a path VO holding the joined ancestor names and one leaf VO per child, each with a photo
 * count and issue ids. The view is held as nullable and is cleared by onEvent, after which every
 * view call is skipped.
 */
package cn.nordalix.polling.category

import android.annotation.SuppressLint
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.polling.biz.helper.category.CategoryPathHelper
import cn.nordalix.polling.entity.condition.PollingTopCategoryCondition
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO
import cn.nordalix.polling.entity.vo.CategoryPathShowVO
import cn.nordalix.polling.sort.TaskTopCategoryComparator
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.LinkedHashMap

class TopCategoryPresenterImpl(private var view: CategoryTreeView?) : TopCategoryPresenter {

    private var categoryBaseService: cn.nordalix.bizcore.service.base.category.CategoryBaseService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(cn.nordalix.bizcore.service.base.category.CategoryBaseService::class.java)
    private var taskTopCategoryService: cn.nordalix.polling.biz.service.category.TaskTopCategoryService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(cn.nordalix.polling.biz.service.category.TaskTopCategoryService::class.java)
    private var photoDispatchService: cn.nordalix.polling.biz.service.photo.PhotoDispatchService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .navigation(cn.nordalix.polling.biz.service.photo.PhotoDispatchService::class.java)

    /**
     * 取路径上的各父类目，拼接成路径文本
     */
    fun getFatherCategoryPath(category: Category): String {
        // Loads each key from getPathKeys with loadByKey, one service call per key, and joins the
        // names in that key order.
        val fatherCategoryKeys = CategoryPathHelper
                .getPathKeys(category)

        val pathCategories = ArrayList<Category>()
        fatherCategoryKeys.forEach {
            pathCategories.add(categoryBaseService.loadByKey(it))
        }
        return CategoryPathHelper.getJoinedName(pathCategories)
    }

    fun buildPathShowVO(taskId: Long, pathCategory: Category, leafCategories: List<Category>): CategoryPathShowVO {
        // Leaf VOs keep the order of leafCategories, so callers must pass the leaves already
        // sorted.
        val pathShowVO = CategoryPathShowVO(pathCategory)

        pathShowVO.fatherCategoryPath = getFatherCategoryPath(pathCategory)
        pathShowVO.categoryLeafs = leafCategories.map {
            buildLeafShowVO(taskId, it)
        }.toMutableList()
        return pathShowVO
    }

    fun buildLeafShowVO(taskId: Long, category: Category): CategoryLeafShowVO {

        // The map goes from issue key to its photos: {u1: [p1, p2], u2: [p3]} gives photoNum 3 and
        // issueUuids [u1, u2].
        val dispatchPhotoMap = photoDispatchService.getUsedPhotosByIssue(taskId, category.key)

        val leafShowVO = CategoryLeafShowVO(category)
        leafShowVO.photoNum = dispatchPhotoMap.values.sumBy { it.size }
        leafShowVO.issueUuids = dispatchPhotoMap.keys.toMutableList()
        return leafShowVO
    }

    override fun getTopCategories(taskId: Long, userId: Long): List<PollingTaskTopCategory> {
        val condition = PollingTopCategoryCondition()
        condition.taskId = taskId
        condition.userId = userId
        condition.enable = true
        condition.taskType = 0
        condition.areaFlag = false
        val topCategories = taskTopCategoryService.queryCategories(condition)
        // Collections.sort sorts the service's list in place and returns that same list, so
        // queryCategories must return a mutable list.
        Collections.sort(topCategories, TaskTopCategoryComparator())
        return topCategories
    }
    fun getCategoryPaths(taskId: Long, rootCategoryKey: String): List<CategoryPathShowVO> {

        val condition = CategoryFilterCondition()
        // Selects only leaf categories whose path contains the root key.
        condition.setCategoryKeyInPath(rootCategoryKey)
        condition.setLeaf(true)

        val leafCategories = categoryBaseService.queryCategories(condition)
        // 叶子类目按父类目分组
        val fatherLeafsMap = LinkedHashMap<String, MutableList<Category>>()
        leafCategories.forEach {
            // Leaves that share a father_key fall into one group, and groups keep the order in
            // which they first appear in the query result.
            val fatherKey = it.father_key

            fatherLeafsMap.getOrPut(fatherKey) { ArrayList() }.add(it)

        }

        // Each group key is loaded as the path category, so a leaf's direct parent heads its
        // group. The leaves are sorted by order, and the finished path VOs are sorted by their
        // father category's order; for example, parent orders 2, 1, 3 come out 1, 2, 3.
        return fatherLeafsMap.map {
            val pathCategory = categoryBaseService.loadByKey(it.key)
            val sortedLeafs = it.value.sortedWith(CategoryOrderComparator())
            buildPathShowVO(taskId, pathCategory, sortedLeafs)
        }.sortedWith(CategoryPathComparator())
    }

    fun getView() = view

    class CategoryOrderComparator : Comparator<Category> {
        override fun compare(o1: Category, o2: Category): Int = compareValues(o1.order, o2.order)
    }

    class CategoryPathComparator : Comparator<CategoryPathShowVO> {
        override fun compare(o1: CategoryPathShowVO, o2: CategoryPathShowVO): Int = compareValues(o1.fatherCategory.order, o2.fatherCategory.order)
    }

    override fun onEvent() {
        // Every view access uses ?., so after this, later results from removeTopCategory are
        // dropped.
        view = null
    }

    /**
     * The Disposable from subscribe is not kept, so a load that is running is never cancelled;
     * only nulling the view in onEvent stops a late result from reaching it.
     */
    @SuppressLint("CheckResult")
    override fun removeTopCategory(taskId: Long, rootCategoryKey: String) {
        // Runs on the caller's thread before the work is scheduled; both the success and the error
        // paths hide loading again.
        view?.showLoading()

        // getCategoryPaths runs inside the Single, so all of its service calls happen on
        // Schedulers.io(), and any exception it throws goes to the error handler.
        Single.create<List<CategoryPathShowVO>> { emitter ->
            emitter.onSuccess(getCategoryPaths(taskId, rootCategoryKey))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ leafCategories ->
                    view?.showCategoryTree(leafCategories)
                    view?.hideLoading()
                }, {
                    // Errors are only printed; the view gets no tree and only hides loading.
                    it.printStackTrace()
                    view?.hideLoading()
                })
    }
}
