/*
 * Shows the detail of one issue: the launch extras (task id, category and uuid) are read lazily
 * and passed to a StatisticsIssueDetailFragment placed in frame_add_issue. setupHeader is public
 * and must be called once the layout exists; it colours the header for the issue status and
 * installs an app-bar listener that swaps an expanded block and a collapsed top view as the bar
 * scrolls. That listener keeps its last applied state in collapsingState, so it only touches views
 * when the state changes. Activity results are passed on to every attached fragment, and the
 * fragment's audio is released before destruction.
 */
package cn.nordalix.building.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cn.nordalix.building.R
import cn.nordalix.building.ui.fragment.issue.StatisticsIssueDetailFragment
import cn.nordalix.building.widget.IssueDetailTopView
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import common.base.constant.BaseConstant
import kotlin.math.abs

class StatisticsIssueDetailActivity : BaseActivity() {

    /**
     * If an extra is missing, the ids fall back to the BaseConstant invalid numbers and the uuid
     * falls back to an empty string, so the fragment is always built with non-null values.
     */
    private val taskId: Long by lazy {
        intent.getLongExtra("TASK_ID", BaseConstant.LONG_INVALID_NUMBER)
    }
    private val categoryCls: Int by lazy {
        intent.getIntExtra("CATEGORY_CLS", BaseConstant.INTEGER_INVALID_NUMBER)
    }
    private val uuid: String by lazy {
        intent.getStringExtra("ISSUE_UUID") ?: ""
    }
    /**
     * Built on first access in markPageStart; onDestroy uses the same instance.
     */
    private val statisticsIssueDetailFragment: StatisticsIssueDetailFragment by lazy {
        StatisticsIssueDetailFragment.newInstance(taskId, categoryCls, uuid)
    }

    /**
     * Starts as null, which matches none of the states, so the first offset callback into the
     * expanded or collapsed branch always applies that branch's visibility.
     */
    private var collapsingState: CollapsingToolbarLayoutState? = null

    private enum class CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERMEDIATE
    }

    companion object Launcher {
        /**
         * These keys must stay identical to the ones the lazy properties read, or the activity
         * falls back to the invalid defaults.
         */
        fun start(activity: Activity, taskId: Long, categoryCls: Int, uuid: String) {
            val intent = Intent(activity, StatisticsIssueDetailActivity::class.java)
            intent.putExtra("TASK_ID", taskId)
            intent.putExtra("CATEGORY_CLS", categoryCls)
            intent.putExtra("ISSUE_UUID", uuid)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before markPageStart, because the fragment transaction
        // targets frame_add_issue inside this layout.
        setContentView(R.layout.building_activity_issue_detail)
        markPageStart()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles the up arrow that setupHeader enables on the support action bar.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Both top views get the same status and time, so whichever one is visible shows matching
     * data.
     */
    fun setupHeader(status: Int, lastModifyTime: Long) {
        val toolbar = findViewById<Toolbar>(cn.nordalix.building.R.id.toolbar)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
        val llExpand = findViewById<LinearLayout>(R.id.ll_expand)
        val issueDetailTopViewCollapsed = findViewById<IssueDetailTopView>(R.id.issueDetailTopView_collapsed)
        val issueDetailTopViewExpand = findViewById<IssueDetailTopView>(R.id.issueDetailTopView_expand)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        issueDetailTopViewCollapsed.setStatusAppearance(status, false)
        issueDetailTopViewCollapsed.setTimeText(lastModifyTime)
        issueDetailTopViewExpand.setStatusAppearance(status, false)
        issueDetailTopViewExpand.setTimeText(lastModifyTime)
        // Status values not listed here leave both backgrounds unchanged.
        when (status) {
            10 -> {
                collapsingToolbarLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_record)
                coordinatorLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_record)
            }
            20 -> {
                collapsingToolbarLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_wait_appoint)
                coordinatorLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_wait_appoint)
            }
            30 -> {
                collapsingToolbarLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_wait_repair)
                coordinatorLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_wait_repair)
            }
            60 -> {
                collapsingToolbarLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_pass_audit)
                coordinatorLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_pass_audit)
            }
            50 -> {
                collapsingToolbarLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_wait_audit)
                coordinatorLayout.setBackgroundResource(cn.nordalix.building.R.drawable.base_bg_issue_status_wait_audit)
            }
        }
        // verticalOffset is 0 when the bar is fully open and grows more negative as it collapses,
        // so its absolute value is measured against totalScrollRange.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout1: AppBarLayout, verticalOffset: Int) {
                //展开状态
                if (verticalOffset == 0) {
                    if (collapsingState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapsingState = CollapsingToolbarLayoutState.EXPANDED
                        llExpand.visibility = View.VISIBLE
                        issueDetailTopViewCollapsed.visibility = View.INVISIBLE
                    }
                } else {
                    val abs = abs(verticalOffset)
                    // For example, with totalScrollRange 300, an offset of -300 counts as
                    // collapsed, and an offset of -120 counts as intermediate.
                    if (abs >= appBarLayout.totalScrollRange) {
                        //折叠状态
                        if (collapsingState != CollapsingToolbarLayoutState.COLLAPSED) {
                            llExpand.visibility = View.GONE
                            issueDetailTopViewCollapsed.visibility = View.VISIBLE
                            collapsingState = CollapsingToolbarLayoutState.COLLAPSED
                        }
                    } else {
                        //中间状态
                        if (collapsingState != CollapsingToolbarLayoutState.INTERMEDIATE) {
                            // Coming from collapsed, the collapsed look is kept while the bar is
                            // partly open. Coming from expanded, visibility is left as it was.
                            // Only offset 0 brings the expanded block back.
                            if (collapsingState == CollapsingToolbarLayoutState.COLLAPSED) {
                                llExpand.visibility = View.GONE
                                issueDetailTopViewCollapsed.visibility = View.VISIBLE
                            }
                            collapsingState = CollapsingToolbarLayoutState.INTERMEDIATE
                        }
                    }
                }
            }
        })
    }

    private fun markPageStart() {
        // The tag from getTag lets the fragment be found later. commit schedules the transaction
        // instead of running it at once.
        supportFragmentManager.beginTransaction().replace(
                cn.nordalix.building.R.id.frame_add_issue,
                statisticsIssueDetailFragment,
                StatisticsIssueDetailFragment.getTag()).commit()
        // Makes the status bar translucent so the coloured header backgrounds can show behind it.
        StatusBarHelper.setTranslucentStatus(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each fragment managed by supportFragmentManager receives the result before the base
        // handling runs.
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The audio is released while the fragment still exists, before the base class tears the
        // activity down.
        statisticsIssueDetailFragment.releaseAudio()
        super.onDestroy()
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }
}
