/*
 * Shows the notice classifications in a pull-to-refresh list and pushes the unread total to a
 * badge shared through the host activity. The view and the presenter are built once and kept
 * across view recreation. The presenter reports back through the loading, list, count and
 * setLoading callbacks. Each resume passes pendingSync for the last two loadNotices flags and then
 * clears it, while a pull passes true for both.
 */
package cn.nordalix.combine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.NoticeClassifyAdapter
import cn.nordalix.combine.biz.presenter.notice.NoticeClassifyContract
import cn.nordalix.combine.biz.presenter.notice.NoticeClassifyPresenter
import cn.nordalix.combine.biz.presenter.notice.NoticeClassifyView
import cn.nordalix.combine.biz.vm.BadgeCountViewModel
import cn.nordalix.combine.entity.NoticeClassify
import cn.nordalix.combine.ui.activity.NoticeListActivity
import cn.nordalix.widget.fragment.BaseFragment

/**
 * The Notice tab: one row per module with its last notice and unread count. A row opens that
 * module's notices; the unread total is the tab's badge.
 */
class NoticeClassifyFragment : BaseFragment(), NoticeClassifyView {

    private var rootView: View? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var classifyAdapter: NoticeClassifyAdapter
    private lateinit var presenter: NoticeClassifyContract

    /**
     * Notices are fetched from the server on the first resume, and again after a ClearDataEvent.
     */
    private var pendingSync = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated once and then reused, so the presenter and its clear-data
        // subscription are also created only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_notice_classify, container, false)
            presenter = NoticeClassifyPresenter(this)
            presenter.subscribeClearData()
            initViews(rootView!!)
        }
        return rootView
    }

    private fun initViews(view: View) {
        classifyAdapter = NoticeClassifyAdapter(ArrayList())
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint, null)
        emptyView.findViewById<TextView>(R.id.tv_hint).setText(R.string.combine_has_no_notice)
        classifyAdapter.setEmptyView(emptyView)
        // The list screen is opened with the id of the row's last notice, taken from the adapter
        // at the clicked position.
        classifyAdapter.setOnItemClickListener { _, _, position ->
            NoticeListActivity.start(this, classifyAdapter.getItem(position).lastNotice.id)
        }
        view.findViewById<RecyclerView>(R.id.rv_notice_classify_list).apply {
            adapter = classifyAdapter
            layoutManager = LinearLayoutManager(context)
        }
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener {
            presenter.loadNotices(this, false, true, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both flags follow pendingSync: true on the first resume or after setLoading(true), and
        // false on later resumes until it is set again.
        presenter.loadNotices(this, true, pendingSync, pendingSync)
        pendingSync = false
    }

    override fun onDestroy() {
        // The subscription is released here rather than when the view goes, which matches
        // onCreateView subscribing only once.
        presenter.unsubscribeClearData()
        presenter.onEvent()
        super.onDestroy()
    }

    override fun showLoading() {
        // swipeRefreshLayout is lateinit, so a presenter callback that arrives before onCreateView
        // has run initViews would throw.
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun setLoading(switch: Boolean) {
        pendingSync = switch
    }

    override fun showNoticeClassifies(classifies: List<NoticeClassify>) {
        classifyAdapter.setList(classifies)
    }

    override fun showTotalNoticeCount(noticeCount: Int) {
        // The count goes to the activity-scoped BadgeCountViewModel so that the host's badge can
        // read it. With no activity attached, the count is dropped.
        activity?.let { ViewModelProviders.of(it).get(BadgeCountViewModel::class.java).setCount(noticeCount) }
    }

    companion object {
        private val TAG: String = NoticeClassifyFragment::class.java.simpleName

        fun getTag(): String = TAG
    }
}
