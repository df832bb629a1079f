/*
 * Shows the inspection objects of the safety task picked in the activity-shared view model, and
 * keeps that list current through a sync service connection. onCreateView inflates the layout
 * once, creates the presenter and loads objects from the task's comma-separated id field. onStart
 * connects to sync, and the first connection shows the spinner and starts a sync. Sync state
 * changes and errors call refreshData, which has the presenter sync objects, refreshes the host
 * title and stops the spinner; the presenter sends rows back through showInspectionObjects.
 * mPresenter is set only in onCreateView, so refreshData and search must not run before it.
 */
package cn.nordalix.building.ui.fragment.safety

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncNetworkTipHelper
import cn.nordalix.building.R
import cn.nordalix.building.biz.vm.SafetyTaskSyncViewModel
import cn.nordalix.building.presenter.InspectionObjectPresenter
import cn.nordalix.building.presenter.InspectionObjectPresenterImpl
import cn.nordalix.building.presenter.InspectionObjectView
import cn.nordalix.building.ui.activity.safety.CheckTaskActivity
import cn.nordalix.building.ui.activity.safety.InspectionObjectRecordListActivity
import cn.nordalix.building.ui.adapter2.SafetyInspectionObjectAdapter
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.fragment.BaseFragment
import common.ui.dialog.listener.ConfirmDialogListener

