/*
 * Lets the user search organizations and hand the chosen one back to the calling fragment as an
 * activity result. When the page starts, it asks the view model to load the organization list. It
 * then attaches a result adapter to the list returned by pauseTracking() and pipes text changes
 * from reportPageView() through a throttled background search into that adapter. Tapping a
 * permitted organization's name, or its expand control, finishes the activity with TEAM_ID,
 * IS_EXPAND and, when present, PROJECT_ID. Callers pair startForResult with isResultOk, which both
 * rely on request code 9.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.SearchOrganizationAdapter
import cn.nordalix.combine.biz.vm.SelectOrganizationViewModel
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.entity.SearchOrganizationSection
import cn.nordalix.widget.activity.SearchActivity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.util.keyboard.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchOrganizationActivity : SearchActivity() {
    /**
     * Scoped to this activity and created lazily, so the first access inside markPageStart builds
     * it.
     */
    private val mSelectOrganizationViewModel: SelectOrganizationViewModel by lazy {
        ViewModelProviders.of(this).get(SelectOrganizationViewModel::class.java)
    }
    private lateinit var mSearchResultAdapter: SearchOrganizationAdapter

    /**
     * Request code 9 appears in both startForResult and isResultOk, so changing one without the
     * other makes isResultOk always return false.
     */
    companion object {
        fun startForResult(fragment: Fragment) {
            fragment.startActivityForResult(
                    Intent(fragment.context, SearchOrganizationActivity::class.java),
                    9,
                    null
            )
        }

        fun isResultOk(requestCode: Int, resultCode: Int): Boolean {
            return requestCode == 9 && resultCode == Activity.RESULT_OK
        }
    }

    override fun markPageStart() {
        super.markPageStart()
        // The list is requested before the adapter and search stream are wired, so it is in place
        // before any typed query reaches searchOrganizations.
        loadOrganizations()

        val searchList = mutableListOf<SearchOrganizationSection>()
        mSearchResultAdapter = object : SearchOrganizationAdapter(searchList) {
            // Whether a row shows as expandable is decided by the view model, not by the adapter.
            override fun canExpand(moduleTitleBO: ModuleTitleBO) = mSelectOrganizationViewModel.hasSubOrganizations(moduleTitleBO)
        }
        pauseTracking().layoutManager = LinearLayoutManager(this)
        pauseTracking().adapter = mSearchResultAdapter
        // 绑定点击展开收起和点击确定
        mSearchResultAdapter.addChildClickViewIds(R.id.tv_organization_name, R.id.tv_expand)
        mSearchResultAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val searchOrganizationSection = mSearchResultAdapter.getItem(position)!! as SearchOrganizationSection
            // Only rows of item type 1 carry an organization; clicks on rows of any other type are
            // ignored.
            if (searchOrganizationSection.itemType != 1) {
                return@OnItemChildClickListener
            }
            // 获取当前点击的组织详情
            val moduleTitleBO = searchOrganizationSection.organization!!
            // Tapping the name selects the organization only if it has permission, whereas the
            // expand control returns it regardless of permission.
            if (view.id == R.id.tv_organization_name) {
                // 是否有权限
                if (moduleTitleBO.hasPermission()) {
                    setResultAndFinish(moduleTitleBO, false)
                }
                return@OnItemChildClickListener
            }
            if (view.id == R.id.tv_expand) {
                setResultAndFinish(moduleTitleBO, true)
                return@OnItemChildClickListener
            }
        })

        // 添加搜索的逻辑
        RxTextView.textChanges(reportPageView())
                .subscribeOn(AndroidSchedulers.mainThread())
                .throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap(Function<CharSequence, Observable<List<ModuleTitleBO>>> {
                    // Because Observable.just receives an already computed value, the search
                    // itself runs on the io thread when switchMap calls this function.
                    // throttleLast passes on only the latest text per 600 ms, so typing "a", "ab"
                    // and "abc" within one window runs a single search for "abc".
                    return@Function Observable.just(mSelectOrganizationViewModel.searchOrganizations(it.toString()))
                            .subscribeOn(Schedulers.newThread())
                })
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe(object : Observer<List<ModuleTitleBO>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(resultList: List<ModuleTitleBO>) {
                        // Each result list fully replaces the adapter's data; bindToLifecycle ends
                        // the subscription with the activity.
                        mSearchResultAdapter.setOriginalData(resultList)
                    }

                    override fun onError(e: Throwable) {
                        // An error ends the stream, so later text changes start no further
                        // searches.
                        e.printStackTrace()
                    }
                })
    }

    /**
     * PROJECT_ID is added only when the organization has a project, so callers can tell a
     * team-only selection by the missing extra. finish() only schedules closing, so the keyboard
     * is still hidden against the live list view afterwards.
     */
    private fun setResultAndFinish(moduleTitleBO: ModuleTitleBO, isExpand: Boolean) {
        val intent = Intent()
        if (moduleTitleBO.project != null) {
            intent.putExtra("PROJECT_ID", moduleTitleBO.projectId)
        }
        intent.putExtra("TEAM_ID", moduleTitleBO.teamId)
        intent.putExtra("IS_EXPAND", isExpand)
        setResult(Activity.RESULT_OK, intent)
        finish()
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(this, pauseTracking())
    }

    private fun loadOrganizations() {
        mSelectOrganizationViewModel.initOrganizationList()
    }
}
