/*
 * Fetches issue counts per category for a project, task and time range, then shows them in a list
 * and in a pie chart where the smallest categories are folded into one "other" slice. onCreateView
 * inflates the layout once, builds the list adapter and then reads the arguments, which starts
 * loadData. A successful response is sorted by issue count, largest first, passed to the adapter
 * and drawn by updatePieChart. colorMap is shared by reference with the adapter and filled by
 * updatePieChart, so rows and slices can look up the same color per category key. Row clicks and
 * slice selections go to the DealDataListener set from outside.
 */
package cn.nordalix.house.ui.fragment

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
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.StringJoinHelper
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueByCategory
import cn.nordalix.house.sync.api.HouseSyncApi
import cn.nordalix.house.ui.adapter.TaskIssueCategoryAdapter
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
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.text.DecimalFormat
import java.util.Collections

class StatisticsIssueBreadCrumbFragment : Fragment() {

    /**
     * Inflated only on the first onCreateView and reused afterwards, so the list, adapter and
     * chart survive the view being recreated.
     */
    private var rootView: View? = null
    private var listView: ListView? = null

    private var adapter: TaskIssueCategoryAdapter? = null

    private var projectId: Long? = null
    private var taskId: Long? = null
    private var areaId: Long = 0L

    private var beginOn: Long = 0L
    private var endOn: Long = 0L

    private var statType: Int = 0

    private var statKeys: String? = null

    private var isLeafNode: Int = 0
    private var dealDataListener: DealDataListener? = null

    /**
     * Overwritten by the LEVEL argument in readArguments; this field is the level reported with a
     * pie selection, not the value sent with the request.
     */
    private var level: Long = 1 //默认列表刚加载时，默认的 level 是 1

    /**
     * Once a response arrives this is kept sorted by issue count, largest first; updatePieChart
     * relies on the smallest entries being at the end.
     */
    private var categories: List<StatisticsTaskIssueByCategory> = ArrayList()

    /**
     * Maps a category key to its chart color; entries are added or overwritten on each chart
     * update and never removed.
     */
    private val colorMap = HashMap<String, Int>()

    private val disposables = CompositeDisposable()

    /**
     * Categories at index 10 or later are always merged into "other", so the chart has at most 11
     * slices.
     */
    private val maxSliceCount = 10
    /**
     * The merge stops at the first entry at which the running share of the smallest categories,
     * that entry included, reaches 0.1 (10 percent).
     */
    private val minPercent = 0.1f

    /**
     * Must run before readArguments starts loading; otherwise adapter is still null when the
     * response arrives and setData is skipped.
     */
    private fun initListView() {
        val v = rootView?.findViewById<View>(R.id.lv_check_item_issue_num)
        listView = if (v is ListView) v else null

        listView?.setOnItemClickListener { _, _, position, _ ->
            dealDataListener?.onCategoryClick(adapter?.getItem(position) as StatisticsTaskIssueByCategory?)
        }
        // The adapter receives the same colorMap instance that updatePieChart later fills.
        adapter = TaskIssueCategoryAdapter(activity, categories, colorMap)

        listView?.adapter = adapter
    }

