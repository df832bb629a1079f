/*
 * Drives an organization browser made of a list of mixed rows, a breadcrumb trail and a search
 * box, with all data coming from OrganizationViewModel. Row taps, load-more, pull-to-refresh,
 * crumb removal and throttled typing each call loadOrganization or loadCrumbLevel with the current
 * search text. Results come back through LiveData observers that fill the list, rebuild the crumbs
 * and toggle the refresh spinner. Paging state lives in the view model's currentLevel: callers
 * reset it to 1 for a fresh list, and the sections observer advances it after each delivery. A
 * finished signal closes the screen with RESULT_OK.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.OrganizationViewModel
import cn.nordalix.combine.binding.PhoneContactBinding
import cn.nordalix.combine.adapter.ManageOrganizationAdapter
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.crumbview.BreadCrumbCustomView2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class PhoneContactActivity : BaseTitleActivity() {

    private val viewBinding: PhoneContactBinding by lazy {
        PhoneContactBinding.inflate(layoutInflater)
    }

    private val phoneContactViewModel: OrganizationViewModel by lazy {
        ViewModelProviders.of(this).get(OrganizationViewModel::class.java)
    }

    /**
     * Shared by every listener and observer below; it starts empty and is filled only by the
     * sections observer.
     */
    private val adapter = ManageOrganizationAdapter(ArrayList(), true)

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        initViews()
    }

    private fun initViews() {
        setToolbarTitleRes(R.string.combine_manage_organization)

        viewBinding.rvOrgInfoList.layoutManager = LinearLayoutManager(this)
        viewBinding.rvOrgInfoList.adapter = adapter

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Rows are dispatched by itemType: 11 reads a team, 12 a project and 13 a
                // userWithRole, and any other type is ignored. Team and project taps reload at
                // page 1 with orgType 2 or 99 and keep the typed search text.
                when (adapter.getItem(i).itemType) {
                    11 -> {
                        // A team row without a team is skipped silently rather than failing.
                        val team = adapter.getItem(i).team ?: return
                        phoneContactViewModel.loadOrganization(this@PhoneContactActivity, viewBinding.etSearch.text.toString(),
                                team.team_id, 2, 1)
                    }
                    12 -> {
                        val project = adapter.getItem(i).project ?: return
                        phoneContactViewModel.loadOrganization(this@PhoneContactActivity, viewBinding.etSearch.text.toString(),
                                project.id, 99, 1)
                    }
                    13 -> {
                        // A member row without userWithRole throws; otherwise the member screen
                        // receives the view model's current organization id and type.
                        MemberInfoActivity.start(this@PhoneContactActivity, adapter.getItem(i).userWithRole
                                ?: throw NullPointerException(), phoneContactViewModel.organizationId, phoneContactViewModel.orgType, false)
                    }
                }
            }
        })

        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // currentLevel has already been advanced by the sections observer, so this
                // requests the page after the last one shown.
                phoneContactViewModel.loadOrganization(this@PhoneContactActivity, viewBinding.etSearch.text.toString(),
                        phoneContactViewModel.organizationId, phoneContactViewModel.orgType, phoneContactViewModel.currentLevel)
            }
        })

        viewBinding.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The level is reset before loading so that the sections observer replaces the
                // list instead of appending to it; clearing the adapter first empties the screen
                // while the reload runs.
                phoneContactViewModel.currentLevel = 1
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                phoneContactViewModel.loadOrganization(this@PhoneContactActivity, viewBinding.etSearch.text.toString(),
                        phoneContactViewModel.organizationId, phoneContactViewModel.orgType, phoneContactViewModel.currentLevel)
            }
        })

        viewBinding.breadCrumbView.setStakeChangeListener(object : BreadCrumbCustomView2.StakeChangeListener {
            override fun onCrumbRangeRemoved(index: Int, count: Int) {
                // Removing crumbs from index onward reloads that crumb's level, filtered by the
                // current search text.
                phoneContactViewModel.loadCrumbLevel(this@PhoneContactActivity, index, viewBinding.etSearch.text.toString())
            }

            override fun onCrumbRemoved(index: Int) {

            }

            override fun onCrumbsUpdated() {

            }
        })

        phoneContactViewModel.loadingLiveData.observe(this, androidx.lifecycle.Observer { loading ->
            viewBinding.swipeRefreshLayout.isRefreshing = loading
        })
        phoneContactViewModel.sectionsLiveData.observe(this, androidx.lifecycle.Observer { sections ->
            if (sections.isEmpty()) {
                adapter.loadMoreModule.loadMoreEnd()
                adapter.notifyDataSetChanged()
            } else {
                // Example: the first page arrives at level 1, replaces the list and scrolls to the
                // top, and the level becomes 2; a load-more page then arrives at level 2, is
                // appended, and the level becomes 3.
                if (phoneContactViewModel.currentLevel == 1) {
                    adapter.setList(sections)
                } else {
                    adapter.addData(sections)
                    adapter.loadMoreModule.loadMoreComplete()
                    adapter.notifyDataSetChanged()
                }
            }
            if (phoneContactViewModel.currentLevel == 1) {
                viewBinding.rvOrgInfoList.scrollToPosition(0)
            }
            // The next request fetches the following page
            phoneContactViewModel.currentLevel = phoneContactViewModel.currentLevel + 1
        })
        phoneContactViewModel.crumbsLiveData.observe(this, androidx.lifecycle.Observer { crumbs ->
            viewBinding.breadCrumbView.clearCrumbs()
            if (ListUtils.isEmpty(crumbs)) {
                viewBinding.breadCrumbView.visibility = View.GONE
            } else {
                viewBinding.breadCrumbView.visibility = View.VISIBLE
                for (crumb in crumbs) {
                    viewBinding.breadCrumbView.addCrumb(crumb.name)
                }
            }
        })
        phoneContactViewModel.finishedLiveData.observe(this, androidx.lifecycle.Observer { finished ->
            if (finished) {
                // Reports success to the caller before closing.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        // Starts the initial load; the observers above are already attached to receive its
        // results.
        phoneContactViewModel.initFromCurrentOrg()

        // textChanges also emits the current text on subscribe, so the list loads once before any
        // typing. throttleLast passes only the latest text in each 600 ms window, and every
        // keyword it passes resets paging to page 1.
        RxTextView.textChanges(viewBinding.etSearch).subscribeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .throttleLast(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .switchMap(KeywordToObservableMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ key ->
                    phoneContactViewModel.currentLevel = 1
                    phoneContactViewModel.loadOrganization(this@PhoneContactActivity, key, phoneContactViewModel.organizationId, phoneContactViewModel.orgType, phoneContactViewModel.currentLevel)
                }, PrintStackTraceConsumer)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    /**
     * Wraps each keyword in a one-item Observable so that switchMap yields Strings.
     */
    private object KeywordToObservableMapper : io.reactivex.functions.Function<CharSequence, Observable<String>> {
        @Throws(Exception::class)
        override fun apply(keyword: CharSequence): Observable<String> {
            return Observable.just(keyword.toString())
        }
    }

    /**
     * Errors are only printed; under RxJava rules an error also ends the search subscription.
     */
    private object PrintStackTraceConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
