/*
 * Declares the two queries a cascading category picker needs: the ancestor key path of a category,
 * and the sections to show under a key.
 */
package cn.nordalix.publicui.vm

import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.entity.biz.CascadeCategoryCheckItemSection

abstract class CascadeCategoryViewModelBase : ViewModel() {
    abstract fun getCategoryPathKeys(categoryKey: String): ArrayList<String>
    // 获取分类的子分类
    abstract fun getCascadeCategorySections(isShowCategorySections: Boolean, rootCategoryKeyList: List<String>, categoryPathKeys: ArrayList<String>?, categoryKey: String?): List<CascadeCategoryCheckItemSection>
}
