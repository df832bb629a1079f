/*
 * Shows one schedule task's detail by hosting NodeDetailFragment and forwarding the task, project
 * id and button flag from the intent. The companion starters each set a different optional extra,
 * and initData falls back to defaults for the rest. When TYPE is 1, the task's path is rebuilt by
 * walking its parent chain through ScheduleTaskQuery before the task is handed on.
 */
package cn.nordalix.schedule.workbench.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.base.ScheduleBaseActivity
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.workbench.ui.fragment.NodeDetailFragment

/**
 * 计划任务详情
 */
class NodeDetailAct : ScheduleBaseActivity() {

    private lateinit var nodeDetailFragment: NodeDetailFragment
    private lateinit var task: ScheduleTask
    private var type: Int = 0
    private var projectId: Long = 0
    private var showBtn: Boolean = true

    /**
     * Recurses up parent_task_id until it reaches a task whose parent is 0 or a parent not found
     * in the project. For C under B under A it returns "A / B / C", and a missing ancestor cuts
     * the path at that level.
     */
    private fun buildTaskPath(projectId: Long, task: ScheduleTask): String {
        var taskPath = task.task_name
        if (task.parent_task_id != 0L) {
            val parentTask = ScheduleTaskQuery.findTaskById(projectId, task.parent_task_id)
            if (parentTask != null) {
                val path = buildTaskPath(projectId, parentTask)
                taskPath = "$path / $taskPath"
            }
        }
        return taskPath
    }

    override fun createFragment(): Fragment {
        nodeDetailFragment = NodeDetailFragment()
        return nodeDetailFragment
    }

    override fun initData() {
        projectId = intent?.extras?.getLong("PROJECT_ID", 0) ?: 0
        // The cast throws when TASK is absent, so every starter must supply it.
        task = intent?.extras?.getSerializable("TASK") as ScheduleTask
        showBtn = intent?.extras?.getBoolean("SHOW_BTN", true) ?: true
        type = intent?.extras?.getInt("TYPE", 0) ?: 0
        setToolbarTitleText(task.task_name)
        // type 为 1 时补全任务的完整路径
        if (1 == type) {
            task.task_path = buildTaskPath(projectId, task)
        }
        val bundle = Bundle()
        bundle.putSerializable("TASK", task)
        bundle.putLong("PROJECT_ID", projectId)
        bundle.putBoolean("SHOW_BTN", showBtn)
        // nodeDetailFragment must already exist from createFragment, or this lateinit access
        // throws.
        nodeDetailFragment.arguments = bundle
    }

    override fun initView() {

    }

    companion object {

        fun start(context: Context, task: ScheduleTask, projectId: Long) {
            val intent = Intent(context, NodeDetailAct::class.java)
            val bundle = Bundle()
            bundle.putSerializable("TASK", task)
            bundle.putLong("PROJECT_ID", projectId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Only this starter sets TYPE, so it is the only route to the path rebuild. SHOW_BTN is
         * left at its default of true.
         */
        fun startWithType(context: Context, task: ScheduleTask, type: Int, projectId: Long) {
            val intent = Intent(context, NodeDetailAct::class.java)
            val bundle = Bundle()
            bundle.putSerializable("TASK", task)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putInt("TYPE", type)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        fun startWithShowBtn(context: Context, task: ScheduleTask, showBtn: Boolean, projectId: Long) {
            val intent = Intent(context, NodeDetailAct::class.java)
            val bundle = Bundle()
            bundle.putSerializable("TASK", task)
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putBoolean("SHOW_BTN", showBtn)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
