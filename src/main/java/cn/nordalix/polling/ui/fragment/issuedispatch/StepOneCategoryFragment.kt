/*
 * Runs the first step of issue dispatch, where the user picks a category from a task's category
 * tree. The fragment fetches the top-level categories from an activity-scoped
 * IssueCategoryViewModel and shows one scrollable tab per category. Selecting a tab asks the
 * ViewModel to load that branch's category paths, and the observer pushes them into the list
 * adapter. Tapping a leaf stores it as the selected category and moves the host activity to the
 * condition step. Because the ViewModel is shared with the other steps, returning here restores
 * both the tab and the list selection.
 */
package cn.nordalix.polling.ui.fragment.issuedispatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.constant.BaseConstant
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.polling.R
import cn.nordalix.polling.listener.CategoryClickListener
import cn.nordalix.polling.viewmodel.issue.IssueCategoryViewModel
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO
import cn.nordalix.polling.entity.vo.CategoryPathShowVO
import cn.nordalix.polling.ui.activity.IssueDispatchActivity
import cn.nordalix.polling.category.adapter.CategoryPathFilterAdapter
import cn.nordalix.widget.fragment.BaseFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.polling_fragment_issue_dispatch_step_one.*

class StepOneCategoryFragment : BaseFragment() {

    // Read lazily from the arguments set by newInstance, and falls back to the invalid id only
    // when there is no arguments bundle at all.
    private val mTaskId: Long by lazy {
        arguments?.getLong("TASK_ID")
                ?: BaseConstant.DEFAULT_ID_INVALID
    }
    private lateinit var mAdapter: CategoryPathFilterAdapter
    private lateinit var mViewModel: IssueCategoryViewModel
    private lateinit var mTopCategories: List<PollingTaskTopCategory>
    private val stepNumber = 1

    // Must run after initViewModel, because it reads mViewModel and mTopCategories.
    private fun setupViews() {
        val stepHeaderView = layoutInflater.inflate(R.layout.polling_issue_dispatch_step_hint, null)
        val stepNum = stepHeaderView.findViewById<TextView>(R.id.tv_step_num)
        stepNum.text = getString(R.string.polling_step_info, stepNumber)
        val stepName = stepHeaderView.findViewById<TextView>(R.id.tv_step_name)
        stepName.text = getString(R.string.polling_mark_category)

        val categoryPaths: List<CategoryPathShowVO> = ArrayList()
        // The adapter starts empty and gets its rows later from the categoryPaths observer.
        mAdapter = CategoryPathFilterAdapter(categoryPaths, object : CategoryClickListener {
            override fun onLeafClicked(categoryLeaf: CategoryLeafShowVO, position: Int) {
                // The choice is stored in the shared ViewModel before navigation, so later steps
                // and a return to this step can read it.
                mViewModel.setSelectedCategory(categoryLeaf.category)
                finishIssueDispatch()
            }

            override fun onPathClicked(categoryPath: CategoryPathShowVO, position: Int) {

            }
        })

        mAdapter.addHeaderView(stepHeaderView)

        val emptyView = layoutInflater.inflate(R.layout.layout_empty_list_hint, null)
        mAdapter.setEmptyView(emptyView)

        rv_list.layoutManager = LinearLayoutManager(hostActivity)
        rv_list.adapter = mAdapter

        tl_top_category.tabMode = TabLayout.MODE_SCROLLABLE
        // The listener is registered before any tab is added, so adding the preselected tab fires
        // onTabSelected and loads its paths.
        tl_top_category.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag holds the top category key set when the tab was created below.
                val topNodeKey = tab.tag as String
                mViewModel.loadCategoryPaths(mTaskId, topNodeKey)
            }
        })

        val selectedTopIndex = findSelectedTopIndex()
        // Only the tab at selectedTopIndex is added as selected, so exactly one initial load
        // happens if the list is non-empty.
        for ((index, topCategory) in mTopCategories.withIndex()) {
            val selected = index == selectedTopIndex
            tl_top_category.addTab(tl_top_category.newTab().apply {
                text = topCategory.name
                tag = topCategory.key
            }, selected)
        }
    }

    private fun finishIssueDispatch() {
        (hostActivity as IssueDispatchActivity).showConditionStep()
    }

    // Returns the index of the first top category whose key lies on the selected category's path,
    // else 0. For example, with pathNodeKeys [A, B, C] and top keys [X, B], it returns 1.
    private fun findSelectedTopIndex(): Int {
        mViewModel.getSelectedCategory()?.let { selectedCategory ->
            mTopCategories.forEachIndexed { index, topCategory ->
                if (selectedCategory.pathNodeKeys.contains(topCategory.key)) {
                    return index
                }
            }
        }
        return 0
    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(hostActivity).get(IssueCategoryViewModel::class.java)
        mTopCategories = mViewModel.queryTopCategories(mTaskId, UserPreferences.getInstance().getUserId())
        // The observer is tied to the view lifecycle and is called only once that lifecycle is
        // started, after setupViews has assigned mAdapter.
        mViewModel.categoryPaths.observe(viewLifecycleOwner, object : Observer<List<CategoryPathShowVO>> {
            override fun onChanged(categoryTree: List<CategoryPathShowVO>?) {
                mAdapter.setList(categoryTree)
                // After each list refresh, the saved choice is marked again so it stays
                // highlighted when switching back to its tab.
                selectCategory(mViewModel.getSelectedCategory())
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.polling_fragment_issue_dispatch_step_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupViews()
    }

    // A null category, meaning nothing chosen yet, leaves the adapter's selection untouched.
    private fun selectCategory(category: Category?) {
        if (category != null) {
            mAdapter.selectKey(category.key)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private val TAG: String = StepOneCategoryFragment::class.java.simpleName

        /**
         * Stores the task id under the same key that mTaskId reads.
         */
        fun newInstance(taskId: Long): StepOneCategoryFragment {
            return StepOneCategoryFragment().apply {
                arguments = Bundle().apply {
                    putLong("TASK_ID", taskId)
                }
            }
        }
    }

}
