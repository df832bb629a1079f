/*
 * Lists a plan's nodes page by page. Everything revolves around one NodeFilterCondition, which the
 * filter panel writes into directly and which the plan chooser, the tabs and paging also change.
 * Each query goes to the presenter through filterNodes. The presenter answers through the
 * PlanNodeView callbacks: showPlans chooses a plan, selectPlan sets it and reloads from page 1,
 * and showNodes replaces or appends rows depending on page. onDestroyView notifies the presenter
 * and removes the filter panel.
 */
package cn.nordalix.plan.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.plan.Plan
import cn.nordalix.bizcore.db.dataobject.plan.PlanNode
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.plan.R
import cn.nordalix.plan.adapter.PlanNodeListAdapter
import cn.nordalix.plan.domain.condition.NodeFilterCondition
import cn.nordalix.plan.domain.enumeration.NodeLevelEnum
import cn.nordalix.plan.presenter.PlanNodeLoader
import cn.nordalix.plan.presenter.PlanNodePresenter
import cn.nordalix.plan.presenter.PlanNodeView
import cn.nordalix.plan.ui.activity.NodeDetailActivity
import cn.nordalix.plan.ui.widget.SelectNodeLevelSpinner
import cn.nordalix.plan.ui.widget.SelectPlanSpinner
import cn.nordalix.plan.widget.NodeFilterView
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant
import kotlinx.android.synthetic.main.plan_fragment_node_list.*

/**
 * 节点列表: the nodes of one plan of the project MainActivity selects, ten a page, with the plan
 * chooser, the total and warning counts as tabs and the filter panel.
 */
class NodeListFragment : BaseFragment(), PlanNodeView {

    // newInstance stores the plan id that onViewCreated reads back into the condition; getTag
    // gives a fixed tag for this fragment.
    companion object FACTORY {

        fun newInstance(planId: Long): NodeListFragment {
            val fragment = NodeListFragment()
            val bundle = Bundle()
            bundle.putLong("PLAN_ID", planId)
            fragment.arguments = bundle
            return fragment
        }

        fun getTag(): String = "NodeListFragment"
    }

    private lateinit var presenter: PlanNodeLoader
    private lateinit var adapter: PlanNodeListAdapter
    private lateinit var filterView: NodeFilterView
    private lateinit var planSpinner: SelectPlanSpinner
    private lateinit var levelSpinner: SelectNodeLevelSpinner
    // This one condition object is shared with the filter panel through bindCondition, so the
    // panel's edits and this fragment's edits land in the same place.
    private val condition = NodeFilterCondition()
    private var plans: List<Plan> = ArrayList()
    // The page number starts at 1; showNodes uses it to choose between replacing and appending.
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.plan_fragment_node_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = PlanNodePresenter(context!!, this)
        // Without the argument, the plan id is BizConstant.LONG_INVALID_NUMBER, so showPlans falls
        // back to the first plan.
        condition.plan_id = arguments?.getLong("PLAN_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER

        adapter = PlanNodeListAdapter(ArrayList())
        // The empty hint layout shows whenever the list has no rows.
        adapter.setEmptyView(R.layout.layout_empty_list_hint)
        adapter.setOnItemClickListener { _, _, position ->
            NodeDetailActivity.start(hostActivity, condition.project_id, condition.plan_id, adapter.getItem(position).id)
        }
        // The next page is asked for with the same condition.
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The page is raised before the request, so the rows that come back are appended
            // rather than replacing the list.
            page++
            presenter.filterNodes(this, page, condition)
        }
        rv_node_list.layoutManager = LinearLayoutManager(context)
        rv_node_list.adapter = adapter

        planSpinner = SelectPlanSpinner(hostActivity)
        planSpinner.setmListener(object : SelectPlanSpinner.PlanSelectListener {
            override fun onPlanSelected(data: Plan) {
                selectPlan(data)
            }

            override fun onDismiss() {
            }
        })
        // The spinner gets the list last passed to showPlans and the current plan id.
        tv_plan_name.setOnClickListener { planSpinner.show(tv_plan_name, plans, condition.plan_id) }

        filterView = NodeFilterView(hostActivity)
        filterView.bindCondition(condition, childFragmentManager)
        // Only a search reloads the list; other panel changes wait for one.
        filterView.setFilterViewChangeListener { isSearch ->
            if (isSearch) {
                reloadNodes()
            }
        }
        levelSpinner = SelectNodeLevelSpinner(hostActivity)
        levelSpinner.setmListener(object : SelectNodeLevelSpinner.LevelSelectListener {
            override fun onLevelSelected(level: NodeLevelEnum) {
                // The chosen level goes to the panel rather than straight to the condition.
                filterView.setNodeLevel(level)
            }

            override fun onDismiss() {
            }
        })
        // The level spinner is anchored under the more-filter tab.
        filterView.setLevelResultListener { levelSpinner.show(tv_more_filter) }
        // The plan's managers and the project's users are fetched first, then the manager is
        // picked among them.
        filterView.setManagerResultListener {
            presenter.loadNodesThen(this, condition.project_id, condition.plan_id) { selectManager() }
        }

