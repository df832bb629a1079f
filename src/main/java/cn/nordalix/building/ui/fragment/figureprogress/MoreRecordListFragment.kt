/*
 * Shows a list of figure-progress records for one project, check item, building, floor and
 * optional household, grouped under date headers, and opens a record's detail screen on tap.
 * newInstance packs the ids into arguments. onCreateView inflates the layout once, reads those
 * arguments, creates the presenter, and wires the list and pull-to-refresh before the first load.
 * The presenter reports back through showLoading, showRecords and hideLoading. showRecords
 * rebuilds every row and puts a date header before each new day.
 */
package cn.nordalix.building.ui.fragment.figureprogress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.building.R
import cn.nordalix.building.biz.presenter.figureprogress.FigureRecordPresenter
import cn.nordalix.building.biz.presenter.figureprogress.FigureRecordPresenterImpl
import cn.nordalix.building.biz.presenter.figureprogress.FigureRecordView
import cn.nordalix.building.domain.biz.BuildingFigureRecord
import cn.nordalix.building.ui.activity.figureprogress.RecordDetailActivity
import cn.nordalix.building.ui.adapter.figure.FigureRecordAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import java.util.Date

/**
 * 更多记录
 */
class MoreRecordListFragment : BaseFragment(), FigureRecordView {

    companion object Factory {
        private val TAG: String = MoreRecordListFragment::class.java.simpleName

        /**
         * houseHoldId is stored only when non-null, so a floor-level list leaves the HOUSE_HOLD_ID
         * key absent.
         */
        fun newInstance(projectId: Long, check_item_key: String, buildingId: Long, floorId: Long, houseHoldId: Long?): MoreRecordListFragment {
            val args = Bundle()
            args.putLong("PROJECT_ID", projectId)
            args.putString("CHECK_ITEM_KEY", check_item_key)
            args.putLong("BUILDING_ID", buildingId)
            args.putLong("FLOOR_ID", floorId)
            if (houseHoldId != null) {
                args.putLong("HOUSE_HOLD_ID", houseHoldId)
            }
            val fragment = MoreRecordListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var rootView: View? = null
    /**
     * Set in initArguments, so it must not be used before onCreateView has run.
     */
    lateinit var mPresenter: FigureRecordPresenter

    private var adapter: FigureRecordAdapter? = null

    private var projectId: Long = 0
    private var buildingId: Long = 0
    private var floorId: Long = 0
    private var houseHoldId: Long = 0
    /**
     * Date label of the previous record during buildRecordItems, used to tell when a new header
     * row is needed.
     */
    private var lastDateStr = ""
    private var checkItemKey: String = ""

    /**
     * 加载记录并展示
     */
    private fun loadRecords() {
        mPresenter.loadFigureRecords(this, projectId, checkItemKey, buildingId, floorId, houseHoldId)
    }

    /**
     * 构建条目
     */
    private fun buildRecordItems(list: List<FigureRecord>): MutableList<BuildingFigureRecord> {
        val recordItems = mutableListOf<BuildingFigureRecord>()
        // Reset so the first record of each rebuild always gets a header, even if it shares a day
        // with the last record of the previous build.
        lastDateStr = ""

        // Sorting newest first keeps records of the same day together: three records on days A, A
        // and B become header A, record, record, header B, record.
        list.sortedByDescending { it.check_at }.forEach {
            // 添加日期
            val yearMonthDay = DateUtil.formatDate(Date(it.check_at), resources.getString(R.string.building_figure_month_and_day_format))
            if (lastDateStr != yearMonthDay) {
                val itemDate = BuildingFigureRecord(yearMonthDay)
                recordItems.add(itemDate)
            }
            lastDateStr = yearMonthDay

            // 添加记录单
            val itemRecord = BuildingFigureRecord(it)
            recordItems.add(itemRecord)
        }
        return recordItems
    }

    private fun initArguments() {
        // The elvis fallback applies only when arguments is null; with arguments present,
        // Bundle.getLong returns 0 for an absent key, so a missing HOUSE_HOLD_ID yields 0.
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        checkItemKey = arguments?.getString("CHECK_ITEM_KEY") ?: ""
        buildingId = arguments?.getLong("BUILDING_ID") ?: BizConstant.LONG_INVALID_NUMBER
        floorId = arguments?.getLong("FLOOR_ID") ?: BizConstant.LONG_INVALID_NUMBER
        houseHoldId = arguments?.getLong("HOUSE_HOLD_ID") ?: BizConstant.LONG_INVALID_NUMBER

        // context!! throws if the fragment is not attached; this is reached only from
        // onCreateView.
        mPresenter = FigureRecordPresenterImpl(context!!, this)
    }

    private fun initViews() {
        rootView?.findViewById<RecyclerView>(R.id.rv_record_list)?.apply recyclerView@{
            // 设置 adapter
            this@MoreRecordListFragment.adapter = FigureRecordAdapter(mutableListOf())
            this.adapter = this@MoreRecordListFragment.adapter
            // 设置 LayoutManager
            layoutManager = LinearLayoutManager(this.context)
            this@MoreRecordListFragment.adapter?.setOnItemClickListener { _, _, position ->
                if (ClickThrottle.isFastClick()) {
                    return@setOnItemClickListener
                }
                // Rows whose record is null are skipped, so only rows holding a record open
                // RecordDetailActivity with its uuid.
                this@MoreRecordListFragment.adapter?.getItem(position)?.record?.apply {
                    RecordDetailActivity.start(this@recyclerView.context, mPresenter.getGroupId(), mPresenter.getTeamId(projectId), projectId, this.uuid)
                }
            }

            // 设置 divider
            this.addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.titleType).build())
        }
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
            // 设置下拉刷新
            setOnRefreshListener { loadRecords() }
        }
        // The first load runs after the adapter and refresh listener exist, so an early
        // showRecords finds the adapter set.
        loadRecords()
    }

    override fun showLoading() {
        // The view is looked up on each call, and nothing happens while rootView is null.
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
    }

    override fun showRecords(recordList: List<FigureRecord>) {
        // Replaces all adapter data instead of appending, so a refresh does not duplicate rows.
        adapter?.setNewData(buildRecordItems(recordList))
    }

    override fun hideLoading() {
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is kept across onDestroyView, so a recreated view reuses the same layout and
        // presenter without loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.building_fragment_figure_progress_more_record_list, container, false)
            initArguments()
            initViews()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
