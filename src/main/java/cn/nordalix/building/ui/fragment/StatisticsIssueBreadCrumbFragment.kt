/*
 * Shows one level of an issue-by-category breakdown as a sorted list and a pie chart, and reports
 * taps to a listener so a caller can drill down. newInstance packs the filters into the arguments
 * bundle. The first onCreateView inflates the view, builds the list adapter and reads those
 * arguments, which starts a network load. The loaded list is sorted by descending count, handed to
 * the adapter and drawn as a pie whose small tail is merged into one slice. colorMap is filled
 * while drawing and is the same map given to the adapter, so row taps and slice taps both hand
 * categories back through DealDataListener.
 */
package cn.nordalix.building.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.building.R
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueByCategory
import cn.nordalix.building.ui.adapter.StatisticsIssueByCategoryAdapter
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class StatisticsIssueBreadCrumbFragment : Fragment() {
    private var rootView: View? = null
    private var parentCategory: StatisticsTaskIssueByCategory? = null
    private var listView: ListView? = null
    private var adapter: StatisticsIssueByCategoryAdapter? = null
    private var projectId: Long? = null
    private var categoryKey: String? = null
    private var taskId: Long? = null
    private var areaId: Long? = null
    private var beginOn: Long = 0
    private var endOn: Long = 0
    private var dealDataListener: DealDataListener? = null
    private var loadDisposable: Disposable? = null
    /**
     * Depth reported with slice selections; it stays 1 until readArguments replaces it.
     */
    private var level: Long = 1
    /**
     * Sorted result of the last load; it is replaced on each load, and the pie works on a copy, so
     * the merged slice never enters this list.
     */
    private var categories: List<StatisticsTaskIssueByCategory> = ArrayList()
    /**
     * Maps category key to colour; this same instance is given to the adapter, so it is only ever
     * filled in place and never reassigned.
     */
    private val colorMap = HashMap<String, Int>()
    /**
     * Categories at sorted index 10 or later are always folded into the merged slice.
     */
    private val maxOthersIndex = 10
    /**
     * Share of the total below which the running tail of smallest categories is folded into the
     * merged slice; 0.1 means 10%.
     */
    private val percentThreshold = 0.1f

    /**
     * Drill-down callbacks; either one may receive null when a row or slice carries no category.
     */
    interface DealDataListener {
        fun onCategorySelected(category: StatisticsTaskIssueByCategory?)
        fun onCategorySelectedAtLevel(category: StatisticsTaskIssueByCategory?, level: Long)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated view is cached, so setup and the first load run only once per fragment
        // instance. initListView runs before readArguments so the adapter already exists when the
        // load result calls setData.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.building_fragment_statistics_issue_bread_crumb_fragment, null)
            activity?.supportFragmentManager
            initListView()
            readArguments()
        }
        return rootView!!
    }

    private fun initListView() {
        // Row clicks forward the adapter item at that position; with no listener set they are
        // dropped.
        listView = rootView?.findViewById<View>(R.id.lv_check_item_issue_num) as? ListView
        listView?.setOnItemClickListener { _, _, position, _ ->
            if (dealDataListener != null) {
                dealDataListener?.onCategorySelected(adapter?.getItem(position) as StatisticsTaskIssueByCategory?)
            }
        }
        // The adapter starts with the empty list and the shared colour map.
        adapter = StatisticsIssueByCategoryAdapter(activity, categories, colorMap)
        listView?.adapter = adapter
    }

    fun readArguments() {
        // Bundle.getLong yields 0 for a missing key, so absent ids arrive as 0 rather than null;
        // categoryKey stays null when newInstance was given none.
        arguments?.also {
            level = it.getLong(ARG_LEVEL)
            parentCategory = it.getSerializable(ARG_STATISTICS_TASK_ISSUE_BY_CATEGORY) as? StatisticsTaskIssueByCategory
            projectId = it.getLong(ARG_PROJECT_ID)
            categoryKey = it.getString(ARG_CATEGORY_KEY)
            taskId = it.getLong(ARG_TASK_ID)
            areaId = it.getLong(ARG_AREA_ID)
            beginOn = it.getLong(ARG_BEGIN_ON)
            endOn = it.getLong(ARG_END_ON)
        }
        loadStatistics()
    }

    @SuppressLint("CheckResult")
    fun loadStatistics(beginOn: Long = this.beginOn, endOn: Long = this.endOn) {
        this.beginOn = beginOn
        this.endOn = endOn
        // Without a network no request is made and the current list and chart stay unchanged.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        LoadingDialog.getInstance().show(activity)
        // The handle is kept so onDestroy can cancel a request that is still in flight.
        loadDisposable = BuildingHttpService.getInstance()
                .getTaskIssueByCategory(projectId, categoryKey, taskId, areaId, beginOn, endOn, 0)
                .subscribe(Consumer<List<StatisticsTaskIssueByCategory>> { list ->
                    categories = list ?: ArrayList()
                    // Stable sort by descending count; drawPieChart relies on this order to fold
                    // the smallest entries from the end.
                    Collections.sort(categories, IssueCountComparator)
                    adapter?.setData(categories)
                    drawPieChart()
                    LoadingDialog.getInstance().dismiss()
                }, Consumer<Throwable> {
                    // Failures are wrapped with a fixed code and shown in a dialog whose confirm
                    // button retries with the stored range.
                    val bizException = BizExceptionHelper.toBizException(it, "B56")
                    BizExceptionHelper.showExceptionDialog(activity, bizException, object : ConfirmDialogListener {
                        override fun onConfirm(dialog: DialogInterface) {
                            loadStatistics()
                            dialog.dismiss()
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    })
                    LoadingDialog.getInstance().dismiss()
                })
    }

    private fun drawPieChart() {
        val pieChart = rootView?.findViewById<View>(R.id.pie_chart) as PieChart
        // The no-data text is set before the empty check, so a cleared chart shows it.
        pieChart.setNoDataText(getString(R.string.building_task_with_no_issue))
        if (categories.isEmpty()) {
            pieChart.clear()
            return
        }
        // Eleven colour triples are assigned by sorted position and reused cyclically, so the 12th
        // category gets the first colour again.
        val colors = arrayOf(
                intArrayOf(1, 87, 155),
                intArrayOf(2, 119, 189),
                intArrayOf(2, 136, 209),
                intArrayOf(3, 155, 229),
                intArrayOf(3, 169, 244),
                intArrayOf(41, 182, 246),
                intArrayOf(79, 195, 247),
                intArrayOf(129, 212, 250),
                intArrayOf(179, 245, 252),
                intArrayOf(225, 245, 254),
                intArrayOf(215, 230, 236))
        var index = 0
        for (category in categories) {
            val color = colors[index]
            index++
            if (index == 11) {
                index = 0
            }
            // Every loaded key gets a colour here, which the colorMap lookup with !! further down
            // depends on.
            colorMap[category.key] = Color.rgb(color[0], color[1], color[2])
        }

        // Works on a copy, so overwriting the last kept entry with the merged slice leaves
        // categories and the adapter's data untouched.
        var pickCategories: MutableList<StatisticsTaskIssueByCategory> = categories.toMutableList()
        Collections.copy(pickCategories, categories)
        var sum = 0
        for (category in pickCategories) {
            sum += category.issue_count
        }
        val percentList = ArrayList<Double>()
        for (category in pickCategories) {
            // If every count is 0, each fraction is NaN and never passes the threshold test; only
            // the index rule can still fold entries, and it adds 0.
            percentList.add(category.issue_count.toDouble() / sum.toDouble())
        }
        var percentSum = 0.0
        var otherNum = 0
        var otherIndex = pickCategories.size - 1

        // Walks from the smallest entry upward, adding fractions. An entry is folded while the
        // running tail stays under 10% or its index is 10 or more, and the walk stops at the first
        // entry that fails both tests. Example with counts 50,20,15,10,3,2 (sum 100): i=5 gives
        // 0.02 and i=4 gives 0.05, so both are folded (otherNum 5, otherIndex 3); i=3 brings the
        // tail to 0.15 and stops the walk.
        for (i in pickCategories.size - 1 downTo 0) {
            percentSum += percentList[i]
            if (percentSum < percentThreshold || i >= maxOthersIndex) {
                otherNum += pickCategories[i].issue_count
                otherIndex = i - 1
            } else {
                break
            }
        }
        // subList(0, otherIndex + 2) keeps every unfolded entry plus the first folded one, whose
        // slot is then overwritten by the merged entry. In the example it keeps 50,20,15,10,3 and
        // the 3 becomes 5. The merged entry reuses that slot's key so its colour lookup succeeds.
        // When the sum is positive, index 0 is never folded because the tail there reaches the
        // whole total, so the bounds stay valid.
        if (otherNum > 0) {
            pickCategories = pickCategories.subList(0, otherIndex + 2)
            val category = pickCategories[pickCategories.size - 1]
            val otherCategory = StatisticsTaskIssueByCategory()
            otherCategory.key = category.key
            // Slice selection compares against this same label to ignore the merged slice.
            otherCategory.name = "其他检查项"
            otherCategory.issue_count = otherNum
            otherCategory.father_key = ""
            pickCategories[pickCategories.size - 1] = otherCategory
        }

        val yVals = ArrayList<PieEntry>()
        val yColors = ArrayList<Int>()
        for ((index1, category) in pickCategories.withIndex()) {
            // Zero-count entries get no slice; colours are collected in the same loop so they stay
            // aligned with the slices.
            if (category.issue_count > 0) {
                val value = PieEntry(category.issue_count.toFloat(), index1)
                value.label = category.name
                value.data = category
                yVals.add(value)
                yColors.add(colorMap[category.key]!!)
            }
        }
        val dataSet = PieDataSet(yVals, "")
        dataSet.sliceSpace = 0f
        dataSet.colors = yColors
        // 连接线颜色
        dataSet.valueLineColor = Color.BLACK
        // 设置连接线的转折处距离饼图中心的距离
        dataSet.valueLinePart1OffsetPercentage = 80f
        // 设置连接线的第一段长度
        dataSet.valueLinePart1Length = 0.4f
        // 设置连接线的第二段长度
        dataSet.valueLinePart2Length = 0.4f
        // 设置可以显示在饼图之外
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.isValueLineVariableLength = false

        val data = PieData(dataSet)
        if (data.dataSetCount <= 0) {
            // draw nothing if there is no data for pie chart
            pieChart.clear()
            return
        }
        pieChart.isDrawHoleEnabled = true
        pieChart.holeRadius = 40f
        pieChart.isRotationEnabled = true
        pieChart.rotationAngle = 90f
        val desc = Description()
        desc.text = ""
        pieChart.description = desc
        pieChart.animateXY(1000, 1000)
        pieChart.setExtraOffsets(0f, 10f, 0f, 10f)
        pieChart.setDrawEntryLabels(true)
        pieChart.setEntryLabelColor(Color.BLACK)
        pieChart.setEntryLabelTextSize(12f)

        // 是否显示百分比
        pieChart.setUsePercentValues(true)

        // Because percent values are enabled, the formatter receives each slice's share as a
        // percentage rather than its count, so 5 of 100 shows as 5.00 %.
        data.setValueFormatter(PercentFormatter)
        data.setValueTextSize(12f)
        data.setValueTextColor(Color.BLACK)

        val legend = pieChart.legend
        // The legend is switched off; the settings below take effect only if it is enabled again.
        legend.isEnabled = false
        legend.position = Legend.LegendPosition.BELOW_CHART_CENTER
        legend.isWordWrapEnabled = true
        legend.xEntrySpace = 2f
        legend.yEntrySpace = 2f

        pieChart.data = data

        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                val entry = e as? PieEntry
                // Taps on the merged slice are ignored because it stands for several categories;
                // any other slice reports its category together with this fragment's level.
                if ("其他检查项" != entry?.label) {
                    val category = entry?.data as? StatisticsTaskIssueByCategory
                    if (dealDataListener != null) {
                        dealDataListener?.onCategorySelectedAtLevel(category, level)
                    }
                }
            }

            override fun onNothingSelected() {}
        })
    }

    /**
     * Until this is called, row and slice taps have no effect.
     */
    fun setDealDataListener(dealDataListener: DealDataListener) {
        this.dealDataListener = dealDataListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancels a request still in flight and closes the loading dialog it opened, since the
        // disposed success and error handlers that would dismiss it will no longer run.
        val pending = loadDisposable
        if (pending != null && !pending.isDisposed) {
            pending.dispose()
            LoadingDialog.getInstance().dismiss()
        }
        loadDisposable = null
        super.onDestroy()
    }

    companion object {
        private const val ARG_LEVEL = "LEVEL"
        private const val ARG_STATISTICS_TASK_ISSUE_BY_CATEGORY = "STATISTICS_TASK_ISSUE_BY_CATEGORY"
        private const val ARG_PROJECT_ID = "PROJECT_ID"
        private const val ARG_CATEGORY_KEY = "CATEGORY_KEY"
        private const val ARG_TASK_ID = "TASK_ID"
        private const val ARG_AREA_ID = "AREA_ID"
        private const val ARG_BEGIN_ON = "BEGIN_ON"
        private const val ARG_END_ON = "END_ON"

        /**
         * Puts every filter into the bundle that readArguments reads back. categoryKey is left out
         * when null, so it reads back as null.
         */
        fun newInstance(level: Long, statisticsTaskIssueByCategory: StatisticsTaskIssueByCategory?,
                        projectId: Long, categoryKey: String?, taskId: Long, areaId: Long, beginOn: Long, endOn: Long): StatisticsIssueBreadCrumbFragment {
            val fragment = StatisticsIssueBreadCrumbFragment()
            val bundle = Bundle()
            bundle.putLong(ARG_LEVEL, level)
            bundle.putSerializable(ARG_STATISTICS_TASK_ISSUE_BY_CATEGORY, statisticsTaskIssueByCategory)
            bundle.putLong(ARG_PROJECT_ID, projectId)
            categoryKey?.let {
                bundle.putString(ARG_CATEGORY_KEY, categoryKey)
            }
            bundle.putLong(ARG_TASK_ID, taskId)
            bundle.putLong(ARG_AREA_ID, areaId)
            bundle.putLong(ARG_BEGIN_ON, beginOn)
            bundle.putLong(ARG_END_ON, endOn)
            fragment.arguments = bundle
            return fragment
        }
    }
}
