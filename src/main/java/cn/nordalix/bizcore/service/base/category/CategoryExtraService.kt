/*
 * Declares the provider contract for storing category extras and fetching the necessary ones under
 * a root category key.
 */
package cn.nordalix.bizcore.service.base.category

import cn.nordalix.bizcore.db.dataobject.common.CategoryExtra

import com.alibaba.android.arouter.facade.template.IProvider

interface CategoryExtraService : IProvider {
    fun saveCategoryExtras(inputList: List<CategoryExtra>)

    fun getNecessaryCategoryExtras(rootCategorykey: String): List<CategoryExtra>
}
