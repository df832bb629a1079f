/*
 * Shows a task's log by hosting NodeLogFragment. initData reads the task and project id from the
 * intent and looks up the user's stored check time through ScheduleConfigService. initView then
 * packs all three into the fragment's arguments, so it depends on initData having run first.
 */
package cn.nordalix.schedule.workbench.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.base.ScheduleBaseActivity
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.ui.fragment.NodeLogFragment

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 任务日志 Activity
 */
class NodeLogAct : ScheduleBaseActivity() {

    private lateinit var nodeLogFragment: NodeLogFragment
    private lateinit var task: ScheduleTask
    private var checkTime: Long = 0
    private var projectId: Long = 0
    /**
     * Looked up through ARouter when the activity object is constructed, before any lifecycle
     * callback.
     */
    private val configService: ScheduleConfigService

    init {
        this.configService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    }

    override fun createFragment(): Fragment {
        nodeLogFragment = NodeLogFragment()
        return nodeLogFragment
    }

    override fun initView() {
        val bundle = Bundle()
        bundle.putSerializable("TASK", task)
        bundle.putLong("TIME", checkTime)
        bundle.putLong("PROJECT_ID", projectId)
        nodeLogFragment.arguments = bundle
    }

    override fun initData() {
        task = intent?.extras?.getSerializable("TASK") as ScheduleTask
        projectId = intent?.getLongExtra("PROJECT_ID", 0) ?: 0
        setToolbarTitleText(task.task_name)

        val userId = UserPreferences.getInstance().userId
        val config = configService.getScheduleConfig(projectId, userId)
        // When no config is stored for this project and user, the check time is 0.
        checkTime = config?.checkTime ?: 0
    }

    companion object {

        /**
         * PROJECT_ID is added beside the bundled TASK, and both end up in the same intent extras
         * that initData reads.
         */
        fun start(context: Context, task: ScheduleTask, projectId: Long) {
            val intent = Intent(context, NodeLogAct::class.java)
            val bundle = Bundle()
            bundle.putSerializable("TASK", task)
            intent.putExtras(bundle)
            intent.putExtra("PROJECT_ID", projectId)
            context.startActivity(intent)
        }
    }
}
