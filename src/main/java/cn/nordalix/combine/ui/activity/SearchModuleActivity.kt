/*
 * Searches modules as the user types, lists the matches grouped under titles, and opens a module
 * when one of its items is tapped. All setup happens in markPageStart. It builds a
 * ModuleTitleClickAdapter with the title bar turned off and attaches it to the list returned by
 * pauseTracking. It then wires the text from reportPageView into an RxJava chain. That chain
 * throttles keystrokes, calls ModuleSearchViewModel.searchModules off the main thread and hands
 * each result list back to the adapter on the main thread.
 */
package cn.nordalix.combine.ui.activity

import android.content.Intent
import android.view.LayoutInflater

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.vm.ModuleSearchViewModel
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.adapter.ModuleItemClickListener
import cn.nordalix.combine.adapter.ModuleTitleClickAdapter
import cn.nordalix.widget.activity.SearchActivity
import cn.nordalix.widget.recyclerview.DividerItemDecoration

import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SearchModuleActivity : SearchActivity() {
    private val searchModuleViewModel: ModuleSearchViewModel by lazy {
        ViewModelProviders.of(this).get(ModuleSearchViewModel::class.java)
    }
    /**
     * Assigned in markPageStart before the text stream is subscribed, so it is set before onNext
     * can use it.
     */
    private lateinit var resultAdapter: ModuleTitleClickAdapter

    override fun markPageStart() {
        super.markPageStart()
        resultAdapter = object : ModuleTitleClickAdapter(mutableListOf(), object : ModuleItemClickListener {
            override fun onModuleItemClick(companyId: Long, projectId: Long, moduleItemBO: ModuleItemBO) {
                // Passes the tapped item's company, project and app ids to CombineModuleUtil
                // together with a fixed label string.
                CombineModuleUtil.openModule(this@SearchModuleActivity, companyId, projectId, moduleItemBO.appId, "组织架构-所有应用")
            }
        }) {
            // Returns false, so the adapter's title bar stays off for search results.
            override fun isTitleBarVisible(): Boolean {
                return false
            }
        }
        val recyclerView = pauseTracking()
        recyclerView.adapter = resultAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.defaultOrientation))

        // textChanges also emits the current text on subscribe, so a search runs for the starting
        // text. throttleLast keeps only the latest text in each 600 ms window; for example, three
        // letters typed within 600 ms give one search. Observable.just takes an already computed
        // value, so searchModules runs when the switchMap lambda runs, on the io thread set by
        // observeOn. switchMap drops an older inner stream once a newer keyword arrives.
        // bindToLifecycle ends the subscription with the activity's lifecycle.
        RxTextView.textChanges(reportPageView())
            .subscribeOn(AndroidSchedulers.mainThread())
            .throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap { keyword ->
                Observable.just(searchModuleViewModel.searchModules(keyword.toString()))
                    .subscribeOn(Schedulers.newThread())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(this)
            .subscribe(object : Observer<List<ModuleTitleBO>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // The empty hint is attached only once, after the first result, so it cannot
                // appear before any search has returned.
                override fun onNext(resultList: List<ModuleTitleBO>) {
                    resultAdapter.setList(resultList)
                    if (resultAdapter.emptyLayout == null) {
                        resultAdapter.setEmptyView(LayoutInflater.from(this@SearchModuleActivity)
                                .inflate(R.layout.combine_layout_search_module_empty_list_hint, null))
                    }
                }

                // Only logs the error. Under RxJava rules an error ends the stream, and after
                // that, typing triggers no further searches.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    override fun resumeTracking(): Int {
        return R.string.combine_search_module
    }

    companion object {
        fun start(fragment: Fragment) {
            // Started from a Fragment using its context and not for a result, so nothing is
            // returned to the caller.
            fragment.startActivity(Intent(fragment.context, SearchModuleActivity::class.java))
        }
    }
}
