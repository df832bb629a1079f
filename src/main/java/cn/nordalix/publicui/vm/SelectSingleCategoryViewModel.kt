/*
 * Builds the trees and lists a category picker shows. Categories and check items come from local
 * services looked up through ARouter, and the network is used only to find categories by text and
 * to sync the local store. `loadCategoryAndCheckItems` refreshes local categories and check items
 * before the caller builds anything. `buildSectionList` then gathers matching categories, their
 * ancestors and their check items and turns them into nested sections. The cascade methods return
 * one level at a time, and a filter list, when given, narrows every result to the check items it
 * names and the categories above them. Pick history is saved and read back as nodes.
 */
package cn.nordalix.publicui.vm

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.entity.biz.CascadeCategoryCheckItemSection
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection
import cn.nordalix.bizcore.entity.biz.IssueMatchCategory
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.bizcore.service.base.CategoryCheckItemHistoryService
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sort.CategoryComparator
import cn.nordalix.bizcore.sort.CheckItemComparator
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.chad.library.adapter.base.entity.node.BaseNode
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectSingleCategoryViewModel : CascadeCategoryViewModelBase() {
    /**
     * Resolved lazily on first use, so building the view model does not touch the router for this
     * service.
     */
    private val categoryBaseService: CategoryBaseService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    }
    private val checkItemService: CheckItemService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CheckItemService::class.java)
    }
    private val historyService: CategoryCheckItemHistoryService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryCheckItemHistoryService::class.java)
    }

    /**
     * Unlike the lazy services above, this one is looked up as soon as the view model is created.
     */
    private val httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)

    /**
     * Set to true when a sync starts and to false when it fails. The success path leaves it
     * unchanged.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * True while a text-match request is in flight. It is reset on both success and error, but
     * never set when the device is offline.
     */
    val completedLiveData = MutableLiveData<Boolean>()



    /**
     * 将逗号分隔的根分类 id 转换为对应的分类 key 列表
     */
    fun queryCategoryKeys(rootCategoryIds: String): List<String> {
        // Splits on commas, trims, and drops blank parts, so "1, 2,,3" gives [1, 2, 3]. A part
        // that is not a number makes `toLong` throw.
        val idList = rootCategoryIds.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .map { it.toLong() }
            .toCollection(ArrayList())
        // Nothing to look up, so the category service is not queried.
        if (idList.isEmpty()) {
            return listOf()
        }

        val categoryCondition = CategoryFilterCondition()
        categoryCondition.categoryIdList = idList
        return categoryBaseService.queryCategories(categoryCondition).map { category -> category.key }
    }

    /**
     * 加载搜索结果
     */
    fun loadCategories(
        activity: Activity,
        rootCategoryKey: String,
        categoryName: String?,
        categoryKeys: ArrayList<String>?,
        callback: (List<IssueMatchCategory>, Boolean) -> Unit
    ) {
        // When offline, the callback runs at once with an empty list and true. The second callback
        // argument is true for both offline and request failure, and false only on success.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            completedLiveData.value = true
            CommonBizHttpService.getInstance().getIssueTextMatchList(rootCategoryKey, categoryName ?: "", Schedulers.io())
                .bindToLifecycle(activity as LifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ categoryList ->
                    callback(filterCategories(categoryList, categoryKeys), false)
                    // The callback runs before the flag is cleared, so the caller sees the results
                    // while the flag is still true.
                    completedLiveData.value = false
                }, { throwable ->
                    throwable.printStackTrace()
                    completedLiveData.value = false
                    callback(listOf(), true)
                })
        } else {
            callback(listOf(), true)
        }
    }

    /**
     * Narrows server matches in three steps. It keeps only keys in `categoryKeys` when that list
     * is non-empty, drops any match whose key finds no local check item, and caps the result at
     * 10. For example, 15 surviving matches become the first 10 in server order.
     */
    private fun filterCategories(originCategoryList: List<IssueMatchCategory>, categoryKeys: ArrayList<String>?): List<IssueMatchCategory> {
        val categoryList = if (!ListUtils.isEmpty(categoryKeys)) {
            originCategoryList.filter { categoryKeys!!.contains(it.key) }
        } else {
            originCategoryList
        }.filter { issueMatchCategory ->
            checkItemService.findByKey(issueMatchCategory.key) != null
        }

        // `subList` returns a view of the first 10 entries and keeps their order.
        return if (categoryList.size > 10) {
            categoryList.subList(0, 10)
        } else {
            categoryList
        }
    }

    /**
     * Syncs categories and check items for one product, version and root into the local store,
     * then calls `callback` on the main thread. When offline it skips the sync and calls
     * `callback` at once, so callers build from whatever data is already stored.
     */
    fun loadCategoryAndCheckItems(
        activity: Activity,
        versionCode: Int,
        productId: Long,
        rootCategoryKey: String?,
        callback: () -> Unit
    ) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadingLiveData.value = true
            // The last-update value is keyed by product and root joined with an underscore and by
            // version. The request passes it on so the server can send only what changed.
            val updateAt = httpPortService.getUpdatedSecond("C25", "${productId}_$rootCategoryKey", "$versionCode")
            CommonBizHttpService.getInstance().getCategoryAndCheckItem(productId, versionCode, updateAt, rootCategoryKey
                ?: "", Schedulers.io())
                .map { dto ->
                    categoryBaseService.saveOrDeleteCategories(dto.categories)
                    // Both saves run inside `map`, before the switch to the main thread.
                    // Categories are stored before check items, and the callback fires only after
                    // both finish.
                    checkItemService.saveOrDelete(dto.checkItems)
                    dto
                }
                .bindToLifecycle(activity as LifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback()
                }, { throwable ->
                    throwable.printStackTrace()
                    loadingLiveData.value = false
                    // Converts any failure into a business exception and shows a dialog. The
                    // callback is not called on failure, and if the user cancels it is never
                    // called.
                    val bizException = BizExceptionHelper.toBizException(throwable, "E200")
                    BizExceptionHelper.showExceptionDialog(activity, bizException, true, false, object : ConfirmDialogListener {
                        override fun onCancel(dialog: DialogInterface) {
                            dialog.dismiss()
                        }

                        override fun onConfirm(dialog: DialogInterface) {
                            // Confirm retries with the same arguments, so each failure can lead to
                            // another attempt.
                            loadCategoryAndCheckItems(activity, versionCode, productId, rootCategoryKey, callback)
                        }
                    })
                })
        } else {
            callback()
        }
    }

    /**
     * Returns the top-level sections of the category and check-item tree. With a non-empty
     * `checkItemName`, it keeps matching categories and check items plus their ancestors, and the
     * descendants of the matches when no key limit is given. With an empty name, it keeps
     * everything under the roots, or only the limited check items and their categories.
     * `selectedCheckItemKey` and `doExpandCategoryKey` choose which branch starts expanded.
     */
    fun buildSectionList(excludeCheckItems: Boolean, rootCategoryKeyList: List<String>, checkItemName: String?, checkItemKeys: ArrayList<String>? = null, doExpandCategoryKey: String? = null, selectedCheckItemKey: String? = null): List<BaseNode> {
        val checkItemList = ArrayList<CheckItem>()
        // Check items are matched by name only when a name is given and check items are wanted. A
        // non-empty `checkItemKeys` then acts as an allow-list.
        if (!TextUtils.isEmpty(checkItemName) && !excludeCheckItems) {
            if (!ListUtils.isEmpty(checkItemKeys)) {
                checkItemList.addAll(checkItemService.listByCategoriesAndName(rootCategoryKeyList, checkItemName).filter { checkItemKeys!!.contains(it.key) })
            } else {
                checkItemList.addAll(checkItemService.listByCategoriesAndName(rootCategoryKeyList, checkItemName))
            }
        }

        // These are the categories that own the matched check items. They are both shown and
        // expanded, so the hits are visible.
        val categoryListOfCheckItems = ArrayList<Category>()
        if (!ListUtils.isEmpty(checkItemList)) {
            val categoryCondition = CategoryFilterCondition()
            categoryCondition.categoryKeyList = checkItemList.map { checkItem -> checkItem.category_key }
            categoryListOfCheckItems.addAll(categoryBaseService.queryCategories(categoryCondition))
        }

        val categoryList = ArrayList<Category>()
        if (!TextUtils.isEmpty(checkItemName)) {
            if (!ListUtils.isEmpty(checkItemKeys)) {
                // With an allow-list, category search is confined to the categories owning allowed
                // items plus all their ancestors. This keeps name hits on paths that lead to an
                // allowed item.
                val parentCategoryKeyList = ArrayList<String>()
                // 限制之一
                val limitedCategoryList = ArrayList<Category>()
                val categoryCondition = CategoryFilterCondition()
                categoryCondition.categoryKeyList = checkItemService.listByKeys(checkItemKeys!!).map { it.category_key }
                limitedCategoryList.addAll(categoryBaseService.queryCategories(categoryCondition))
                parentCategoryKeyList.addAll(limitedCategoryList.map { category -> category.key })
                parentCategoryKeyList.addAll(limitedCategoryList.flatMap { category -> category.pathNodeKeys })

                val condition = CategoryFilterCondition()
                condition.searchText = checkItemName
                condition.rootCategoryKeyList = rootCategoryKeyList
                condition.categoryKeyList = parentCategoryKeyList
                categoryList.addAll(categoryBaseService.queryCategories(condition))
            } else {
                val condition = CategoryFilterCondition()
                condition.searchText = checkItemName
                condition.rootCategoryKeyList = rootCategoryKeyList
                categoryList.addAll(categoryBaseService.queryCategories(condition))
            }
        }

        // The linked set merges both sources without duplicates (by Category equality) and keeps
        // insertion order. Its keys also become the list that marks descendants of search hits.
        val containedCategoryList = LinkedHashSet<Category>()
        containedCategoryList.addAll(categoryListOfCheckItems)
        containedCategoryList.addAll(categoryList)

        val parentCategoryList = ArrayList<Category>()
        val containedCategoryListWithLimited = ArrayList<Category>()
        if (containedCategoryList.isNotEmpty()) {
            // 获取各节点父节点
            val condition = CategoryFilterCondition()
            // `pathNodeKeys` holds the keys treated as a node's parents here. Querying them loads
            // every ancestor of every hit.
            condition.categoryKeyList = containedCategoryList.flatMap { category -> category.pathNodeKeys }
            parentCategoryList.addAll(categoryBaseService.queryCategories(condition))
            // 是否是限制搜索
            if (ListUtils.isEmpty(checkItemKeys)) {
                val conditionLimited = CategoryFilterCondition()
                // Loads categories whose path contains a hit, meaning the hits' descendants. This
                // is skipped under an allow-list so that unrelated subtrees stay out.
                conditionLimited.categoryKeyInPathList = containedCategoryList.map { category -> category.key }
                containedCategoryListWithLimited.addAll(categoryBaseService.queryCategories(conditionLimited))
            }
        }

        // `components1` holds the candidate roots (no `father_key`), `components2` every category
        // that may appear in the tree, and `components3` the check items. They feed
        // `buildSections` as roots, tree categories and leaves.
        val components1 = LinkedHashSet<Category>()
        components1.addAll(containedCategoryList.filter { category -> TextUtils.isEmpty(category.father_key) })
        components1.addAll(parentCategoryList.filter { category -> TextUtils.isEmpty(category.father_key) })
        val components2 = LinkedHashSet<Category>()
        components2.addAll(parentCategoryList)
        components2.addAll(containedCategoryList)
        components2.addAll(containedCategoryListWithLimited)
        val components3 = LinkedHashSet<CheckItem>()
        components3.addAll(checkItemList)
        if (components2.isNotEmpty() && !excludeCheckItems) {
            if (!ListUtils.isEmpty(checkItemKeys)) {
                // Adds every check item under the roots whose category is in `components2`. The
                // key list is rebuilt for each item, so the cost grows with items times
                // categories.
                components3.addAll(checkItemService.listByCategoriesAndName(rootCategoryKeyList, null).filter { checkItem -> components2.map { it.key }.contains(checkItem.category_key) }.filter {
                    checkItemKeys!!.contains(it.key)
                })
            } else {
                components3.addAll(checkItemService.listByCategoriesAndName(rootCategoryKeyList, null).filter { checkItem -> components2.map { it.key }.contains(checkItem.category_key) })
            }
            // An item whose own name misses the search text survives only if its category, or an
            // ancestor of it in `components2`, matches. For example, with "pipe", item "valve"
            // under category "pipe fittings" stays, while the same item under "doors" is removed.
            // Items whose category is not in `components2` are kept.
            if (!TextUtils.isEmpty(checkItemName)) {
                val iter = components3.iterator()
                while (iter.hasNext()) {
                    val checkItem = iter.next()
                    if (!checkItem.name.contains(checkItemName!!)) {
                        val category = components2.find { category -> category.key == checkItem.category_key }
                        if (category != null) {
                            val parentNodes = components2.filter { category.pathNodeKeys.contains(it.key) }.toMutableList()
                            parentNodes.add(category)
                            val contain = parentNodes.any { node -> node.name.contains(checkItemName!!) }
                            if (!contain) {
                                iter.remove()
                            }
                        }
                    }
                }
            }
        }

        // With no search text the whole tree under the roots is shown. The roots come from
        // `rootCategoryKeyList` rather than from search hits.
        if (TextUtils.isEmpty(checkItemName)) {
            val condition = CategoryFilterCondition()
            condition.categoryKeyList = rootCategoryKeyList
            components1.addAll(categoryBaseService.queryCategories(condition))
            if (!ListUtils.isEmpty(checkItemKeys)) {
                val limitedCheckItem = checkItemService.listByKeys(checkItemKeys!!)
                val limitedCategoryCondition = CategoryFilterCondition()
                limitedCategoryCondition.categoryKeyList = limitedCheckItem.map { checkItem -> checkItem.category_key }
                val limitedCategoryList = categoryBaseService.queryCategories(limitedCategoryCondition)
                // Under an allow-list, only the categories owning allowed items and their
                // ancestors are added, so empty branches are not shown.
                components2.addAll(limitedCategoryList)

                val limitedParentCategoryListCondition = CategoryFilterCondition()
                limitedParentCategoryListCondition.categoryKeyList = limitedCategoryList.flatMap { it.pathNodeKeys }
                components2.addAll(categoryBaseService.queryCategories(limitedParentCategoryListCondition))
            } else {
                val limitedCategoryCondition = CategoryFilterCondition()
                limitedCategoryCondition.rootCategoryKeyList = rootCategoryKeyList
                components2.addAll(categoryBaseService.queryCategories(limitedCategoryCondition))
            }
            if (!excludeCheckItems) {
                if (!ListUtils.isEmpty(checkItemKeys)) {
                    components3.addAll(checkItemService.listByKeys(checkItemKeys!!))
                } else {
                    components3.addAll(checkItemService.listByCategoriesAndName(rootCategoryKeyList, null))
                }
            }
        }

        val doExpandCategoryList = LinkedHashSet<Category>()
        doExpandCategoryList.addAll(categoryListOfCheckItems)
        doExpandCategoryList.addAll(parentCategoryList)
        // A selected check item takes priority over `doExpandCategoryKey`. An empty key or "-1"
        // skips a branch, and the chosen node is expanded along with all of its ancestors.
        if (!TextUtils.isEmpty(selectedCheckItemKey) && selectedCheckItemKey != "-1") {
            val doExpandCheckItem = checkItemService.findByKey(selectedCheckItemKey!!)
            if (doExpandCheckItem != null) {
                val doExpandCategoryCondition = CategoryFilterCondition()
                doExpandCategoryCondition.categoryKey = doExpandCheckItem.category_key
                val doExpandCategory = categoryBaseService.queryCategories(doExpandCategoryCondition)
                if (doExpandCategory != null) {
                    doExpandCategoryList.addAll(doExpandCategory)
                    val doExpandCategoryParentList = ArrayList<Category>()

                    val conditionTemp = CategoryFilterCondition()
                    conditionTemp.categoryKeyList = doExpandCategory.flatMap { category -> category.pathNodeKeys }
                    doExpandCategoryParentList.addAll(categoryBaseService.queryCategories(conditionTemp))
                    doExpandCategoryList.addAll(doExpandCategoryParentList)
                }
            }
        } else if (!TextUtils.isEmpty(doExpandCategoryKey) && doExpandCategoryKey != "-1") {
            val doExpandCategory = categoryBaseService.loadByKey(doExpandCategoryKey!!)
            if (doExpandCategory != null) {
                doExpandCategoryList.add(doExpandCategory)
                val conditionTemp = CategoryFilterCondition()
                conditionTemp.categoryKeyList = doExpandCategory.pathNodeKeys
                doExpandCategoryList.addAll(categoryBaseService.queryCategories(conditionTemp))
            }
        }

        // Only direct search hits are passed as disable keys. `buildSectionsAtDepth` looks for
        // these keys in each section's `pathNodeKeys`, so they affect the sections below a hit.
        return buildSections(components1.toList(), components2.toList(), components3.toList(), doExpandCategoryList.toList(), containedCategoryList.map { it.key })
    }

    /**
     * Picks the top level to show. With exactly one root candidate, that root is hidden and its
     * children in `containedCategoryList` are shown instead. Otherwise all candidates are shown.
     */
    private fun buildSections(
        rootCategoryList: List<Category>,
        containedCategoryList: List<Category>,
        containedCheckItemList: List<CheckItem>,
        doExpandCategoryList: List<Category>,
        doDisableCategoryKeyList: List<String>
    ): List<BaseNode> {
        val rootCategoryList = rootCategoryList.toMutableList()
        val rootCategoryKey: String? = if (rootCategoryList.size == 1) {
            rootCategoryList[0].key
        } else {
            null
        }

        val resultRootCategoryList: MutableList<Category>
        val depth: Int
        // Depth is read from the first shown category's `pathNodeKeys` size. For example, children
        // of a single root whose `pathNodeKeys` is [root] give depth 1. An empty list gives 0.
        if (rootCategoryKey == null) {
            depth = if (rootCategoryList.size >= 1) {
                rootCategoryList[0].pathNodeKeys.size
            } else {
                0
            }
            resultRootCategoryList = rootCategoryList
        } else {
            resultRootCategoryList = containedCategoryList.filter { rootCategory -> rootCategory.father_key == rootCategoryKey }.toMutableList()
            depth = if (resultRootCategoryList.size >= 1) {
                resultRootCategoryList[0].pathNodeKeys.size
            } else {
                0
            }
        }
        // Sorting happens after the depth is read, so the depth comes from the first category in
        // input order. The sort sets only display order.
        resultRootCategoryList.sortWith(CategoryComparator())

        return buildSectionsAtDepth(resultRootCategoryList, depth, containedCategoryList, containedCheckItemList, doExpandCategoryList, doDisableCategoryKeyList)
    }

    /**
     * Wraps each top-level category in a section whose children are built recursively. The same
     * `depth` value is passed to every nested level.
     */
    private fun buildSectionsAtDepth(
        categoryList: List<Category>,
        depth: Int,
        containedCategoryList: List<Category>,
        containedCheckItemList: List<CheckItem>,
        doExpandCategoryList: List<Category>,
        doDisableCategoryKeyList: List<String>
    ): List<BaseNode> {
        return categoryList.map { category ->
            val categoryCheckItemSection = CategoryCheckItemSection(CategoryCheckItemNode(category), null, buildChildSections(category, depth, containedCategoryList, containedCheckItemList, doExpandCategoryList, doDisableCategoryKeyList), depth)
            // Expansion depends on list membership, so it relies on Category equality with the
            // instances collected in `buildSectionList`.
            if (doExpandCategoryList.contains(category)) {
                categoryCheckItemSection.isExpanded = true
            }
            val flag = category.pathNodeKeys
            // A section whose `pathNodeKeys` include a search-hit key gets
            // `isShowWithDisableColor` set to false. Otherwise the constructor's value is kept.
            flag.forEach {
                if (doDisableCategoryKeyList.contains(it)) {
                    categoryCheckItemSection.isShowWithDisableColor = false
                }
            }
            categoryCheckItemSection
        }
    }

    /**
     * A category with subcategories in `containedCategoryList` shows only those subcategories,
     * even if check items also point at it. Check items are shown only under categories with no
     * listed children. It returns null when there is neither, marking a leaf with no children.
     */
    private fun buildChildSections(
        category: Category,
        depth: Int,
        containedCategoryList: List<Category>,
        containedCheckItemList: List<CheckItem>,
        doExpandCategoryList: List<Category>,
        doDisableCategoryKeyList: List<String>
    ): List<BaseNode>? {
        val categoryList = containedCategoryList.filter { it.father_key == category.key }.toMutableList()
        categoryList.sortWith(CategoryComparator())
        if (ListUtils.isEmpty(categoryList)) {
            val checkItemList = containedCheckItemList.filter {
                it.category_key == category.key
            }.toMutableList()
            checkItemList.sortWith(CheckItemComparator())
            return if (checkItemList.isEmpty()) {
                null
            } else {
                checkItemList.map { checkItem ->
                    val categoryCheckItemSection = CategoryCheckItemSection(CategoryCheckItemNode(checkItem), category, null, depth)
                    // Check-item sections always have `isShowWithDisableColor` set to false,
                    // whatever the disable keys are.
                    categoryCheckItemSection.isShowWithDisableColor = false
                    categoryCheckItemSection
                }
            }
        } else {
            val temp = categoryList.map { childCategory ->
                val categoryCheckItemSection = CategoryCheckItemSection(CategoryCheckItemNode(childCategory), category, buildChildSections(childCategory, depth, containedCategoryList, containedCheckItemList, doExpandCategoryList, doDisableCategoryKeyList), depth)
                if (doExpandCategoryList.contains(childCategory)) {
                    categoryCheckItemSection.isExpanded = true
                }
                val flag = childCategory.pathNodeKeys
                flag.forEach {
                    if (doDisableCategoryKeyList.contains(it)) {
                        categoryCheckItemSection.isShowWithDisableColor = false
                    }
                }
                categoryCheckItemSection
            }
            return temp
        }
    }

    /**
     * Saves the category key for a category node and the check-item key for a check-item node. A
     * node carrying both produces two history records.
     */
    fun recordHistory(storeKey: String, node: CategoryCheckItemNode) {
        if (node.category != null) {
            historyService.saveHistory(storeKey, node.key, null)
        }
        if (node.checkItem != null) {
            historyService.saveHistory(storeKey, null, node.key)
        }
    }

    fun recordCheckItemHistory(storeKey: String, checkItemKey: String) {
        historyService.saveHistory(storeKey, null, checkItemKey)
    }

    fun loadHistoryNodes(storeKey: String, doDisableCategoryKeyList: ArrayList<String>?): List<CategoryCheckItemNode> {
        val result = ArrayList<CategoryCheckItemNode>()
        // Asks the history service for up to 10 entries. An entry with a category key becomes a
        // category node and any other entry becomes a check-item node. Entries whose category or
        // check item no longer exists are skipped, so fewer than 10 nodes may come back.
        historyService.getHistoryList(storeKey, 10, doDisableCategoryKeyList).forEach { history ->
            if (history.category_key != null) {
                val category = categoryBaseService.loadByKey(history.category_key)
                if (category != null) {
                    result.add(CategoryCheckItemNode(category))
                }
            } else {
                val checkItem = checkItemService.findByKey(history.checkitem_key)
                if (checkItem != null) {
                    result.add(CategoryCheckItemNode(checkItem))
                }
            }
        }
        return result
    }

    /**
     * Treats each key in the list as a check-item key. It returns the categories owning those
     * check items plus all their ancestors, along with the check items themselves. A null or empty
     * list gives two empty lists, and callers check for that before calling.
     */
    private fun resolveFilterTargets(doDisableCategoryKeyList: ArrayList<String>?): Pair<List<Category>, List<CheckItem>> {
        if (!ListUtils.isEmpty(doDisableCategoryKeyList)) {
            val tmp = checkItemService.listByKeys(doDisableCategoryKeyList!!)
            val containedCategory = ArrayList<Category>()
            // Owning categories are loaded first because their `pathNodeKeys` drive the ancestor
            // query that follows.
            val firstLevel = categoryBaseService.queryCategories(CategoryFilterCondition().apply {
                categoryKeyList = tmp.map { checkItem -> checkItem.category_key }
            })
            containedCategory.addAll(firstLevel)
            containedCategory.addAll(categoryBaseService.queryCategories(CategoryFilterCondition().apply {
                categoryKeyList = firstLevel.flatMap { it.pathNodeKeys }
            }))
            return Pair(containedCategory, tmp)
        }
        return Pair(ArrayList(), ArrayList())
    }

    /**
     * Returns one level of the cascade picker. With no `parentKey` it returns the top level. With
     * a `parentKey` it returns that category's children, or its check items when it has no
     * children. A non-empty `doDisableCategoryKeyList` limits all results to what
     * `resolveFilterTargets` returns. Any case that matches nothing ends with an empty list.
     */
    override fun getCascadeCategorySections(excludeCheckItems: Boolean, rootCategoryKeyList: List<String>, doDisableCategoryKeyList: ArrayList<String>?, parentKey: String?): List<CascadeCategoryCheckItemSection> {
        if (!ListUtils.isEmpty(doDisableCategoryKeyList)) {
            val (containedCategoryList, filterCheckItemCollection) = resolveFilterTargets(doDisableCategoryKeyList)
            if (!TextUtils.isEmpty(parentKey)) {
                // A parent outside the filtered categories yields an empty list, even if it has
                // children in the store.
                val doFindCategory = containedCategoryList.find { it.key == parentKey }
                if (doFindCategory != null) {
                    val doFindCategoryChildren = containedCategoryList.filter { it.father_key == doFindCategory.key }.toMutableList()
                    if (!ListUtils.isEmpty(doFindCategoryChildren)) {
                        doFindCategoryChildren.sortWith(CategoryComparator())
                        return doFindCategoryChildren.map { CascadeCategoryCheckItemSection(CategoryCheckItemNode(it)) }
                    } else if (!excludeCheckItems) {
                        val tmp = filterCheckItemCollection.filter { it.category_key == parentKey }.toMutableList()
                        if (!ListUtils.isEmpty(tmp)) {
                            tmp.sortWith(CheckItemComparator())
                            return tmp.map { CascadeCategoryCheckItemSection(CategoryCheckItemNode(it)) }
                        }
                    }
                }
            } else {
                // As in `buildSections`, a single root is skipped in favor of its filtered
                // children. Several roots are listed directly. An empty root key list returns
                // nothing.
                val rootCategoryList = containedCategoryList.filter { rootCategoryKeyList.contains(it.key) }.toMutableList()
                if (!ListUtils.isEmpty(rootCategoryKeyList)) {
                    val tmp = if (rootCategoryList.size == 1) {
                        containedCategoryList.filter { category -> category.father_key == rootCategoryList[0].key }.toMutableList()
                    } else {
                        rootCategoryList
                    }
                    tmp.sortWith(CategoryComparator())
                    return tmp.map { CascadeCategoryCheckItemSection(CategoryCheckItemNode(it)) }
                }
            }
        } else if (TextUtils.isEmpty(parentKey)) { // root
            val tmp = categoryBaseService.queryCategories(CategoryFilterCondition().apply {
                categoryKeyList = rootCategoryKeyList
            }).toMutableList()
            if (!ListUtils.isEmpty(rootCategoryKeyList)) {
                val result = if (tmp.size == 1) {
                    // Here children come from `sortedChildren`, not from a query. When the key
                    // list is non-empty but no category is found, `tmp` is empty and an empty list
                    // is returned.
                    tmp[0].sortedChildren.toMutableList()
                } else {
                    tmp
                }
                result.sortWith(CategoryComparator())
                return result.map { CascadeCategoryCheckItemSection(CategoryCheckItemNode(it)) }
            }
        } else {
            val category = categoryBaseService.loadByKey(parentKey!!)
            if (category != null) {
                val categoryChildren = category.sortedChildren.toMutableList()
                if (!ListUtils.isEmpty(categoryChildren)) {
                    categoryChildren.sortWith(CategoryComparator())
                    return categoryChildren.map {
                        CascadeCategoryCheckItemSection(CategoryCheckItemNode(it))
                    }
                } else if (!excludeCheckItems) {
                    // Check items are read from the store by category key, for a category with no
                    // child categories.
                    val categoryCheckItemList = checkItemService.listByCategoryKey(parentKey).toMutableList()
                    if (!ListUtils.isEmpty(categoryCheckItemList)) {
                        categoryCheckItemList.sortWith(CheckItemComparator())
                        return categoryCheckItemList.map {
                            CascadeCategoryCheckItemSection(CategoryCheckItemNode(it))
                        }
                    }
                }
            }
        }
        return ArrayList()
    }

    /**
     * Turns the stored full path of `key` into one section per ancestor, from the first path
     * segment to the last. Empty segments, such as one before a leading slash, are skipped. Under
     * a filter list, segments whose category is outside the filtered set are left out. Unknown
     * keys are always skipped.
     */
    fun buildCategoryPathSections(doDisableCategoryKeyList: ArrayList<String>?, key: String): List<CascadeCategoryCheckItemSection> {
        val cascadeCategorySectionList = ArrayList<CascadeCategoryCheckItemSection>()
        val fullPaths = TextUtils.split(categoryBaseService.getFullPathByKey(key), "/")
        if (!ListUtils.isEmpty(doDisableCategoryKeyList)) {
            val containedCategory = resolveFilterTargets(doDisableCategoryKeyList).first
            for (path in fullPaths) {
                if (!TextUtils.isEmpty(path)) {
                    val category = containedCategory.find { it.key == path }
                    if (category != null) {
                        cascadeCategorySectionList.add(CascadeCategoryCheckItemSection(CategoryCheckItemNode(category)))
                    }
                }
            }
        } else {
            for (path in fullPaths) {
                if (!TextUtils.isEmpty(path)) {
                    val category = categoryBaseService.loadByKey(path)
                    if (category != null) {
                        cascadeCategorySectionList.add(CascadeCategoryCheckItemSection(CategoryCheckItemNode(category)))
                    }
                }
            }
        }
        return cascadeCategorySectionList
    }

    /**
     * Splits the same "/"-separated full path and keeps the non-empty keys in path order, without
     * checking that each one exists.
     */
    override fun getCategoryPathKeys(categoryKey: String): ArrayList<String> =
        TextUtils.split(categoryBaseService.getFullPathByKey(categoryKey), "/").filterNot {
            TextUtils.isEmpty(it)
        }.toCollection(ArrayList())

    /**
     * Reports whether a node can be opened further. A null node or a check-item node gives false.
     * For a category, child categories count first, then check items unless they are excluded.
     * Under a filter list, only filtered categories and check items count.
     */
    fun hasSelectableChildren(excludeCheckItems: Boolean, checkItemNode: CategoryCheckItemNode?, doDisableCategoryKeyList: ArrayList<String>?): Boolean {
        if (checkItemNode == null) return false

        if (checkItemNode.checkItem != null) return false

        val selectableCategory = checkItemNode.category
        if (selectableCategory != null) {
            if (!ListUtils.isEmpty(doDisableCategoryKeyList)) {
                val (containedCategoryList, containedCheckItemList) = resolveFilterTargets(doDisableCategoryKeyList)
                return if (containedCategoryList.any { it.father_key == selectableCategory.key }) {
                    true
                } else if (!excludeCheckItems) {
                    containedCheckItemList.any { it.category_key == selectableCategory.key }
                } else {
                    false
                }
            } else {
                // Without a filter, the category's own `children` list is used. Check items are
                // counted only when there are no child categories, which needs a store query.
                if (!ListUtils.isEmpty(selectableCategory.children)) {
                    return true
                } else if (!excludeCheckItems) {
                    if (!ListUtils.isEmpty(checkItemService.listByCategoryKey(selectableCategory.key))) {
                        return true
                    }
                }
            }
        }
        return false
    }

    companion object
}
