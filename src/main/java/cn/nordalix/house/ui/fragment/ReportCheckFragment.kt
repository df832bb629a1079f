/*
 * Shows a list of meter readings to fill in for the area and task held by the host activity's
 * ApartmentViewModel, backed by a report record. The view is inflated once and cached, and that
 * first inflation also reads the area, task and acceptance items, sets up the list and wires both
 * buttons to the adapter. onCompleted, which runs on every onStart, loads the report or creates
 * it, and builds the adapter once from meter records re-read from the database. On back press,
 * shouldIntercept can show a confirmation dialog instead of leaving.
 */
package cn.nordalix.house.ui.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem
import cn.nordalix.bizcore.db.dataobject.house.HouseReport
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.HouseAcceptanceItemService
import cn.nordalix.house.biz.service.HouseReportService
import cn.nordalix.house.biz.viewmodel.ApartmentViewModel
import cn.nordalix.house.ui.activity.ApartmentActivity
import cn.nordalix.house.ui.adapter.MeterRecordInputAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.fragment.BaseFragment

class ReportCheckFragment : BaseFragment(), BaseFragment.PageEventCallback, BaseFragment.BackPressInterceptor {

    private lateinit var viewModel: ApartmentViewModel
    private lateinit var area: Area
    private lateinit var task: HouseTask
    private var adapter: MeterRecordInputAdapter? = null
    private var report: HouseReport? = null

    private var rootView: View? = null
    /**
     * Stays empty when no items exist for the task, and then onCompleted never builds an adapter,
     * so both buttons do nothing.
     */
    private var acceptanceItems = emptyList<HouseAcceptanceItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Caching the view means markPageStart runs only on the first inflation, so the lateinit
        // fields are set before onCompleted reads them.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.house_fragment_report_check, container, false)
            markPageStart()
        }
        return rootView
    }

    private fun markPageStart() {
        // Scoped to the host activity, so the area and task come from state shared with that
        // activity.
        viewModel = ViewModelProviders.of(hostActivity)[ApartmentViewModel::class.java]
        this.area = viewModel.area
        this.task = viewModel.task
        this.acceptanceItems = HouseAcceptanceItemService.getInstance().queryItems(task.project_id, task.task_id)

        rootView?.let {
            it.findViewById<RecyclerView>(R.id.rc_meter)?.apply {
                layoutManager = LinearLayoutManager(hostActivity)
                addItemDecoration(DividerItemDecoration(activity, LinearLayoutManager.VERTICAL))
            }
        }

        rootView?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            // Cancel reloads the adapter's contents rather than leaving the page.
            adapter?.loadContents()
        }

        rootView?.findViewById<Button>(R.id.btn_confirm)?.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            adapter?.saveRecords()
        }
    }

    override fun onCompleted() {
        // The report is looked up again on each call, and when none exists it is created and the
        // activity is told to refresh its report status.
        report = HouseReportService.getInstance().loadReportByTaskAndArea(task.task_id, area.id)
        if (null == report) {
            report = HouseReportService.getInstance().createReport(task, area)
            (activity as? ApartmentActivity)?.updateReportStatus()
        }
        // The adapter is built only once, so later onStart calls only reload the report field.
        if (adapter == null && !ListUtils.isEmpty(acceptanceItems)) {
            val daoSession = DbManager.getInstance().daoSession
            daoSession.houseReportMeterRecordDao.detachAll() // 清除缓存的抄表记录，重新从数据库读取
            val meterRecords = HouseReportService.getInstance().queryMeterRecordsByReport(report!!.id)
            val isReceived = HouseReportService.getInstance().isNotCompleted(report)
            adapter = MeterRecordInputAdapter(hostActivity, report, acceptanceItems, meterRecords, isReceived)
            rootView?.run {
                findViewById<RecyclerView>(R.id.rc_meter)?.adapter = adapter
            }
        }
    }

    /**
     * Returns true, consuming the back press, only when the dialog is shown. The report is queried
     * fresh here rather than read from the cached field.
     */
    override fun shouldIntercept(): Boolean {
        val report = HouseReportService.getInstance().loadReportByTaskAndArea(viewModel.task.task_id, viewModel.area.id)
        if (report != null) {
            val condition = HouseReportService.getInstance().getReceiveCondition(report)
            if (condition != null && condition.popup_switch == 1) {
                // Reports whose status equals 2 never get the prompt.
                if (report.status != 2) {
                    // A null adapter counts as no changes.
                    if (adapter?.hasChanges() == true) {
                        val builder = AlertDialog.Builder(context)
                            .setMessage(condition.popup_content)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                                HouseReportService.getInstance().deleteEmptyReport(viewModel.task.task_id, viewModel.area.id)
                                dialogInterface.dismiss()
                                // Runs only after the user confirms, and after deleteEmptyReport
                                // has been called for this task and area.
                                activity?.finish()
                            }
                        builder.show()
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        // Ties report loading to every start, so it is checked again each time the page comes back
        // into view.
        onCompleted()
    }

    fun reportPageView(): Boolean {
        // Returns false before the adapter exists.
        return adapter?.hasChanges() ?: false
    }
}
