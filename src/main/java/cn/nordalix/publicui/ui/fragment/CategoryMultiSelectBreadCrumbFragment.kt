/*
 * Shows one level of a category breadcrumb as a checkable list, with a select-all header row and a
 * checkbox on each item. The check state comes from the presenter's map for the parent category's
 * key. Checkbox changes go back through mPresenter.checkCategory, so the presenter holds the
 * selection shared across levels. Tapping a row body asks the host CategorySelectActivity to open
 * that category. onResume uses mAdapter, so initData must have run first or the lateinit access
 * throws.
 */
package cn.nordalix.publicui.ui.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.publicui.R
import cn.nordalix.publicui.entity.bo.CategorySelectBO
import cn.nordalix.publicui.presenter.category.CategorySelectPresenter
import cn.nordalix.publicui.ui.activity.CategorySelectActivity
import cn.nordalix.publicui.ui.adapter.CheckableItemAdapter
import cn.nordalix.widget.crumbview.BaseBreadCrumbFragment
import com.buildware.widget.indeterm.IndeterminateCheckBox

@SuppressLint("ValidFragment")
class CategoryMultiSelectBreadCrumbFragment(
    private val categorySelectBO: CategorySelectBO,
    private val mPresenter: CategorySelectPresenter
) : BaseBreadCrumbFragment<Category>(categorySelectBO.level, categorySelectBO.categoryList) {

    private lateinit var mFatherActivity: CategorySelectActivity
    private lateinit var mAdapter: CheckableItemAdapter<Category, String>
    private var mViewCache: MutableMap<*, *>? = null

    override fun onResume() {
        super.onResume()
        // Redraws the rows from the presenter's map, so check changes made while this fragment was
        // paused show up.
        mAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        mFatherActivity = activity as CategorySelectActivity
        // A null fatherCategory gives a null key, which is passed unchanged to getCheckMap.
        val fatherKey = categorySelectBO.fatherCategory?.key
        mAdapter = object : CheckableItemAdapter<Category, String>(categorySelectBO.categoryList, mPresenter.getCheckMap(fatherKey),
            object : CheckableItemAdapter.OnItemCheckedListener<String> {
                // Fires from the adapter's own check handling; the key and state are forwarded and
                // level is ignored.
                override fun onItemChecked(key: String, value: Boolean, level: Int) {
                    mPresenter.checkCategory(key, value)
                }
            }) {
            override fun getItemKey(category: Category): String {
                return category.key
            }

            override fun getItemName(category: Category): String {
                return category.name
            }
        }
        // activity!! throws if the fragment is not attached when initData runs.
        val fl = FrameLayout(activity!!)

        LayoutInflater.from(activity).inflate(R.layout.item_cardview_only_name, fl).apply {
            (findViewById<View>(R.id.tv_name) as TextView).setText(R.string.select_all)
            // The header row has no checkbox of its own; tapping anywhere on it toggles every item
            // through the adapter.
            setOnClickListener { mAdapter.toggleAll() }
        }
        mAdapter.addHeaderView(fl)

        recyclerView?.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val category = mAdapter.getItem(position)
            mFatherActivity.onCategorySelected(category, level)
        }

        // Registering cb sends checkbox taps to the child-click listener below rather than to the
        // row click that opens a level.
        mAdapter.addChildClickViewIds(R.id.cb)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.cb) {
                // The state is read from the checkbox view and pushed to the presenter for that
                // item's key.
                val isChecked = (view as IndeterminateCheckBox).isChecked
                val category = mAdapter.getItem(position)
                mPresenter.checkCategory(category.key, isChecked)

            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        mViewCache?.clear()
    }
}
