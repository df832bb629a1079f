/*
 * Fills a tree-shaped multi-choice filter with the categories the current user may see for one
 * task type. loadCategories looks up the enabled top-level category keys for the task and user,
 * and loads those top categories as the visible list. It then loads the categories returned for
 * those keys through setCategoryKeyInPathList and builds a CheckTree from both sets. getChildItems
 * and getItemKey expose each Category's children and key to the base view, and every node starts
 * checked.
 */
package cn.nordalix.polling.ui.widget.filter.sub

import android.content.Context
import android.util.AttributeSet
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.entity.condition.CategoryFilterCondition
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.entity.condition.PollingTopCategoryCondition
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.structure.tree.CheckTree
import cn.nordalix.widget.filter.BaseSubTreeMultiChoiceView
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Description：多选filter view。数据源获取及数据结构构建
 */
class CategoryMultiChoiceSubFilterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : BaseSubTreeMultiChoiceView<Category, String>(context, attrs) {

    /**
     * Both services are resolved through ARouter when the view is constructed.
     */
    private val categoryBaseService: CategoryBaseService =
            ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val taskTopCategoryService: TaskTopCategoryService =
            ARouter.getInstance().navigation(TaskTopCategoryService::class.java)

    override fun getItemTitleResId(): Int {
        return R.string.check_item
    }

    override fun getItemName(node: Category): String {
        return  node.name
    }

    override fun getChildItems(selectedNode: Category): List<Category> {
        return selectedNode.children
    }

    override fun getItemKey(node: Category): String {
        return node.key
    }

    /**
     * checkListener is set before any query, so it stays assigned even when the method returns
     * early.
     */
    fun loadCategories(taskClassifyId: Long, operationNodeListener: BaseSubTreeMultiChoiceView.CheckListener<*>) {
        this.checkListener = operationNodeListener
        val condition = PollingTopCategoryCondition()
        condition.taskId = taskClassifyId
        val userId = UserPreferences.getInstance().userId
        condition.userId = userId
        condition.enable = true
        // Filters the top categories by task id, current user id and the enable flag.
        val scopeList = taskTopCategoryService.queryCategories(condition)
        val topKeyList = mutableListOf<String>()
        for (scope in scopeList) {
            topKeyList.add(scope.key)
        }
        val categoryFilterCondition = CategoryFilterCondition()
        categoryFilterCondition.categoryKeyList = topKeyList
        val sourceList = categoryBaseService.queryCategories(categoryFilterCondition)
        // With no top categories, dataModel and the list are left as they were and nothing is
        // re-checked.
        if (ListUtils.isEmpty(sourceList)) {
            return
        }

        val keyFilterCondition = CategoryFilterCondition()
        keyFilterCondition.setCategoryKeyInPathList(topKeyList)
        val keyFilterList = categoryBaseService.queryCategories(keyFilterCondition)
        // Nodes are linked by matching father_key to key; keyToString queries the service by key
        // on every call.
        dataModel = object : CheckTree<Category, String>() {
            override fun getKey(entity: Category): String {
                return entity.key
            }

            override fun getParentKey(entity: Category): String {
                return entity.father_key
            }

            override fun keyToString(key: String): String {
                return categoryBaseService.loadByKey(key).name
            }
        }
        dataModel.initTree(sourceList, keyFilterList)
        // The list shows only the top categories; deeper levels come through getChildItems.
        choiceAdapter.setItems(sourceList)

        // Every node is checked again after each load, so earlier unchecks are discarded.
        setAllChecked(true)
    }

}
