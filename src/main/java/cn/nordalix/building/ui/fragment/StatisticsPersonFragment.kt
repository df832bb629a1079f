/*
 * Shows per-person statistics for a project, either for checkers or for repairers, as a horizontal
 * bar chart with three bars per person. Each radio choice calls loadStates, which resets the view
 * and maps the server's per-person records into BarChartEntry rows off the main thread. It then
 * hands them to showEntries on the main thread. Only one request is held at a time, so a new
 * choice disposes the earlier one.
 */
package cn.nordalix.building.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import cn.nordalix.building.R
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.domain.biz.BarChartEntry
import cn.nordalix.building.widget.CustomHorizonBarChart
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BizConstant
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 人员统计：检查人（记录、新增问题、审核问题）或整改人（分派、整改、整改通过）每人一行三条。
 * Arguments: PROJECT_ID, and TASK_ID for one task (without it, all tasks of the project).
 */
class StatisticsPersonFragment : BaseFragment() {

    /**
     * These are assigned in onCreateView before the first loadStates runs.
     */
    private lateinit var titleText: TextView
    private lateinit var personNumText: TextView
    private lateinit var barChart: CustomHorizonBarChart
    /**
     * Holds the single running load, so that a new choice or the destruction of the view can
     * dispose it.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.building_fragment_statistics_person, container, false)
        titleText = view.findViewById(R.id.tv_person_statistics_title)
        personNumText = view.findViewById(R.id.tv_person_num)
        barChart = view.findViewById(R.id.custom_bar_chart)
        val personGroup = view.findViewById<RadioGroup>(R.id.rg_person)
        // The listener is set before check, so the initial check below triggers the first load for
        // checkers.
        personGroup.setOnCheckedChangeListener { _, checkedId -> loadStates(checkedId == R.id.rb_check_person) }
        personGroup.check(R.id.rb_check_person)
        return view
    }

    override fun onDestroyView() {
        // Disposing stops a late result from writing into views that no longer exist.
        request?.dispose()
        super.onDestroyView()
    }

    private fun loadStates(checkers: Boolean) {
        // The chart is reset before the network check, so when offline the title matches the
        // choice and the chart is empty.
        titleText.setText(if (checkers) R.string.building_check_person_statistics else R.string.building_repair_person_statistics)
        barChart.clear()
        personNumText.text = ""
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        // The fragment must have arguments, because the !! throws without them. A missing
        // PROJECT_ID reads as 0.
        val projectId = arguments!!.getLong("PROJECT_ID")
        // When TASK_ID is absent, the request covers all tasks.
        val taskId = arguments!!.getLong("TASK_ID", BizConstant.ALL_TASK_ID)
        // No time range: the whole life of the project.
        val entries: Single<List<BarChartEntry>> = if (checkers) {
            BuildingHttpService.getInstance().getCheckerStates(projectId, taskId, 0L, 0L, 0L)
                    .map { states -> states.map { BarChartEntry(it.user_name, it.record_num, it.new_issue_num, it.audit_issue_num) } }
        } else {
            BuildingHttpService.getInstance().getRepairerStates(projectId, taskId, 0L, 0L, 0L)
                    .map { states -> states.map { BarChartEntry(it.user_name, it.assigned_issue_num, it.repair_issue_num, it.success_repair_issue_num) } }
        }
        // Disposing the previous request stops an older response, for example after a quick
        // toggle, from overwriting the newer one.
        request?.dispose()
        request = entries.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showEntries(it) }, {
                    it.printStackTrace()
                    // When the error has no localized message, its toString is shown instead.
                    Toast.makeText(context, it.localizedMessage ?: it.toString(), Toast.LENGTH_SHORT).show()
                })
    }

    private fun showEntries(entries: List<BarChartEntry>) {
        personNumText.text = getString(R.string.building_person_num, entries.size)
        // The rulers are scaled to the longest bar.
        val maxLength = entries.map { maxOf(it.length1, it.length2, it.length3) }.maxOrNull() ?: 0
        barChart.setData(maxLength, entries)
    }
}
