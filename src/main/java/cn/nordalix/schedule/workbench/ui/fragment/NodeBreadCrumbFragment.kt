/*
 * Shows one level of a schedule node tree as a list, filled first from the NODE_LIST argument and
 * later replaced in place through updateCurrentList. onCreateView inflates the binding and stores
 * the list and refresh views, then runs initViews, which reads LEVEL, PROJECT_ID and TIME from the
 * arguments and builds the adapter, so the arguments must be set before the view is created. Item
 * taps, feedback button taps, pull-to-refresh and list changes are passed out through the
 * Listener. The loading flag, bound as the crumb visibility, is recomputed from the project's
 * tasks after setup and after every list replacement.
 */
package cn.nordalix.schedule.workbench.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.R
import cn.nordalix.schedule.binding.ButtonRecyclerBaseBinding
import cn.nordalix.schedule.detail.adapter.ScheduleNodeAdapter
import cn.nordalix.schedule.entity.Node
import cn.nordalix.schedule.query.DensityUtil
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.query.hasPrivilegeBit2
import cn.nordalix.schedule.query.hasPrivilegeBit4
import cn.nordalix.schedule.query.hasUserPrivilege
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.widget.SpaceItemDecoration
import cn.nordalix.schedule.workbench.ui.activity.AdjustAct
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NodeBreadCrumbFragment : Fragment(), View.OnClickListener {

    private var projectId: Long = 0

    private var time: Long = 0
    private var level: Int = 0
    var listener: Listener? = null

    private lateinit var noDataView: View

    var adapter: ScheduleNodeAdapter? = null
        private set

    private lateinit var binding: ButtonRecyclerBaseBinding

    private var context: Context? = null

    lateinit var recyclerView: RecyclerView

    /**
     * True when at least one task of the project passes hasPrivilegeBit4, and false otherwise.
     */
    private val loading = ObservableBoolean()

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    // 切换该子项目后，是否重新加载了列表
    var refreshing: Boolean = false

    interface Listener {
        fun onNodeSelected(selectedNode: Node<ScheduleTask>)
        fun onLevelLoaded(level: Int)
        fun onEmptyRefresh()
        fun onChildCountChanged(taskCount: Int)
        fun onTaskFinish(selectedNode: ScheduleTask)
        fun onTaskStart(selectedNode: ScheduleTask)
    }

    /**
     * Hides the spinner only after 500 ms, then asks the listener to reload this level; the list
     * itself changes only when updateCurrentList is called.
     */
    private fun refreshData() {
        recyclerView.postDelayed({
            refreshing = true
            listener?.onLevelLoaded(level)
            swipeRefreshLayout.setRefreshing(false)
        }, 500)
    }

    private fun initViews() {
        context = getContext()
        // Must run after context is assigned, because addEmptyView inflates with that field and
        // needs recyclerView to already have a ViewGroup parent.
        addEmptyView(recyclerView)
        level = arguments?.getInt("LEVEL") ?: 0
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0
        time = arguments?.getLong("TIME", 0) ?: 0
        // A missing or wrongly typed argument gives null, which leads to the empty view below.
        val rootNodeList: ArrayList<Node<ScheduleTask>>? = this.arguments?.getSerializable("NODE_LIST") as? ArrayList<Node<ScheduleTask>>
        val act = context
        // Without a context the adapter stays null, and every later adapter call does nothing.
        if (act != null) {
            recyclerView.addItemDecoration(
                    SpaceItemDecoration(DensityUtil.dpToPx(5f, act), DensityUtil.dpToPx(60f, act)))
            recyclerView.addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.titleType).build())

            adapter = ScheduleNodeAdapter(act, ScheduleBindingIds.node, time, projectId)
        }

        if (rootNodeList != null && rootNodeList.isNotEmpty()) {
            // 有数据
            adapter?.setList(rootNodeList)
        } else {
            // 无数据
            adapter?.setEmptyView(noDataView)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter?.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position indexes straight into the adapter's data, so it matches the list last
                // set or refilled.
                val selectedNode = this@NodeBreadCrumbFragment.adapter?.data?.get(position) as Node<ScheduleTask>?
                if (selectedNode != null) {
                    listener?.onNodeSelected(selectedNode)
                }
            }
        })

        adapter?.addChildClickViewIds(R.id.tv_feedback)
        //控件点击事件
        adapter?.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_feedback -> (this@NodeBreadCrumbFragment.adapter?.data?.get(position) as Node<ScheduleTask>?)?.also { itemNode ->
                        val showBtn = hasUserPrivilege(projectId, itemNode.entity)
                        val itemTask = itemNode.entity
                        val showStartBtn = hasPrivilegeBit2(itemTask?.user_privileges ?: 0)
                        // Finishing is checked first: a status 4 task whose user has both rights
                        // triggers onTaskFinish only. Status 1 can only finish, and status 2 can
                        // only start.
                        if (showBtn && itemTask != null && (itemTask.status == 1 || itemTask.status == 4)) {
                            // 有结束整改权限
                            listener?.onTaskFinish(itemTask)
                        } else if (showStartBtn && itemTask != null && (itemTask.status == 2 || itemTask.status == 4)) {
                            // 有开始整改权限
                            listener?.onTaskStart(itemTask)
                        }
                    }
                }
            }
        })

        swipeRefreshLayout.setOnRefreshListener { this.refreshData() }

        // Sets the initial crumb visibility before any list update arrives.
        loading.set(hasAnyPrivilege(ScheduleTaskQuery.findTasksByProject(projectId)))
    }

    private fun addEmptyView(recyclerView: RecyclerView) {
        val inflater = LayoutInflater.from(context)
        // The parent is passed only to produce layout params; the view is not attached, and the
        // adapter shows it when the list is empty.
        noDataView =
                inflater.inflate(R.layout.layout_empty_list_hint, recyclerView.parent as ViewGroup, false)
        noDataView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        noDataView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val hintTv = noDataView.findViewById<View>(R.id.tv_hint) as TextView
        hintTv.text = getStringOrEmpty(R.string.schedule_list_no_data, getContext())
    }

    private fun hasAnyPrivilege(taskList: List<ScheduleTask>?): Boolean {
        // A null or empty list gives false.
        return taskList?.any({ s -> hasPrivilegeBit4(s.user_privileges) }) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a container, so the returned root is attached by the fragment manager.
        binding = DataBindingUtil.inflate(inflater, R.layout.schedule_bread_crumb_fragment, null, false)
        binding.setVariable(ScheduleBindingIds.crumbVisible, loading)
        binding.setVariable(ScheduleBindingIds.clickListener, this)
        recyclerView = binding.crumbRecyclerView
        swipeRefreshLayout = binding.crumbSwipeRefreshLayout
        // Keeps this fragment instance, and with it the listener and adapter, across configuration
        // changes.
        retainInstance = true

        initViews()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updateCurrentList(newNodeList: List<Node<ScheduleTask>>) {

        "updateCurrentList:${newNodeList.size},level:$level".toLogcat("Logcat.d")

        // Replaces the adapter's backing list in place, so the notifyDataSetChanged call at the
        // end is what redraws the items.
        adapter?.data?.clear()
        adapter?.data?.addAll(newNodeList)

        if (newNodeList.isEmpty()) {
            // An empty result below level 1 is handed to the listener instead of being shown, and
            // only level 1 displays the empty view. onChildCountChanged is not called for an empty
            // list.
            if (level != 1) {
                "refreshAll".toLogcat("Logcat.d")
                listener?.onEmptyRefresh()
            } else {
                "empty".toLogcat("Logcat.d")
                adapter?.setEmptyView(noDataView)
            }
        } else {
            // Nodes with task_type 1 count as one and all others add their childCount; for
            // example, one task plus a group with childCount 3 gives 4. A node with a null entity
            // is counted by its childCount.
            var taskCount = 0
            for (i in newNodeList.indices) {
                if (newNodeList[i].entity?.task_type == 1) {
                    taskCount += 1
                } else {
                    taskCount += newNodeList[i].childCount
                }
            }
            listener?.onChildCountChanged(taskCount)
        }
        adapter?.notifyDataSetChanged()
        loading.set(hasAnyPrivilege(ScheduleTaskQuery.findTasksByProject(projectId)))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.adjust_btn -> {
                // Only adjust_btn is handled; it opens AdjustAct for this project when a context
                // is held.
                context?.let { AdjustAct.start(it, projectId) }
            }
        }
    }
}
