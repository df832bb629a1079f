/*
 * Builds SyncPlan objects for each business module. Each factory method assembles an ordered list
 * of SyncRow entries, and every row carries the service paths to run, an optional weight, a Bundle
 * of arguments and resource targets. The rows are wrapped in a SyncPlan stamped with a numeric
 * plan type and the current user id from UserPreferences. Weights come from private fields read
 * from SyncDefaults, and rows sum them according to the services they list. planName turns the
 * plan type into a display name, and createScheduledConfig derives the scheduling interval from a
 * mobile-network preference.
 */
package cn.nordalix.bizsync.util

import android.os.Bundle
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizsync.SyncConfig.SyncDefaults
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.entity.SyncRow
import cn.nordalix.bizsync.entity.SyncScheduledConfig

object SyncPlanFactory {
    /**
     * These weights are read once, when the object is first used. The factory methods add them
     * together into each row's weight, so changing one shifts every plan that sums it.
     */
    private val projectSyncWeight: Int = SyncDefaults.modeDefault
    private val taskBaseWeight: Int = SyncDefaults.requestCode
    private val commonWeight: Int = SyncDefaults.timeoutSeconds
    private val resourceWeight: Int = SyncDefaults.batchSize
    private val todoWeight: Int = SyncDefaults.flags
    private val buildingWeight: Int = SyncDefaults.maxConcurrency
    private val downloadWeight: Int = SyncDefaults.queueSize
    private val todoPlanWeight: Int = SyncDefaults.retryDelay
    private val taskEndWeight: Int = SyncDefaults.versionCode
    private val safetyWeight: Int = SyncDefaults.connectTimeout
    private val safetyExtraWeight: Int = SyncDefaults.levelCode
    private val houseBaseWeight: Int = SyncDefaults.threadCount
    private val houseTaskWeight: Int = SyncDefaults.port
    private val houseExtraWeight: Int = SyncDefaults.enabledFlag
    private val patrolWeight: Int = SyncDefaults.pageSize
    private val documentApiWeight: Int = SyncDefaults.readTimeout
    private val documentDownloadWeight: Int = SyncDefaults.writeTimeout
    private val scheduleWeight: Int = SyncDefaults.dirtyFlag

    /**
     * Emits one row per building task, in list order, keyed by the task id. Only the first row
     * also runs /bizsync/sync/common and carries taskBaseWeight. For two tasks, the first row
     * weighs taskBaseWeight plus the five per-task weights and the second only the five. An empty
     * list yields a plan with no rows.
     */
    fun createBuildingPlan(tasks: List<BuildingTask>, extraBundle: Bundle): SyncPlan {
        val rows = ArrayList<SyncRow>()
        var isFirstTask = true
        for (task in tasks) {
            val serviceNames = ArrayList<String>()
            var taskWeight = 0
            if (isFirstTask) {
                isFirstTask = false
                serviceNames.add("/bizsync/sync/common")
                taskWeight += taskBaseWeight
            }
            serviceNames.add("/building/sync/building/common")
            serviceNames.add("/building/sync/issue")
            serviceNames.add("/bizsync/sync/resource/upload")
            serviceNames.add("/bizsync/sync/resource/download")
            serviceNames.add("/building/sync/task/end")
            taskWeight += buildingWeight + downloadWeight + resourceWeight + commonWeight + taskEndWeight

            val taskId = task.task_id.toString()
            val syncRow = SyncRow(taskId).apply {
                this.serviceNames = serviceNames
                weight = taskWeight
                // Bundle(extraBundle) copies the caller's extras for each row, so the CATEGORY_CLS
                // and HOST written here stay in that row and never reach the caller's bundle.
                val rowBundle = Bundle(extraBundle).apply {
                    putInt("CATEGORY_CLS", task.category_cls)
                    putString("HOST", UserPreferences.getInstance().enterpriseHost)
                }
                this.rowBundle = rowBundle
                resourceTarget1 = taskId
                moduleName = "gongcheng"
            }
            rows.add(syncRow)
        }

        return SyncPlan(1, (UserPreferences.getInstance().userId)).apply {
            planName = planName(1)
            this.syncRows = rows
        }
    }