class SafetyInspectionObjectFragment : BaseFragment(),
        InspectionObjectView {

    companion object {
        val TAG: String = SafetyInspectionObjectFragment::class.java.simpleName

        fun newInstance(): SafetyInspectionObjectFragment {
            return SafetyInspectionObjectFragment()
        }
    }

    /**
     * Scoped to the host activity, so every fragment of that activity gets the same instance; the
     * first access throws if the fragment is detached because of activity!!.
     */
    private val safetyViewModel: SafetyTaskSyncViewModel by lazy {
        ViewModelProviders.of(activity!!).get(SafetyTaskSyncViewModel::class.java)
    }
    /**
     * Kept across view recreation, so a later onCreateView returns the same view and skips
     * initData and initViews.
     */
    private var rootView: View? = null
    lateinit var mPresenter: InspectionObjectPresenter
    private var adapter: SafetyInspectionObjectAdapter? = null
    /**
     * Cleared after the first sync connection, so reconnecting in a later onStart does not start
     * another sync.
     */
    private var needLoad = true
    private val syncConnection = SyncConnection()
    private val syncListener: SyncConnection.Listener = object : SyncConnection.Listener {

        override fun onStateChanged(syncState: SyncState) {
            // A total of 0 shows the mobile network tip, 1 to 3 reload the list, and any other
            // total is ignored; for example, a state with total 2 runs refreshData.
            when (syncState.total) {
                0 -> SyncNetworkTipHelper.showMobileNetworkTip(context)
                1, 2, 3 -> refreshData()
            }
        }

        override fun onProgress(progresses: List<SyncProgress>) { }

        // Confirming the dialog only closes it, while cancelling retries the whole sync;
        // refreshData runs at once, whichever button is chosen, so the list shows local data and
        // the spinner stops.
        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            BizExceptionHelper.showExceptionDialog(hostActivity, bizException, object : ConfirmDialogListener {
                override fun onConfirm(dialog: DialogInterface) {
                    dialog.dismiss()
                }
                override fun onCancel(dialog: DialogInterface) {
                    startSync()
                }
            })
            refreshData()
        }
    }

    private fun initData() {
        mPresenter = InspectionObjectPresenterImpl(context!!, this)

        val task = safetyViewModel.findTaskById(safetyViewModel.endTime)
        // A field such as "a,b" gives ["a","b"]; a missing task or field gives null, which is
        // passed to the presenter as is.
        val inspectionObjectIds = task?.inspection_object_ids?.split(",")
        mPresenter.loadInspectionObjects(inspectionObjectIds)
    }

    private fun initViews() {
        val rvInspectionObject = rootView?.findViewById<RecyclerView>(R.id.rv_classification_group)
        // Starts empty and is filled only when the presenter calls showInspectionObjects.
        adapter = SafetyInspectionObjectAdapter(arrayListOf(), safetyViewModel.startTime, safetyViewModel.endTime)
        rvInspectionObject?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
        // Opens the record list for the tapped object with the same time range and last task id; a
        // position with no item does nothing.
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let { inspectionObject ->
                InspectionObjectRecordListActivity.start(hostActivity, safetyViewModel.startTime,
                        safetyViewModel.endTime, inspectionObject.id, safetyViewModel.lastTaskId)
            }
        }

        val swipeRefreshLayout = rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Pull-to-refresh runs a full sync instead of a local reload; the spinner is cleared later
        // by refreshData.
        swipeRefreshLayout?.setOnRefreshListener { startSync() }
    }

    private fun startSync() {
        // When offline, a dialog is shown and the local data is reloaded, which also stops any
        // spinner started by showLoading or a pull.
        if (!NetworkUtil.isNetworkAvailable(context!!)) {
            AlertDialogs.showNoNetworkDialog(context!!)
            refreshData()
            return
        }
        val syncModules = safetyViewModel.createSyncPlan(safetyViewModel.startTime,
                safetyViewModel.endTime, safetyViewModel.lastTaskId)
        // Results come back only through syncListener, not through a return value.
        syncConnection.startSync(syncModules)
    }

    /**
     * Called on resume, on sync state changes, on sync errors and when offline, so it must work
     * before any sync has finished.
     */
    fun refreshData() {
        val task = safetyViewModel.findTaskById(safetyViewModel.endTime)
        val inspectionObjectIds = task?.inspection_object_ids?.split(",")
        mPresenter.syncInspectionObjects(
                safetyViewModel.getProjectTeamId(safetyViewModel.startTime),
                safetyViewModel.startTime, safetyViewModel.endTime, inspectionObjectIds)
        (activity as? CheckTaskActivity)?.refreshTitle()
        hideLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_safety_inspection_object, container, false)
            initData()
            initViews()
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onStart() {
        super.onStart()
        // The lambda runs once the connection is up; syncListener receives all later events.
        syncConnection.connect(context!!, 9, syncListener) {
            // only the first connection triggers a sync
            if (needLoad) {
                showLoading()
                startSync()
                needLoad = false
            }
        }
    }

    override fun onStop() {
        super.onStop()
        hideLoading()
        // Pauses with the same value used in connect, then disconnects, so no listener callbacks
        // reach a stopped fragment.
        syncConnection.pauseSync(9)
        syncConnection.disconnect(context!!)
    }

    override fun showInspectionObjects(inspectionObjectList: List<SafetyInspectionObject>) {
        // Copies into a mutable list before handing it to the adapter.
        adapter?.setNewData(inspectionObjectList.toMutableList())
    }

    override fun hideLoading() {
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    override fun showLoading() {
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    fun search(keyWord: CharSequence) {
        // A blank or whitespace-only keyword such as "  " trims to empty, which cancels the search
        // and restores the task's full list.
        if (keyWord.trim().isEmpty()) {
            mPresenter.cancelSearch()
            val task = safetyViewModel.findTaskById(safetyViewModel.endTime)
            val inspectionObjectIds = task?.inspection_object_ids?.split(",")
            mPresenter.loadInspectionObjects(inspectionObjectIds)
        } else {
            val task = safetyViewModel.findTaskById(safetyViewModel.endTime)
            val inspectionObjectIds = task?.inspection_object_ids?.split(",")
            if (inspectionObjectIds != null) {
                mPresenter.searchInspectionObjects(safetyViewModel.startTime, keyWord.toString(), inspectionObjectIds)
            } else {
                // When the task has no id field, an empty list is shown instead of searching.
                showInspectionObjects(arrayListOf())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