    /**
     * Builds the chart in three passes: give every key a color, merge the tail of the sorted list
     * into one "other" entry, then create one slice per remaining entry with a non-zero count.
     */
    private fun updatePieChart() {

        val pieChart = rootView!!.findViewById<View>(R.id.pie_chart) as PieChart
        // This text is what the chart shows once it is cleared, which happens here when there are
        // no categories.
        pieChart.setNoDataText(getString(R.string.building_task_with_no_issue))

        if (categories.isEmpty()) {
            pieChart.clear()
            return
        }

        val colorTheme = arrayOf(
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

        // Colors cycle through the 11 theme rows in list order: the 12th category reuses the first
        // color, the 13th the second, and so on.
        var i = 0
        for (index in categories.indices) {
            val color = colorTheme[i]

            i++
            if (i == 11) {
                i = 0
            }

            val category = categories[index].key
            colorMap[category] = Color.rgb(color[0], color[1], color[2])
        }


        var ranking = categories.toMutableList()
        Collections.copy(ranking, categories)

        // Total issue count; each share below is one category's count divided by this total.
        var count = 0
        for (rank in ranking) {
            count += rank.issue_count
        }

        val percentList = ArrayList<Double>()
        for (rank in ranking) {
            percentList.add(rank.issue_count.toDouble() / count)
        }

        // Walk from the smallest categories upwards and collect them into "other"
        // until they add up to the minimum share and the slice limit is kept
        var percentSum = 0.0
        val otherKeys = ArrayList<String>()
        var top = ranking.size - 1
        var otherCount = 0
        // Example with counts 60, 25, 8, 4, 3 (total 100): top 4 adds 0.03 and is merged, top 3
        // brings the sum to 0.07 and is merged, top 2 brings it to 0.15 at an index below 10, so
        // the loop stops with top = 2, otherCount = 7 and otherKeys holding the two smallest keys,
        // smallest first.
        while (true) {
            if (top >= ranking.size) {
                top = 0
                break
            }
            percentSum += percentList[top]
            // The entry at top stops the walk but is not merged itself, even though its share is
            // already counted in percentSum.
            if (!(percentSum < minPercent) && top < maxSliceCount) {
                break
            }
            otherCount += ranking[top].issue_count
            otherKeys.add(ranking[top].key)
            top--
        }

        // When nothing with a positive count was merged, for example because the smallest entry
        // alone reaches 10 percent, the list is drawn unchanged.
        if (otherCount > 0) {
            // Keeps indices 0..top plus top + 1, the largest merged entry, whose place the "other"
            // entry takes; in the example the list becomes 60, 25, 8 and "other" with 7.
            ranking = ranking.subList(0, top + 2)
            val rank = ranking[ranking.size - 1]
            val temp = StatisticsTaskIssueByCategory()
            // Keys are joined smallest first, so the last key belongs to the entry being replaced;
            // the color lookup below uses that key.
            temp.key = StringJoinHelper.joinWithComma(otherKeys)
            temp.name = resources.getText(R.string.house_statistic_other).toString()
            temp.issue_count = otherCount
            temp.father_key = rank.father_key
            temp.is_leaf_node = rank.is_leaf_node
            ranking[ranking.size - 1] = temp
        }

        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()

        for (index in ranking.indices) {
            val pieData = ranking[index]
            // Zero-count entries get no slice; colors is appended only together with entries, so
            // both lists stay index-aligned for the data set.
            if (pieData.issue_count > 0) {
                // The entry's data is then set to the category itself, so a selected slice can
                // hand back its category object.
                val pieEntry = PieEntry(pieData.issue_count.toFloat(), index)
                pieEntry.label = pieData.name
                pieEntry.data = pieData
                entries.add(pieEntry)

                // The "other" entry is recognised by its display name and colored with its last
                // key, the largest merged category, so its slice keeps the color that category has
                // in colorMap.
                if (resources.getText(R.string.house_statistic_other) == pieData.name) {
                    val key = pieData.key
                    val keys = key.split(",")
                    if (!keys.isEmpty()) {
                        colors.add(colorMap[keys[keys.size - 1]]!!)
                    }

                } else {
                    colors.add(colorMap[pieData.key]!!)
                }

            }

        }

        val dataSet = PieDataSet(entries, "")
        dataSet.sliceSpace = 0f
        dataSet.colors = colors
        dataSet.valueLineColor = Color.BLACK
        dataSet.valueLinePart1OffsetPercentage = 80f
        dataSet.valueLinePart1Length = 0.4f
        dataSet.valueLinePart2Length = 0.4f
        // Both labels and values are drawn outside the slices, joined to them by black value
        // lines.
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.isValueLineVariableLength = false

        val data = PieData(dataSet)
        if (data.dataSetCount <= 0) {
            pieChart.clear()
            return
        }

        //pie chart.
        pieChart.isDrawHoleEnabled = true
        pieChart.holeRadius = 40f//空心半径
        pieChart.isRotationEnabled = true
        pieChart.rotationAngle = 90f

        val description = Description()
        description.text = ""
        pieChart.description = description
        pieChart.animateXY(1000, 1000)

        pieChart.setExtraOffsets(0f, 10f, 0f, 10f)

        pieChart.setDrawEntryLabels(true)
        pieChart.setEntryLabelColor(Color.BLACK)
        pieChart.setEntryLabelTextSize(12f)

        // With percent values on, each slice value is its share of the total times 100, which the
        // formatter prints with two decimals, e.g. 7 of 100 as "7.00 %".
        pieChart.setUsePercentValues(true)
        data.setValueFormatter(PercentValueFormatter)
        data.setValueTextSize(12f)
        data.setValueTextColor(Color.BLACK)

        val legend = pieChart.legend
        legend.isEnabled = false
        legend.position = Legend.LegendPosition.BELOW_CHART_CENTER
        legend.isWordWrapEnabled = true
        legend.xEntrySpace = 2f
        legend.yEntrySpace = 2f

        pieChart.data = data

        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // Entries built above carry their category as data, so this cast yields it; the
                // listener also gets the fragment's level field from the arguments.
                val category = (e as? PieEntry)?.data as? StatisticsTaskIssueByCategory

                if (dealDataListener != null) {
                    dealDataListener!!.onCategoryPieSelected(category, level)
                }

            }

            override fun onNothingSelected() {

            }
        })

    }

    private object PercentValueFormatter : IValueFormatter {

        override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
            // The pattern always shows two decimals and groups thousands, which never appears here
            // because percent values stay at or below 100.
            return "${DecimalFormat("###,###,##0.00").format(value.toDouble())} %"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.house_fragment_statistics_issue_bread_crumb_fragment, null)
            this.activity?.supportFragmentManager
            initListView()
            // Runs only on the first creation, so a recreated view shows the data already loaded
            // instead of fetching again.
            readArguments()
        }
        return rootView!!
    }

    fun setDealDataListener(dealDataListener: StatisticsIssueBreadCrumbFragment.DealDataListener) {
        this.dealDataListener = dealDataListener
    }

    /**
     * Missing keys read as 0 from the Bundle, and STAT_KEYS reads as null when newInstance got a
     * null value; without arguments the fields keep their defaults. It always ends by starting a
     * load.
     */
    fun readArguments() {

        val args = this.arguments
        if (args != null) {
            level = args.getLong("LEVEL")
            projectId = args.getLong("PROJECT_ID")
            taskId = args.getLong("TASK_ID")
            areaId = args.getLong("AREA_ID")
            beginOn = args.getLong("BEGIN_ON")
            endOn = args.getLong("END_ON")
            statType = args.getInt("STAT_TYPE")
            statKeys = args.getString("STAT_KEYS")
            isLeafNode = args.getInt("IS_LEAF_NODE")
        }
        loadData()
    }

    /**
     * The level parameter defaults to areaId, not to the level field, and that value is what the
     * request sends. The given times are stored first, so a retry from the error dialog, which
     * calls loadData() with defaults, repeats the same range.
     */
    @SuppressLint("CheckResult")
    fun loadData(level: Long = areaId, beginOn: Long = this.beginOn, endOn: Long = this.endOn) {
        this.beginOn = beginOn
        this.endOn = endOn
        // Without network only a dialog is shown; categories, list and chart keep their previous
        // contents.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
        } else {
            LoadingDialog.getInstance().show(activity)
            // The stored times are sent divided by 1000, e.g. 1,700,000 becomes 1,700; the
            // subscription is added to disposables so onDestroy can dispose it.
            disposables.add(HouseSyncApi.getInstance().pullStatisticsTaskIssueByCategories(projectId, taskId, level, statType, statKeys, isLeafNode, this.beginOn / 1000, this.endOn / 1000, 0L)
                    .subscribe(Consumer<List<StatisticsTaskIssueByCategory>?> { list ->
                        if (list == null) {
                            // A null response is treated as no categories, which leads
                            // updatePieChart to clear the chart.
                            categories = ArrayList()
                        } else {
                            categories = list
                        }
                        // Sorting must precede updatePieChart, whose merge walks from the end of
                        // the list expecting the smallest counts there.
                        Collections.sort(categories, IssueCountComparator)
                        adapter?.setData(categories)
                        updatePieChart()
                        LoadingDialog.getInstance().dismiss()
                    }, Consumer<Throwable> { e ->
                        val bizException = BizExceptionHelper.toBizException(e, "House63")
                        // Confirm only closes the dialog; cancel retries the load with default
                        // arguments. In both cases the loading dialog is dismissed right after the
                        // error dialog is shown.
                        BizExceptionHelper.showExceptionDialog(activity, bizException, object : ConfirmDialogListener {
                            override fun onConfirm(dialog: DialogInterface) {
                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: DialogInterface) {
                                loadData()
                                dialog.dismiss()
                            }
                        })
                        LoadingDialog.getInstance().dismiss()
                    }))
        }
    }

    companion object FragmentFactory {

        /**
         * The Bundle keys here must match those read in readArguments; STAT_KEYS is left out when
         * null.
         */
        fun newInstance(level: Long,
                        projectId: Long,
                        taskId: Long,
                        areaId: Long,
                        beginOn: Long,
                        endOn: Long,
                        statType: Int,
                        statKeys: String?,
                        isLeafNode: Int): StatisticsIssueBreadCrumbFragment {

            val fragment = StatisticsIssueBreadCrumbFragment()

            val b = Bundle()
            b.putLong("LEVEL", level)
            b.putLong("PROJECT_ID", projectId)
            b.putLong("TASK_ID", taskId)
            b.putLong("AREA_ID", areaId)
            b.putLong("BEGIN_ON", beginOn)
            b.putLong("END_ON", endOn)
            b.putInt("STAT_TYPE", statType)
            if (statKeys != null) {
                b.putString("STAT_KEYS", statKeys)
            }
            b.putInt("IS_LEAF_NODE", isLeafNode)
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * onCategoryClick comes from list rows, onCategoryPieSelected from chart slices; a selected
     * "other" slice passes the merged entry, whose key holds the comma-joined keys of the merged
     * categories.
     */
    interface DealDataListener {
        fun onCategoryClick(category: StatisticsTaskIssueByCategory?)
        fun onCategoryPieSelected(category: StatisticsTaskIssueByCategory?, level: Long)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposing stops pending request callbacks from reaching the fragment after it is
        // destroyed.
        disposables.dispose()
        LoadingDialog.getInstance().dismiss()
        super.onDestroy()
    }

    /**
     * Orders by issue_count, descending; Collections.sort is stable, so categories with equal
     * counts keep the order they arrived in.
     */
    private object IssueCountComparator : Comparator<StatisticsTaskIssueByCategory> {
        override fun compare(lhs: StatisticsTaskIssueByCategory, rhs: StatisticsTaskIssueByCategory): Int {
            return when {
                lhs.issue_count > rhs.issue_count -> -1
                lhs.issue_count == rhs.issue_count -> 0
                else -> 1
            }

        }
    }
}
