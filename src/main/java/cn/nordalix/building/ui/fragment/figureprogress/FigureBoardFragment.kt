/*
 * Shows a team's and project's figure records as a list grouped by day, with a last-updated time
 * and a link to a fuller screen. onCreateView builds the view only once. It sets up
 * FigureHttpService with the stored host and token, then initData reads the arguments and starts
 * the presenter, and initViews wires up the widgets. The presenter answers through the
 * RecordListView callbacks showRecords and setStatTimestamp. These fill the shared, lazily created
 * adapter and the timestamp label.
 */
package cn.nordalix.building.ui.fragment.figureprogress

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.bizcore.entity.biz.BoardFeature
import cn.nordalix.bizcore.helper.TimeSpanHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.building.R
import cn.nordalix.building.biz.presenter.figureprogress.RecordListPresenter
import cn.nordalix.building.biz.presenter.figureprogress.RecordListPresenterImpl
import cn.nordalix.building.biz.presenter.figureprogress.RecordListView
import cn.nordalix.building.biz.sync.api.FigureHttpService
import cn.nordalix.building.domain.biz.BuildingFigureRecord
import cn.nordalix.building.ui.activity.figureprogress.MainActivity
import cn.nordalix.building.ui.adapter.figure.FigureBoardAdapter
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BizConstant
import java.util.ArrayList
import java.util.Date

class FigureBoardFragment : BaseFragment(), RecordListView {

    private var rootView: View? = null
    private var emptyView: View? = null
    lateinit var presenter: RecordListPresenter
    /**
     * Sent to the presenter and, when More Data is tapped, to MainActivity as TEAM_ID and
     * PROJECT_ID.
     */
    private var teamId = BizConstant.LONG_INVALID_NUMBER
    private var projectId = BizConstant.LONG_INVALID_NUMBER
    private var source = ""
    private var boardFeatures: List<BoardFeature> = emptyList()

    /**
     * Built on first use, so showRecords can fill it even if the presenter answers before
     * initViews attaches it to the RecyclerView.
     */
    private val adapterLazy by lazy {
        FigureBoardAdapter(arrayListOf())
    }

    private var lastDateStr = ""

    private fun initViews() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint_3, null, false)

        rootView?.findViewById<RecyclerView>(R.id.rv_record_list)?.let {

            // The adapter shows this view while its data list is empty.
            adapterLazy.setEmptyView(emptyView!!)

            it.adapter = adapterLazy
            it.layoutManager = LinearLayoutManager(it.context)
        }

        rootView?.findViewById<LinearLayout>(R.id.ll_more_data)?.setOnClickListener {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("TEAM_ID", teamId)
            intent.putExtra("PROJECT_ID", projectId)
            startActivity(intent)
        }

        // Reads boardFeatures, so initData must run first; the recent-record section is shown only
        // when TimeSpanHelper.isCustomFeatureEnabled reports "recent record" enabled in that list.
        setRecentRecordVisible(TimeSpanHelper.isCustomFeatureEnabled("recent record", boardFeatures))
    }

    private fun setRecentRecordVisible(visible : Boolean) {
        rootView?.findViewById<LinearLayout>(R.id.ll_recent_record)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun initData() {
        // Bundle.getLong returns 0 for a missing key, so the invalid marker is used only when the
        // fragment has no arguments at all.
        teamId = arguments?.getLong("TEAM_ID") ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        // getString with a default gives an empty string for a missing key; "visual_progress" is
        // used only when arguments is null.
        source = arguments?.getString("SOURCE", "") ?: "visual_progress"
        this.boardFeatures = arguments?.getSerializable("BOARD_FEATURE_LIST") as ArrayList<BoardFeature>

        presenter = RecordListPresenterImpl(context!!, this)
        // Results arrive through showRecords and setStatTimestamp.
        presenter.loadRecords(this, teamId, projectId, source)
    }

    override fun showRecords(list: List<FigureRecord>) {
        val adapterList = ArrayList<BuildingFigureRecord>()
        lastDateStr = ""
        // Sorting newest first keeps records from one day next to each other. For example, two
        // records on one day and one on the day before give five rows: header, record, record,
        // header, record.
        list?.sortedWith(CheckDateComparator())?.map { record ->
            val recordDate = DateUtil.formatDate(Date(record.check_at), resources.getString(R.string.building_figure_month_and_day_format))
            // a date header row starts each new day
            if (lastDateStr != recordDate) {
                adapterList.add(BuildingFigureRecord(recordDate))
            }
            // This is a field, reset at the start of each call, so it holds the last day seen in this list.
            lastDateStr = recordDate
            adapterList.add(BuildingFigureRecord(record))
        }

        adapterLazy.setNewData(adapterList)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept when the view is recreated, so the HTTP setup and the first
        // load happen only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_figure_board, container, false)

            // Runs before initData, which starts the presenter's loading.
            FigureHttpService.init(UserPreferences.getInstance().enterpriseHost, UserPreferences.getInstance().token)

            initData()
            initViews()
        }
        return rootView
    }

    override fun setStatTimestamp(updateAt: Long) {
        rootView?.findViewById<TextView>(R.id.tv_data_update_at)?.let {
            // A zero timestamp clears the label; otherwise the time is formatted as hours and
            // minutes, e.g. 09:05, and placed into the update-at template.
            val tips = if (updateAt == 0L) "" else String.format(resources.getString(R.string.module_widget_update_at),
                    DateUtil.formatMillisWithPattern(updateAt, "HH:mm"))

            it.text = tips
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // newest check first
    private class CheckDateComparator : Comparator<FigureRecord> {
        override fun compare(o1: FigureRecord, o2: FigureRecord): Int {
            // The arguments are swapped, so a larger check_at sorts earlier.
            return o2.check_at.compareTo(o1.check_at)
        }
    }
}
