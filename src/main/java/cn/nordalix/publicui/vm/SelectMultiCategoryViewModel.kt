/*
 * Loads categories and check items for a multi-select category screen, syncs them from the server
 * into local storage, and turns local query results into a tree of CategoryCheckItemSection nodes.
 * syncCategories refreshes local storage, or goes straight to its callback when offline.
 * searchCategorySections reads local storage, gathers matched categories with their ancestors,
 * descendants and check items, and hands them to buildSections. buildSections recurses through
 * buildSectionsAtLevel and buildChildSections. selectHistoryCategories then marks previously
 * chosen keys as checked and expanded in that tree, mutating the nodes in place, while the loading
 * and categorySections LiveData fields carry state to observers through postValue.
 */
package cn.nordalix.publicui.vm

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemSection
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.bizcore.entity.dto.CategoryAndCheckItemDTO
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sort.CategoryComparator
import cn.nordalix.bizcore.sort.CheckItemComparator
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.chad.library.adapter.base.entity.node.BaseNode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Queue
import common.ui.dialog.listener.ConfirmDialogListener
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class SelectMultiCategoryViewModel : ViewModel() {
    /**
     * Services are looked up through ARouter on first use, while httpPortService below is resolved
     * as soon as the view model is constructed.
     */
    private val categoryBaseService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    }
    private val checkItemService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CheckItemService::class.java)
    }
    private val httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .navigation(HttpPortService::class.java)


    /**
     * Posted true when a network sync starts and false when it fails.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Receives the flat list of sections matched by selectHistoryCategories, not the whole tree.
     */
    val categorySections = MutableLiveData<List<CategoryCheckItemSection>>()

    /**
     * Parses a comma-separated id string and returns the keys of the matching local categories.
     * For example, " 3, ,7" yields ids [3, 7], and an input with no ids returns an empty list
     * without any query.
     */
    fun loadCategoryKeys(rootCategoryIds: String): List<String> {
        // toLong throws NumberFormatException on any entry that is not a whole number.
        val idList = rootCategoryIds.split(",").map { it.trim() }.filter { it.isNotEmpty() }.map { it.toLong() }
        return if (idList.isEmpty()) {
            emptyList()
        } else {
            categoryBaseService.queryCategories(CategoryFilterCondition().apply {
                categoryIdList = idList
            })
                .map { it.key }
        }
    }

    fun syncCategories(activity: Activity, type: Int, defectRectifyUserId: Long, rootCategoryIds: String?, callback: () -> Unit) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loading.postValue(true)
            // The update marker is keyed by user id and the raw id string, so user 5 with "1,2"
            // gives "5_1,2". A null rootCategoryIds becomes the text "null" in this key, while the
            // request sends an empty string.
            val updateAt = httpPortService.getUpdatedSecond("C25", "${defectRectifyUserId}_${rootCategoryIds}", type.toString())
            val request = CommonBizHttpService
                .getInstance().getCategoryAndCheckItem(
                    defectRectifyUserId,
                    type,
                    updateAt,
                    rootCategoryIds ?: "",
                    Schedulers.io()
                )
                .map(Function<CategoryAndCheckItemDTO, CategoryAndCheckItemDTO> {
                    // Persisting inside map means the callback runs only after categories and
                    // check items are written locally. An exception thrown here reaches the error
                    // handler below.
                    categoryBaseService.saveOrDeleteCategories(it.categories)
                    checkItemService.saveOrDelete(it.checkItems)
                    it
                })
            // The cast requires the activity to implement LifecycleOwner, otherwise a
            // ClassCastException is thrown. Binding ties the subscription to that lifecycle.
            request.bindToLifecycle(activity as LifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OnSyncSuccess(callback)
                ) { throwable: Throwable ->
                    throwable.printStackTrace()
                    loading.postValue(false)
                    // Any throwable is converted with a fixed fallback code before the dialog
                    // shows it.
                    val be: BizException = BizExceptionHelper.toBizException(throwable, "E200")
                    BizExceptionHelper.showExceptionDialog(activity, be, true, false, object : ConfirmDialogListener {
                        override fun onCancel(dialog: DialogInterface) {
                            dialog.dismiss()
                        }

                        override fun onConfirm(dialog: DialogInterface) {
                            // Confirm retries with the same arguments, which posts loading true
                            // again and can open another dialog if the retry also fails.
                            syncCategories(activity, type, defectRectifyUserId, rootCategoryIds, callback)
                        }
                    })
                }
        } else {
            // When offline, the callback runs at once so the caller continues with whatever is
            // already stored locally.
            callback.invoke()
        }
    }

    /**
     * Chooses the top level of the tree. If exactly one category is given, its direct children
     * take its place, so a single root is never shown as its own section. The level is the
     * pathNodeKeys size of the first top-level category, read before sorting, or 0 when there are
     * none. Every section in the tree receives that same level.
     */
    private fun buildSections(
        subCategories: List<Category>,
        allCategories: List<Category>,
        checkItems: List<CheckItem>,
        historyCategories: List<Category>,
        invalidCategorykeys: List<String>
    ): List<BaseNode> {
        var topLevelCategories = subCategories.toMutableList()
        if (topLevelCategories.size == 1) {
            topLevelCategories = allCategories.filter { it.father_key == topLevelCategories[0].key }.toMutableList()
        }
        val topLevelPathLength = if (topLevelCategories.size >= 1) topLevelCategories[0].pathNodeKeys.size else 0
        Collections.sort(topLevelCategories, CategoryComparator())
        return buildSectionsAtLevel(topLevelCategories, topLevelPathLength, allCategories, checkItems, historyCategories, invalidCategorykeys)
    }

    /**
     * Builds one top-level section per category in the given order, each with a null parent and
     * its whole subtree from buildChildSections.
     */
    private fun buildSectionsAtLevel(
        categories: List<Category>,
        currLevel: Int,
        allCategories: List<Category>,
        checkItems: List<CheckItem>,
        historyCategories: List<Category>,
        invalidCategorykeys: List<String>
    ): List<BaseNode> {
        val categorySections = ArrayList<CategoryCheckItemSection>()
        for (originalCategory in categories) {
            val section = CategoryCheckItemSection(
                CategoryCheckItemNode(originalCategory),
                null,
                buildChildSections(
                    originalCategory,
                    currLevel,
                    allCategories,
                    checkItems,
                    historyCategories,
                    invalidCategorykeys
                ),
                currLevel
            )
            // contains relies on Category equality. searchCategorySections passes categories that
            // own matching items, plus ancestors of matches, so those sections open expanded.
            if (historyCategories.contains(originalCategory)) {
                section.isExpanded = true
            }
            // If any key in the category's pathNodeKeys is among invalidCategorykeys,
            // isShowWithDisableColor is set false; otherwise the flag is left unchanged.
            for (pathNodeKey in originalCategory.pathNodeKeys) {
                if (invalidCategorykeys.contains(pathNodeKey)) {
                    section.isShowWithDisableColor = false
                }
            }
            categorySections.add(section)
        }
        return categorySections
    }

    /**
     * Marks sections whose keys are in the history list, or are ancestors of those keys, as
     * checked and expanded. It mutates categorySectionList in place and returns that same list.
     * With a null or empty history list nothing changes and categorySections is not posted.
     */
    fun selectHistoryCategories(
        isSelect: Boolean,
        historyCategoryKeyList: List<String>?,
        categorySectionList: List<BaseNode>
    ): List<BaseNode> {
        if (ListUtils.isEmpty(historyCategoryKeyList)) {
            return categorySectionList
        }
        // Ordered set holding each history category's key plus all its pathNodeKeys, so ancestors
        // of a chosen category get marked too. A history category with empty pathNodeKeys adds
        // nothing, not even its own key.
        val historyCategoryAndParentKeys: MutableSet<String> = LinkedHashSet()
        if (!ListUtils.isEmpty(historyCategoryKeyList)) {
            historyCategoryKeyList?.map {
                categoryBaseService.queryCategories(
                    CategoryFilterCondition().apply { categoryKeyList = historyCategoryKeyList }
                ).map { category ->
                    if (!ListUtils.isEmpty(category.pathNodeKeys)) {
                        historyCategoryAndParentKeys.add(category.key)
                        historyCategoryAndParentKeys.addAll(category.pathNodeKeys)
                    }
                }
            }
        }

        val historySections: MutableList<CategoryCheckItemSection> = ArrayList()
        val newCheckCategorySections: MutableList<CategoryCheckItemSection> = ArrayList()
        // Only top-level sections whose own key is in the set are walked; any other top-level
        // section is skipped together with its whole subtree.
        categorySectionList.map {
            val section = it as? CategoryCheckItemSection
            section?.takeIf { historyCategoryAndParentKeys.contains(it.categoryCheckItem.key) }
                ?.also {
                    val pendingQueue: Queue<BaseNode> = ArrayDeque()
                    pendingQueue.add(it)
                    // Breadth-first walk that visits every section whether or not it matched, so
                    // deeper matches under an unmatched child are still found. A node that is not
                    // a CategoryCheckItemSection is dropped along with its children.
                    while (!pendingQueue.isEmpty()) {
                        val pendingSection = pendingQueue.poll()
                        (pendingSection as? CategoryCheckItemSection)?.also {
                            if (historyCategoryAndParentKeys.contains(it.categoryCheckItem.key)) {
                                it.isCheck = true
                                it.isExpanded = true
                                if (it.childList != null) {
                                    // Only matched sections with a non-null childList are
                                    // re-evaluated for half selection below, while
                                    // newCheckCategorySections keeps every match.
                                    historySections.add(it)
                                }
                                newCheckCategorySections.add(it)
                            }
                            it.childList?.let {
                                pendingQueue.addAll(it)
                            }
                        }
                    }
                }
        }

        if (isSelect) {
//            根据 historySections 的选择项， 设置 半选
            historySections.map {
                // Walks each matched section's subtree and stops at the first section whose
                // isCheck is exactly false; a null, half-selected descendant does not count as
                // unchecked. For example, parent P with a checked child A and a child B whose
                // isCheck is false ends with P.isCheck null, and P stays true if B is checked.
                val pendingQueue: Queue<BaseNode> = ArrayDeque()
                pendingQueue.add(it)
                var allChecked = true
                while (!pendingQueue.isEmpty()) {
                    val pendingSection = pendingQueue.poll()
                    if (pendingSection !is CategoryCheckItemSection) {
                        continue
                    }
                    if (pendingSection.isCheck == false) {
                        allChecked = false
                        break
                    }
                    pendingSection.childList?.let { childList ->
                        pendingQueue.addAll(childList)
                    }
                }
                it.isCheck = if (allChecked) true else null
            }
        }
        // postValue allows this to run off the main thread. Observers receive the matched sections
        // in visit order.
        this@SelectMultiCategoryViewModel.categorySections.postValue(newCheckCategorySections)
        return categorySectionList
    }

    /**
     * Recursively builds the children of parentCategory from its direct subcategories, sorted,
     * each with its own subtree. Only a category without subcategories gets its check items as
     * children. Returns null when a category has neither. father_key links must form a tree,
     * because a cycle would recurse without end.
     */
    private fun buildChildSections(
        parentCategory: Category,
        parentSectionLevel: Int,
        allCategories: List<Category>,
        checkItems: List<CheckItem>,
        historyCategories: List<Category>,
        invalidCategorykeys: List<String>
    ): List<BaseNode>? {
        val subCategories = allCategories.filter { it.father_key == parentCategory.key } as MutableList<Category>
        Collections.sort(subCategories, CategoryComparator())
        return if (ListUtils.isEmpty(subCategories)) {
            // Items of a category that also has subcategories never appear in the tree.
            var relatedCheckItems = checkItems.filter { it.category_key == parentCategory.key } as MutableList<CheckItem>
            Collections.sort(relatedCheckItems, CheckItemComparator())
            if (relatedCheckItems.isEmpty()) {
                null
            } else {
                relatedCheckItems.map {
                    // Item sections get parentCategory, no children, the inherited level and
                    // isShowWithDisableColor set false.
                    CategoryCheckItemSection(CategoryCheckItemNode(it), parentCategory, null, parentSectionLevel).also {
                        it.isShowWithDisableColor = false
                    }
                }
            }
        } else {
            subCategories.map { child ->
                val section =
                    CategoryCheckItemSection(
                        CategoryCheckItemNode(child),
                        parentCategory,
                        buildChildSections(
                            child,
                            parentSectionLevel,
                            allCategories,
                            checkItems,
                            historyCategories,
                            invalidCategorykeys
                        ), parentSectionLevel
                    )
                if (historyCategories.contains(child)) {
                    section.isExpanded = true
                }
                for (pathNodeKey in child.pathNodeKeys) {
                    if (invalidCategorykeys.contains(pathNodeKey)) {
                        section.isShowWithDisableColor = false
                    }
                }
                section
            }
        }
    }

    /**
     * Collects the categories and check items to show for a keyword within the given roots, then
     * builds the tree. With a keyword, it takes categories whose names match and categories owning
     * items whose names match, adds their ancestors and descendants, and filters items by name.
     * With no keyword, it loads everything under the roots. When isSearching is true, no check
     * items are queried at all.
     */
    fun searchCategorySections(
        isSearching: Boolean,
        rootCategoryKeyList: List<String>,
        keyword: String?
    ): List<BaseNode> {
        val searchCheckItems = mutableListOf<CheckItem>()
        if (!TextUtils.isEmpty(keyword) && !isSearching) {
            searchCheckItems.addAll(
                checkItemService.listByCategoriesAndName(rootCategoryKeyList, keyword)
            )
        }

        val categoriesForCheckItems = mutableListOf<Category>()
        if (!ListUtils.isEmpty(searchCheckItems)) {
            categoriesForCheckItems.addAll(
                categoryBaseService.queryCategories(
                    CategoryFilterCondition().apply {
                        categoryKeyList = searchCheckItems.map { it.category_key }
                    }
                )
            )
        }

        val searchCategories = mutableListOf<Category>()
        if (!TextUtils.isEmpty(keyword)) {
            searchCategories.addAll(
                categoryBaseService.queryCategories(
                    CategoryFilterCondition().apply {
                        searchText = keyword
                        this.rootCategoryKeyList = rootCategoryKeyList
                    }
                )
            )
        }

        // A set, so a category found both by name and through an item is kept once, by Category
        // equality.
        val searchedAllCategories = mutableSetOf<Category>()
        searchedAllCategories.addAll(categoriesForCheckItems)
        searchedAllCategories.addAll(searchCategories)

        val pathToRootCategories = mutableListOf<Category>()
        val childCategories = mutableListOf<Category>()
        if (!searchedAllCategories.isEmpty()) {
            pathToRootCategories.addAll(
                categoryBaseService.queryCategories(
                    CategoryFilterCondition().apply {
                        // Flattens every match's pathNodeKeys into one list, duplicates included,
                        // to fetch all ancestors in one query. For example, paths [r, a] and [r,
                        // b] give [r, a, r, b].
                        categoryKeyList =
                            searchedAllCategories.fold<Category, MutableList<String>>(mutableListOf()) { result, category ->
                                result.also {
                                    result.addAll(category.pathNodeKeys)
                                }
                            }
                    }
                )
            )

            childCategories.addAll(
                categoryBaseService.queryCategories(
                    CategoryFilterCondition().apply {
                        // Categories having any matched key in their path, which are the
                        // descendants of the matches.
                        categoryKeyInPathList = searchedAllCategories.map { it.key }
                    }
                )
            )
        }

        // A category with an empty father_key counts as a root. Roots come from the matches and
        // their ancestors, so each match is anchored to its root.
        val rootCategories = mutableSetOf<Category>()
        searchedAllCategories.forEach {
            if (TextUtils.isEmpty(it.father_key)) {
                rootCategories.add(it)
            }
        }

        pathToRootCategories.forEach {
            if (TextUtils.isEmpty(it.father_key)) {
                rootCategories.add(it)
            }
        }

        val allSubCategories = mutableSetOf<Category>()
        allSubCategories.addAll(pathToRootCategories)
        allSubCategories.addAll(searchedAllCategories)
        allSubCategories.addAll(childCategories)

        val allCheckItems = mutableSetOf<CheckItem>()
        allCheckItems.addAll(searchCheckItems)
        if (!allSubCategories.isEmpty() && !isSearching) {
            // Items under the roots are kept only when their category is in the collected set,
            // which brings in items of ancestor and descendant categories that did not match by
            // name.
            val categoryKeys = allSubCategories.map { it.key }.toMutableList()
            checkItemService.listByCategoriesAndName(rootCategoryKeyList, null).forEach {
                if (categoryKeys.contains(it.category_key)) {
                    allCheckItems.add(it)
                }
            }
//            检查项名称和所属分类路径上的名称都不含关键字时，剔除该检查项
            if (!TextUtils.isEmpty(keyword)) {
                val iterator = allCheckItems.iterator()
                while (iterator.hasNext()) {
                    val checkItem = iterator.next()
                    // keyword is non-null here because of the emptiness check above, and matching
                    // is case-sensitive. For example, with keyword "pipe", an item "valve" in
                    // category "water pipe" is kept, while one under "tanks" with no "pipe"
                    // anywhere on its path is removed.
                    if (!checkItem.name.contains(keyword!!)) {
                        val searchCategory = allSubCategories.find { it.key == checkItem.category_key }
                        val words = searchCategory?.run {
                            allSubCategories.filter {
                                pathNodeKeys.contains(it.key)
                            }.toMutableList().also {
                                it.add(this)
                            }
                        }?.find { it.name.contains(keyword) }
                        // An item whose category is not in allSubCategories is kept.
                        if (searchCategory != null && words == null) {
                            iterator.remove()
                        }
                    }
                }
            }

        }

        // With no keyword the match sets above are empty, so the roots and the whole tree come
        // only from these queries on rootCategoryKeyList.
        if (TextUtils.isEmpty(keyword)) {
            rootCategories.addAll(
                categoryBaseService.queryCategories(
                    CategoryFilterCondition().apply {
                        categoryKeyList = rootCategoryKeyList
                    }
                )
            )
            allSubCategories.addAll(
                categoryBaseService.queryCategories(
                    CategoryFilterCondition().apply {
                        this.rootCategoryKeyList = rootCategoryKeyList
                    }
                )
            )
            if (!isSearching) {
//                搜索为空，加载全部检查项
                allCheckItems.addAll(
                    checkItemService.listByCategoriesAndName(rootCategoryKeyList, null)
                )
            }
        }
        // Categories owning matched items, together with ancestors of matches, are passed as
        // historyCategories so they open expanded. The matched category keys go in as
        // invalidCategorykeys.
        val newSearchCategories = mutableSetOf<Category>()
        newSearchCategories.addAll(categoriesForCheckItems)
        newSearchCategories.addAll(pathToRootCategories)
        return buildSections(
            rootCategories.toMutableList(),
            allSubCategories.toMutableList(),
            allCheckItems.toMutableList(),
            newSearchCategories.toMutableList(),
            searchedAllCategories.map { it.key }
        )
    }


}
