/*
 * Hosts one notice-issue detail fragment and frames it with a collapsing header, an options menu
 * with a save action and an optional bottom bar. Callers launch it through start, which packs the
 * ids into extras. The lazy properties read them back and build the single fragment instance that
 * the later methods use. The fragment's change flags and status decide the save item's colour and
 * visibility and whether back press asks for confirmation. The public methods updateStatus,
 * addBottomView, pauseTracking and finishWithResult change the header, bottom bar, menu and
 * result.
 */
package cn.nordalix.building.ui.activity.issue

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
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
import cn.nordalix.building.ui.fragment.issue.NoticeIssueDetailFragment
import cn.nordalix.building.widget.IssueDetailTopView
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.statusbar.StatusBarHelper

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import common.base.constant.BaseConstant

class NoticeIssueDetailActivity : BaseActivity() {
    /**
     * Missing extras fall back to BaseConstant.LONG_INVALID_NUMBER, while moduleId falls back to
     * 0. Being lazy, each value is read on first access, which happens when the fragment is first
     * built.
     */
    private val projectId: Long by lazy { intent.getLongExtra("PROJECT_ID", BaseConstant.LONG_INVALID_NUMBER) }
    private val taskId: Long by lazy { intent.getLongExtra("TASK_ID", BaseConstant.LONG_INVALID_NUMBER) }
    private val issueId: Long by lazy { intent.getLongExtra("ISSUE_ID", BaseConstant.LONG_INVALID_NUMBER) }
    private val moduleId: Long by lazy { intent.getLongExtra("MODULE_APP_ID", 0) }
    /**
     * Lazy, so initFragment, the menu callbacks, onBackPressed and onDestroy all work on the same
     * object. initFragment puts this instance into the container on every onCreate, replacing
     * whatever fragment was there.
     */
    private val noticeIssueDetailFragment: NoticeIssueDetailFragment by lazy {
        NoticeIssueDetailFragment.newInstance(projectId, taskId, issueId, moduleId)
    }

    /**
     * Starts null, so the first offset event never matches a guard and always records a state. The
     * guards let the listener touch visibility only when the header moves into a different state.
     */
    private var collapsingState: CollapsingToolbarLayoutState? = null

