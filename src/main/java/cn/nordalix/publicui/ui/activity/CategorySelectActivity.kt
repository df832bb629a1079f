/*
 * Lets the user pick a category from a tree, one level per fragment, with a breadcrumb bar that
 * mirrors the fragment back stack. Intent extras give the root key, a preselected key, single or
 * multiple mode and a selection limit. The presenter loads the tree and calls back showCategories
 * with the roots. Each tapped category that has children pushes a new fragment, and its back stack
 * title becomes a crumb. A childless tap in single mode, or the confirm button in multiple mode,
 * finishes with the chosen key or keys under CATEGORY_KEY.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.publicui.R
import cn.nordalix.publicui.entity.bo.CategorySelectBO
import cn.nordalix.publicui.presenter.category.CategorySelectPresenter
import cn.nordalix.publicui.presenter.category.CategorySelectPresenterImpl
import cn.nordalix.publicui.presenter.category.CategorySelectView
import cn.nordalix.publicui.ui.fragment.CategoryMultiSelectBreadCrumbFragment
import cn.nordalix.publicui.ui.fragment.CategorySingleSelectBreadCrumbFragment
import cn.nordalix.publicui.util.CategoryInitializer
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.crumbview.BreadCrumbView
import cn.nordalix.widget.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_category_select.*

class CategorySelectActivity : LegacyTitleActivity(), CategorySelectView {

    // Assigned only in initData after a non-empty CATEGORY_KEY, so the confirm button checks
    // isInitialized before using it.
    lateinit var mPresenter: CategorySelectPresenter
    private var categoryKey: String? = ""
    private var selectedKey: String? = null
    private var isMultiple = false
    // Largest number of leaves the confirm button accepts; a negative value, including the default
    // -1, means no limit.
    private var maxSelect = -1

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_select)
        setToolbarTitleRes(R.string.category_select)
        initData()
        initListeners()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With two or more crumbs, back goes up one level by popping the fragment and dropping
            // the last crumb; at the root level it closes the screen.
            if (crumb_view.itemCount > 1) {
                supportFragmentManager.popBackStack()
                crumb_view.removeLastItem()
            } else {
                finish()
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    private fun initData() {
        val isDebug = intent.getBooleanExtra("IS_DEBUG", false)
        categoryKey = intent.getStringExtra("CATEGORY_KEY")
        selectedKey = intent.getStringExtra("SELECTED_KEY")
        isMultiple = intent.getBooleanExtra("IS_MULTIPLE", false)
        maxSelect = intent.getIntExtra("MAX", -1)
        // An empty key stops here with a toast, so no presenter is created and nothing is loaded.
        if (TextUtils.isEmpty(categoryKey)) {
            ToastUtil.showFormattedToast(this, "target category key is null")
            return
        }
        if (isDebug) {
            // Seeds the default categories before the tree is loaded.
            CategoryInitializer.createDefaultCategories()
        }
        mPresenter = CategorySelectPresenterImpl(this)
        mPresenter.loadCategoryTree(categoryKey, selectedKey, isMultiple)
    }

    private fun initListeners() {
        supportFragmentManager.addOnBackStackChangedListener {
            val fm = supportFragmentManager
            var stackCount = fm.backStackEntryCount
            // Adds a crumb only when the stack has grown past the crumb count, using the new top
            // entry's title. For example, after the first commit stackCount is 1 and itemCount is
            // 0, so entry 0's title is added. Pops shrink the stack and add nothing.
            if (crumb_view.itemCount < stackCount) {
                stackCount--
                crumb_view.addItem(fm.getBackStackEntryAt(stackCount).breadCrumbTitle.toString())
            }
        }
        crumb_view.stakeChangeListener = object : BreadCrumbView.StakeChangeListener {
            override fun onChanged() {
                // The bar stays hidden while only the root crumb exists.
                if (crumb_view.itemCount > 1) {
                    crumb_view.visibility = View.VISIBLE
                } else {
                    crumb_view.visibility = View.GONE
                }
            }

            override fun onItemsRemoved(index: Int, countChanged: Int) {
                // Flag 0 pops every entry above the one at index and keeps that entry, so tapping
                // a crumb returns to that level.
                val entry = supportFragmentManager.getBackStackEntryAt(index)
                supportFragmentManager.popBackStack(entry.id, 0)
            }
        }
        btn_confirm.visibility = if (isMultiple) View.VISIBLE else View.GONE
        btn_confirm.setOnClickListener {
            if (!::mPresenter.isInitialized) return@setOnClickListener
            val checkedLeafList = mPresenter.getCheckedLeafKeys()

            // For example, with maxSelect 3, two checked leaves "a" and "b" give "a,b"; four
            // leaves show the limit toast and keep the screen open.
            val key = if (maxSelect < 0 || checkedLeafList.size <= maxSelect) {
                // 得到key
                TextUtils.join(",", checkedLeafList)
            } else {
                ToastUtil.showFormattedToast(activityContext, getString(R.string.max_select, maxSelect))
                return@setOnClickListener
            }
            returnResult(key)
        }
    }

    private fun returnResult(key: String) {
        // The result goes back under the same CATEGORY_KEY name that the caller used for the root
        // key.
        Intent().putExtra("CATEGORY_KEY", key).let {
            setResult(Activity.RESULT_OK, it)
        }
        finish()
    }

    override fun updateSelectedCount(count: Int) {
        btn_confirm.text = getString(R.string.ok_with_num, count)
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showCategories(roots: List<Category>) {
        val bo = CategorySelectBO()
        bo.level = 1
        bo.fatherCategory = null
        bo.categoryList = roots
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // The root level's crumb title is the name of the category for the requested key.
        categoryKey?.let {
            val name = mPresenter.getCategoryByKey(it).name
            transaction.setBreadCrumbTitle(name)
        }
        if (isMultiple) {
            val fragment = CategoryMultiSelectBreadCrumbFragment(bo, mPresenter)
            transaction.replace(R.id.frag_container, fragment)
        } else {
            val fragment = CategorySingleSelectBreadCrumbFragment(bo)
            transaction.replace(R.id.frag_container, fragment)
        }
        // Every level, the root included, goes on the back stack, so the listener in initListeners
        // turns it into a crumb.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    // Called for a tapped category at the given level; its children are fetched in a
    // mode-dependent way and shown one level deeper.
    fun onCategorySelected(selectedCategory: Category, level: Int) {
        val childList = if (isMultiple) {
            mPresenter.getChildCategories(selectedCategory.key)
        } else {
            mPresenter.queryChildCategories(selectedCategory.key)
        }
        val bo = CategorySelectBO()
        bo.level = level + 1
        bo.fatherCategory = selectedCategory
        bo.categoryList = childList
        if (!ListUtils.isEmpty(childList)) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            transaction.setBreadCrumbTitle(selectedCategory.name)
            if (isMultiple) {
                val fragment = CategoryMultiSelectBreadCrumbFragment(bo, mPresenter)
                transaction.replace(R.id.frag_container, fragment)
            } else {
                val fragment = CategorySingleSelectBreadCrumbFragment(bo)
                transaction.replace(R.id.frag_container, fragment)
            }
            transaction.addToBackStack(null)
            transaction.commit()
        } else if (!isMultiple) {
            returnResult(selectedCategory.key)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
