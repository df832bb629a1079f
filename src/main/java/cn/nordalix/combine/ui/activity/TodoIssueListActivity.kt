/*
 * Shows a to-do issue list in a ViewPager, and for the safety_inspect module it also shows a task
 * investigation list. onCreate reads the module name, plan end time and accumulate flag from the
 * intent before it builds the pager, because the lazily created issue fragment is built from those
 * fields. When a child screen reports a status change, the issue fragment is refreshed and the
 * change is remembered. Leaving by back then returns RESULT_OK to the caller that opened this
 * screen through start.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.ui.fragment.TodoIssueListFragment
import cn.nordalix.combine.ui.fragment.TodoTaskInvestigationListFragment
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.adapter.DynamicFragmentPagerAdapter
import cn.nordalix.widget.tablayout.setIndicatorWidthAsText
import com.google.android.material.tabs.TabLayout
import common.base.constant.BizConstant
import kotlinx.android.synthetic.main.combine_activity_todo_issue_list.*

class TodoIssueListActivity : TitleActivity() {

    private var moduleName: String = ""
    private var planEndOn: Long = 0
    private var accumulate: Boolean = false
    // Set once a status change comes back from a child screen; it decides the result that
    // onBackPressed returns.
    private var statusChanged = false

    private lateinit var viewPagerAdapter: DynamicFragmentPagerAdapter

    // Built on first use, which has to come after readIntentExtras; created earlier, it would
    // receive the fields' initial values.
    private val todoIssueListFragment by lazy {
        TodoIssueListFragment.newInstance(moduleName, planEndOn, accumulate)
    }

    private val todoTaskInvestigationListFragment by lazy {
        TodoTaskInvestigationListFragment.newInstance()
    }

    companion object {
        /**
         * Uses request code 8, so the calling activity receives the RESULT_OK set on back under
         * that code.
         */
        fun start(activity: Activity, moduleName: String, planEndOn: Long, accumulate: Boolean) {
            val intent = Intent(activity, TodoIssueListActivity::class.java)
            intent.putExtra("MODULE_NAME", moduleName)
            intent.putExtra("PLAN_END_ON", planEndOn)
            intent.putExtra("IS_ACCUMULATE", accumulate)
            activity.startActivityForResult(intent, 8)
        }
    }

    override fun isStatisticsDisabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_todo_issue_list)

        readIntentExtras()
        initViewPager()
    }

    private fun readIntentExtras() {
        moduleName = intent.getStringExtra("MODULE_NAME") ?: ""
        // A missing extra gives LONG_INVALID_NUMBER rather than the field's initial 0.
        planEndOn = intent.getLongExtra("PLAN_END_ON", BizConstant.LONG_INVALID_NUMBER)
        accumulate = intent.getBooleanExtra("IS_ACCUMULATE", false)
    }

    private fun initViewPager() {
        viewPagerAdapter = DynamicFragmentPagerAdapter(supportFragmentManager)
        vp_list.adapter = viewPagerAdapter
        // safety_inspect 模块同时显示任务排查和问题两个标签页
        if (moduleName == "safety_inspect") {
            // The order of these calls fixes the pages: task investigation at index 0 and issues
            // at index 1, which onActivityResult relies on.
            viewPagerAdapter.addFragment(todoTaskInvestigationListFragment, resources.getString(R.string.combine_todo_tab_task_investigation))
            viewPagerAdapter.addFragment(todoIssueListFragment, resources.getString(R.string.combine_todo_tab_issue))
            tab_layout.visibility = View.VISIBLE
            tab_layout.tabMode = TabLayout.MODE_FIXED
            tab_layout.setIndicatorWidthAsText()
            tab_layout.setupWithViewPager(vp_list)
            tab_layout.addOnTabSelectedListener(TabSelectedListener())
        } else {
            // With a single page the tabs are hidden and the issue list sits at index 0.
            tab_layout.visibility = View.GONE
            viewPagerAdapter.addFragment(todoIssueListFragment, resources.getString(R.string.combine_todo_tab_issue))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request 7 that carries code 10 or 12 counts as a status change.
        if (requestCode == 7 &&
                (resultCode == 10 || resultCode == 12)) {
            // The issue fragment sits at index 1 for safety_inspect and at 0 otherwise; the safe
            // cast skips the refresh if a different fragment type is found there.
            statusChanged = true
            (viewPagerAdapter.getItem(if (moduleName == "safety_inspect") 1 else 0) as? TodoIssueListFragment)?.refreshIssues()
            AnalyticsHelper.recordEventWithLabel(this, "USE_TODOLIST_CHANGE_STATUS")
        }
    }

    // Does not call super and finishes directly; RESULT_OK is set only after a status change, and
    // otherwise the caller gets the default result.
    override fun onBackPressed() {
        if (statusChanged) {
            setResult(Activity.RESULT_OK)
        }
        this.finish()
    }

    fun updateTitle(title: String) {
        setToolbarTitleText(title)
    }

    class TabSelectedListener : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            tab.position
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}

    }
}
