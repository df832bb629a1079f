/*
 * Shows a category and check-item tree for one task and, once a check item is picked in the tree,
 * the issues recorded against that item. initData reads the task id and user role from the
 * fragment arguments and loads the task through TaskModelImpl, so it must run before initView,
 * which builds the issue list and hands the tree its data and listener. The tree callbacks store
 * the selection in categoryKey and checkItemKey. refreshData combines those keys with the host
 * CheckActivity's filter condition and list type to pick a refresh method from the base class. The
 * issue list stays hidden until a check item is selected.
 */
package cn.nordalix.building.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.helper.DescPhotoHelper
import cn.nordalix.building.R
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.mvp.select.ModelContainer
import cn.nordalix.building.mvp.select.TaskModel
import cn.nordalix.building.mvp.select.TaskModelImpl
import cn.nordalix.building.ui.CheckActivity
import cn.nordalix.building.ui.activity.issue.AddIssueActivity
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity
import cn.nordalix.building.ui.adapter.IssueTileAdapter
import cn.nordalix.building.widget.CategoryTreeLayout
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration

class CheckItemListFragment : BaseIssueListFragment(), ModelContainer {
    private lateinit var parentActivity: CheckActivity
    lateinit var presenter: TaskModel
    /**
     * Read from the USER_ROLE argument; for a CARE list, refreshData refreshes by status for 1 and
     * 3 and by plan end for 2, and does not reload issues for any other value.
     */
    private var userRole = 0
    private lateinit var task: BuildingTask
    /**
     * The tree callbacks set at most one of checkItemKey and categoryKey at a time, and the root
     * callback clears both. With both null, refreshData rebuilds the tree instead of loading
     * issues.
     */
    private var checkItemKey: String? = null
    private var categoryKey: String? = null

    private fun initView() {
        adapter = IssueTileAdapter(activity, null)
        val rvIssueList = rootView?.findViewById<RecyclerView>(R.id.rv_issue_list)
        rvIssueList?.apply {
            addItemDecoration(
                ListItemDecoration(ConfigurableMultiItemAdapter.titleType)
                    .build()
            )
            adapter = this@CheckItemListFragment.adapter
            layoutManager = LinearLayoutManager(activity)
        }
        // Taps inside the ClickThrottle window are dropped, and rows for which getIssue returns
        // null open nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (ClickThrottle.isFastClick()) {
                return@setOnItemClickListener
            }
            val issue = adapter.getIssue(position)
            if (issue != null) {
                IssueDetailActivity.start(
                    hostActivity,
                    13,
                    issue.uuid
                )
            }
        }
        setupCategoryTree()
    }

    private fun setupCategoryTree() {
        // setData replaces the tree contents on every call, which happens from initView and again
        // from refreshData whenever neither key is set.
        val categoryList = CategoryManager.getInstance().getCategoriesForTasks(task.project_id, task)
        val conditionBean = parentActivity.buildFilterCondition()
        val categoryTreeLayout =
            rootView?.findViewById<CategoryTreeLayout>(R.id.layout_check_item_tree)
        categoryTreeLayout?.setData(task, categoryList, conditionBean, object : CategoryTreeLayout.CategoryTreeListener {
            override fun onRootSelected() {
                adapter.resetAll()
                rootView?.findViewById<RecyclerView>(R.id.rv_issue_list)?.visibility = View.GONE
                categoryKey = null
                checkItemKey = null
            }

            override fun onShowCheckItemInfo(itemKey: String) {
                showCheckItemDetail(itemKey)
            }

            override fun onAddIssueByCheckItem(itemKey: String) {
                AddIssueActivity.start(
                    hostActivity,
                    13,
                    task.task_id,
                    parentActivity.getAreaId(),
                    checkItemKey = itemKey
                )
            }

            override fun onCategorySelected(key: String) {
                adapter.resetAll()
                rootView?.findViewById<RecyclerView>(R.id.rv_issue_list)?.visibility = View.GONE
                categoryKey = key
                checkItemKey = null
            }

            // Shows the list first, then refreshData loads the issues for itemKey.
            override fun onCheckItemSelected(itemKey: String) {
                rootView?.findViewById<RecyclerView>(R.id.rv_issue_list)?.visibility = View.VISIBLE
                categoryKey = null
                checkItemKey = itemKey
                refreshData()
            }

        })
        // Hidden until onCheckItemSelected makes the list visible.
        rootView?.findViewById<RecyclerView>(R.id.rv_issue_list)?.visibility = View.GONE
    }

    private fun showCheckItemDetail(itemKey: String) {
        val checkItem = CheckItemManager.getInstance().loadCheckItem(itemKey)
        checkItem?.apply {
            DescPhotoHelper.showCheckItemDetail(hostActivity, this)
        }
    }

    /**
     * 清除 checkItemKey 和 categoryKey
     */
    fun clearFilterKeys() {
        checkItemKey = null
        categoryKey = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 19 with an OK result reloads here; onResume reloads anyway whenever
        // the fragment comes back to the front.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is kept across view re-creation, so initData and initView run only once and
        // later calls return the same view.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.building_fragment_check_item_list, container, false)
            initData()
            initView()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * 按当前筛选条件刷新检查项树和问题列表
     */
    override fun refreshData() {
        // 刷新树
        rootView?.findViewById<CategoryTreeLayout>(R.id.layout_check_item_tree)?.refresh()

        val conditionBean = parentActivity.buildFilterCondition()
        // The check item key is set even when it is null, for example when only a category is
        // selected.
        conditionBean.setCheckItemKey(checkItemKey)
        val listType = parentActivity.getListType()
        // After onCategorySelected("A"), categoryKey is "A" and checkItemKey is null, so this test
        // fails and the CARE or DYNAMIC branch runs with a null check item key; any other list
        // type reloads nothing.
        if (TextUtils.isEmpty(categoryKey) && TextUtils.isEmpty(checkItemKey)) {
            setupCategoryTree()
        } else if (listType == "CARE") {
            when (userRole) {
                1 -> refreshByStatus(conditionBean)
                2 -> refreshByPlanEnd(conditionBean)
                3 -> refreshByStatus(conditionBean)
            }
        } else if (listType == "DYNAMIC") {
            refreshByCategory(conditionBean, 0)
        }
    }

    private fun initData() {
        // Throws if the host activity is not a CheckActivity.
        parentActivity = activity as CheckActivity
        presenter = TaskModelImpl(this)
        // The fragment arguments must be set, or the double-bang operator throws; getLong returns
        // 0 when TASK_ID is absent.
        val taskId = arguments!!.getLong("TASK_ID")
        task = presenter.getTask(taskId)
        userRole = arguments!!.getInt("USER_ROLE")
    }

    companion object {
        val fragmentTag: String = "CHECK_ITEM_LIST_FRAGMENT_TAG"
    }

}
