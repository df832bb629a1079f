/*
 * Answers cascading category picker queries from a flat list of Category rows that setCategoryList
 * supplies. Children are found by matching father_key to a key. Ancestry comes from a category's
 * path string, which gets the category's own key and a slash appended before it is split on
 * slashes. Every query scans the whole list, and it returns empty results before setCategoryList
 * is called or when a key is not found.
 */
package cn.nordalix.publicui.vm

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.entity.biz.CascadeCategoryCheckItemSection
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.sort.CategoryComparator
import cn.nordalix.util.common.ListUtils
import java.util.Collections

class CascadeCategoryViewModel : CascadeCategoryViewModelBase() {

    /**
     * Starts empty and is replaced by setCategoryList; every lookup below reads it.
     */
    private var categoryList: List<Category> = arrayListOf()

    fun setCategoryList(categoryList: List<Category>) {
        this.categoryList = categoryList
    }

    /**
     * Gives one section per category from the root down to categoryKey itself. For example, path
     * "a/b/" with key "c" becomes "a/b/c/", which gives sections a, b and c in that order. Empty
     * segments and keys missing from the list are skipped.
     */
    fun buildPathSections(categoryKey: String?): List<CascadeCategoryCheckItemSection> {
        val sections = mutableListOf<CascadeCategoryCheckItemSection>()
        if (!TextUtils.isEmpty(categoryKey)) {
            // currCategory处理到自身
            val currCategory = this.categoryList.find { it.key == categoryKey } ?: return sections
            TextUtils.split(currCategory.path + currCategory.key + "/", "/").map {
                if (!TextUtils.isEmpty(it)) {
                    this.categoryList.find { c -> c.key == it }?.let { c ->
                        sections.add(CascadeCategoryCheckItemSection(CategoryCheckItemNode(c)))
                    }
                }
            }
        }
        return sections
    }

    override fun getCascadeCategorySections(isShowCategorySections: Boolean, rootCategoryKeyList: List<String>, categoryPathKeys: ArrayList<String>?, categoryKey: String?): List<CascadeCategoryCheckItemSection> {
        val sections = mutableListOf<CascadeCategoryCheckItemSection>()
        // With no categoryKey it shows the roots listed in rootCategoryKeyList. When exactly one
        // root matches, it shows that root's children instead. An empty rootCategoryKeyList yields
        // no sections.
        if (TextUtils.isEmpty(categoryKey)) {
            // first level categories
            var categoryList = this.categoryList.filterTo(ArrayList()) { rootCategoryKeyList.contains(it.key) }
            if (!ListUtils.isEmpty(rootCategoryKeyList)) {
                if (categoryList.size == 1) {
                    categoryList = this.categoryList.filterTo(ArrayList()) { it.father_key == categoryList[0].key }
                }
                Collections.sort(categoryList, CategoryComparator())
                categoryList.mapTo(sections) { CascadeCategoryCheckItemSection(CategoryCheckItemNode(it)) }
            }
        } else {
            // Otherwise it returns the direct children of categoryKey sorted with
            // CategoryComparator, or an empty result when there are none.
            this.categoryList.filterTo(ArrayList()) { it.father_key == categoryKey }.takeIf {
                !ListUtils.isEmpty(it)
            }?.let {
                Collections.sort(it, CategoryComparator())
                it.mapTo(sections) { CascadeCategoryCheckItemSection(CategoryCheckItemNode(it)) }
            }
        }
        return sections
    }

    /**
     * Returns the keys from the top ancestor down to categoryKey inclusive, in path order, or an
     * empty list when categoryKey is not in the list.
     */
    override fun getCategoryPathKeys(categoryKey: String): ArrayList<String> {
        val categoryPathKeys = ArrayList<String>()
        this.categoryList.find { it.key == categoryKey }?.let {
            val categoryPath = it.path + it.key + "/"
            if (!TextUtils.isEmpty(categoryPath)) {
                TextUtils.split(categoryPath, "/").map {
                    if (!TextUtils.isEmpty(it)) {
                        categoryPathKeys.add(it)
                    }
                }
            }
        }
        return categoryPathKeys
    }

    /**
     * True only for a node that has a category and no checkItem, and whose key appears as some
     * category's father_key.
     */
    fun isCategoryWithChildren(node: CategoryCheckItemNode?): Boolean {
        if (node == null) {
            return false
        }
        if (node.checkItem != null) {
            return false
        }
        node.category?.let {
            return this.categoryList.any { c -> c.father_key == it.key }
        }
        return false
    }

}
