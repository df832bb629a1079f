/*
 * Stores schedule tasks and turns a project's tasks into a per-user privilege config. saveTasks
 * splits a batch into deletions and upserts, and getTasksByProjectId reads tasks back by project.
 * updatePrivileges folds the tasks' privilege bits into three flags and saves them through
 * ScheduleConfigService.
 */
package cn.nordalix.schedule.workbench.service

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.ScheduleTaskDao
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleConfig
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.schedule.query.hasPrivilegeBit1
import cn.nordalix.schedule.query.hasPrivilegeBit2
import cn.nordalix.schedule.query.hasPrivilegeBit4
import cn.nordalix.schedule.query.toLogcat

import com.alibaba.android.arouter.launcher.ARouter

class ScheduleTaskServiceImpl : ScheduleTaskService {

    /**
     * Resolved once through ARouter in init. The DAO getter below instead fetches the DAO from
     * DbManager on every access.
     */
    private val configService: ScheduleConfigService
    private val scheduleTaskDao: ScheduleTaskDao
        get() = DbManager.getInstance().daoSession.scheduleTaskDao

    init {
        this.configService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    }

    /**
     * A null or empty list does nothing. Tasks with delete_at above zero are removed by task_id,
     * and the rest are inserted or replaced, so a list of only deletions issues no insert.
     */
    override fun saveTasks(tasks: List<ScheduleTask>?) {
        if (tasks == null || tasks.isEmpty()) {
            return
        }

        // 删除已标记删除的任务，其余任务写入数据库
        scheduleTaskDao.deleteByKeyInTx(tasks.filter { scheduleTask -> scheduleTask.delete_at > 0 }.map { scheduleTask -> scheduleTask.task_id})
        val savedTasks = tasks.filter { scheduleTask -> scheduleTask.delete_at <= 0 }
        if (savedTasks.isNotEmpty()) {
            scheduleTaskDao.insertOrReplaceInTx(savedTasks)
        }
    }

    override fun getTasksByProjectId(projectId: Long): List<ScheduleTask> {
        return scheduleTaskDao.queryBuilder().where(
                ScheduleTaskDao.Properties.Project_id.eq(projectId)).list()
    }


    /**
     * Each flag becomes true if any task's user_privileges has the matching bit, so one task with
     * bit 2 is enough to grant approval. A null list leaves all three false, and the config is
     * still written, which clears earlier grants.
     */
    override fun updatePrivileges(tasks: List<ScheduleTask>?, projectId: Long, userId: Long) {

        var approvalPrivilege = false
        var adjustPrivilege = false
        var feedbackPrivilege = false

        if (tasks != null) {
            for (task in tasks) {
                val userPrivilege = task.user_privileges

                if (hasPrivilegeBit1(userPrivilege)) {
                    feedbackPrivilege = true
                }
                if (hasPrivilegeBit4(userPrivilege)) {
                    adjustPrivilege = true
                }
                if (hasPrivilegeBit2(userPrivilege)) {
                    approvalPrivilege = true
                }

                // Once all three flags are set, later tasks cannot change them, so the scan stops
                // early.
                if (approvalPrivilege && adjustPrivilege && feedbackPrivilege) {
                    break
                }
            }
        }

        ("approvalPrivilege:" + approvalPrivilege + ",adjustPrivilege:" + adjustPrivilege + ",feedbackPrivilege:" + feedbackPrivilege).toLogcat("Logcat.d")


        // A new config for this project and user is made when none is stored, so a config is saved
        // on every call.
        val config = configService.getScheduleConfig(projectId, userId) ?: ScheduleConfig(projectId, userId)
        config.approvalPrivilege = approvalPrivilege
        config.adjustPrivilege = adjustPrivilege
        config.feedbackPrivilege = feedbackPrivilege
        configService.saveScheduleConfig(config)
    }

    override fun init(context: Context?) {

    }
}
