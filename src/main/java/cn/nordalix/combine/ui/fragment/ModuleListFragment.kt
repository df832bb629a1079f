/*
 * Lists module titles for the current organization in a RecyclerView, acting as the ModuleListView
 * that ModuleListPresenterImpl drives through showModuleTitles, scrollToPosition and the loading
 * callbacks. The root view is inflated once and reused, and the presenter is created before the
 * views are wired. onResume and onActivityResult ask MainActivity to load modules, and onResume
 * does so only in tiling mode, with needsReload and isTrackPage deciding whether the search box is
 * cleared. Search text is throttled and searched on an IO thread. A project id returned under
 * request code 6 is scrolled to once the next list arrives with an empty search box.
 */
package cn.nordalix.combine.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.ModuleItemClickListener
import cn.nordalix.combine.adapter.ModuleTitleClickAdapter
import cn.nordalix.combine.biz.presenter.module.ModuleListPresenter
import cn.nordalix.combine.biz.presenter.module.ModuleListPresenterImpl
import cn.nordalix.combine.biz.presenter.module.ModuleListView
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.constant.RequestCodes
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.ui.activity.MainActivity
import cn.nordalix.combine.ui.activity.MoreModuleActivity
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.jakewharton.rxbinding2.widget.RxTextView
import common.base.constant.BizConstant
import common.base.util.ui.StorageInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class ModuleListFragment : BaseFragment(), ModuleListView {

    /**
     * Assigned in markPageStart during the first onCreateView, so loadModules or any adapter
     * callback reached before that throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: ModuleListPresenter

    /**
     * Cached across onCreateView calls, so the layout, presenter, adapter and text subscription
     * are created only once per fragment instance.
     */
    private var rootView: View? = null

    /**
     * Becomes true on the first non-empty search text and is never reset, so empty text seen
     * before any typing is ignored, while clearing the box later restores the full list.
     */
    private var searchActive = false

    private lateinit var mAdapter: ModuleTitleClickAdapter

    /**
     * Project to scroll to after the next showModuleTitles; LONG_INVALID_NUMBER means nothing is
     * pending.
     */
    private var locateProjectId = BizConstant.LONG_INVALID_NUMBER

    /**
     * True until the first onResume in tiling mode and set again in onDestroyView, so a recreated
     * view clears the search box and reloads.
     */
    private var needsReload: Boolean = true
    /**
     * pendingScroll and scrollTargetPosition hold a second scroll step: they are set when the
     * target lies below the visible rows and consumed when the list next goes idle.
     */
    private var pendingScroll: Boolean = false
    private var scrollTargetPosition: Int = 0
    /**
     * Last seen getModuleShowWay value, which checkOrganizationChanged compares against.
     */
    private var lastOrganizationId = OrganizationHelper.getModuleShowWay()

    companion object {
        private val TAG: String = ModuleListFragment::class.java.simpleName

        fun getTagName(): String {
            return TAG
        }
    }

    private fun updateSearchBarVisibility() {
        if (OrganizationHelper.isAggregationMode()) {
            // 聚合模式：隐藏搜索栏
            val searchBar = view?.findViewById<LinearLayout>(R.id.ll_search_module_bar)
            searchBar?.visibility = View.GONE
            
            // 动态调整列表位置
            val refreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            // post defers the margin change until after the next layout pass.
            refreshLayout?.post {
                StorageInfo.setMargins(refreshLayout, false, 0, 0, 0, 0)
            }
        } else {
            // 平铺模式：显示搜索栏
            val searchBar = view?.findViewById<LinearLayout>(R.id.ll_search_module_bar)
            searchBar?.visibility = View.VISIBLE
            
            // 动态调整列表位置，为搜索栏留出空间
            val refreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            refreshLayout?.post {
                val etSearch = view?.findViewById<ClearableEditText>(R.id.et_search)
                if (etSearch != null) {
                    // The search box height is only known after layout; for example, a 100 px box
                    // gives an offset of 120.
                    val offset = etSearch.height + 20
                    StorageInfo.setMargins(refreshLayout, false, 0, 0, offset, 0)
                }
            }
        }
    }

    /**
     * Returns true only when getModuleShowWay differs from the value recorded at construction or
     * at the previous call, and it stores the current value, so an immediate second call returns
     * false.
     */
    private fun checkOrganizationChanged(): Boolean {
        val changed = lastOrganizationId != OrganizationHelper.getModuleShowWay()
        lastOrganizationId = OrganizationHelper.getModuleShowWay()
        return changed
    }

    private fun markPageStart() {
        // 初始化 presenter，确保在使用前已经初始化
        mPresenter = ModuleListPresenterImpl(this)
    }

    /**
     * The loading indicator is shown only when needUpdateAppIdList is true.
     */
    fun loadModules(needUpdateAppIdList: Boolean) {
        mPresenter.loadModules(this, showLoading = needUpdateAppIdList)
    }

    /**
     * Also receives search results, so a pending locate waits while the search box holds text and
     * stays pending until a list arrives with the box empty.
     */
    override fun showModuleTitles(moduleTitles: List<ModuleTitleBO>) {
        mAdapter.setList(moduleTitles)

        (activity as MainActivity).showArrowHintIfWorkbench()

        if (locateProjectId != BizConstant.LONG_INVALID_NUMBER) {
            val etSearch = view?.findViewById<ClearableEditText>(R.id.et_search)
            if (TextUtils.isEmpty(etSearch?.text)) {
                // The target is cleared right after the scroll is requested, so it applies once.
                mPresenter.scrollToProject(locateProjectId)
                locateProjectId = BizConstant.LONG_INVALID_NUMBER
            }
        }
    }

    override fun scrollToPosition(projectPosition: Int) {
        // A position of -1 means the project was not found, and the list falls back to the top.
        if (projectPosition != -1) {
            smoothScrollToPositionSafely(projectPosition)
        } else {
            smoothScrollToPositionSafely(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // These three request codes reload through MainActivity only on RESULT_OK; other result
        // codes are ignored.
        if (requestCode == RequestCodes.reloadModuleRequestCode() || requestCode == RequestCodes.refreshModuleRequestCode() || requestCode == RequestCodes.updateModuleRequestCode()) {
            if (resultCode == Activity.RESULT_OK) {
                (activity as? MainActivity)?.loadModule()
            }
        } else if (requestCode == 6) {
            // For request code 6, the PROJECT_ID extra is kept only with RESULT_OK and a valid id;
            // it is consumed by the next showModuleTitles rather than scrolled to here.
            val projectId = if (data == null) {
                null
            } else {
                data.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
            }

            if (resultCode == Activity.RESULT_OK && projectId != null && projectId != BizConstant.LONG_INVALID_NUMBER) {
                locateProjectId = projectId
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The second and later calls skip inflation and setup and return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.combine_fragment_module_list, container, false)
            markPageStart()
            initViews(rootView!!)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Forces the next tiling-mode onResume to clear the search box and do a full reload.
        needsReload = true
    }

    override fun onResume() {
        super.onResume()
        updateSearchBarVisibility()
        // Outside tiling mode the method stops here, leaving needsReload and isTrackPage as they
        // are for a later resume in tiling mode.
        if (!OrganizationHelper.isTilingMode()) return
        if (needsReload) {
            // A full reload clears the search box and any pending locate target; otherwise a
            // tracked page triggers loadModule with the change flag passed as debugPoint.
            view?.findViewById<ClearableEditText>(R.id.et_search)?.setText("")
            locateProjectId = BizConstant.LONG_INVALID_NUMBER
            (activity as? MainActivity)?.loadModule(checkOrganizationChanged())
        } else if (isTrackPage) {
            (activity as? MainActivity)?.loadModule(debugPoint = checkOrganizationChanged())
        }
        // Both flags are cleared after either branch, so later resumes load nothing until
        // onDestroyView or isTrackPage sets them again.
        needsReload = false
        isTrackPage = false
    }

    /**
     * Wires the search stream, the more-projects button, the adapter and the scroll listener; it
     * runs once, from the first onCreateView, after the presenter exists.
     */
    private fun initViews(mView: View) {
        (RxTextView.textChanges(mView.findViewById<ClearableEditText>(R.id.et_search))
                        .subscribeOn(AndroidSchedulers.mainThread())).bindToLifecycle(this)
                .throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter { charSequence ->
                    if (charSequence.isNotEmpty()) {
                        // throttleLast passes at most the latest text from each 600 ms window, and
                        // any non-empty text arms searchActive.
                        searchActive = true
                    }
                    if (!searchActive) {
                        return@filter false
                    }

                    // Clearing the box restores the full list synchronously on the main thread
                    // through searchModules("") and drops the event, so only non-empty text
                    // reaches the uppercase search on the IO thread.
                    if (charSequence.isEmpty()) {
                        showModuleTitles(mPresenter.searchModules(""))
                        return@filter false
                    }
                    return@filter true
                }.observeOn(io.reactivex.schedulers.Schedulers.io())
                .switchMap { keyword -> Observable.just(mPresenter.searchModules(keyword.toString().toUpperCase())) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<ModuleTitleBO>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // Search results come back on the main thread and go through the same path as
                    // presenter-loaded lists.
                    override fun onNext(moduleTitles: List<ModuleTitleBO>) {
                        showModuleTitles(moduleTitles)
                    }

                    // An error only prints; it also ends the subscription, so later typing no
                    // longer triggers searches.
                    override fun onError(error: Throwable) {
                        error.printStackTrace()
                    }

                    override fun onComplete() {

                    }
                })

        mView.findViewById<TextView>(R.id.btn_more_project).setOnClickListener {
            val intent = Intent(hostActivity, MoreModuleActivity::class.java)
            startActivity(intent)
        }

        mAdapter = object : ModuleTitleClickAdapter(ArrayList(), object : ModuleItemClickListener {
            override fun onModuleItemClick(teamId: Long, projectId: Long, moduleItem: ModuleItemBO) {
                // activity!! throws if the fragment is detached when a module item is clicked.
                CombineModuleUtil.openModule(activity!!, teamId, projectId, moduleItem.appId, "平铺")
            }
        }) {
            // The title bar is hidden whenever the presenter reports organization mode.
            override fun isTitleBarVisible(): Boolean {
                return !mPresenter.isOrganizationMode()
            }
        }

        // Shown by the adapter when its list is empty.
        val noDataView = LayoutInflater.from(context!!).inflate(R.layout.layout_empty_list_hint, null)
        mAdapter.setEmptyView(noDataView)

        mView.findViewById<RecyclerView>(R.id.rv_module_list).adapter = mAdapter
        mView.findViewById<RecyclerView>(R.id.rv_module_list).layoutManager = LinearLayoutManager(hostActivity)
        mView.findViewById<RecyclerView>(R.id.rv_module_list).addItemDecoration(DividerItemDecoration(hostActivity, DividerItemDecoration.defaultOrientation))
        
        // 添加滚动监听
        mView.findViewById<RecyclerView>(R.id.rv_module_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // After a target below the visible rows has been brought into view, the next idle
                // state runs the scroll again so the in-view branch can align it to the top.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false
                    smoothScrollToPositionSafely(scrollTargetPosition)
                }
            }
        })
    }

    /**
     * Picks a strategy from the layout positions of the first and last attached children: targets
     * above scroll directly, targets below scroll first and then finish on idle, and visible
     * targets scroll by their top offset.
     */
    private fun smoothScrollToPositionSafely(position: Int) {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_module_list)
        recyclerView?.let { rv ->
            val firstVisiblePos = rv.getChildLayoutPosition(rv.getChildAt(0))
            val lastVisiblePos = rv.getChildLayoutPosition(rv.getChildAt(rv.childCount - 1))
            
            if (position < firstVisiblePos) {
                // 目标位置在可视区上方，直接滚动
                rv.smoothScrollToPosition(position)
            } else if (position > lastVisiblePos) {
                // 目标位置在可视区下方，先设置标记，等待滚动完成后再滚动
                rv.smoothScrollToPosition(position)
                scrollTargetPosition = position
                pendingScroll = true
            } else {
                // 目标位置在可视区内，直接滚动
                val movePosition = position - firstVisiblePos
                if (movePosition >= 0 && movePosition < rv.childCount) {
                    val targetView = rv.getChildAt(movePosition)
                    rv.smoothScrollBy(0, targetView.top)
                }
            }
        }
    }

    override fun showLoading() {
        // The refresh layout is enabled only while loading, so pull-to-refresh is unavailable
        // between loads.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isEnabled = true
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isEnabled = false
    }
}
