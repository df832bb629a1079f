/*
 * Builds a tree of category and check-item sections for a filter picker and publishes it through
 * LiveData. loadData can first refresh the local category and check-item store from the server
 * (loadCategoryAndCheckItems) and then builds the list; otherwise it builds straight from the
 * local store. subscribeCategoryQuery runs buildSectionList on the IO scheduler. buildSectionList
 * queries the services, optionally counts filter hits, and groups sections by parent key.
 * attachChildSections then links them into nested child lists. loadingLiveData is raised at the
 * start of each phase and lowered on completion or error. A network failure opens a retry dialog
 * that repeats the same fetch with the same callback.
 */
package cn.nordalix.publicui.vm

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.entity.biz.AllCategoryCheckItemSection
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.bizcore.entity.condition.FilterCondition
import cn.nordalix.bizcore.entity.dto.CategoryAndCheckItemDTO
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.service.define.FilterCategoryService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.publicui.entity.bo.comparator.MultiCategorySameLevelComparator
import cn.nordalix.publicui.entity.bo.comparator.MultiCheckItemSameLevelComparator
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.chad.library.adapter.base.entity.node.BaseNode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import common.ui.dialog.listener.ConfirmDialogListener
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class SelectCategoryFilterViewModel(private val servicePath: String) : ViewModel() {

    /**
     * Resolved through ARouter on first use, so construction does not depend on this service being
     * registered.
     */
    private val categoryBaseService: CategoryBaseService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    }

    private val checkItemService: CheckItemService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CheckItemService::class.java)
    }

    private val selectCategoryService: FilterCategoryService by lazy {
        // The router path given to the constructor must lead to a FilterCategoryService
        // implementation; otherwise the cast throws on first access, which happens inside
        // buildSectionList on the IO thread.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(servicePath).navigation() as FilterCategoryService
    }

    /**
     * Unlike the lazy services above, this one is resolved when the ViewModel is constructed.
     */
    private val httpPortService: HttpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)

    /**
     * Set to true when a fetch or list build starts and to false after the list is posted or after
     * either phase fails.
     */
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Each emitted list starts with one AllCategoryCheckItemSection, followed by the sorted
     * top-level sections.
     */
    val sectionList: MutableLiveData<List<BaseNode>> = MutableLiveData()

    fun loadData(
        mActivity: Activity,
        lifecycleOwner: LifecycleOwner,
        isLoadFromNetwork: Boolean,
        currentAppId: Int,
        currentProjectId: Long,
        isShowCategoryOnly: Boolean,
        rootCategoryKeyList: List<String>,
        isFilterCount: Boolean,
        filterCondition: FilterCondition?,
        selectedCategoryKey: String? = null,
        selectedCheckItemKey: String? = null
    ) {
        // With isLoadFromNetwork the list is built only after the server sync succeeds (or
        // immediately if offline). The selected keys are captured in the callback so they still
        // apply after the sync.
        if (isLoadFromNetwork) {
            loadCategoryAndCheckItems(mActivity, currentAppId, currentProjectId, rootCategoryKeyList) {
                subscribeCategoryQuery(
                    lifecycleOwner,
                    isShowCategoryOnly,
                    rootCategoryKeyList,
                    isFilterCount,
                    filterCondition,
                    selectedCategoryKey,
                    selectedCheckItemKey
                )
            }
        } else {
            subscribeCategoryQuery(
                lifecycleOwner,
                isShowCategoryOnly,
                rootCategoryKeyList,
                isFilterCount,
                filterCondition,
                selectedCategoryKey,
                selectedCheckItemKey
            )
        }
    }

    /**
     * 有网络时从服务端拉取分类和检查项并保存，完成后执行回调
     * */
    private fun loadCategoryAndCheckItems(
        mActivity: Activity?,
        currentAppId: Int,
        currentProjectId: Long,
        rootCategoryKeyList: List<String>,
        subscribeCategoryQueryCallback: () -> Unit
    ) {
        // Offline, the fetch is skipped and the list is built from whatever the local store
        // already holds.
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            loadingLiveData.postValue(true)
            // Example: projectId 12 and roots ["a", "b"] give rootCategoryKeys "a,b" and key
            // "12_a,b". This key looks up the stored update time sent with the request.
            val rootCategoryKeys = TextUtils.join(",", rootCategoryKeyList)
            val key = "${currentProjectId}_$rootCategoryKeys"
            val timestamp = httpPortService.getUpdatedSecond("C25", key, currentAppId.toString())
            (CommonBizHttpService.getInstance().getCategoryAndCheckItem(
                    currentProjectId,
                    currentAppId,
                    timestamp,
                    rootCategoryKeys ?: "",
                    Schedulers.io()
                ).map(Function<CategoryAndCheckItemDTO, CategoryAndCheckItemDTO> { categoryAndCheckItemDTO: CategoryAndCheckItemDTO ->
                    categoryBaseService.saveOrDeleteCategories(categoryAndCheckItemDTO.categories)
                    // Categories are saved before check items. Both saves run inside map, before
                    // observeOn switches to the main thread, so the store is updated before the
                    // callback reads it.
                    checkItemService.saveOrDelete(categoryAndCheckItemDTO.checkItems)
                    categoryAndCheckItemDTO
                })).bindToLifecycle(mActivity as LifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<CategoryAndCheckItemDTO> {
                        // The returned DTO is not used further; the callback rebuilds the list by
                        // reading the freshly saved local data.
                        subscribeCategoryQueryCallback()
                    },
                    LoadErrorConsumer(
                        this,
                        mActivity,
                        currentAppId,
                        currentProjectId,
                        rootCategoryKeyList,
                        subscribeCategoryQueryCallback
                    )
                )
        } else {
            // Without network the callback runs synchronously on the caller's thread.
            subscribeCategoryQueryCallback()
        }
    }

    /**
     * Keeps every argument of the failed fetch so that a retry can repeat exactly the same request
     * and then continue with the same list-building callback.
     */
    private class LoadErrorConsumer(
        private val viewModel: SelectCategoryFilterViewModel,
        private val mActivity: Activity?,
        private val currentAppId: Int,
        private val currentProjectId: Long,
        private val rootCategoryKeyList: List<String>,
        private val subscribeCategoryQueryCallback: () -> Unit
    ) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            // Loading is cleared before the dialog is shown, because nothing else will clear it if
            // the user cancels.
            viewModel.loadingLiveData.postValue(false)

            // The throwable is wrapped with the default code "E200" before being shown.
            val bizException = BizExceptionHelper.toBizException(throwable, "E200")
            BizExceptionHelper.showExceptionDialog(
                mActivity,
                bizException,
                true,
                false,
                RetryDialogListener(this)
            )
        }

        private class RetryDialogListener(
            private val consumer: LoadErrorConsumer
        ) : ConfirmDialogListener {
            /**
             * Cancelling only dismisses the dialog; the callback never runs, so no section list is
             * posted for that load.
             */
            override fun onCancel(dialogInterface: DialogInterface) {
                dialogInterface.dismiss()
            }

            /**
             * Confirming starts a fresh fetch, which raises loadingLiveData again. A further
             * failure creates a new LoadErrorConsumer and dialog, so retries can repeat without
             * limit.
             */
            override fun onConfirm(dialogInterface: DialogInterface) {
                consumer.viewModel.loadCategoryAndCheckItems(
                    consumer.mActivity,
                    consumer.currentAppId,
                    consumer.currentProjectId,
                    consumer.rootCategoryKeyList,
                    consumer.subscribeCategoryQueryCallback
                )
            }
        }
    }

    /**
     * Builds the section list off the main thread and posts it. The subscription is bound to
     * lifecycleOwner, so a result arriving after that lifecycle ends is dropped.
     */
    private fun subscribeCategoryQuery(
        lifecycleOwner: LifecycleOwner,
        isShowCategoryOnly: Boolean,
        rootCategoryKeyList: List<String>,
        isFilterCount: Boolean,
        filterCondition: FilterCondition?,
        selectedCategoryKey: String?,
        selectedCheckItemKey: String?
    ) {
        loadingLiveData.postValue(true)
        (Observable.create<List<BaseNode>> {
                // Any exception thrown while building is delivered by Observable.create to the
                // error consumer below, which clears the loading flag.
                val list = buildSectionList(
                    isShowCategoryOnly,
                    rootCategoryKeyList,
                    isFilterCount,
                    filterCondition,
                    selectedCategoryKey,
                    selectedCheckItemKey
                )
                // Only one item is emitted and onComplete is not called; the subscription ends at
                // lifecycle disposal.
                it.onNext(list)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).bindToLifecycle(lifecycleOwner).subscribe(
            Consumer<List<BaseNode>> {
                // The list is posted before loading is cleared, so observers see the new data
                // before the spinner goes away.
                sectionList.postValue(it)
                loadingLiveData.postValue(false)
            },
            Consumer<Throwable> { throwable ->
                throwable.printStackTrace()
                loadingLiveData.postValue(false)
            }
        )
    }

    private fun buildSectionList(
        isShowCategoryOnly: Boolean,
        rootCategoryKeyList: List<String>,
        isFilterCount: Boolean,
        filterCondition: FilterCondition?,
        selectedCategoryKey: String?,
        selectedCheckItemKey: String?
    ): List<BaseNode> {
        // 需要展示筛选数量时，先查询全部数量
        val filterCountRecord = if (isFilterCount) {
            // The total is read before resetFilter is called with the same condition. It becomes
            // the count shown on the leading All section. Without counting, that section gets 0.
            val filterCount = selectCategoryService.getFilterCount(filterCondition)
            selectCategoryService.resetFilter(filterCondition)
            filterCount
        } else {
            0
        }

        // 根据传入的分类数据，生成树形结构
        val categorySet: MutableSet<Category> = LinkedHashSet()
        val categoryFilterCondition = CategoryFilterCondition()
        categoryFilterCondition.rootCategoryKeyList = rootCategoryKeyList
        categorySet.addAll(categoryBaseService.queryCategories(categoryFilterCondition))
        val categoryFilterCondition2 = CategoryFilterCondition()
        categoryFilterCondition2.categoryKeyList = rootCategoryKeyList
        categorySet.addAll(categoryBaseService.queryCategories(categoryFilterCondition2))

        val checkItemList: MutableList<CheckItem> = ArrayList()
        // Loads the check items belonging to every collected category in one query.
        checkItemList.addAll(checkItemService.listByCategoryKeys(ArrayList(categorySet.map { it.getKey() }.toList())))

        // Keys of categories that start expanded. When both keys are given, the check-item key
        // wins. Example: a check item under category C whose pathNodeKeys are [A, B] gives {A, B,
        // C}.
        var selectedPathNodeKeys: Set<String> = LinkedHashSet()
        // 已选择的检查项
        if (!TextUtils.isEmpty(selectedCheckItemKey)) {
            // The check item and its parent category are assumed to exist locally; the results are
            // dereferenced without null checks.
            val selectedCheckItem = checkItemService.findByKey(selectedCheckItemKey!!)
            val parentKey = selectedCheckItem.getCategory_key()
            val parentCategory = categoryBaseService.loadByKey(parentKey)
            selectedPathNodeKeys = selectedPathNodeKeys.union(parentCategory.pathNodeKeys)
            selectedPathNodeKeys = selectedPathNodeKeys.union(listOf(parentKey))
        }
        // 已选择的品类
        else if (!TextUtils.isEmpty(selectedCategoryKey)) {
            val selectedCategory = categoryBaseService.loadByKey(selectedCategoryKey!!)
            // Only the selected category's pathNodeKeys are added. Unlike the check-item branch,
            // its own key is not added explicitly.
            selectedPathNodeKeys = selectedPathNodeKeys.union(selectedCategory.pathNodeKeys)
        }

        // A flat list of every created section. It is used only to pick out the root sections;
        // nesting comes from the two maps below.
        val sectionList: MutableList<CategoryCheckItemSection> = ArrayList()
        val categoryKeyToChildCategoryMultiList: MutableMap<String, MutableList<CategoryCheckItemSection>> =
            HashMap()
        val categoryKeyToChildCheckItemMultiList: MutableMap<String, MutableList<CategoryCheckItemSection>> =
            HashMap()

        // In counting mode, categories and check items whose count is not above zero get no
        // section. Their descendants may still sit in the maps but are never reached from a root.
        if (isFilterCount) {
            // 只保留筛选数量大于0的节点
            categorySet.forEach { category ->
                val filterCount = selectCategoryService.getCategoryFilterCount(category, filterCondition)
                if (filterCount > 0) {
                    val section = CategoryCheckItemSection(CategoryCheckItemNode(category), null, null, 0, filterCount)
                    section.isExpanded = selectedPathNodeKeys.contains(category.key)
                    sectionList.add(section)
                    // Child categories are grouped under their father_key; the first child creates
                    // the list and later children append to it.
                    if (categoryKeyToChildCategoryMultiList[category.father_key] != null) {
                        categoryKeyToChildCategoryMultiList[category.father_key]?.add(section)
                    } else {
                        val childList: MutableList<CategoryCheckItemSection> = ArrayList()
                        childList.add(section)
                        categoryKeyToChildCategoryMultiList[category.father_key] = childList
                    }
                }
            }
            checkItemList.forEach { checkItem ->
                val filterCount = selectCategoryService.getCheckItemFilterCount(checkItem, filterCondition)
                if (filterCount > 0) {
                    val node = CategoryCheckItemNode(checkItem)
                    // Linear search for the owning category in the collected set. The result is
                    // null when the check item's category was not collected.
                    val parentCategory = categorySet.find { it.key == checkItem.category_key }
                    val section = CategoryCheckItemSection(node, parentCategory, null, 0, filterCount)
                    // Check-item sections never set isExpanded; only categories expand from the
                    // selected path.
                    sectionList.add(section)
                    if (categoryKeyToChildCheckItemMultiList[checkItem.category_key] != null) {
                        categoryKeyToChildCheckItemMultiList[checkItem.category_key]?.add(section)
                    } else {
                        val childList: MutableList<CategoryCheckItemSection> = ArrayList()
                        childList.add(section)
                        categoryKeyToChildCheckItemMultiList[checkItem.category_key] = childList
                    }
                }
            }
        } else {
            categorySet.forEach { category ->
                val section = CategoryCheckItemSection(CategoryCheckItemNode(category), null, null, 0, 0)
                section.isExpanded = selectedPathNodeKeys.contains(category.key)
                sectionList.add(section)
                if (categoryKeyToChildCategoryMultiList[category.father_key] != null) {
                    categoryKeyToChildCategoryMultiList[category.father_key]?.add(section)
                } else {
                    val childList: MutableList<CategoryCheckItemSection> = ArrayList()
                    childList.add(section)
                    categoryKeyToChildCategoryMultiList[category.father_key] = childList
                }
            }
            checkItemList.forEach { checkItem ->
                val node = CategoryCheckItemNode(checkItem)
                val parentCategory = categorySet.find { it.key == checkItem.category_key }
                val section = CategoryCheckItemSection(node, parentCategory, null, 0, 0)
                sectionList.add(section)
                if (categoryKeyToChildCheckItemMultiList[checkItem.category_key] != null) {
                    categoryKeyToChildCheckItemMultiList[checkItem.category_key]?.add(section)
                } else {
                    val childList: MutableList<CategoryCheckItemSection> = ArrayList()
                    childList.add(section)
                    categoryKeyToChildCheckItemMultiList[checkItem.category_key] = childList
                }
            }
        }

        // 根节点只有一个时，直接展示它的子分类
        var rootSectionList: List<CategoryCheckItemSection> =
            sectionList.filter { rootCategoryKeyList.contains(it.categoryCheckItem.key) }
        // When exactly one root survives, its child categories become the top level. Example: root
        // R with children X and Y shows X and Y directly. A sole root with no child categories
        // yields an empty list, leaving only the All section.
        if (rootSectionList.size == 1) {
            rootSectionList = categoryKeyToChildCategoryMultiList[rootSectionList[0].categoryCheckItem.key] ?: emptyList()
        }
        // Top-level order is set here; nested lists are sorted inside attachChildSections.
        Collections.sort(rootSectionList, MultiCategorySameLevelComparator())

        // Children are linked before the roots are added to the result, so every returned section
        // already carries its full subtree.
        attachChildSections(
            isShowCategoryOnly,
            isFilterCount,
            categoryKeyToChildCategoryMultiList,
            categoryKeyToChildCheckItemMultiList,
            rootSectionList,
            filterCondition
        )

        val resultList: MutableList<BaseNode> = ArrayList()
        // The All section always comes first, even when there are no root sections.
        resultList.add(AllCategoryCheckItemSection(filterCountRecord))
        if (!ListUtils.isEmpty(rootSectionList)) {
            resultList.addAll(rootSectionList)
        }
        return resultList
    }

    /**
     * 递归添加子section和最底层checkItem
     * @param isShowCategoryOnly 是否只展示分类，不展示检查项
     * @param isFilterCount 是否需要展示每个节点下的筛选条目数量
     * @param categoryKeyToChildCategoryMultiList 按父节点key，所有子分类的list
     * @param categoryKeyToChildCheckItemMultiList 检查项一定是最底层节点，所以用category key作为key
     * @param childNodeList 子节点列表
     * @param recordFilterCondition 已选择的筛选条件
     * */
    private fun attachChildSections(
        isShowCategoryOnly: Boolean,
        isFilterCount: Boolean,
        categoryKeyToChildCategoryMultiList: MutableMap<String, MutableList<CategoryCheckItemSection>>,
        categoryKeyToChildCheckItemMultiList: MutableMap<String, MutableList<CategoryCheckItemSection>>,
        childNodeList: List<CategoryCheckItemSection>,
        recordFilterCondition: FilterCondition?
    ) {
        // Depth-first pass: each section's child categories are completed before the section's own
        // childList is set. Recursion depth equals the category tree's depth.
        for (section in childNodeList) {
            val tempList = categoryKeyToChildCategoryMultiList.get(section.categoryCheckItem.key)
            // A category that has child categories gets only those categories as children; check
            // items mapped directly to it are not attached.
            if (tempList != null) {
                // show有子分类节点，继续递归
                attachChildSections(
                    isShowCategoryOnly,
                    isFilterCount,
                    categoryKeyToChildCategoryMultiList,
                    categoryKeyToChildCheckItemMultiList,
                    tempList,
                    recordFilterCondition
                )
                // The child list is sorted after its own subtree has been built, then reused as-is
                // as the section's childList.
                tempList.sortWith(MultiCategorySameLevelComparator())
                // CategoryCheckItemSection is a BaseNode subtype and generics are erased, so this
                // cast hands over the same list instance.
                section.childList = tempList as? MutableList<BaseNode>
            } else {
                // 不是只展示分类时，挂上检查项
                if (!isShowCategoryOnly) {
                    // 添加检查项
                    val checkItemList = categoryKeyToChildCheckItemMultiList[section.categoryCheckItem.key]

                    // show最底层节点，赋值给CategoryCheckItemSection
                    if (!ListUtils.isEmpty(checkItemList)) {
                        // Check items are sorted in place with the check-item comparator before
                        // being attached as leaf children.
                        checkItemList!!.sortWith(
                            MultiCheckItemSameLevelComparator()
                        )
                        section.childList = checkItemList as? MutableList<BaseNode>
                    } else {
                        // A category without child categories or check items is given a null
                        // childList, marking it as a leaf. When isShowCategoryOnly is set,
                        // childList is left as constructed.
                        section.childList = null
                    }
                }
            }
        }
    }
}
