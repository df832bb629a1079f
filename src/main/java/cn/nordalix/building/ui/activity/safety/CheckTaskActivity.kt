/*
 * Shows one safety-check task as a tabbed pager whose only tab holds the check-item list. The
 * project, task and link ids come from the intent and are handed to SafetyTaskSyncViewModel
 * through setSyncRange. The toolbar title is the task's name, looked up through the same view
 * model. refreshTitle and refreshCheckList are public hooks that redo the name lookup and reload
 * the list's report data. Activity results go only to the check-list fragment.
 */
package cn.nordalix.building.ui.activity.safety

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.building.R
import cn.nordalix.building.biz.vm.SafetyTaskSyncViewModel
import cn.nordalix.building.ui.fragment.safety.SafetyCheckListFragment
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.adapter.DynamicFragmentPagerAdapter
import cn.nordalix.widget.tablayout.setIndicatorWidthAsText
import com.google.android.material.tabs.TabLayout
import common.base.constant.BizConstant
import kotlinx.android.synthetic.main.building_activity_safety_check_task.*

/**
 * description: 单个任务管理
 */
class CheckTaskActivity : TitleActivity() {

    private lateinit var viewPagerAdapter: DynamicFragmentPagerAdapter
    private val viewModel: SafetyTaskSyncViewModel by lazy {
        ViewModelProviders.of(this).get(SafetyTaskSyncViewModel::class.java)
    }
    // Reuses a check-list fragment restored by the fragment manager after recreation, and creates
    // a new one only when none exists, so the pager and onActivityResult share one instance.
    private val checkListFragment: SafetyCheckListFragment by lazy {
        supportFragmentManager.fragments.filterIsInstance<SafetyCheckListFragment>().firstOrNull()
            ?: SafetyCheckListFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_safety_check_task)
        initViews()
    }

    private fun initViews() {
        // Missing extras default to LONG_INVALID_NUMBER.
        val projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        val taskId = intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
        val linkId = intent.getLongExtra("LINK_ID", BizConstant.LONG_INVALID_NUMBER)
        viewModel.setSyncRange(projectId, taskId, linkId)

        val task = viewModel.findTaskById(taskId)
        // If no task is found, or it has no name, the toolbar keeps its current title.
        task?.name?.let { setToolbarTitleText(it) }

        viewPagerAdapter = DynamicFragmentPagerAdapter(supportFragmentManager).apply {
            addFragment(checkListFragment, getString(R.string.building_safety_check_item_list))
        }
        vp_list.adapter = viewPagerAdapter

        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.setIndicatorWidthAsText()
        // setupWithViewPager creates the tabs from the adapter's page titles, so the single tab
        // shows the check-item-list string.
        tab_layout.setupWithViewPager(vp_list)
        tab_layout.addOnTabSelectedListener(TabSelectedListener())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Sends the result straight to the lazily held fragment and not to every fragment in the
        // manager.
        checkListFragment.onActivityResult(requestCode, resultCode, data)
    }

    /** The title shows the task's name again (after the list was refreshed). */
    fun refreshTitle() {
        // The task id is read from the intent again because it is not kept in a field.
        val taskId = intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
        viewModel.findTaskById(taskId)?.name?.let { setToolbarTitleText(it) }
    }

    // The safe cast makes this a no-op if page 0 is not a SafetyCheckListFragment.
    fun refreshCheckList(){
        (viewPagerAdapter.getItem(0) as? SafetyCheckListFragment)?.refreshReportData()
    }

    private class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            tab.position
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    companion object {
        /**
         * These extra keys must match the ones read in initViews.
         */
        fun start(context: Context, projectId: Long, taskId: Long, linkId: Long) {
            context.startActivity(Intent(context, CheckTaskActivity::class.java).apply {
                putExtra("PROJECT_ID", projectId)
                putExtra("TASK_ID", taskId)
                putExtra("LINK_ID", linkId)
            })
        }
    }

}
