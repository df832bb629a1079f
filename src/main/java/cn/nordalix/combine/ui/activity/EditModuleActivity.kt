/*
 * Lets the user pick which modules appear, then saves the picks on confirm. The presenter loads
 * module titles and pushes them back through showModuleTitles into a ModuleTitleAdapter. Each
 * select or deselect in the adapter goes to presenter.addEditModule. The confirm menu item calls
 * saveChanges and sets RESULT_OK only when that returns true. Outside aggregation mode a search
 * bar streams throttled text into presenter.searchModules and shows the titles it returns.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.presenter.module.EditModulePresenter
import cn.nordalix.combine.biz.presenter.module.EditModulePresenterImpl
import cn.nordalix.combine.biz.presenter.module.EditModuleView
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.constant.RequestCodes
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.adapter.ModuleItemSelectListener
import cn.nordalix.combine.adapter.ModuleTitleAdapter
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.jakewharton.rxbinding2.widget.RxTextView
import common.base.util.ui.StorageInfo
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.combine_activity_edit_module.*

class EditModuleActivity : TitleActivity(), EditModuleView {

    private lateinit var mAdapter: ModuleTitleAdapter
    lateinit var mPresenter: EditModulePresenter
    private val disposables = CompositeDisposable()
    // Stays false until the first non-empty text arrives and is never reset, so the field's
    // initial empty text is ignored, while clearing the field later restores the full list.
    private var searching = false

    override fun showModuleTitles(moduleTitles: List<ModuleTitleBO>) {
        mAdapter.setList(moduleTitles)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_edit_module)
        attachPresenter()
        initRecyclerView()
        // Runs last because showModuleTitles writes to mAdapter, which is lateinit and only set in
        // initRecyclerView.
        mPresenter.loadModules()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_black_confirm_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_confirm -> {
                saveAndFinish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // The activity finishes whether or not saving succeeds; on failure no result is set, so the
    // caller gets the default canceled result and no toast appears.
    private fun saveAndFinish() {
        if (mPresenter.saveChanges()) {
            setResult(Activity.RESULT_OK)
            ToastUtil.showToast(this, R.string.save_successfully)
        }
        finish()
    }

    private fun attachPresenter() {
        mPresenter = EditModulePresenterImpl(this)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun initRecyclerView() {
        setToolbarTitleRes(R.string.combine_edit_module)
        // The search bar is only made visible and wired up when aggregation mode is off.
        if (!OrganizationHelper.isAggregationMode()) {
            initSearch()
        }

        mAdapter = ModuleTitleAdapter(
            ArrayList<ModuleTitleBO>(),
            object : ModuleItemSelectListener {
                override fun onModuleItemSelected(firstId: Long, secondId: Long, item: ModuleItemBO, position: Int, isAdded: Boolean) {
                    mPresenter.addEditModule(firstId, secondId, item, position, isAdded)
                }
            }
        )
        val emptyLayout = LayoutInflater.from(this)
            .inflate(R.layout.layout_empty_list_hint, null)
        mAdapter.setEmptyView(emptyLayout)
        rv_module_list.adapter = mAdapter
        rv_module_list.layoutManager = LinearLayoutManager(this)
        rv_module_list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.defaultOrientation))
    }

    private fun initSearch() {
        sl_search_bar.visibility = View.VISIBLE
        // throttleLast keeps only the newest text in each 600 ms window, so typing "a", "ab",
        // "abc" within one window gives a single search for "ABC", since text is upper-cased
        // before searchModules and results come back on the main thread.
        RxTextView.textChanges(et_search)
            .subscribeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(this)
            .throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .filter { s ->
                // Searching starts with the first typed text; clearing the field afterwards shows the full list again
                if (s.isNotEmpty()) {
                    searching = true
                }
                // Example: on subscribe the field is empty and searching is false, so nothing
                // happens; after typing "ab" and then clearing, searching is true and the empty
                // query is handled here on the main thread instead of in switchMap.
                if (!searching) {
                    return@filter false
                } else if (s.isEmpty()) {
                    showModuleTitles(mPresenter.searchModules(""))
                    return@filter false
                }
                true
            }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .switchMap { charSequence ->
                val queryStr = charSequence.toString().toUpperCase()
                // searchModules runs while the Observable is built, so the search itself happens
                // on the io thread chosen by the preceding observeOn.
                Observable.just(mPresenter.searchModules(queryStr))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<ModuleTitleBO>> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so onDestroy can clear the subscription; bindToLifecycle also ends it
                    // with the activity lifecycle.
                    disposables.add(d)
                }

                override fun onNext(moduleTitleBOS: List<ModuleTitleBO>) {
                    showModuleTitles(moduleTitleBOS)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }
            })

        // Shift the list below the search bar once its height is known
        et_search.post(object : Runnable {
            // Posted so it runs after layout, when the EditText has a measured height; a height of
            // 100 gives a top margin of 120.
            override fun run() {
                val editTextHeight = et_search.height
                val topMargin = 20 + editTextHeight
                StorageInfo.setMargins(rv_module_list, false, 0, 0, topMargin, 0)
            }
        })
    }


    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, EditModuleActivity::class.java)
            // Started for a result so the caller learns of a successful save through RESULT_OK.
            activity.startActivityForResult(intent, RequestCodes.getEditBoardModuleRequestCode())
        }
    }

}
