/*
 * Shows the figure progress records of one team and project as a paged list grouped under day
 * headers, with keyword search, a filter panel and pull to refresh. setProjectAndTeam resets the
 * page and starts syncAndReload, which loads the first page and then refreshes the pending upload
 * count and runs a project sync; when that sync finishes, the add button and toolbar are updated.
 * Pages come from the view model when online, or from the local store when offline.
 * buildRecordItems turns them into header and record items, and currentDateStr carries the last
 * day header from one page to the next. Two SyncConnection objects, connected in onAttach and
 * released in onDetach, run separate sync plans and report back through their own listeners, while
 * picker screens return through onActivityResult into the filter view.
 */
package cn.nordalix.building.ui.fragment.figureprogress

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncNetworkTipHelper
import cn.nordalix.building.R
import cn.nordalix.building.biz.service.figureprogress.FigureAreaSettingService
import cn.nordalix.building.biz.service.figureprogress.FigureProjectSettingService
import cn.nordalix.building.biz.service.figureprogress.FigureRecordService
import cn.nordalix.building.biz.vm.FigureRecordSyncViewModel
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.data.area.UserHelper
import cn.nordalix.building.data.area.AreaManager
import cn.nordalix.building.sync.upload.FigureUploadHelper
import cn.nordalix.building.domain.biz.BuildingFigureRecord
import cn.nordalix.building.domain.condition.RecordFilterCondition
import cn.nordalix.building.ui.AreaSelectWithTypeActivity
import cn.nordalix.building.ui.adapter.figure.FigureRecordAdapter
import cn.nordalix.building.ui.activity.SelectCheckItemActivity3
import cn.nordalix.building.ui.activity.figureprogress.AddRecordActivity
import cn.nordalix.building.ui.activity.figureprogress.MainActivity
import cn.nordalix.building.ui.activity.figureprogress.RecordDetailActivity
import cn.nordalix.building.widget.filter.figureprogress.FigureRecordFilterView
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.constant.BaseConstant
import common.base.util.display.DensityUtil
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class FigureRecordListFragment : BaseFragment() {

    /**
     * Inflated once and kept, so onCreateView returns the same view each time and initView binds
     * its listeners only on the first call.
     */
    private var rootView: View? = null
    /**
     * Both ids start at BaseConstant.DEFAULT_ID, which pullRecordListData and updateReportDataView
     * treat as no selection and skip; the many !! uses in this class rely on them never being set
     * to null.
     */
    private var projectId: Long? = BaseConstant.DEFAULT_ID
    private var teamId: Long? = BaseConstant.DEFAULT_ID
    private var projectSettingService: FigureProjectSettingService = ARouter.getInstance().navigation(FigureProjectSettingService::class.java)
    private val areaSettingService: FigureAreaSettingService = ARouter.getInstance().navigation(FigureAreaSettingService::class.java)
    private val recordService: FigureRecordService = ARouter.getInstance().navigation(FigureRecordService::class.java)
    /**
     * Shared with the filter view through bindCondition, so changes made in the panel are read
     * directly by the next page request.
     */
    private val filterCondition = RecordFilterCondition()
    /**
     * Empty means no keyword; it is set by the search box pipeline and passed to both the online
     * and the local query.
     */
    private var searchKeyword = ""
    /**
     * Day label of the last item built; it is kept between pages so a page that continues the same
     * day adds no second header, and resetRecordList clears it.
     */
    private var currentDateStr: String = ""
    private var recordAdapter: FigureRecordAdapter? = null
    private var filterView: FigureRecordFilterView? = null
    /**
     * Stays false until the search box first holds text, so the box's initial empty value does not
     * trigger a reload.
     */
    private var isSearching = false
    private val recordViewModel: FigureRecordSyncViewModel by lazy { ViewModelProviders.of(this).get(FigureRecordSyncViewModel::class.java) }
    /**
     * Runs the legacy project sync plan under id 11; its listener refreshes the add button and
     * toolbar.
     */
    private val recordSyncConnection = SyncConnection()

    /**
     * Runs the view model's sync plan under id 12; its listener refreshes the pending count and
     * reloads the list.
     */
    private val recipientSyncConnection = SyncConnection()

    companion object {
        private val TAG = FigureRecordListFragment::class.java.simpleName
        fun getPageName(): String = TAG
    }

    /**
     * Called when the team or project changes; the new project id goes into the filter condition
     * only after resetPageState, because resetPageState also resets that condition.
     */
    fun setProjectAndTeam(teamId: Long, projectId: Long) {
        this.teamId = teamId
        this.projectId = projectId

        resetPageState()
        filterCondition.projectId = projectId
        //切换项目或者现场时，需要根据新的团队和项目重新同步
        syncAndReload()
    }

    /**
     * Hides and disables the add button and restores the plain toolbar until updateActionButtons
     * decides again from the project setting, and clears both the filter panel and the condition.
     */
    fun resetPageState() {
        rootView?.findViewById<Button>(R.id.btn_add_record)?.apply {
            isEnabled = false
            visibility = View.GONE
        }
        (activity as? MainActivity)?.initToolbar()
        filterView?.onReset()
        filterCondition.resetCondition()
    }

    /**
     * Does nothing when the project has no setting, so the button keeps the hidden state from
     * resetPageState. With a setting, the button is enabled only for a real project and shown only
     * if the current user id is in the checker list; the toolbar child is shown only for users in
     * summary_viewer.
     */
    private fun updateActionButtons() {

        projectSettingService.getProjectSetting(projectId!!)?.let {
            rootView?.findViewById<Button>(R.id.btn_add_record)?.apply {
                isEnabled = projectId != BaseConstant.DEFAULT_ID
                visibility = if (it.checker.contains(UserPreferences.getInstance().userId)) View.VISIBLE else View.GONE
            }
            if (it.summary_viewer?.contains(UserPreferences.getInstance().userId) == true) {
                (activity as? MainActivity)?.showToolbarChild()
            } else {
                (activity as? MainActivity)?.initToolbar()
            }
        }
    }

    /**
     * Without a network, shows a dialog and stops the spinner so the pull gesture ends; otherwise
     * it starts the sync whose finish reloads the list through recipientSyncListener.
     */
    private fun syncRecordsOnline() {
        if (!NetworkUtil.isNetworkAvailable(this.context!!)) {
            AlertDialogs.showNoNetworkDialog(this.context!!)
            hideRefreshing()
            return
        }

        recipientSyncConnection.startSync(recordViewModel.getSyncPlan(context!!, projectId!!))
    }

    private fun initView() {

        rootView?.findViewById<RecyclerView>(R.id.rv_record_list)?.apply {
            recordAdapter = FigureRecordAdapter(arrayListOf())
            adapter = recordAdapter
            // Each load more request fetches the next page without a latch; the page counters live
            // on the view model.
            recordAdapter?.loadMoreModule?.setOnLoadMoreListener {
                pullRecordListData(null)
            }
            layoutManager = LinearLayoutManager(context)
            // Fast repeated taps are dropped. The detail screen gets the view model's team id,
            // this fragment's team and project ids and the tapped record's uuid, and items whose
            // record is null open nothing.
            recordAdapter?.setOnItemClickListener { adapter, view, position ->
                if (ClickThrottle.isFastClick()) return@setOnItemClickListener
                (recordAdapter?.getItem(position) as BuildingFigureRecord?)?.record?.also {
                    RecordDetailActivity.start(context, recordViewModel.teamId, teamId!!, projectId!!, it.uuid)

                }
            }
            val itemDecoration = ListItemDecoration(ConfigurableMultiItemAdapter.titleType)
                    .build()
            addItemDecoration(itemDecoration)
        }

        rootView?.findViewById<ImageView>(R.id.image_filter)?.setOnClickListener {
            showFilterView()
            filterView?.show()
        }

        rootView?.findViewById<Button>(R.id.btn_add_record)?.setOnClickListener {
            AddRecordActivity.start(activity!!, projectId!!)
        }

        // Records still waiting to upload send the refresh through an online sync first, whose
        // listener reloads the list afterwards; with none pending, the list reloads straight away.
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener {
            //更新云端事情与本地一致，然后重新从云端拉取。
            if (FigureUploadHelper.countRecords(projectId!!) != 0) {
                syncRecordsOnline()
            } else {
                reloadRecordList()
            }
        }

        rootView?.findViewById<AppCompatEditText>(R.id.et_search)?.let {
            // throttleLast lets at most one value through per 600 ms window, namely the latest
            // text typed in that window.
            RxTextView.textChanges(it)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(this)
                    .throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .filter {
                        // Once any text has been seen, searching stays on. An emptied box then
                        // clears the keyword and reloads here, while non-empty text goes on to the
                        // subscriber. Example: typing "ab" reloads with keyword "ab", and deleting
                        // it later reloads with an empty keyword.
                        if (it.isNotEmpty()) isSearching = true
                        if (!isSearching) {
                            false
                        } else {
                            if (it.isEmpty()) {
                                searchKeyword = ""
                                reloadRecordList()
                                false
                            } else {
                                true
                            }
                        }
                    }
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toString() }
                    .subscribe {
                        searchKeyword = it
                        reloadRecordList()
                    }
        }
    }

    /**
     * Builds the filter panel only on first use and reuses it afterwards; each picker listener
     * opens a screen whose result returns through onActivityResult.
     */
    private fun showFilterView() {

        if (filterView == null) {
            filterView = FigureRecordFilterView(hostActivity)
            filterView?.apply {
                bindCondition(filterCondition, childFragmentManager)
                setFilterViewChangeListener { changed ->
                    if (changed) {
                        reloadRecordList()
                    }
                }
                setStageResultListener {
                    val intent = Intent(context, SelectCheckItemActivity3::class.java)
                    intent.putExtra("CATEGORY_KEY", projectSettingService.getProjectSetting(projectId!!)?.root_category_id)
                    intent.putExtra("SHOW_THIS_LEVEL", true)
                    // Request code 18 is handled in onActivityResult, which prefers a returned
                    // check item over a category.
                    startActivityForResult(intent, 18)

                }
                setAreaResultListener {
                    val areaTypes = areaSettingService.getAllAreaTypes()
                    // The banned area ids are passed as a JSON array of longs, or as an empty
                    // string when the setting or its list is missing.
                    val dangerAeraIds = projectSettingService.getProjectSetting(projectId!!)?.ban_area_ids?.let {
                        JsonUtils.getGson().toJson(it, object : TypeToken<List<Long>>() {}.type)
                    } ?: ""
                    AreaSelectWithTypeActivity.start(activity!!, projectId!!, ArrayList<Int>(areaTypes), dangerAeraIds)
                }
                setRecipientResultListener {
                    // The picker gets one tag whose id list holds only the project id as text,
                    // with no preselected users; its result comes back with request code 2.
                    val contactTags = arrayListOf<SelectPersonTagInfo>()
                    val contactIds = arrayListOf<String>()
                    contactIds.add(projectId.toString())
                    contactTags.add(SelectPersonTagInfo("", contactIds))

                    val bundle = Bundle()
                    bundle.putString("USER_IDS", "")
                    bundle.putBoolean("IS_MULTIPLE", true)
                    bundle.putString("NAME", resources.getString(R.string.building_figure_select_recipient))
                    bundle.putString("PATH", "/building/service/select/recorder")
                    bundle.putSerializable("LIST", contactTags)
                    ARouter.getInstance().build("/publicui/activity/select_person").with(bundle).navigation(activity, 2)
                }
            }

            //判断平板
            if (DensityUtil.isNavigationBarVisible(hostActivity)) {
                filterView?.setFilterViewHeight(DensityUtil.getContentHeight(hostActivity))
            }
        }
    }

    /**
     * Shows how many records are waiting to upload and hides the panel when there are none; it is
     * skipped until a project is chosen.
     */
    private fun updateReportDataView() {
        if (projectId == BaseConstant.DEFAULT_ID) return
        val count = FigureUploadHelper.countRecords(projectId!!)
        if (count == 0) {
            rootView?.findViewById<LinearLayout>(R.id.ll_report_data)?.visibility = View.GONE
        } else {
            rootView?.findViewById<LinearLayout>(R.id.ll_report_data)?.visibility = View.VISIBLE
            rootView?.findViewById<TextView>(R.id.tv_report_data)?.text = resources.getString(R.string.building_safety_report_data, count.toString())
        }
    }

    /**
     * Clears paging and items, then loads page one with the current keyword and filter; search,
     * filter changes and finished syncs all go through here.
     */
    private fun reloadRecordList() {
        //由于数据可能有变化，需要重新拉去数据
        showRefreshing()
        resetRecordList()
        pullRecordListData(null)
    }

    /**
     * Goes back to page 1 of 1 and an empty currentDateStr, so the next build starts with a fresh
     * day header.
     */
    private fun resetRecordList() {

        recordViewModel.currentPage = 1
        recordViewModel.totalPages = 1
        currentDateStr = ""
        recordAdapter?.data?.clear()
        recordAdapter?.notifyDataSetChanged()
    }

    /**
     * pullRecordListData runs on an io thread here. The latch is counted down when its loading
     * branch returns, or at once when no team or project is set, and only then do the count
     * update, spinner stop and project sync run on the main thread.
     */
    @SuppressLint("CheckResult")
    private fun syncAndReload() {
        resetRecordList()

        //等待首页数据拉取完成后，刷新报送数量并同步项目
        showRefreshing()
        Completable.create {
            val l = CountDownLatch(1)
            pullRecordListData(l)
            l.await()
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(this).subscribe {
            updateReportDataView()
            hideRefreshing()
            syncProjectRecords()
        }

    }

    /**
     * Ids 11 and 12 are the same ids that onDetach cancels, so each connection's sync is stopped
     * when the fragment leaves.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        recordSyncConnection.connect(context!!, 11, recordSyncListener)
        recipientSyncConnection.connect(context!!, 12, recipientSyncListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_figure_progress_record_list, container, false)
            initLayout()
            initView()
        }
        return rootView
    }

    private fun initLayout() {
    }

    @SuppressLint("CheckResult")
    private fun pullRecordListData(l: CountDownLatch?) {

        if (teamId != BaseConstant.DEFAULT_ID && projectId != BaseConstant.DEFAULT_ID) {
            // The Observable has no subscribeOn, so its body runs on the calling thread: the main
            // thread for load more and reloads, or an io thread under syncAndReload. The flag in
            // the pair is true only for online results.
            Observable.create<Pair<Boolean, List<BuildingFigureRecord>>> { emitter ->

                if (NetworkUtil.isNetworkAvailable(context)) {
                    recordViewModel.pullRecordListOnline(teamId!!, projectId!!, searchKeyword, filterCondition, { recordList ->
                        recordList.buildRecordItems().let { list ->
                            emitter.onNext(Pair(true, list))
                        }
                    })
                } else if (recordViewModel.currentPage == 1) {
                    // Offline, only page one is read from the local store; later pages emit an
                    // empty offline result, which marks load more as failed.
                    recordViewModel.findRecords(projectId!!, searchKeyword, filterCondition).buildRecordItems().let { list ->
                        emitter.onNext(Pair(false, list))
                    }
                } else {
                    emitter.onNext(Pair(false, arrayListOf()))
                }
                // Counted down after the chosen branch's call returns, which lets a waiting
                // syncAndReload continue.
                l?.countDown()

            }.observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
                val success = result.first
                val records = result.second

                // Online: an empty page ends load more, page one replaces the items and later
                // pages are appended. Offline: page one replaces everything with local data and
                // ends load more.
                if (success) {
                    if (records.isEmpty()) {
                        recordAdapter?.loadMoreModule?.loadMoreEnd(false)
                        recordAdapter?.notifyDataSetChanged()
                    } else {
                        if (recordViewModel.currentPage == 1) {
                            recordAdapter?.setNewData(records.toMutableList())
                        } else {
                            recordAdapter?.addData(records)
                            recordAdapter?.loadMoreModule?.loadMoreComplete()
                            recordAdapter?.notifyDataSetChanged()
                        }
                    }
                } else {
                    if (recordViewModel.currentPage == 1) {
                        resetRecordList()
                        recordAdapter?.setNewData(records.toMutableList())
                        recordAdapter?.loadMoreModule?.loadMoreEnd(false)
                    } else {
                        recordAdapter?.loadMoreModule?.loadMoreFail()
                    }
                    recordAdapter?.notifyDataSetChanged()
                }
                hideRefreshing()

            }, {
                hideRefreshing()
                it.printStackTrace()
            })
            return
        }
        // With no team or project nothing is loaded, but the latch is still released so
        // syncAndReload does not block.
        l?.countDown()

    }

    /**
     * Sorts newest first by check_at and puts a day header before the first record of each new
     * day. Example: records from the 3rd, the 3rd and the 2nd give header 3rd, two records, header
     * 2nd, one record; if the next page starts on the 2nd, currentDateStr still holds it and no
     * header is added.
     */
    private fun List<FigureRecord>.buildRecordItems(): List<BuildingFigureRecord> {
        val items = arrayListOf<BuildingFigureRecord>()
        this.sortedByDescending { it.check_at }.map {
            val dateStr = DateUtil.formatDate(Date(it.check_at), resources.getString(R.string.building_figure_month_and_day_format))
            if (currentDateStr != dateStr) {
                items.add(BuildingFigureRecord(dateStr))
            }
            currentDateStr = dateStr
            items.add(BuildingFigureRecord(it))
        }
        return items
    }

    /**
     * Reacts to the project sync: a total of 0 shows the mobile network tip, totals 1 to 3 refresh
     * the action buttons and stop the spinner, and other totals do nothing.
     */
    private val recordSyncListener: SyncConnection.Listener = object : SyncConnection.Listener {

        override fun onProgress(progresses: List<SyncProgress>) {

        }

        override fun onStateChanged(syncState: SyncState) {
            when (syncState.total) {
                0 -> SyncNetworkTipHelper.showMobileNetworkTip(this@FigureRecordListFragment.context)
                1, 2, 3 -> {
                    updateActionButtons()
                    hideRefreshing()
                }
            }
        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            BizExceptionHelper.showExceptionDialog(hostActivity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    // Confirming the error dialog retries the same project sync.
                    syncProjectRecords()
                }
            })
            hideRefreshing()
        }

    }

    /**
     * Same state handling as recordSyncListener, except that a total of 1 to 3 refreshes the
     * pending count and reloads the list, and confirming an error retries syncRecordsOnline.
     */
    private val recipientSyncListener: SyncConnection.Listener = object : SyncConnection.Listener {

        override fun onProgress(progresses: List<SyncProgress>) {
        }

        override fun onStateChanged(syncState: SyncState) {
            when (syncState.total) {
                0 -> SyncNetworkTipHelper.showMobileNetworkTip(this@FigureRecordListFragment.context)
                1, 2, 3 -> {
                    updateReportDataView()
                    reloadRecordList()
                    hideRefreshing()
                }
            }
        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            BizExceptionHelper.showExceptionDialog(hostActivity, bizException, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    syncRecordsOnline()
                }
            })
            hideRefreshing()
        }

    }

    /**
     * The action buttons are updated in both branches; the legacy sync plan starts only when a
     * network is available.
     */
    private fun syncProjectRecords() {

        if (!NetworkUtil.isNetworkAvailable(this@FigureRecordListFragment.context!!)) {
            AlertDialogs.showNoNetworkDialog(this@FigureRecordListFragment.context!!)
            updateActionButtons()
            return
        }
        updateActionButtons()
        recordSyncConnection.startSync(recordViewModel.getLegacySyncPlan(context!!, projectId!!))
    }

    //将当前的签收记录重新插入列表中，只针对当前日期的数据
    private fun insertRecordToList(recordUUID: String) {

        // A uuid with no stored record is ignored. If the first item's name equals the record's
        // day label, the record goes at index 1, right under that header; otherwise a new header
        // and the record go to the top.
        recordService.getRecordByUuid(recordUUID).let {
            it ?: return
            val items = arrayListOf<BuildingFigureRecord>()
            val dateStr = DateUtil.formatDate(Date(it.check_at), resources.getString(R.string.building_figure_month_and_day_format))

            val firstItemDateString = recordAdapter?.data?.getOrNull(0)?.name ?: ""
            if (firstItemDateString != dateStr) {
                items.add(BuildingFigureRecord(DateUtil.formatDate(Date(it.check_at), resources.getString(R.string.building_figure_month_and_day_format))))
                items.add(BuildingFigureRecord(it))
                recordAdapter?.addData(0, items)
            } else {
                items.add(BuildingFigureRecord(it))
                recordAdapter?.addData(1, items)
            }

            recordAdapter?.notifyDataSetChanged()
        }
    }

    private fun hideRefreshing() {
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    private fun showRefreshing() {
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    /**
     * Each cancel uses the id its connection was connected with in onAttach, and the cancel comes
     * before the disconnect.
     */
    override fun onDetach() {
        super.onDetach()
        //停止同步
        recordSyncConnection.cancelSync(11)
        recordSyncConnection.disconnect(context!!)

        recipientSyncConnection.cancelSync(12)
        recipientSyncConnection.disconnect(context!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 2 and 18 match the recipient and stage pickers started from the filter
        // panel.
        when (requestCode) {
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    //初始化被选中的人员
                    val selectedUserIds = data?.extras?.getString("USER_IDS") ?: ""
                    // The ids written back to the filter come from the users the query found, so
                    // ids without a stored user are dropped, and the names are joined from the
                    // same list.
                    val users = UserHelper.getInstance().queryUsersByIds(SqlUtils.parseLongIds(selectedUserIds))
                    val userRealNames = UserHelper.getInstance().joinUserRealNames(users)
                    val userIds = users.map { it.id }
                    filterView?.setRecipient(TextUtils.join(",", userIds), userRealNames)
                }
            }
            12 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val area = data?.getSerializableExtra("area") as Area
                    // The filter label uses the full area name looked up by the returned area's
                    // id.
                    val fullAreaName = AreaManager.getInstance().getFullAreaName(area.id)
                    filterView?.setArea(area.id, fullAreaName)
                }
            }
            18 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val categoryKey = data?.getStringExtra("CATEGORY_KEY")
                    val checkItemKey = data?.getStringExtra("CHECK_ITEM_KEY")
                    // A returned check item wins over a category; with neither key, the filter
                    // stays unchanged.
                    if (!TextUtils.isEmpty(checkItemKey)) {
                        val checkItem = CheckItemManager.getInstance().loadCheckItem(checkItemKey)
                        filterView?.setCheckItem(checkItemKey, checkItem.name)
                    } else if(!TextUtils.isEmpty(categoryKey)) {
                        val category = CategoryManager.getInstance().loadCategory(categoryKey)
                        filterView?.setStageCategory(categoryKey, category.name)
                    }
                }
            }
            23 -> {
                // Result code 10, with an optional RECORD_UUID, refreshes the pending count and
                // shows the record at the top at once; an online sync then runs and reloads the
                // list when it finishes.
                if (resultCode == 10) {
                    updateReportDataView()
                    data?.getStringExtra("RECORD_UUID")?.also {
                        insertRecordToList(it)
                    }

                    syncRecordsOnline()

                }
            }
        }

    }
}
