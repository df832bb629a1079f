/*
 * Shows the check records for one inspection object under a safety task, together with the
 * object's name, check frequency and a button that opens its detail page. After the extras are
 * read, a sync plan is created on SafetyTaskSyncViewModel. refreshContent then uses that view
 * model for the task, team ids and frequency, and SafetyClassificationService for the inspection
 * object. A SafetyCheckRecordListFragment fills the frame, and results from launched screens are
 * passed on to it. readIntentExtras has to run before refreshContent, since the view model lookups
 * depend on the plan.
 */
package cn.nordalix.building.ui.activity.safety

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import common.base.constant.BizConstant
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.SafetyDetailRenderer
import cn.nordalix.building.biz.service.safety.SafetyClassificationService
import cn.nordalix.building.biz.vm.SafetyTaskSyncViewModel
import cn.nordalix.building.ui.fragment.safety.SafetyCheckRecordListFragment
import cn.nordalix.widget.activity.TitleActivity
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.building_activity_safety_record_list.*

class InspectionObjectRecordListActivity : TitleActivity() {

    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var taskId: Long = BizConstant.LONG_INVALID_NUMBER
    // Stays LONG_INVALID_NUMBER when the launcher was given a null linkId.
    private var linkId: Long = BizConstant.LONG_INVALID_NUMBER
    private var inspectionObjectId: Long = BizConstant.LONG_INVALID_NUMBER

    private val safetyClassificationService: SafetyClassificationService =
            ARouter.getInstance().navigation(SafetyClassificationService::class.java)

    // Created on first use, which is the createSyncPlan call in readIntentExtras.
    private val viewModel: SafetyTaskSyncViewModel by lazy {
        ViewModelProviders.of(this).get(SafetyTaskSyncViewModel::class.java)
    }

    private fun readIntentExtras() {
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        taskId = intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
        linkId = intent.getLongExtra("LINK_ID", BizConstant.LONG_INVALID_NUMBER)
        inspectionObjectId = intent.getLongExtra("INSPECTION_OBJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        // Everything read from the view model in refreshContent, such as findTaskById and teamId,
        // comes after this call.
        viewModel.createSyncPlan(projectId, taskId, null)
    }

    private fun refreshContent() {

        val task = viewModel.findTaskById(taskId)
        // When no task matches, the title is passed as null.
        setToolbarTitleText(task?.name)

        // The record list fragment gets the view model's team id, the team id for this project,
        // and all the ids read from the extras.
        supportFragmentManager.beginTransaction()
                .replace(R.id.frameContent, SafetyCheckRecordListFragment.newInstance(viewModel.teamId,
                        viewModel.getProjectTeamId(projectId), projectId,
                        taskId, linkId, inspectionObjectId))
                .commit()

        val inspectionObject = safetyClassificationService.loadInspectionObject(inspectionObjectId)
        // With no loaded object, the name label is empty and the detail page gets an empty title.
        val name = inspectionObject?.name ?: ""

        tv_inspection_object_name.text = name
        image_inspection_object_detail.setOnClickListener {

            // The rendered detail is computed on each tap, and nothing opens when the renderer
            // returns null.
            val detail = SafetyDetailRenderer.renderDetail(this, inspectionObject?.fieldData)
            if (detail != null) {
                InspectionObjectWebActivity.start(this@InspectionObjectRecordListActivity,
                        name, detail)

            }
        }

        // Frequency codes 2 to 7 map to daily, weekly, monthly, quarterly, semi-annual and annual;
        // code 1, any other code and a missing task all give an empty label.
        tv_check_frequency.text = when (viewModel.findTaskById(taskId)?.frequency) {
            2 ->
                resources.getString(R.string.building_safety_frequency_daily)
            3 ->
                resources.getString(R.string.building_safety_frequency_weekly)
            4 ->
                resources.getString(R.string.building_safety_frequency_monthly)
            5 ->
                resources.getString(R.string.building_safety_frequency_quarterly)
            6 ->
                resources.getString(R.string.building_safety_frequency_semi_annually)
            7 ->
                resources.getString(R.string.building_safety_frequency_annually)
            else -> ""
        }
    }

    // Public so that other components can set the planned check time label.
    fun setPlanCheckTime(timeStr: String) {
        // 频率为 1 的任务不显示计划检查时间
        val task = viewModel.findTaskById(taskId)
        // When no task is found, task?.frequency is null, which is not 1, so the time is still
        // shown.
        if (task?.frequency != 1) {
            tv_plan_check_time.text = timeStr
        }
    }

    // Sends every result on to each attached fragment, so the record list fragment gets results
    // for requests it started.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val manager = this.supportFragmentManager
        val fragments = manager.fragments
        for (fragment in fragments) {
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_safety_record_list)
        readIntentExtras()
        refreshContent()
    }

    // 不需要打点统计
    override fun isStatisticsDisabled() = true

    companion object InspectionObjectRecordListLauncher {
        fun start(context: Context, projectId: Long, taskId: Long,
                  inspectionObjectId: Long, linkId: Long?) {

            val intent = Intent(context, InspectionObjectRecordListActivity::class.java)
            val bundle = Bundle()
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("TASK_ID", taskId)
            bundle.putLong("INSPECTION_OBJECT_ID", inspectionObjectId)

            // LINK_ID is written only when a value is given, so the reader falls back to the
            // invalid number.
            if (linkId != null) {
                bundle.putLong("LINK_ID", linkId)
            }

            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
