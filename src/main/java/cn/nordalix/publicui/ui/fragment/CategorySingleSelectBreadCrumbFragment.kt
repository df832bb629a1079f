/*
 * Shows one level of a category breadcrumb as a plain list where a tap picks a category. Each row
 * takes its key and label from Category.key and Category.name. A click hands the category and this
 * fragment's level to the host CategorySelectActivity, which decides what follows. No row is ever
 * drawn as selected, because isItemSelected returns false for every key.
 */
package cn.nordalix.publicui.ui.fragment

import android.annotation.SuppressLint
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.publicui.entity.bo.CategorySelectBO
import cn.nordalix.publicui.ui.activity.CategorySelectActivity
import cn.nordalix.publicui.ui.adapter.SelectableNameAdapter
import cn.nordalix.widget.crumbview.BaseBreadCrumbFragment

@SuppressLint("ValidFragment")
class CategorySingleSelectBreadCrumbFragment(
    private val categorySelectBO: CategorySelectBO
) : BaseBreadCrumbFragment<Category>(categorySelectBO.level, categorySelectBO.categoryList) {

    private lateinit var mFatherActivity: CategorySelectActivity
    private var mViewCache: MutableMap<*, *>? = null

    override fun initData() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mFatherActivity = activity as CategorySelectActivity

        val adapter = object : SelectableNameAdapter<Category, String>(categorySelectBO.categoryList) {
            override fun getItemKey(category: Category): String {
                return category.key
            }

            override fun getItemName(category: Category): String {
                return category.name
            }

            override fun isItemSelected(key: String): Boolean {
                return false
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val category = adapter.getItem(position)
            mFatherActivity.onCategorySelected(category, level)
        }
        recyclerView?.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        mViewCache?.clear()
    }
}