    fun createTodoPlan(): SyncPlan {

        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = listOf("/bizsync/sync/project")
            SyncRow("/bizsync/sync/project").apply {
                this.serviceNames = serviceNames
                weight = projectSyncWeight
                rows.add(this)
            }
        }
        run {
            val serviceNames = listOf("/building/sync/todo")
            SyncRow("/building/sync/todo").apply {
                this.serviceNames = serviceNames
                weight = todoPlanWeight
                rows.add(this)
            }
        }
        run {
            val serviceNames = listOf("/bizsync/sync/todo")
            SyncRow("common").apply {
                this.serviceNames = serviceNames
                weight = todoWeight
                rowBundle = Bundle()
                rows.add(this)
            }
        }
        return SyncPlan(3, UserPreferences.getInstance().userId).apply {
            planName = planName(3)
            this.syncRows = rows
        }
    }

    /**
     * Returns a bare plan of type 7 with no rows and no name. Its tag holds the task id, which
     * SyncFinishedTimeRecorder folds into its finish-time key and which markFinished needs to be
     * non-null before it records anything.
     */
    fun createTaskPlan(taskId: Long): SyncPlan {
        return SyncPlan(7, (UserPreferences.getInstance().userId)).apply {
            tag = taskId.toString()
        }
    }

    /**
     * Builds one row keyed by the task id that runs routing sync and then resource upload, with
     * the task id in a fresh bundle under TASK_ID. No weight is set, and type 13 has no case in
     * planName, so it receives the fallback name.
     */
    fun createRoutingPlan(taskId: Long): SyncPlan {
        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = ArrayList<String>().apply {
                add("/routing/sync")
                add("/bizsync/sync/resource/upload")
            }
            val rowKey = taskId.toString()
            SyncRow(rowKey).apply {
                this.serviceNames = serviceNames
                val bundle = Bundle().apply {
                    putLong("TASK_ID", taskId)
                }
                rowBundle = bundle
                resourceTarget1 = rowKey
                moduleName = "routing"
                rows.add(this)
            }
        }
        return SyncPlan(13, (UserPreferences.getInstance().userId)).apply {
            planName = planName(13)
            this.syncRows = rows
        }
    }

    /**
     * Builds one row keyed by the record id that uploads the figure record and then its resources,
     * using a copy of the caller's extras; the plan type is 12.
     */
    fun createFigureRecordPlan(id: Long, extraBundle: Bundle): SyncPlan {
        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = ArrayList<String>().apply {
                add("/figure/sync/record/upload")
                add("/bizsync/sync/resource/upload")
            }
            val rowKey = id.toString()
            SyncRow(rowKey).apply {
                this.serviceNames = serviceNames
                rowBundle = Bundle(extraBundle)
                resourceTarget1 = rowKey
                moduleName = "gongcheng"
                rows.add(this)
            }
        }
        return SyncPlan(12, (UserPreferences.getInstance().userId)).apply {
            planName = planName(12)
            this.syncRows = rows
        }
    }

    /**
     * The first row always exists and sums taskBaseWeight with the safety, resource and
     * safety-extra weights. A second row running building common sync is added only when
     * buildingTaskId is neither null nor 0, so passing 0 acts the same as passing null.
     */
    fun createSafetyBasePlan(taskId: Long, buildingTaskId: Long?, categoryCls: Int, extraBundle: Bundle): SyncPlan {
        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = ArrayList<String>().apply {
                add("/bizsync/sync/common")
                add("/safety/sync/common")
                add("/bizsync/sync/resource/upload")
                add("/safety/sync/task/end")
            }
            val taskWeight = taskBaseWeight + (safetyWeight + resourceWeight + safetyExtraWeight)
            val rowKey = taskId.toString()
            SyncRow(rowKey).apply {
                this.serviceNames = serviceNames
                weight = taskWeight
                val rowBundle = Bundle(extraBundle).apply {
                    putInt("CATEGORY_CLS", categoryCls)
                }
                this.rowBundle = rowBundle
                resourceTarget1 = rowKey
                moduleName = "gongcheng"
                rows.add(this)
            }
        }
        if (buildingTaskId != null && buildingTaskId != 0L) {
            val serviceNames = ArrayList<String>().apply {
                add("/building/sync/building/common")
            }
            val rowKey = buildingTaskId.toString()
            // The row is keyed by the safety task while its target is the building task
            SyncRow(taskId.toString()).apply {
                this.serviceNames = serviceNames
                weight = buildingWeight
                val rowBundle = Bundle(extraBundle).apply {
                    putInt("CATEGORY_CLS", categoryCls)
                }
                this.rowBundle = rowBundle
                resourceTarget1 = rowKey
                moduleName = "gongcheng"
                rows.add(this)
            }
        }
        return SyncPlan(9, (UserPreferences.getInstance().userId)).apply {
            planName = planName(9)
            this.syncRows = rows
        }
    }

    /**
     * Emits one row per house task, keyed by its id. Every row's bundle carries the full
     * TASK_ID_ARRAY of all task ids in list order, plus that task's CATEGORY_CLS and the
     * enterprise host.
     */
    fun createHousePlan(tasks: List<HouseTask>, extraBundle: Bundle): SyncPlan {
        val rows = ArrayList<SyncRow>()
        val taskIds: LongArray = tasks.map { it.task_id }.toLongArray()
        var isFirstTask = true
        for (task in tasks) {
            val serviceNames = ArrayList<String>()
            var taskWeight = 0
            // Only the first row adds the common and house common services and scales
            // houseTaskWeight by the task count. With 3 tasks, it weighs taskBaseWeight +
            // houseBaseWeight + 3 × houseTaskWeight plus the per-row resourceWeight + commonWeight
            // + houseExtraWeight. The other two rows weigh only the per-row part.
            if (isFirstTask) {
                isFirstTask = false
                serviceNames.add("/bizsync/sync/common")
                taskWeight += taskBaseWeight
                serviceNames.add("/house/sync/house/common")
                taskWeight += houseBaseWeight + houseTaskWeight * tasks.size
            }
            serviceNames.add("/bizsync/sync/resource/upload")
            serviceNames.add("/bizsync/sync/resource/download")
            serviceNames.add("/house/sync/task/end")

            taskWeight += resourceWeight + commonWeight + houseExtraWeight

            val rowKey = task.task_id.toString()
            SyncRow(rowKey).apply {
                this.serviceNames = serviceNames
                weight = taskWeight
                val rowBundle = Bundle(extraBundle).apply {
                    putInt("CATEGORY_CLS", task.category_cls)
                    putLongArray("TASK_ID_ARRAY", taskIds)
                    putString("HOST", UserPreferences.getInstance().enterpriseHost)
                }
                this.rowBundle = rowBundle
                resourceTarget1 = rowKey
                moduleName = "yanfang"
                rows.add(this)
            }

        }

        return SyncPlan(0, (UserPreferences.getInstance().userId)).apply {
            planName = planName(0)
            this.syncRows = rows
        }
    }

    /**
     * Builds one row keyed by the safety task id that uploads the record and then its resources;
     * the plan type is 10 and no weight is set.
     */
    fun createSafetyRecordPlan(task: SafetyTask, extraBundle: Bundle): SyncPlan {
        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = ArrayList<String>().apply {
                add("/safety/sync/record/upload")
                add("/bizsync/sync/resource/upload")
            }
            val rowKey = task.task_id.toString()
            SyncRow(rowKey).apply {
                this.serviceNames = serviceNames
                rowBundle = Bundle(extraBundle)
                resourceTarget1 = rowKey
                moduleName = "gongcheng"
                rows.add(this)
            }
        }
        return SyncPlan(10, (UserPreferences.getInstance().userId)).apply {
            planName = planName(10)
            this.syncRows = rows
        }
    }

    /**
     * Builds two rows keyed by their service paths: API sync, then resource download. Each row
     * gets its own bundle with PROJECT_ID, so the rows never share one instance.
     */
    fun createDocumentPlan(projectId: Long): SyncPlan {
        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = listOf("/document/sync/api")
            SyncRow("/document/sync/api").apply {
                this.serviceNames = serviceNames
                weight = documentApiWeight
                rowBundle = Bundle().apply {
                    putLong("PROJECT_ID", projectId)
                }
                rows.add(this)
            }
        }
        run {
            val serviceNames = listOf("/document/sync/resource/download")
            SyncRow("/document/sync/resource/download").apply {
                this.serviceNames = serviceNames
                weight = documentDownloadWeight
                rowBundle = Bundle().apply {
                    putLong("PROJECT_ID", projectId)
                }
                rows.add(this)
            }
        }
        return SyncPlan(4, (UserPreferences.getInstance().userId)).apply {
            planName = planName(4)
            this.syncRows = rows
        }
    }

    /**
     * Builds one row that runs only figure common sync, with a copy of the caller's extras and no
     * weight; the plan type is 11.
     */
    fun createFigureBasePlan(id: Long, extraBundle: Bundle): SyncPlan {
        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = ArrayList<String>().apply {
                add("/figure/sync/common")
            }
            val rowKey = id.toString()
            SyncRow(rowKey).apply {
                this.serviceNames = serviceNames
                rowBundle = Bundle(extraBundle)
                resourceTarget1 = rowKey
                moduleName = "gongcheng"
                rows.add(this)
            }
        }
        return SyncPlan(11, (UserPreferences.getInstance().userId)).apply {
            planName = planName(11)
            this.syncRows = rows
        }
    }

    /**
     * Emits one row per key, in order. Every row points at the patrol id as resourceTarget1 and at
     * its own key as resourceTarget2. Only index 0 runs /bizsync/sync/common, yet every row gets
     * the same weight. An empty key list yields a plan with no rows.
     */
    fun createPatrolPlan(patrolId: Long, keys: List<String>, rowBundle: Bundle): SyncPlan {
        val rows = ArrayList<SyncRow>()
        keys.forEachIndexed { index, rowKey ->
            val serviceNames = ArrayList<String>().apply {
                if (index == 0) {
                    add("/bizsync/sync/common")
                }
                add("/polling/sync")
                add("/bizsync/sync/resource/upload")
                add("/bizsync/sync/resource/download")
            }
            val taskWeight = patrolWeight + resourceWeight + commonWeight
            SyncRow(rowKey).apply {
                this.serviceNames = serviceNames
                weight = taskWeight
                // Every row holds the same caller-supplied Bundle instance rather than a copy, so
                // a change made to it after this call is seen by all rows.
                this.rowBundle = rowBundle
                resourceTarget1 = patrolId.toString()
                resourceTarget2 = rowKey
                moduleName = "xunjian"
                rows.add(this)
            }
        }
        return SyncPlan(2, (UserPreferences.getInstance().userId)).apply {
            planName = planName(2)
            this.syncRows = rows
        }
    }

    /**
     * Builds three rows in order: update mark, API sync, then file check, each with its own
     * PROJECT_ID bundle. The mark and file rows have weight 0, so documentApiWeight is the plan's
     * only nonzero weight.
     */
    fun createDocumentCheckPlan(projectId: Long): SyncPlan {
        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = listOf("/document/sync/check/update/mark")
            SyncRow("/document/sync/check/update/mark").apply {
                this.serviceNames = serviceNames
                weight = 0
                rowBundle = Bundle().apply {
                    putLong("PROJECT_ID", projectId)
                }
                rows.add(this)
            }
        }
        run {
            val serviceNames = listOf("/document/sync/api")
            SyncRow("/document/sync/api").apply {
                this.serviceNames = serviceNames
                weight = documentApiWeight
                rowBundle = Bundle().apply {
                    putLong("PROJECT_ID", projectId)
                }
                rows.add(this)
            }
        }
        run {
            val serviceNames = listOf("/document/sync/check/update/file")
            SyncRow("/document/sync/check/update/file").apply {
                this.serviceNames = serviceNames
                weight = 0
                rowBundle = Bundle().apply {
                    putLong("PROJECT_ID", projectId)
                }
                rows.add(this)
            }
        }
        return SyncPlan(5, (UserPreferences.getInstance().userId)).apply {
            planName = planName(5)
            this.syncRows = rows
        }
    }

    /**
     * Builds a single schedule-sync row with plan type 6. The caller's bundle is stored directly
     * rather than copied.
     */
    fun createSchedulePlan(extraBundle: Bundle): SyncPlan {
        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = listOf("/schedule/sync")
            SyncRow("/schedule/sync").apply {
                this.serviceNames = serviceNames
                weight = scheduleWeight
                rowBundle = extraBundle
                rows.add(this)
            }
        }
        return SyncPlan(6, (UserPreferences.getInstance().userId)).apply {
            planName = planName(6)
            this.syncRows = rows
        }
    }

    /**
     * Builds one row keyed by taskUuid that runs assessment sync and then resource upload.
     * GROUP_ID and TASK_UUID are always put, while TEAM_ID, PROJECT_ID and ISSUE_UUID are put only
     * when non-null, so readers find the key absent rather than a placeholder. Type 14 gets
     * planName's fallback name.
     */
    fun createAssessmentPlan(groupId: Long, teamId: Long?, projectId: Long?,
                             taskUuid: String, issueUuid: String?): SyncPlan {
        val rows = ArrayList<SyncRow>()
        run {
            val serviceNames = ArrayList<String>().apply {
                add("/assessment/sync")
                add("/bizsync/sync/resource/upload")
            }
            SyncRow(taskUuid).apply {
                this.serviceNames = serviceNames
                resourceTarget1 = taskUuid
                moduleName = "zhongliang_xunjian"
                val rowBundle = Bundle().apply {
                    putLong("GROUP_ID", groupId)
                    if (teamId != null) {
                        putLong("TEAM_ID", teamId)
                    }
                    if (projectId != null) {
                        putLong("PROJECT_ID", projectId)
                    }
                    putString("TASK_UUID", taskUuid)
                    if (issueUuid != null) {
                        putString("ISSUE_UUID", issueUuid)
                    }
                }
                this.rowBundle = rowBundle
                rows.add(this)
            }
        }
        return SyncPlan(14, (UserPreferences.getInstance().userId)).apply {
            planName = planName(14)
            this.syncRows = rows
        }
    }

    /**
     * Maps the auto-sync-by-mobile-network preference to the config's interval: 0 when that
     * preference is on, 1 when it is off.
     */
    fun createScheduledConfig(): SyncScheduledConfig {
        val config = SyncScheduledConfig()
        if (SyncPreferences.getInstance().isAutoSyncByMobileNetwork) {
            config.interval = 0
        } else {
            config.interval = 1
        }
        return config
    }

    /**
     * Returns a fixed label for each plan type. Types without a case here, such as 13 and 14 used
     * above, get the fallback label.
     */
    private fun planName(planType: Int): String {
        return when (planType) {
            0 -> "验房同步计划"
            1 -> "工程同步计划"
            2 -> "巡检同步计划"
            3 -> "待办同步计划"
            4 -> "文档同步计划"
            5 -> "文档检查更新计划"
            6 -> "进度同步计划"
            9 -> "安全检查基础数据同步计划"
            10 -> "安全检查上传记录同步计划"
            11 -> "形象进度基础数据同步计划"
            12 -> "形象进度上传记录同步计划"
            else -> "未命名计划"
        }
    }


}
