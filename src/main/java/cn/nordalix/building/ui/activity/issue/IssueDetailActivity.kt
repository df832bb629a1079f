/*
 * Shows one issue, looked up by the UUID passed in the launching intent, inside a collapsing app
 * bar and hosts an IssueDetailFragment that does the editing. onCreate reads the UUID, checks that
 * IssueManager can load the issue, and only then builds the toolbar, status-coloured header and
 * fragment, so later steps can assume the issue exists. The toolbar's save action, back navigation
 * and exit result all depend on the fragment's needRefresh, hasChanged and status values. The
 * fragment can reach back through addBottomView, finishWithResult and pauseTracking, and activity
 * results are forwarded to every attached fragment.
 */
package cn.nordalix.building.ui.activity.issue

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.nordalix.building.R
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.ui.fragment.issue.IssueDetailFragment
import cn.nordalix.building.widget.IssueDetailTopView
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.statusbar.StatusBarHelper

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class IssueDetailActivity : BaseActivity() {
    /**
     * Created on first access, so it must not be touched before loadIssueUuid has set issueUuid;
     * the first access is in addDetailFragment, after onCreate has read the intent.
     */
    private val issueDetailFragment: IssueDetailFragment by lazy { IssueDetailFragment.newInstance(issueUuid) }
    /**
     * Created lazily by findCachedView and keyed by view id; a null lookup result is stored too,
     * but it is looked up again on each call.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * 用于标记当前 CollapsingToolbarLayout 的状态
     */
    private var collapsingState: CollapsingToolbarLayoutState? = null

    /**
     * Stays empty when the intent has no ISSUE_UUID extra, and the loadIssue check in onCreate
     * then decides whether the screen can open.
     */
    private var issueUuid = ""

    private enum class CollapsingToolbarLayoutState {
        EXPANDED, COLLAPSED, INTERMEDIATE
    }

    /**
     * Builds the header before committing the fragment, and replace drops any fragment already
     * sitting in the container.
     */
    private fun addDetailFragment() {
        markPageStart()
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_add_issue, issueDetailFragment, IssueDetailFragment.TAG)
            .commit()
    }

    /**
     * Puts the given view in the bottom bar as its only child and makes the bar visible; the cast
     * assumes the layout contains ll_bottom.
     */
    fun addBottomView(rootView: View) {
        (findCachedView(R.id.ll_bottom) as LinearLayout).visibility = View.VISIBLE
        (findCachedView(R.id.ll_bottom) as LinearLayout).removeAllViews()
        (findCachedView(R.id.ll_bottom) as LinearLayout).addView(rootView)
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_issue_detail)

        loadIssueUuid()

        // Leaves before any fragment or header is set up, so markPageStart can use the loaded
        // issue without a null check.
        if (IssueManager.getInstance().loadIssue(issueUuid) == null) {
            ToastUtil.showToast(this, R.string.load_data_error)
            finish()
            return
        }

        addDetailFragment()
    }

    private fun loadIssueUuid() {
        issueUuid = intent.getStringExtra("ISSUE_UUID") ?: ""
    }

    private fun markPageStart() {
        StatusBarHelper.setTranslucentStatus(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val appBarLayout: AppBarLayout = findViewById(R.id.app_bar_layout)
        val llExpand: LinearLayout = findViewById(R.id.ll_expand)
        val collapsedTopView: IssueDetailTopView = findViewById(R.id.issueDetailTopView_collapsed)
        val expandTopView: IssueDetailTopView = findViewById(R.id.issueDetailTopView_expand)
        val collapsingToolbar: CollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout)
        val coordinatorLayout: CoordinatorLayout = findViewById(R.id.coordinator_layout)

        // The issue is loaded again here; onCreate has already confirmed this UUID resolves.
        val issue = IssueManager.getInstance().loadIssue(issueUuid)
        collapsedTopView.setStatusAppearance(issue.status, false)
        expandTopView.setStatusAppearance(issue.status, false)
        collapsedTopView.setTimeText(issue)
        expandTopView.setTimeText(issue)

        // 按问题状态设置背景
        when (issue.status) {
            // Only the six listed status codes change the background; any other code keeps the
            // layout's default background for both views.
            10 -> {
                collapsingToolbar.setBackgroundResource(R.drawable.base_bg_issue_status_record)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_record)
            }
            20 -> {
                collapsingToolbar.setBackgroundResource(R.drawable.base_bg_issue_status_wait_appoint)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_appoint)
            }
            30 -> {
                collapsingToolbar.setBackgroundResource(R.drawable.base_bg_issue_status_wait_repair)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_repair)
            }
            50 -> {
                collapsingToolbar.setBackgroundResource(R.drawable.base_bg_issue_status_wait_audit)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_audit)
            }
            60 -> {
                collapsingToolbar.setBackgroundResource(R.drawable.base_bg_issue_status_pass_audit)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_pass_audit)
            }
            70 -> {
                collapsingToolbar.setBackgroundResource(R.drawable.base_bg_issue_status_cancel)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_cancel)
            }
        }

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when fully expanded and negative while collapsing. With
                // totalScrollRange 300, an offset of -300 counts as collapsed and -150 as
                // intermediate. Each branch acts only when the state changes, so the visibility
                // toggles run once per transition and not on every scroll frame.
                if (verticalOffset == 0) {
                    if (collapsingState !== CollapsingToolbarLayoutState.EXPANDED) {
                        collapsingState = CollapsingToolbarLayoutState.EXPANDED
                        llExpand.visibility = View.VISIBLE
                        collapsedTopView.visibility = View.INVISIBLE
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    if (collapsingState !== CollapsingToolbarLayoutState.COLLAPSED) {
                        llExpand.visibility = View.GONE
                        collapsedTopView.visibility = View.VISIBLE
                        collapsingState = CollapsingToolbarLayoutState.COLLAPSED
                    }
                } else {
                    if (collapsingState !== CollapsingToolbarLayoutState.INTERMEDIATE) {
                        // Coming from collapsed, the collapsed header stays shown during the
                        // partial scroll; coming from expanded, the expanded block stays as it
                        // was.
                        if (collapsingState == CollapsingToolbarLayoutState.COLLAPSED) {
                            llExpand.visibility = View.GONE
                            collapsedTopView.visibility = View.VISIBLE
                        }
                        collapsingState = CollapsingToolbarLayoutState.INTERMEDIATE
                    }
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.building_menu_save_issue, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @SuppressLint("RestrictedApi")
    override fun onPrepareOptionsPanel(view: View?, menu: Menu): Boolean {
        issueDetailFragment.status
        // Hides save once the fragment reports status 60 or 70, so no save can start from the menu
        // in those states.
        if (issueDetailFragment.status == 60
            || issueDetailFragment.status == 70) {
            val menuItem = menu.findItem(R.id.action_save)
            menuItem?.isVisible = false
        }

        return super.onPrepareOptionsPanel(view, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        if (menu != null) {
            val item = menu.findItem(R.id.action_save)
            if (item != null) {
                // Greys the save title unless there is something to save; pauseTracking calls
                // invalidateOptionsMenu, which runs this again to refresh the colour.
                val color = if (issueDetailFragment.needRefresh || issueDetailFragment.hasChanged) R.color.white else R.color.white_4f
                val title = SpannableString(item.title)
                title.setSpan(ForegroundColorSpan(resources.getColor(color)), 0, title.length, 0)
                item.title = title
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false
        when (item.itemId) {
            R.id.action_save -> {
                // Tapping save with nothing pending does nothing but is still consumed, so it
                // never reaches super.
                if (issueDetailFragment.needRefresh || issueDetailFragment.hasChanged) {
                    issueDetailFragment.preSaveIssue()
                }
                handled = true
            }
            android.R.id.home -> {
                // The toolbar up arrow goes through the same confirmation logic as the hardware
                // back key.
                onBackPressed()
                handled = true
            }
            else -> {
            }
        }
        return handled || super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Only needRefresh triggers the confirmation; hasChanged alone lets the page close at
        // once.
        if (issueDetailFragment.needRefresh) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.hint)
            builder.setMessage(getString(R.string.building_error_msg_confirm_leave_issue))
            builder.setPositiveButton(R.string.ok) { dialog, which ->
                dialog.dismiss()
                // Confirming leaves with result code 9. The plain finish below sets no result, so
                // a caller started through start with a request code gets the default cancelled
                // result.
                finishWithResult(9)
            }
            builder.setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
            builder.show()
        } else {
            finish()
        }
    }

    /**
     * Lets the fragment close the page with its own result code.
     */
    fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    fun pauseTracking() {
        invalidateOptionsMenu()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes every result to all attached fragments before the base class handles it.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        val fragment = supportFragmentManager.findFragmentByTag(IssueDetailFragment.TAG)
        // Asks a still-attached detail fragment to refresh before the activity is torn down.
        if (fragment is IssueDetailFragment && !fragment.isDetached) {
            fragment.refreshAll()
        }
        super.onDestroy()
    }

    /**
     * Returns the cached view for the id, calling findViewById only on a miss; the result may be
     * null if the id is not in the layout.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var result: View? = viewCache!![id]
        if (result == null) {
            result = findViewById(id)
            viewCache!![id] = result
        }

        return result
    }

    companion object {
        fun start(activity: Activity, requestCode: Int?, uuid: String) {
            val intent = Intent(activity, IssueDetailActivity::class.java)
            intent.putExtra("ISSUE_UUID", uuid)

            // With a null request code the page opens with startActivity, so the caller receives
            // no result from finishWithResult or back navigation.
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
