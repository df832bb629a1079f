/*
 * Contract for a category picker presenter. It offers direct category lookups plus a check tree
 * that is loaded, checked and queried by key.
 */
package cn.nordalix.publicui.presenter.category

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.common.Category

interface CategorySelectPresenter : EventListener {
    /**
     * Queries storage directly and does not depend on the loaded tree.
     */
    fun queryChildCategories(categoryKey: String): MutableList<Category>

    fun getCategoryByKey(categoryKey: String): Category

    fun loadCategoryTree(categoryKey: String?, checkedKeys: String?, forceLoad: Boolean)

    fun checkCategory(categoryKey: String, checked: Boolean)

    fun getCheckMap(categoryKey: String?): Map<String, Boolean>?

    fun getChildCategories(categoryKey: String): List<Category>

    fun getCheckedLeafKeys(): MutableList<String>

}
