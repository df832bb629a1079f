/*
 * Shows the task investigation list with pull-to-refresh and delegates loading and opening to a
 * presenter. onCreateView builds the presenter and then the views, and triggers the first load.
 * The presenter drives the spinner through showProgress and hideProgress and delivers the full
 * list through showTodoTasks, so there is no paging. The adapter is nullable and is only reached
 * through safe calls.
 */
package cn.nordalix.combine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.TaskInvestigationAdapter
import cn.nordalix.combine.biz.presenter.todo.TodoTaskPresenter
import cn.nordalix.combine.biz.presenter.todo.TodoTaskPresenterImpl
import cn.nordalix.combine.biz.presenter.todo.TodoTaskView
import cn.nordalix.combine.entity.todo.TodoTaskInvestigation
import cn.nordalix.widget.fragment.BaseFragment

class TodoTaskInvestigationListFragment : BaseFragment(), TodoTaskView {
    private var rootView: View? = null

    private var emptyView: View? = null
    lateinit var mPresenter: TodoTaskPresenter
    private var investigationAdapter: TaskInvestigationAdapter? = null

    private fun initPresenter() {
        // context!! throws if the fragment is detached; this must run before initViews because
        // initViews calls the presenter.
        mPresenter = TodoTaskPresenterImpl(context!!, this)
    }

    private fun initViews() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint, null, false)

        investigationAdapter = TaskInvestigationAdapter(ArrayList())
        // The hint view stands in for rows while the list is empty.
        investigationAdapter?.setEmptyView(emptyView!!)

        rootView?.findViewById<RecyclerView>(R.id.rv_todo_list)?.apply {
            adapter = investigationAdapter
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            investigationAdapter?.setOnItemClickListener { adapter, _view, position ->
                investigationAdapter?.getItem(position)?.apply {
                    mPresenter.openTodoTask(this)
                }
            }
        }

        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
            this.setOnRefreshListener {
                // Pull-to-refresh reloads the whole list with the same call used for the first
                // load.
                mPresenter.loadTodoTasks()
            }
        }

        mPresenter.loadTodoTasks()
    }

    override fun showTodoTasks(taskInvestigationList: ArrayList<TodoTaskInvestigation>) {
        // Replaces the adapter's contents rather than appending, so each load shows only the
        // latest result.
        investigationAdapter?.setNewData(taskInvestigationList)
    }

    override fun hideProgress() {
        // Looks the refresh layout up on every call; before the root view exists this does
        // nothing.
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
            this.isRefreshing = false
        }
    }

    override fun showProgress() {
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.run {
            this.isRefreshing = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The cached root view means a recreated view reuses the same presenter and listeners
        // instead of loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_todo_task_investigation_list, container, false)
            initPresenter()
            initViews()
        }
        return rootView
    }

    companion object {

        fun newInstance(): TodoTaskInvestigationListFragment {
            // The bundle is empty because the fragment needs no parameters.
            val args = Bundle()

            val fragment = TodoTaskInvestigationListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