        // The tabs: all nodes, the overdue nodes of level 1 and of level 2 (filter status 5), and
        // the filter panel.
        tv_all_node.setOnClickListener { applyTab(0, 0) }
        tv_node_first.setOnClickListener { applyTab(1, 5) }
        tv_node_second.setOnClickListener { applyTab(2, 5) }
        tv_more_filter.setOnClickListener { filterView.show() }
        // The tabs show zero counts until the presenter reports real ones.
        showNodeCounts(0, 0, 0)
    }

    /**
     * The team id is not used here; the plans of the project are loaded and one is selected.
     */
    fun setProjectId(teamId: Long, projectId: Long) {
        condition.project_id = projectId
        presenter.loadChildNodes(this, projectId)
    }

    private fun selectPlan(plan: Plan) {
        // The plan id is set before the requests, so both loads and any later page use the new
        // plan.
        condition.plan_id = plan.id
        tv_plan_name.text = plan.name
        presenter.loadNodes(this, condition.project_id, plan.id)
        reloadNodes()
    }

    private fun applyTab(level: Int, status: Int) {
        // The panel's reset writes every filter of the condition back to "all".
        filterView.initViews()
        // Level and status are set after the panel's reset so that the reset cannot overwrite
        // them.
        condition.level = level
        condition.status = status
        reloadNodes()
    }

    private fun reloadNodes() {
        // Going back to page 1 makes showNodes replace the list instead of appending to it.
        page = 1
        presenter.filterNodes(this, page, condition)
    }

    private fun selectManager() {
        // The project and plan ids travel as strings in the tag info for the select-person screen.
        // Request code 4 matches the check in onActivityResult.
        val args = arrayListOf(condition.project_id.toString(), condition.plan_id.toString())
        val bundle = Bundle()
        bundle.putString("NAME", getString(R.string.plan_node_filter_select_manager))
        bundle.putString("PATH", "/plan/service/select/manager")
        bundle.putSerializable("LIST", arrayListOf(SelectPersonTagInfo("", args)))
        ARouter.getInstance().build("/publicui/activity/select_person").with(bundle).navigation(hostActivity, 4)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // If no user comes back, the manager filter stays as it was.
            data?.getParcelableExtra<User>("USER")?.let { filterView.setManager(it.id, it.real_name) }
        } else if (requestCode == 3) {
            // Back from a node's detail: its status may have changed.
            reloadNodes()
        }
    }

    override fun showPlans(planList: List<Plan>) {
        // The list is kept for the plan spinner.
        plans = planList
        if (planList.isEmpty()) {
            // With no plans, no node request is made; the list and counts are cleared instead.
            tv_plan_name.setText(R.string.plan_plan_list_empty_tip)
            adapter.setList(ArrayList())
            showNodeCounts(0, 0, 0)
            return
        }
        // The plan the screen was opened with, else the first one.
        selectPlan(planList.find { it.id == condition.plan_id } ?: planList[0])
    }

    override fun showNodes(nodeList: List<PlanNode>) {
        if (page == 1) {
            // Page 1 replaces the rows, and any later page adds to them; after two load-mores,
            // page 3 appends.
            adapter.setList(nodeList)
        } else {
            adapter.addData(nodeList)
        }
        // A page holds ten nodes; a shorter one is the last.
        if (nodeList.size < 10) {
            // A short page, say 7 rows, ends paging. A full page of 10 allows one more request,
            // and if that comes back empty it ends paging then.
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun showNodeCounts(totalCount: Long, doneCount: Long, processingCount: Long) {
        // Each count follows its tab label in parentheses, as in a label followed by (12).
        tv_all_node.text = "${getString(R.string.plan_main_tab_all_node)}($totalCount)"
        tv_node_first.text = "${getString(R.string.plan_main_tab_node_first)}($doneCount)"
        tv_node_second.text = "${getString(R.string.plan_main_tab_node_second)}($processingCount)"
    }

    override fun clearData() {
        // Here clearing only dismisses the loading dialog.
        LoadingDialog.getInstance().dismiss()
    }

    override fun showLoading() {
        LoadingDialog.getInstance().show(context)
    }

    override fun onDestroyView() {
        // The presenter gets onEvent and the filter panel is removed from the window before the
        // view is destroyed.
        presenter.onEvent()
        filterView.removeFromWindow()
        super.onDestroyView()
    }
}
