/*
 * Shows one necessary-check log, found by the key passed in the intent, and lists the issues
 * recorded against it. bindLogData fills the header from the log's path, checker, status and check
 * time, then sets up the issue list and loads it. loadIssues filters issues by the log's task,
 * project, area and check item, with the newest update first. Tapping an issue opens
 * IssueViewActivity with request code 106, and any of result codes 10, 11 or 12 reloads the list.
 * launch builds the intent that opens this screen.
 */
package cn.nordalix.house.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.HouseIssueDao
import cn.nordalix.house.R
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.domain.vo.CategoryNecessaryLogVO
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogQuery
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogQueryImpl
import cn.nordalix.house.necessarylog.presenter.PresenterDependencies
import cn.nordalix.house.ui.activity.issue.IssueViewActivity
import cn.nordalix.house.ui.adapter.IssueSectionAdapter
import cn.nordalix.util.common.DateUtil
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration

class CategoryNecessaryLogActivity : TitleActivity(), PresenterDependencies {
    lateinit var mPresenter: CategoryNecessaryLogQuery
    /**
     * Empty when the intent carries no CATEGORY_NECESSARY_LOG_KEY.
     */
    private var categoryNecessaryLogKey: String = ""

    /**
     * Attached in onResume and removed in onPause, so it only listens while the screen is in
     * front.
     */
    private val scrollListener = ImageLoader.createScrollListener()
    private var mIssueListAdapter: IssueSectionAdapter? = null
    /**
     * Null when no log matches the key. The header then keeps its layout defaults, and the filter
     * gets null ids and an empty item key.
     */
    private var currentLog: CategoryNecessaryLogVO? = null

    private fun initLogKey() {
        mPresenter = CategoryNecessaryLogQueryImpl(this)
        categoryNecessaryLogKey = intent.getStringExtra("CATEGORY_NECESSARY_LOG_KEY") ?: ""
    }

    /**
     * initLogKey must run first so that mPresenter and the key are set. loadIssues runs last
     * because it reads currentLog and needs the adapter.
     */
    private fun bindLogData() {
        setToolbarTitleText(resources.getString(R.string.house_category_necessary_log_title))
        currentLog = mPresenter.getNecessaryLogByKey(categoryNecessaryLogKey)
        if (currentLog != null) {
            findViewById<TextView>(R.id.tv_name).text = currentLog!!.path
            findViewById<TextView>(R.id.tv_checker).text = currentLog!!.real_checker_name
            // status 1: checked without problem, 2: checked after a problem was reported
            if (currentLog!!.log.status == 1) {
                findViewById<TextView>(R.id.tv_check_result).text = resources.getString(R.string.building_check_with_no_problem)
                findViewById<TextView>(R.id.tv_log_issue).visibility = View.GONE
            } else if (currentLog!!.log.status == 2) {
                findViewById<TextView>(R.id.tv_check_result).text = resources.getString(R.string.building_check_after_problem)
                findViewById<TextView>(R.id.tv_log_issue).visibility = View.VISIBLE
            }
            // Status values other than 1 or 2 leave the result text and issue label as in the
            // layout. check_at is in milliseconds and is shown to the minute on a 24-hour clock.
            findViewById<TextView>(R.id.tv_check_time).text = DateUtil.formatMillisWithPattern(currentLog!!.log.check_at, "yyyy-MM-dd HH:mm")
        }

        mIssueListAdapter = IssueSectionAdapter(this, null)
        findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.defaultSpan).build())
        findViewById<RecyclerView>(R.id.rv_list).adapter = mIssueListAdapter
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)

        mIssueListAdapter?.setOnItemClickListener { adapter, view, position ->
            mIssueListAdapter?.getClickedIssue(mIssueListAdapter, position)?.let {
                IssueViewActivity.start(this, it.uuid, 106)
            }
        }
        loadIssues()
    }

    private fun loadIssues() {
        // Rebuilt on each call from currentLog, so a reload always uses the current log's ids.
        // Sorting is by Update_at, descending.
        val condition = IssueFilterCondition().apply {
            taskId = currentLog?.log?.task_id
            projectId = currentLog?.log?.project_id
            areaIdInPath = currentLog?.log?.area_id
            checkItemKey = currentLog?.log?.check_item_key ?: ""
            orderProperty = HouseIssueDao.Properties.Update_at
            orderAscOrDesc = "desc"
        }
        mIssueListAdapter?.applyFilter(condition)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes other than 10, 11 and 12, and any other request code, leave the list as it
        // is.
        when (requestCode) {
            106 -> {
                when (resultCode) {
                    10 -> loadIssues()
                    11 -> loadIssues()
                    12 -> loadIssues()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.house_activity_category_necessary_log)
        initLogKey()
        bindLogData()
    }

    override fun onPause() {
        super.onPause()
        findViewById<RecyclerView>(R.id.rv_list).removeOnScrollListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()
        findViewById<RecyclerView>(R.id.rv_list).addOnScrollListener(scrollListener)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {
        /**
         * Uses startActivity without a request code, so nothing is returned to the caller.
         */
        fun launch(context: Context, categoryNecessaryLogKey: String) {
            val intent = Intent(context, CategoryNecessaryLogActivity::class.java).apply {
                putExtra("CATEGORY_NECESSARY_LOG_KEY", categoryNecessaryLogKey)
            }
            context.startActivity(intent)
        }
    }
}
