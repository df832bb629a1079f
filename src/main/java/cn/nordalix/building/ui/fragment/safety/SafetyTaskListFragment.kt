/*
 * Shows the safety tasks of the current project in a list, lets the user filter them by keyword,
 * and opens a task's check screen on tap. The view is inflated once and kept in rootView;
 * initPresenter runs before initView so the search listener always has mPresenter. Task data comes
 * from the activity-scoped SafetyTaskSyncViewModel, and onResume calls loadTasks with the
 * session's project, which stores projectId for later searches. Keyword searches go to the
 * presenter, which is given this fragment as its TaskListView.
 */
package cn.nordalix.building.ui.fragment.safety

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.building.R
import cn.nordalix.building.data.area.UserSessionManager
import cn.nordalix.building.presenter.ObjectSearchCallback
import cn.nordalix.building.presenter.SafetyTaskSearchPresenterImpl
import cn.nordalix.building.presenter.TaskListView
import cn.nordalix.building.sync.SyncView
import cn.nordalix.building.biz.vm.SafetyTaskSyncViewModel
import cn.nordalix.building.notice.FilterKeys
import cn.nordalix.building.ui.activity.safety.CheckTaskActivity
import cn.nordalix.building.ui.activity.safety.MainActivity
import cn.nordalix.building.ui.adapter2.SafetyTaskAdapter
import cn.nordalix.widget.EmptyView
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.materialshowcaseview.MaterialShowcaseView
import com.chad.library.adapter.base.BaseQuickAdapter

class SafetyTaskListFragment : BaseFragment(), TaskListView {

    private lateinit var mAdapter: SafetyTaskAdapter
    lateinit var mPresenter: ObjectSearchCallback
    private var rootView: View? = null
    private var emptyView: View? = null
    /**
     * Created on first read and shared with other fragments of the same activity; reading it
     * before the fragment is attached throws, because of activity!!.
     */
    private val safetyViewModel: SafetyTaskSyncViewModel by lazy {
        ViewModelProviders.of(activity!!).get(SafetyTaskSyncViewModel::class.java)
    }

    /**
     * loadTasks treats this starting value as "no project" and hides the search box for it.
     */
    private var projectId = BizConstant.BaseConstant

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps the first inflated view, so the adapter, listeners and presenter are built only
        // once even when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_safety_task, container, false)
            initPresenter()
            initView()
        }
        return rootView
    }

    private fun initPresenter() {
        mPresenter = SafetyTaskSearchPresenterImpl(this)
    }

    private fun initView() {
        // The empty view's action resets the single-use showcase for the sync-all button and asks
        // the host to refresh, so the host must implement SyncView or the cast fails.
        emptyView = EmptyView.createView(layoutInflater, context, R.string.empty_view_sync_task, R.drawable.ic_help_outline, {
            MaterialShowcaseView.resetSingleUse(activity, FilterKeys.getSyncAllButtonKey())
            (hostActivity as SyncView).refreshList()
        })
        mAdapter = SafetyTaskAdapter(mutableListOf())
        mAdapter.setEmptyView(emptyView!!)
        mAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A null item means the tap is ignored.
                val task: SafetyTask? = mAdapter.getItem(position)
                if (task != null) {
                    CheckTaskActivity.start(hostActivity, task.project_id, task.task_id, task.link_id)
                }
            }
        })

        val rvTask = rootView?.findViewById<RecyclerView>(R.id.rv_task)
        // Change animations are turned off so rows updated in place redraw without a fade.
        rvTask?.let {
            rvTask.layoutManager = LinearLayoutManager(activity)
            rvTask.adapter = mAdapter
            (rvTask.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        //搜索框
        val etSearch = rootView?.findViewById<EditText>(R.id.et_search)
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Blank or whitespace-only text cancels any running search, restores the project's
            // full list and suppresses the empty view. Any other text is passed untrimmed to the
            // presenter, and the empty view is enabled so a search with no results shows it.
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                if (text.trim().isEmpty()) {
                    mPresenter.cancelSearch()
                    showTasks(safetyViewModel.findTasksByProject(projectId))
                    mAdapter.isUseEmpty = false
                } else {
                    mPresenter.searchByKeyword(projectId, text.toString())
                    mAdapter.isUseEmpty = true
                }

            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Nothing is loaded until the session has a project id.
        if (UserSessionManager.getInstance().projectId != null) {
            loadTasks(UserSessionManager.getInstance().projectId)
        }
    }

    override fun showTasks(taskList: List<SafetyTask>) {
        mAdapter.setList(taskList)
    }

    /**
     * Reloads the list for projectId and hides the search box when there is no project or the
     * project has zero tasks. With zero tasks, the adapter is cleared and the empty view is
     * attached again. A MainActivity host also gets its tab hint, shown when any task has
     * need_update set.
     */
    fun loadTasks(projectId: Long) {
        this.projectId = projectId
        val tasks = safetyViewModel.findTasksByProject(projectId)
        val et = rootView?.findViewById<EditText>(R.id.et_search)
        val visible = if (projectId == BizConstant.BaseConstant || tasks.isEmpty()) View.GONE else View.VISIBLE
        et?.visibility = visible

        val hasTasks = !tasks.isEmpty()
        if (hasTasks) {
            mAdapter.setList(tasks)
        } else {
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            mAdapter.setEmptyView(emptyView!!)
        }

        (activity as? MainActivity)?.setSafetyTaskTabHintVisible(tasks.any { it.need_update })
    }

    companion object {
        private val TAG = SafetyTaskListFragment::class.java.simpleName!!

        /**
         * Exposes the class's simple name, for example as a fragment tag.
         */
        val tag: String
            get() = TAG
    }
}
