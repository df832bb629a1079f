/*
 * Shows a progress summary table inside ProgressSummaryActivity, and showOnly keeps exactly one of
 * the table, the empty view and the error view visible. The activity drives the fragment: it calls
 * showData with a two-dimensional array, showErrorView on failure, and setAreaMode to toggle
 * dates. Each showData call builds a new ProgressTableAdapter and gives it the stored date flag,
 * so a mode chosen earlier carries over. Clicking the error view asks the activity to request the
 * summary again.
 */
package cn.nordalix.building.ui.fragment.figureprogress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.nordalix.building.R
import cn.nordalix.building.domain.biz.progresssummary.ProgressFormData
import cn.nordalix.building.ui.activity.figureprogress.ProgressSummaryActivity
import cn.nordalix.building.ui.adapter.figure.ProgressTableAdapter
import cn.nordalix.widget.fragment.BaseFragment
import com.inqbarna.tablefixheaders.TableFixHeaders

/**
 * 进度汇总表：按阶段或按区域的楼层进度表格，无数据、出错时的提示。
 */
class FigureSummaryFragment : BaseFragment() {

    /**
     * Bound in onCreateView, so every public method needs the view to exist first.
     */
    private lateinit var tableView: TableFixHeaders
    private lateinit var emptyView: TextView
    private lateinit var errorView: TextView
    private lateinit var moreDataView: TextView
    /**
     * Stays null until showData receives data. Before then, setAreaMode only stores the flag.
     */
    private var tableAdapter: ProgressTableAdapter? = null
    private var showDate = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.building_fragment_figure_summary, container, false)
        tableView = view.findViewById(R.id.table_progress)
        emptyView = view.findViewById(R.id.tv_empty)
        errorView = view.findViewById(R.id.tv_error)
        moreDataView = view.findViewById(R.id.tv_more_data)
        // Retrying asks the activity for the summary of the tab it shows.
        errorView.setOnClickListener {
            (activity as? ProgressSummaryActivity)?.requestCurrentSummary()
        }
        return view
    }

    /**
     * Checked: each cell shows the date of its latest record.
     */
    fun setAreaMode(showDate: Boolean) {
        this.showDate = showDate
        // An adapter that already exists is updated at once; a later adapter gets the flag in
        // showData.
        tableAdapter?.setShowDate(showDate)
    }

    fun reportPageView() {
        // Shows the empty view alone.
        showOnly(emptyView)
    }

    fun showErrorView() {
        showOnly(errorView)
    }

    /**
     * Row 0 holds the column titles and column 0 the row titles; a table without body rows shows
     * the empty view.
     */
    fun showData(datas: Array<Array<ProgressFormData?>>?, showType: ProgressSummaryActivity.ShowType) {
        // For example, an array holding only the title row has size 1 and shows the empty view.
        if (datas == null || datas.size < 2) {
            reportPageView()
            return
        }
        // A fresh adapter is made for each data set and given the current date flag before it is
        // attached.
        tableAdapter = ProgressTableAdapter(requireContext(), datas).also {
            it.setShowDate(showDate)
            tableView.setAdapter(it)
        }
        showOnly(tableView)
        // By area, more areas can be picked to compare.
        setMoreDataVisibility(if (showType == ProgressSummaryActivity.ShowType.AREA) View.VISIBLE else View.GONE)
    }

    fun setMoreDataVisibility(visibility: Int) {
        moreDataView.visibility = visibility
    }

    private fun showOnly(shown: View) {
        // moreDataView is not in this list, so its visibility is set separately through
        // setMoreDataVisibility.
        for (view in listOf(tableView, emptyView, errorView)) {
            view.visibility = if (view === shown) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * The project id goes into the arguments bundle, which the fragment keeps across
         * re-creation.
         */
        fun newInstance(projectId: Long): FigureSummaryFragment {
            return FigureSummaryFragment().apply {
                arguments = Bundle().apply { putLong("PROJECT_ID", projectId) }
            }
        }
    }
}
