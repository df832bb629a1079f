package cn.nordalix.combine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.TodoSectionAdapter
import cn.nordalix.combine.biz.presenter.todo.TodoIssuePresenter
import cn.nordalix.combine.biz.presenter.todo.TodoIssuePresenterImpl
import cn.nordalix.combine.biz.presenter.todo.TodoIssueView
import cn.nordalix.combine.entity.todo.TodoSection
import cn.nordalix.combine.ui.activity.TodoIssueListActivity
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BaseConstant

class TodoIssueListFragment : BaseFragment(), TodoIssueView {
    private var rootView: View? = null

    private var emptyView: View? = null
    private var moduleName: String = ""
    /**
     * Keeps BaseConstant.DEFAULT_LONG only until initArguments runs, because getLong then
     * overwrites it, with 0 if the key is absent.
     */
    private var planEndOn = BaseConstant.DEFAULT_LONG
    private var isAccumulate: Boolean = false
    /**
     * Assigned in initArguments, so calling refreshIssues before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: TodoIssuePresenter
    private lateinit var todoSectionAdapter: TodoSectionAdapter

    private fun initArguments() {
        arguments?.apply {
            // A missing module name becomes an empty string; missing long and boolean keys read as
            // 0 and false.
            moduleName = this.getString("MODULE_NAME") ?: ""
            planEndOn = this.getLong("PLAN_END_ON")
            isAccumulate = this.getBoolean("IS_ACCUMULATE")
        }

        // context!! throws if the fragment is not attached; the presenter must exist before
        // initViews, which calls it directly.
        mPresenter = TodoIssuePresenterImpl(context!!, this, moduleName, planEndOn, isAccumulate)
    }

    private fun initViews() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint, null, false)

        todoSectionAdapter = TodoSectionAdapter(ArrayList())
        // The adapter shows this hint view in place of rows while its data list is empty.
        todoSectionAdapter.setEmptyView(emptyView!!)

        rootView?.findViewById<RecyclerView>(R.id.rv_todo_list)?.apply {
            adapter = todoSectionAdapter
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            todoSectionAdapter.setOnItemClickListener { adapter, _view, position ->
                todoSectionAdapter.getTodoIssueAt(adapter, position)?.run {
                    mPresenter.openTodoIssue(this)
                    AnalyticsHelper.recordEventWithLabel(this@apply.context, "USE_TODOLIST_ISSUE_SHORTCUT")
                }
            }
        }

        /*loadmore使用官方方案*/
        todoSectionAdapter.loadMoreModule.setOnLoadMoreListener {
            // Each scroll to the end requests one more page; showContent or showEmpty must follow,
            // or the load-more state never resets.
            mPresenter.loadNextPage()
        }

        // The initial load uses the same loadNextPage call as scrolling, so the presenter's paging
        // state decides which page comes first.
        mPresenter.loadModuleTitle(moduleName)
        mPresenter.loadNextPage()
    }

    override fun showFirstPage(todoSectionList: ArrayList<TodoSection>) {
        todoSectionAdapter.setNewData(todoSectionList)
    }

    override fun appendIssues(todoSectionList: ArrayList<TodoSection>) {
        todoSectionAdapter.addData(todoSectionList)
        // Refreshes the whole list after appending, not just the inserted range.
        todoSectionAdapter.notifyDataSetChanged()
    }

    override fun showContent() {
        // Marks the current page as finished so the next scroll to the end can trigger
        // loadNextPage again.
        todoSectionAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun showEmpty() {
        // Ends load-more, so no further pages are requested until the adapter gets new data.
        todoSectionAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The root view is cached, so when the view is recreated the same instance is returned and
        // the arguments, presenter and listeners are not set up again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_todo_issue_list, container, false)
            initArguments()
            initViews()
        }
        return rootView
    }

    companion object {

        /**
         * These keys must match the ones initArguments reads.
         */
        fun newInstance(moduleName: String, planEndOn: Long,
                        isAccumulate: Boolean): TodoIssueListFragment {
            val args = Bundle()
            args.putString("MODULE_NAME", moduleName)
            args.putLong("PLAN_END_ON", planEndOn)
            args.putBoolean("IS_ACCUMULATE", isAccumulate)

            val fragment = TodoIssueListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setTitle(title: String) {
        (activity as? TodoIssueListActivity)?.updateTitle(title)
    }

    fun refreshIssues() {
        // Only resets the presenter; any reload of the list has to come from the presenter through
        // the view callbacks.
        mPresenter.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
