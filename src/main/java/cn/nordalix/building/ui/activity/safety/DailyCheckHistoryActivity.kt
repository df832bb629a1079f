/*
 * Shows the issue records for one daily-check item in a list, for the project, task and check item
 * key passed in by the launcher. The Activity reads its extras into fields, and each onResume
 * builds an IssueFilterCondition from them and asks IssueTileAdapter to reload. Tapping an issue
 * opens its detail screen through IssueFilterHelper. Because the list reloads on every resume, it
 * is queried again when the user comes back from a detail screen.
 */
package cn.nordalix.building.ui.activity.safety

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.IssueFilterHelper
import cn.nordalix.building.domain.biz.IssueFilterCondition
import cn.nordalix.building.domain.biz.IssueListRefreshParam
import cn.nordalix.building.ui.adapter.IssueTileAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.EmptyView
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import cn.nordalix.widget.scroller.FastScrollLinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.building_activity_daily_check_history_issue_list.*

class DailyCheckHistoryActivity : BaseTitleActivity() {

    // Both ids stay LONG_INVALID_NUMBER when the launcher leaves out the matching extra.
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var taskId: Long = BizConstant.LONG_INVALID_NUMBER

    private lateinit var mIssueListAdapter: IssueTileAdapter
    // A position to scroll to after the next load; -1 means nothing is pending.
    private var scrollPosition = -1
    // Empty when the CHECK_ITEM_KEY extra is absent, because of the elvis fallback in
    // loadIntentExtras.
    private var checkItemKey = ""

    // The refresh reads the project, task and check item fields set here, so this must run before
    // the first onResume.
    private fun loadIntentExtras() {
        val groupId = intent.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
        val teamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        taskId = intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
        checkItemKey = intent.getStringExtra("CHECK_ITEM_KEY") ?: ""
    }

    // Sets up the adapter, empty view, decoration, layout manager, click handling and scroll
    // listener; it only wires the list and loads no data.
    private fun initIssueList() {

        val linearLayoutManager = FastScrollLinearLayoutManager(this)
        mIssueListAdapter = IssueTileAdapter(this, null)
        mIssueListAdapter.setOnLoadListener(object : IssueTileAdapter.LoadListener {
            override fun onLoaded() {
                // The position is reset after a single scroll, so later reloads do not jump back
                // to it.
                if (scrollPosition != -1) {
                    rv_issue_list.scrollToPosition(scrollPosition)
                    scrollPosition = -1
                }
            }
        })
        val emptyView = EmptyView.createView(layoutInflater, this, R.string.empty_view_no_issue)
        mIssueListAdapter.setEmptyView(emptyView)
        rv_issue_list.addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.titleType).build())
        rv_issue_list.adapter = mIssueListAdapter
        rv_issue_list.layoutManager = linearLayoutManager

        mIssueListAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (ClickThrottle.isFastClick()) return@OnItemClickListener
            // A position with no item, for example after a reload, yields null and the tap is
            // ignored.
            mIssueListAdapter.getItemOrNull(position)?.let { issue ->
                mIssueListAdapter.saveBaseCount()
                IssueFilterHelper.openIssueDetail(this@DailyCheckHistoryActivity, issue)
            }
        })

        rv_issue_list.addOnScrollListener(ImageLoader.createScrollListener())
    }

    // Issues are sorted by status in ascending order and filtered to this screen's project, task
    // and check item.
    private fun refreshIssueList() {
        val issueFilterCondition = IssueFilterCondition().apply {
            orderProperty = BuildingIssueDao.Properties.Status
            orderAscOrDesc = "asc"
            // The qualified this is needed because the apply block's receiver has properties with
            // the same names.
            projectId = this@DailyCheckHistoryActivity.projectId
            taskId = this@DailyCheckHistoryActivity.taskId
            checkItemKey = this@DailyCheckHistoryActivity.checkItemKey
        }
        mIssueListAdapter.refresh(issueFilterCondition, IssueListRefreshParam())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_daily_check_history_issue_list)
        // The list is wired before the extras are read; this order is fine because no query runs
        // until onResume.
        initIssueList()
        loadIntentExtras()
        setToolbarTitleText("问题记录")
    }

    override fun onResume() {
        super.onResume()
        refreshIssueList()
    }

    // 不需要打点统计
    override fun isStatisticsDisabled() = true

    // The extra keys written here have to match the ones read in loadIntentExtras.
    companion object DailyCheckHistoryLauncher {
        fun start(
            fragment: Fragment,
            groupId: Long,
            teamId: Long,
            projectId: Long,
            taskId: Long,
            checkItemKey: String
        ) {
            // The fragment's host context is used to build the Intent, and the fragment starts the
            // Activity.
            val intent = Intent(fragment.context,
                    DailyCheckHistoryActivity::class.java)
            val bundle = Bundle().apply {
                putLong("GROUP_ID", groupId)
                putLong("TEAM_ID", teamId)
                putLong("PROJECT_ID", projectId)
                putLong("TASK_ID", taskId)
                putString("CHECK_ITEM_KEY", checkItemKey)
            }
            intent.putExtras(bundle)
            fragment.startActivity(intent)
        }
    }

}