    private enum class CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERMEDIATE
    }

    companion object {
        /**
         * With a null requestCode the screen opens with startActivity and the caller gets no
         * result. Otherwise the code passed to finishWithResult reaches the caller's
         * onActivityResult. The extra keys must match those read by the lazy properties above.
         */
        fun start(activity: Activity, requestCode: Int?, projectId: Long, taskId: Long, noticeIssueId: Long, moduleId: Long) {
            val intent = Intent(activity, NoticeIssueDetailActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("TASK_ID", taskId)
            intent.putExtra("ISSUE_ID", noticeIssueId)
            intent.putExtra("MODULE_APP_ID", moduleId)
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initFragment, because the transaction targets
        // R.id.frame_add_issue inside it.
        setContentView(R.layout.building_activity_issue_detail)
        initFragment()
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction().apply {
            val fragment = noticeIssueDetailFragment
            val tag = NoticeIssueDetailFragment.TAG
            // The same container, fragment and tag are handed to VdsAgent so the tracker records
            // this transaction. commit is asynchronous, so the fragment is not yet attached when
            // initFragment returns.
            replace(R.id.frame_add_issue, fragment, tag)
            VdsAgent.onFragmentTransactionReplace(this, R.id.frame_add_issue, fragment, tag, this)
            commit()
        }
        StatusBarHelper.setTranslucentStatus(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.building_menu_save_issue, menu)
        return true && super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            val itemSave = menu.findItem(R.id.action_save)
            if (itemSave != null) {
                // The title is white when followers or audio changed and white_4f otherwise. The
                // item stays enabled; only its colour changes, and a tap with no change does
                // nothing (see onOptionsItemSelected).
                val saveColorRes = if (noticeIssueDetailFragment.isFollowersChanged || noticeIssueDetailFragment.isAudioChanged) {
                    R.color.white
                } else {
                    R.color.white_4f
                }
                // The span covers the whole title, from 0 to its length, and is reapplied each
                // time the menu is prepared.
                val s = SpannableString(itemSave.title)
                s.setSpan(ForegroundColorSpan(resources.getColor(saveColorRes)), 0, s.length, 0)
                itemSave.title = s
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    @SuppressLint("RestrictedApi")
    override fun onPrepareOptionsPanel(featureId: View?, menu: Menu): Boolean {
        noticeIssueDetailFragment.issueStatusLive
        // The save action is hidden for issue statuses 60 and 70
        if (noticeIssueDetailFragment.issueStatusLive == 60
                || noticeIssueDetailFragment.issueStatusLive == 70) {
            val itemSave = menu.findItem(R.id.action_save)
            itemSave?.isVisible = false
        }
        return super.onPrepareOptionsPanel(featureId, menu)
    }

    @Instrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each selection is reported to VdsAgent first, and the final result goes through
        // handleClickResult before it is returned.
        VdsAgent.onOptionsItemSelected(this, item)
        val result = when (item.itemId) {
            // The up arrow goes through onBackPressed, so it shows the same leave confirmation as
            // the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_save -> {
                // Save always consumes the click, but preSaveIssue runs only when followers or
                // audio changed.
                if (noticeIssueDetailFragment.isFollowersChanged || noticeIssueDetailFragment.isAudioChanged) {
                    noticeIssueDetailFragment.preSaveIssue()
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        VdsAgent.handleClickResult(result)
        return result
    }

    override fun onDestroy() {
        // Audio is stopped before super.onDestroy, while the fragment is still held by the lazy
        // property.
        noticeIssueDetailFragment.stopAllAudioPlay()
        super.onDestroy()
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, then styles both header views from
     * status and time. Each call adds a further offset listener, and all of them share
     * collapsingState.
     */
    fun updateStatus(status: Int, time: Long) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val appBarLayout = findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.app_bar_layout)
        val llExpand = findViewById<LinearLayout>(R.id.ll_expand)
        val collapsedIssueDetailTopView = findViewById<IssueDetailTopView>(R.id.issueDetailTopView_collapsed)
        val topViewExpand = findViewById<IssueDetailTopView>(R.id.issueDetailTopView_expand)
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)

        // Both top views get the same status and time, so the expanded and collapsed headers show
        // matching data.
        collapsedIssueDetailTopView.setStatusAppearance(status, false)
        collapsedIssueDetailTopView.setTimeText(time)
        topViewExpand.setStatusAppearance(status, false)
        topViewExpand.setTimeText(time)

        // Header background follows the issue status
        when (status) {
            10 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_record)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_record)
            }
            20 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_appoint)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_appoint)
            }
            30 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_repair)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_repair)
            }
            50 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_audit)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_wait_audit)
            }
            60 -> {
                collapsingToolbarLayout.setBackgroundResource(R.drawable.base_bg_issue_status_pass_audit)
                coordinatorLayout.setBackgroundResource(R.drawable.base_bg_issue_status_pass_audit)
            }
        }
        // Switch between the expanded and the collapsed header while the app bar scrolls
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // verticalOffset is 0 when fully expanded and negative while scrolling up. With
            // totalScrollRange 300, offset 0 gives EXPANDED, -300 gives COLLAPSED and -120 gives
            // INTERMEDIATE.
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                if (verticalOffset == 0) {
                    if (collapsingState !== CollapsingToolbarLayoutState.EXPANDED) {
                        collapsingState = CollapsingToolbarLayoutState.EXPANDED
                        llExpand.visibility = View.VISIBLE
                        VdsAgent.onSetViewVisibility(llExpand, View.VISIBLE)
                        collapsedIssueDetailTopView.visibility = View.INVISIBLE
                        VdsAgent.onSetViewVisibility(collapsedIssueDetailTopView, View.INVISIBLE)
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    if (collapsingState !== CollapsingToolbarLayoutState.COLLAPSED) {
                        llExpand.visibility = View.GONE
                        VdsAgent.onSetViewVisibility(llExpand, View.GONE)
                        collapsedIssueDetailTopView.visibility = View.VISIBLE
                        VdsAgent.onSetViewVisibility(collapsedIssueDetailTopView, View.VISIBLE)
                        collapsingState = CollapsingToolbarLayoutState.COLLAPSED
                    }
                } else {
                    if (collapsingState !== CollapsingToolbarLayoutState.INTERMEDIATE) {
                        // Entering the middle range from COLLAPSED keeps the collapsed view shown
                        // and the expanded block gone. Entering from EXPANDED or null changes no
                        // visibility, so the expanded block stays until the bar fully collapses.
                        if (collapsingState === CollapsingToolbarLayoutState.COLLAPSED) {
                            llExpand.visibility = View.GONE
                            VdsAgent.onSetViewVisibility(llExpand, View.GONE)
                            collapsedIssueDetailTopView.visibility = View.VISIBLE
                            VdsAgent.onSetViewVisibility(collapsedIssueDetailTopView, View.VISIBLE)
                        }
                        collapsingState = CollapsingToolbarLayoutState.INTERMEDIATE
                    }
                }
            }
        })
    }

    /**
     * Makes the bottom bar visible and replaces its contents, so after repeated calls only the
     * last rootView is in it. rootView must not already have a parent, or addView throws.
     */
    fun addBottomView(rootView: View) {
        val llBottom = findViewById<LinearLayout>(R.id.ll_bottom)
        llBottom.visibility = View.VISIBLE
        VdsAgent.onSetViewVisibility(llBottom, View.VISIBLE)
        findViewById<LinearLayout>(R.id.ll_bottom).removeAllViews()
        findViewById<LinearLayout>(R.id.ll_bottom).addView(rootView)
    }

    /**
     * The result reaches the caller only if it opened this screen with a request code through
     * start.
     */
    fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    /**
     * Only invalidates the options menu. Android then prepares the menu again, so the save item's
     * colour and visibility follow the fragment's current flags and status.
     */
    fun pauseTracking() {
        invalidateOptionsMenu()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is forwarded to each fragment in the manager, the detail fragment included,
        // before the base handling runs.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Only isFollowersChanged decides here, so a change in audio alone finishes without a
        // prompt. Confirming finishes with result code 9 through finishWithResult, and cancelling
        // only dismisses the dialog.
        if (!noticeIssueDetailFragment.isFollowersChanged) {
            finish()
        } else {
            val confirmDialog = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            confirmDialog.setTitle(R.string.hint)
            confirmDialog.setMessage(getString(R.string.building_error_msg_confirm_leave_issue))
            confirmDialog.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                @Instrumented
                override fun onClick(dialog: DialogInterface, which: Int) {
                    VdsAgent.onClick(this, dialog, which)
                    dialog.dismiss()
                    finishWithResult(9)
                }
            })
            confirmDialog.setNegativeButton(R.string.cancel, DismissListener)
            // show() runs while the arguments are evaluated, so the dialog is already on screen
            // when it is reported to VdsAgent along with its builder.
            VdsAgent.showAlertDialogBuilder(confirmDialog, confirmDialog.show())
        }
    }

    /**
     * One stateless object serves every dialog, because it only reports the click and dismisses
     * the dialog it is given.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        @Instrumented
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            VdsAgent.onClick(this, dialogInterface, i)
            dialogInterface.dismiss()
        }
    }

    /**
     * Overrides the BaseActivity hook with a constant true for this screen.
     */
    override fun isStatisticsDisabled(): Boolean {
        return true
    }
}
