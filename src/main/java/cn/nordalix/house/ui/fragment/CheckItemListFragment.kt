/*
 * Shows a house's check-item category tree and, once a check item is picked in it, the list of
 * issues for that item. Tree callbacks record the current selection in categoryKey and
 * checkItemKey, and reportPageView uses them to choose between rebuilding the tree and applying
 * the host activity's filter condition. Of the tree callbacks, only a check-item selection shows
 * the issue list and calls reportPageView again. The view model and issue list must be set up in
 * onViewCreated before the tree is built, since initCategoryTree reads taskViewModel with a
 * non-null assertion.
 */
package cn.nordalix.house.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.helper.DescPhotoHelper
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.HouseCheckItemService
import cn.nordalix.house.biz.viewmodel.ApartmentViewModel
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogMarker
import cn.nordalix.house.necessarylog.presenter.EmptyCategoryNecessaryLogPresenter
import cn.nordalix.house.necessarylog.presenter.PresenterParams
import cn.nordalix.house.issue.util.getRootCategoryList
import cn.nordalix.house.ui.activity.ApartmentActivity
import cn.nordalix.house.ui.activity.issue.IssueAddActivity
import cn.nordalix.house.ui.activity.issue.IssueViewActivity
import cn.nordalix.house.ui.adapter.IssueSectionAdapter
import cn.nordalix.house.widget.CategoryTreeLayout
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration

class CheckItemListFragment : BaseIssueListFragment(), PresenterParams {

    fun setPresenter(presenter: CategoryNecessaryLogMarker) {
        // The presenter is not kept.
    }

    private var taskViewModel: ApartmentViewModel? = null

    /**
     * After any tree callback, at most one of categoryKey and checkItemKey is non-null.
     */
    private var categoryKey: String? = null
    private var checkItemKey: String? = null
    /**
     * Starts true and is cleared only at the end of a successful initCategoryTree, so the first
     * reportPageView always builds the tree.
     */
    private var treeInitRequired: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.house_fragment_check_item_list, container, false)
    }

    override fun onResume() {
        // Set before super.onResume so the value is already false when the base class's onResume
        // runs.
        trackPage = false
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageTitle("移动验房-App-户详情页-检查项模式")
        initViewModel()
        initIssueList()
    }

    /**
     * Does nothing unless the host is an ApartmentActivity and getFilterCondition() returns a condition.
     */
    override fun reportPageView() {
        getFilterCondition()?.let { condition ->
            condition.checkItemKey = checkItemKey
            // The first call builds the tree. After onCheckItemSelected sets checkItemKey = "k"
            // and calls back here, the flag is false and the key is non-empty, so only the filter
            // runs. After onRootSelected clears both keys, the tree is rebuilt.
            if (treeInitRequired || (TextUtils.isEmpty(categoryKey) && TextUtils.isEmpty(checkItemKey))) {
                // Tree has not been initialized yet, or neither a category nor a check item is selected.
                initCategoryTree()
            } else {
                applyFilter(condition)
            }
            // The tree is refreshed on both branches.
            view?.findViewById<CategoryTreeLayout>(R.id.layout_check_item_tree)?.refresh()
        }
    }

    private fun getFilterCondition(): IssueFilterCondition? {
        return (activity as? ApartmentActivity)?.getFilterCondition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * treeInitRequired is left as is, but with both keys empty the next reportPageView rebuilds
     * the tree anyway.
     */
    fun clearKeys() {
        categoryKey = null
        checkItemKey = null
    }

    private fun initViewModel() {
        // Scoped to the host activity, so every fragment of that activity gets the same
        // ApartmentViewModel instance.
        taskViewModel = ViewModelProviders.of(hostActivity).get(ApartmentViewModel::class.java)
        setPresenter(EmptyCategoryNecessaryLogPresenter(this))
    }

    private fun initIssueList() {
        issueAdapter = IssueSectionAdapter(activity, null)
        requireView().findViewById<RecyclerView>(R.id.rv_issue_list).run {
            addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.defaultSpan).build())
            adapter = issueAdapter
            layoutManager = LinearLayoutManager(activity)
        }
        // Rapid repeat taps are dropped so that the issue viewer is not opened twice.
        issueAdapter.setOnItemClickListener { _, _, position ->
            if (ClickThrottle.isFastClick()) {
                return@setOnItemClickListener
            }
            // A position that yields no issue does nothing.
            issueAdapter.getClickedIssue(issueAdapter, position)?.let {
                IssueViewActivity.start(hostActivity, it.uuid, 106)
            }
        }
    }

    private fun initCategoryTree() {
        val task = taskViewModel!!.task
        // Returning here leaves treeInitRequired true, so a later reportPageView tries to build
        // the tree again.
        val condition = getFilterCondition() ?: return
        requireView().findViewById<CategoryTreeLayout>(R.id.layout_check_item_tree)
            .bindData(task, task.getRootCategoryList(), condition, object : CategoryTreeLayout.CategoryTreeListener {
                // Going back to the root empties and hides the list and clears both keys, so the
                // next reportPageView rebuilds the tree instead of filtering.
                override fun onRootSelected() {
                    issueAdapter.reset()
                    view?.findViewById<RecyclerView>(R.id.rv_issue_list)?.run {
                        visibility = View.GONE
                    }

                    categoryKey = null
                    checkItemKey = null
                }

                override fun onCheckItemInfoClick(checkItemKey: String) {
                    loadCheckItem(checkItemKey)
                }

                override fun onAddIssueClick(checkItemKey: String) {
                    IssueAddActivity.startWithCheckItem(
                        hostActivity,
                        taskViewModel!!.task.task_id!!,
                        taskViewModel!!.area.id,
                        checkItemKey, 106
                    )
                }

                // Picking a category only records it and hides the list; no filter is applied
                // until a check item is chosen.
                override fun onCategorySelected(categoryKey: String) {
                    issueAdapter.reset()
                    view?.findViewById<RecyclerView>(R.id.rv_issue_list)?.run {
                        visibility = View.GONE
                    }

                    this@CheckItemListFragment.categoryKey = categoryKey
                    checkItemKey = null
                }

                // This is the only callback that shows the list and triggers filtering through
                // reportPageView.
                override fun onCheckItemSelected(checkItemKey: String) {
                    view?.findViewById<RecyclerView>(R.id.rv_issue_list)?.run {
                        visibility = View.VISIBLE
                    }

                    categoryKey = null
                    this@CheckItemListFragment.checkItemKey = checkItemKey
                    reportPageView()
                }
            })
        // The list stays hidden after binding until a check item is selected.
        view?.findViewById<RecyclerView>(R.id.rv_issue_list)?.run {
            visibility = View.GONE
        }
        treeInitRequired = false
    }

    /**
     * If no check item is found for the key, no detail is shown.
     */
    private fun loadCheckItem(checkItemKey: String) {
        val checkItem = HouseCheckItemService.getInstance().loadItem(checkItemKey)
        checkItem?.let {
            DescPhotoHelper.showCheckItemDetail(hostActivity, it)
        }
    }
}
