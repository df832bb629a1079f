/*
 * Base fragment for a pull-to-refresh list. onCreateView inflates its layout once and keeps it in
 * rootView, then wires the SwipeRefreshLayout, the RecyclerView and a detached empty-list view
 * before calling the subclass's initData. A swipe goes through postRefresh, which after a delay
 * hands the current page to the LoadListener set by setLoadListener and then hides the refresh
 * spinner.
 */
package cn.nordalix.widget.crumbview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.widget.R

abstract class BaseRefreshBreadCrumbFragment<T> : Fragment() {

    private var rootView: View? = null
    private var viewCache: HashMap<Any, Any?>? = null
    private var page = 1
    private var loadListener: LoadListener<T>? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Set in initViews; reading it before onCreateView has run throws.
     */
    protected lateinit var noDataView: View

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates. Later calls, such as after onDestroyView, return the same
        // view with its listeners and data, and initData is not run again.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_base_refresh_bread_crumb_fragment, null)
            initViews(rootView!!)
            initData()
        }
        return rootView!!
    }

    fun setLoading(loading: Boolean) {

    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    private fun initViews(rootView: View) {
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        initNoDataView(recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        refreshLayout?.setOnRefreshListener { postRefresh() }
    }

    private fun initNoDataView(recyclerView: RecyclerView?) {
        // The parent only supplies layout params; attachToRoot is false, so the view is not added
        // anywhere here.
        noDataView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint, (recyclerView?.parent) as? ViewGroup, false)
        noDataView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        noDataView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    // Asks the listener to load the current page after a short delay, then stops the refresh indicator
    private fun postRefresh() {
        // The delay is 500 ms on the view's UI-thread queue. loadListener is read when the delay
        // ends, so a listener swapped in during the wait is the one called. A null listener skips
        // the load, but the spinner still stops.
        recyclerView?.postDelayed({
            setLoading(true)
            loadListener?.onLoad(page)
            refreshLayout?.isRefreshing = false
        }, 500)
    }

    abstract fun initData()

    protected fun getPage() = page

    fun getLoadListener() = loadListener

    fun setLoadListener(listener: LoadListener<T>?) {
        loadListener = listener
    }

    protected fun getRefreshLayout() = refreshLayout

    interface LoadListener<T> {
        fun onLoad(page: Int)
    }
}
