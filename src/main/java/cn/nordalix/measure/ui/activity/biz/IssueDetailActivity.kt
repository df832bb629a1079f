/*
 * Shows one measurement issue, opened by uuid through start(), with a collapsing header above a
 * detail fragment. onCreate loads the issue before inflating the layout, because setupAppBar reads
 * the issue's status and overdue days to fill both header views and to pick the backgrounds. An
 * offset listener on the app bar swaps the large header for the compact one as the page scrolls.
 * The fragment can place a footer with addBottomView and close the page with finishWithResult.
 * Activity results are forwarded to the attached fragments, and the Bluetooth icon is refreshed on
 * each resume.
 */
package cn.nordalix.measure.ui.activity.biz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue
import cn.nordalix.measure.R
import cn.nordalix.measure.biz.manager.IssueHelper
import cn.nordalix.measure.biz.manager.IssueManager
import cn.nordalix.measure.ui.fragment.IssueDetailFragment
import cn.nordalix.measure.widget.IssueDetailTopView
import cn.nordalix.publicui.util.BleHelper
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.statusbar.StatusBarHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class IssueDetailActivity : BaseActivity() {

    private val TAG = IssueDetailActivity::class.java.simpleName

    /**
     * Read lazily from the launching intent; if the extra is missing, the value falls back to an
     * empty string instead of null.
     */
    private val issueUuid: String by lazy {
        intent.getStringExtra("EXTRA_ISSUE_UUID") ?: ""
    }
    /**
     * Assigned in onCreate before any view setup; reading it earlier throws because a lateinit
     * property is still uninitialised.
     */
    private lateinit var issue: MeasureIssue

    /**
     * Created once on first use with the same uuid the activity loaded, so the fragment and the
     * header show the same issue.
     */
    private val issueDetailFragment by lazy { IssueDetailFragment.newInstance(issueUuid) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initPage, because setupAppBar dereferences issue.
        issue = IssueManager.getInstance().loadIssue(issueUuid)
        setContentView(R.layout.measure_activity_issue_detail)
        initPage()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.measure_menu_issue_activity, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // The throttle drops rapid repeat taps so only one device list opens; the tap counts
            // as handled either way.
            item.itemId == R.id.action_ble_list -> {
                if (!ClickThrottle.isFastClick()) {
                    ARouter.getInstance().build("/publicui/activity/ble_device_list").navigation()
                }
                return true
            }
            item.itemId == android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_ble_list)
        // Picks the icon by whether a device is connected at this moment.
        if (BleHelper.getConnectedDevice() == null) {
            item.setIcon(R.drawable.ic_toolbar_menu_bluetooth_white)
        } else {
            item.setIcon(R.drawable.ic_toolbar_menu_bluetooth_connected_white)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Makes onPrepareOptionsMenu run again, so the icon reflects a connection made on another
        // screen such as the device list.
        invalidateOptionsMenu()
    }

    private fun initPage() {
        setupAppBar()
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment_container, issueDetailFragment)
                .commit()
    }

    private fun setupAppBar() {
        StatusBarHelper.setTranslucentStatus(this)
        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val llExpand = findViewById<LinearLayout>(R.id.ll_expand)
        val issueDetailTopViewCollapsed = findViewById<IssueDetailTopView>(R.id.issueDetailTopView_collapsed)
        val issueDetailTopViewExpand = findViewById<IssueDetailTopView>(R.id.issueDetailTopView_expand)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)

        // title
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // 初始化页面状态
        issueDetailTopViewCollapsed.setIssueState(issue.status)
        issueDetailTopViewExpand.setIssueState(issue.status)
        IssueHelper.getInstance().run {
            // Both header views get the same state and overdue text, so whichever one is visible
            // after a scroll matches the other.
            issueDetailTopViewCollapsed.setTimeText(getOverdueDays(issue))
            issueDetailTopViewExpand.setTimeText(getOverdueDays(issue))
        }

        // Status codes 0 to 5 each pick one drawable for both the collapsing area and the page;
        // any other value keeps the layout's own backgrounds.
        when (issue.status) {
            0 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_record)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_record)
            }
            1 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_appoint)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_appoint)
            }
            2 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_repair)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_repair)
            }
            3 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_audit)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_audit)
            }
            4 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_pass_audit)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_pass_audit)
            }
            5 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_closed)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_closed)
            }
        }

        // AppBarLayout展开收缩监听
        var collapsingState: CollapsingToolbarLayoutState? = null
        // collapsingState starts as null, so the first callback always applies one branch. An
        // offset of 0 means fully expanded, an absolute offset at or above totalScrollRange means
        // fully collapsed, and anything between is intermediate. With totalScrollRange 300, an
        // offset of -300 collapses, -150 is intermediate and 0 expands.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset == 0) {
                // Each branch acts only when the state changes, so repeated offsets within one
                // state do no view work.
                if (collapsingState != CollapsingToolbarLayoutState.EXPANDED) {
                    collapsingState = CollapsingToolbarLayoutState.EXPANDED
                    llExpand.visibility = View.VISIBLE
                    issueDetailTopViewCollapsed.visibility = View.INVISIBLE
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                if (collapsingState != CollapsingToolbarLayoutState.COLLAPSED) {
                    llExpand.visibility = View.GONE
                    issueDetailTopViewCollapsed.visibility = View.VISIBLE
                    collapsingState = CollapsingToolbarLayoutState.COLLAPSED
                }
            } else {
                if (collapsingState != CollapsingToolbarLayoutState.INTERMEDIATE) {
                    // Coming from collapsed, the compact header stays shown; coming from expanded,
                    // the large one stays. The headers therefore swap only at the two extremes.
                    if (collapsingState == CollapsingToolbarLayoutState.COLLAPSED) {
                        llExpand.visibility = View.GONE
                        issueDetailTopViewCollapsed.visibility = View.VISIBLE
                    }
                    collapsingState = CollapsingToolbarLayoutState.INTERMEDIATE
                }
            }
        })

    }

    /**
     * Replaces any footer already in ll_bottom with the given view, so repeated calls leave only
     * the latest one.
     */
    fun addBottomView(rootView: View) {
        findViewById<LinearLayout>(R.id.ll_bottom).run {
            removeAllViews()
            addView(rootView)
        }
    }

    /**
     * Sets the result the launching activity receives for request code 13 from start(), then
     * closes the page.
     */
    fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands each result to every attached fragment before the base handling, so each fragment
        // sees results for requests started from this activity.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private enum class CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERMEDIATE
    }

    companion object {

        /**
         * Launches for a result with request code 13, so the caller's onActivityResult receives
         * the code passed to finishWithResult.
         */
        fun start(activity: Activity, uuid: String) {
            val intent = Intent(activity, IssueDetailActivity::class.java)
            intent.putExtra("EXTRA_ISSUE_UUID", uuid)
            activity.startActivityForResult(intent, 13)
        }
    }
}
