/*
 * Shows a task's top-level categories as scrollable tabs and the category tree of the selected tab
 * as a list; tapping a leaf opens IssueListActivity with that leaf's issues. The presenter is
 * created in onViewCreated before setupViews, which needs it to load the tabs. Selecting a tab, or
 * getting result 106/11, calls removeTopCategory with the task id and the current key. The
 * presenter reports back through the CategoryTreeView methods: showCategoryTree refills the
 * adapter, and the loading hooks drive the shared LoadingDialog.
 */
package cn.nordalix.polling.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.polling.R
import cn.nordalix.polling.listener.CategoryClickListener
import cn.nordalix.polling.category.TopCategoryPresenterImpl
import cn.nordalix.polling.category.CategoryTreeView
import cn.nordalix.polling.category.TopCategoryPresenter
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO
import cn.nordalix.polling.entity.vo.CategoryPathShowVO
import cn.nordalix.polling.ui.activity.IssueListActivity
import cn.nordalix.polling.category.adapter.CategoryPathDispatchAdapter
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.polling_fragment_dispatched_category.*
import common.base.constant.BizConstant

class DispatchedCategoryFragment : BaseFragment(), CategoryTreeView {

    private lateinit var mAdapter: CategoryPathDispatchAdapter
    /**
     * Read once on first use. Missing arguments give BizConstant.ALL; arguments without the key
     * give Bundle's default of 0.
     */
    private val mTaskId: Long by lazy {
        arguments?.let {
            return@lazy it.getLong("TASK_ID")
        }?:BizConstant.ALL
    }

    /**
     * Filled from the first top category while tabs are built and on each tab selection; the
     * result handler reuses it.
     */
    private var selectedCategoryKey: String = ""

    lateinit var mPresenter: TopCategoryPresenter

    /**
     * Must run before setupViews, which calls the presenter both while building tabs and from the
     * tab listener.
     */
    private fun setupPresenter() {
        mPresenter = TopCategoryPresenterImpl(this)
    }

    private fun setupViews() {
        var list = mutableListOf<CategoryPathShowVO>()
        mAdapter = CategoryPathDispatchAdapter(list, object : CategoryClickListener {
            override fun onPathClicked(vo: CategoryPathShowVO, level: Int) {
            }

            override fun onLeafClicked(vo: CategoryLeafShowVO, level: Int) {
                // Copied into a mutable list so that a leaf with no issues can send a single
                // BizConstant.ALL entry instead of an empty list.
                val issueUuids = mutableListOf<String>()
                issueUuids.addAll(vo.issueUuids)
                if (issueUuids.isEmpty()) {
                    issueUuids.add(BizConstant.ALL.toString())
                }
                IssueListActivity.start(hostActivity, mTaskId, vo.category.key, ArrayList(issueUuids))
            }
        })

        val view = layoutInflater.inflate(R.layout.layout_empty_list_hint, null)
        mAdapter.setEmptyView(view)

        rv_list.layoutManager = LinearLayoutManager(hostActivity)
        rv_list.adapter = mAdapter


        tl_top_category.tabMode = TabLayout.MODE_SCROLLABLE
        tl_top_category.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag is always the category key, set as a String when the tab was added.
                selectedCategoryKey = tab.tag as String
                mPresenter.removeTopCategory(mTaskId, selectedCategoryKey)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

        val list1: List<PollingTaskTopCategory> =
            mPresenter.getTopCategories(
                mTaskId,
                UserPreferences.getInstance().userId
            )
        // Tabs are only added while there are fewer of them than categories. With 3 categories and
        // no tabs, all 3 are added and the first is selected. Because the listener is already
        // attached, that selection fires onTabSelected and loads the first category.
        if (tl_top_category.tabCount < list1.size) {
            for ((index, topCategory) in list1.withIndex()) {
                if (index == 0) {
                    // Set before addTab so the key is right even before the selection callback
                    // runs.
                    selectedCategoryKey = topCategory.key
                }
                tl_top_category.addTab(
                    tl_top_category.newTab()
                        .setText(topCategory.name).setTag(topCategory.key), index == 0
                )
            }
        }
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(hostActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the currently selected category after the matching result returns.
        if (requestCode == 106 && resultCode == 11) {
            mPresenter.removeTopCategory(mTaskId, selectedCategoryKey)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.polling_fragment_dispatched_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPresenter()
        setupViews()
    }

    override fun showCategoryTree(result: List<CategoryPathShowVO>) {
        // Replaces the whole list; an empty result shows the empty-list hint view.
        mAdapter.setList(result)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = DispatchedCategoryFragment::class.java.simpleName
    }
}
