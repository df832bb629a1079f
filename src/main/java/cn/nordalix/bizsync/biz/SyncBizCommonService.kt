/*
 * Pulls a project's and team's reference data from the server into local services, and pushes
 * pending issue speech and text-match results back, tracking completion with one shared latch. The
 * outer class keeps the context from init and passes host and token to the HTTP client in
 * configure. startSync then builds a Process, gives it the listener and thread pool, and calls
 * prepare. init must run before startSync and startSync before stop, because both fields are
 * lateinit. Process.prepare reads ids and category types from the current row, starts every step,
 * and waits until each step has counted the latch down once after storing its data. A
 * special-module test picks which requests run; the other branch counts down by hand so the total
 * stays at 17.
 */
package cn.nordalix.bizsync.biz

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.ProjectSettingV2
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.service.base.CategoryAttachmentService
import cn.nordalix.bizcore.service.base.CategoryLabelService
import cn.nordalix.bizcore.service.base.CategoryTypeService
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.FixingPresetService
import cn.nordalix.bizcore.service.base.GroupFixingPresetService
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.area.AreaUnitService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.base.category.CategoryExtraService
import cn.nordalix.bizcore.service.base.setting.ProjectSettingService
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.common.GroupYzkfrSettingService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizcore.util.IssueSpeechHelper
import cn.nordalix.bizcore.util.IssueTextMatchHelper
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.util.common.ListUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import common.base.util.log.Logger

/**
 * Holds one Process at a time; each startSync replaces the previous one, so stop only reaches the
 * most recent.
 */
class SyncBizCommonService : SyncBizService {

    /**
     * Assigned only in startSync; calling stop first throws, because a lateinit property is read
     * before it is set.
     */
    private lateinit var process: SyncTask
    /**
     * Assigned in init and read each time startSync builds a Process.
     */
    private lateinit var context: Context

    /**
     * The listener and thread pool are set before prepare starts any work. prepare blocks at its
     * latch, so startSync returns only after the step has finished or been stopped.
     */
    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    /**
     * Host and token go to CommonBizHttpService, the client every Process request obtains through
     * getInstance.
     */
    override fun configure(host: String, token: String) {
        CommonBizHttpService.setHost(host)
        CommonBizHttpService.setToken(token)
    }

    /**
     * Forwards to the current Process. Its code reacts to a stop only through isStopped, which is
     * checked before each step starts, in the paging takeUntil conditions, and in prepare's wait
     * loop.
     */
    override fun stop() {
        process.stop()
    }

    override fun init(context: Context) {
        this.context = context
    }

    /**
     * One run of the common sync step. The sync methods share the services below and report
     * through updateProgress and the latch passed to them.
     */
    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        /**
         * These lookups run when the Process is constructed, which means once for every startSync.
         */
        private val settingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SettingService::class.java)
        private val areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
        private val userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)
        private val categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
        private val checkItemService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CheckItemService::class.java)
        private val categoryLabelService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryLabelService::class.java)
        private val categoryAttachmentService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryAttachmentService::class.java)
        private val categoryExtraService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryExtraService::class.java)
        private val fixingPresetService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FixingPresetService::class.java)
        private val groupFixingPresetService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(GroupFixingPresetService::class.java)
        private val httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)
        private val customLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CustomLogService::class.java)
        private val projectSettingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectSettingService::class.java)
        private val groupYzkfrSettingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(GroupYzkfrSettingService::class.java)
        private val categoryTypeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryTypeService::class.java)
        private val areaUnitService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaUnitService::class.java)

        /**
         * Blocks the calling thread at the latch until every step has counted down or the task is stopped. Only then are
         * logs uploaded and the step completed.
         */
        override fun prepare(task: cn.nordalix.bizsync.entity.SyncTask) {
            // The task is applied through initFromTask before currentRow is read below.
            initFromTask(task)
            val syncRow = currentRow

            // PROJECT_ID becomes categoryGroupId and TEAM_ID becomes teamId. getLong yields 0 when
            // a key is missing.
            val categoryGroupId = syncRow.rowBundle.getLong("PROJECT_ID")
            val teamId = syncRow.rowBundle.getLong("TEAM_ID")
            val host = syncRow.rowBundle.getString("HOST")
            // A missing CATEGORY_CLSES list becomes empty. Wherever one type is needed, its first
            // entry is used, with -1 or 0 as the fallback.
            val categoryClses = syncRow.rowBundle.getIntegerArrayList("CATEGORY_CLSES")
                    ?.toList()
                    ?: listOf()

            startSync()

            // This count must equal the countDown calls made below: nine unconditional steps, two
            // in the first branch and six in the second. Adding or removing a step without
            // changing 17 makes the wait never end or end early.
            val countDownLatch = CountDownLatch(17) // 同步类型里面的api数量

            // Steps are only subscribed here, one after another. Their results are awaited
            // together by the latch loop further down.
            syncFixingPresets(categoryGroupId, countDownLatch)    // 16

            syncProjectAndTeamSettings(categoryGroupId, teamId, countDownLatch)    // 15 项目和群组设置

            // containsAll is true when every listed type is a special module code, and also when
            // the list is empty. So an empty list takes this branch, with -1 as the type for group
            // presets.
            if (ModuleCodeHelper.getSpecialModuleCodes().containsAll(categoryClses)) {
                syncGroupYzkfrSetting(teamId, countDownLatch)  // 32 获取是否接受渝政快反标签
                syncGroupFixingPresets(teamId, categoryClses.getOrNull(0) ?: -1, countDownLatch)   // 26 按业务类型同步群组整改预设
            } else {
                // The two skipped steps still count down, which keeps the latch total at 17
                // without sending their requests.
                updateProgress(1)
                countDownLatch.countDown()
                updateProgress(5)
                countDownLatch.countDown()
            }


            // Requests with the first category type, or 0 when the list is empty.
            syncProjectSettingV2(categoryGroupId, categoryClses.getOrNull(0) ?: 0, countDownLatch)   // 21

            syncUsers(categoryGroupId, countDownLatch)     // 11
            syncAreas(categoryGroupId, countDownLatch)      // 53

            // Same test as above, so both conditional blocks agree for the whole run.
            if (ModuleCodeHelper.getSpecialModuleCodes().containsAll(categoryClses)) {
                syncCategoryCheckItems(teamId, categoryClses, countDownLatch) // 25 按业务类型同步群组下分类和检查项
                syncCategoryLabels(teamId, countDownLatch)   // 49 获取标签列表
                syncCategoryLabelCls(teamId, countDownLatch) // 50 获取标签分类列表
                syncCategoryTypes(teamId, countDownLatch)    // 44 获取问题类型
                syncCategoryLabelMapping(teamId, countDownLatch) // 51 获取标签对应表
                syncAreaUnits(categoryGroupId, countDownLatch)  // 54 获取面积单元
            } else {
                // Only one request runs in this branch, but it still owes six countdowns. One
                // comes from syncCheckItemsByCategory and five from the loop and the call after
                // it. They stand in for labels, label classes, types, label mapping and area
                // units.
                syncCheckItemsByCategory(teamId, categoryClses, countDownLatch) // 25 按业务类型同步群组下分类和检查项
                for (i in 0 until 4) {
                    updateProgress(1)
                    countDownLatch.countDown()
                }
                updateProgress(2)
                countDownLatch.countDown()
            }

            // Attachments, extras and the two upload steps run in both branches, each counting
            // down once.
            syncCategoryAttachments(teamId, categoryClses, countDownLatch) // 14 按业务类型同步分类附件

            syncCategoryExtras(teamId, categoryClses, countDownLatch) // 22 按业务类型同步分类额外信息

            // These two steps send locally stored results instead of fetching data. They count
            // down even when nothing is pending or the upload fails.
            syncIssueSpeechInfo(categoryClses, host, countDownLatch) // 上传语音获取问题描述的结果

            syncIssueTextMatchInfo(categoryClses, host, countDownLatch) // 上传根据问题描述匹配得到的问题文本变量匹配信息

            // Nothing past this point runs until every step has counted down; a stop ends the wait.
            while (!countDownLatch.await(1, TimeUnit.SECONDS)) {
                // Returning here skips the log upload and completeStep, so a stopped step is never
                // completed.
                if (isStopped) return
            }

            // The module name of the plan row at position labels every uploaded log.
            val module = plan.syncRows[position].moduleName
            // The log upload runs on its own thread, so completeStep below does not wait for it.
            uploadCustomLog(plan.userId, module)

            completeStep {}
        }

        /**
         * 16.获取整改预设
         */
        private fun syncFixingPresets(categoryGroupId: Long, countDownLatch: CountDownLatch) {
            // lastId is the paging cursor sent with each request. 0 asks for the first page, and a
            // last_id of -1 from the server marks the final page.
            var lastId = 0
            var isDeleteAll = false
            var isUpdate = true
            var timeStamp = httpPortService.getUpdatedSecond("C16", categoryGroupId.toString())
            // A stored C16 value of 0 switches to a full sync. The first page replaces all local
            // presets for the group, and later pages are saved with isUpdate false. Any other
            // value gives an incremental run with isUpdate true.
            if (timeStamp == 0L) {
                isDeleteAll = true
                isUpdate = false
            }
            // Checked after the timestamp read, so a stopped task never counts down here;
            // prepare's wait loop returns instead.
            if (isStopped) return
            // range only supplies triggers. concatMap builds each request after the previous page
            // has been delivered, so every request carries the lastId set by the subscriber.
            // takeUntil ends the stream after the page with last_id -1 (that page is still
            // handled) or once stopped.
            Observable.range(0, Int.MAX_VALUE)
                    .subscribeOn(createScheduler())
                    .concatMap {
                        CommonBizHttpService.getInstance().getFixingPreset(categoryGroupId, lastId, timeStamp)
                                .toObservable()
                    }
                    .takeUntil { it.last_id == -1 || isStopped }
                    .subscribe({ fixingPresetResponse ->
                        if (isDeleteAll) {
                            // 全量更新时，要删除当前所有的整改预设
                            fixingPresetService.replacePresets(categoryGroupId, fixingPresetResponse.items)
                            // Cleared after the first page so the replace happens once per run.
                            // With three pages, page one replaces and pages two and three are
                            // saved with isUpdate false.
                            isDeleteAll = false
                        } else {
                            fixingPresetService.savePresets(categoryGroupId, fixingPresetResponse.items, isUpdate)
                        }

                        lastId = fixingPresetResponse.last_id
                        if (lastId == -1) {
                            // The server timestamp is stored only after the final page arrives, so
                            // a run that fails midway starts again from the old value.
                            timeStamp = fixingPresetResponse.httpResponse.timestamp
                            httpPortService.saveUpdatedSecond("C16", timeStamp, categoryGroupId.toString())
                            // Progress and the countdown happen once, on the final page.
                            updateProgress(5)
                            countDownLatch.countDown()
                        }
                    }, ErrorHandler("C16", currentRow))
        }

        /**
         * 15.获取项目和群组设置
         */
        private fun syncProjectAndTeamSettings(categoryGroupId: Long, teamId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // One request. Project settings are saved before team settings, and only then does the
            // latch count down. Errors go to ErrorHandler with code C15 and the current row.
            CommonBizHttpService.getInstance().getProjectAndTeamSetting(categoryGroupId.toString(), teamId.toString(), createScheduler())
                    .subscribe({ response ->
                        settingService.saveProjSettings(response.projectSettngs)
                        settingService.saveTeamSettings(response.teamSettings)
                        updateProgress(1)
                        countDownLatch.countDown()
                    }, ErrorHandler("C15", currentRow))
        }

        /**
         * 11.获取分类组中的人员信息
         */
        private fun syncUsers(categoryGroupId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // The whole user list arrives in one response and is saved in one call before the
            // countdown.
            CommonBizHttpService.getInstance().getUserList(categoryGroupId.toString(), createScheduler())
                    .subscribe({ response ->
                        userService.saveUsers(response)
                        updateProgress(1)
                        countDownLatch.countDown()
                    }, ErrorHandler("C11", currentRow))
        }

        /**
         * 25.按业务类型同步群组下分类和检查项
         */
        private fun syncCategoryCheckItems(categoryGroupId: Long, categoryClses: List<Int>, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // Requests one category type at a time in list order, and each stored result is mapped
            // to its index. Only the last index counts down: for [3, 7], indices 0 and 1 pass and
            // only 1 == size - 1 counts down. For an empty list no request runs; defaultIfEmpty
            // emits -1, which equals size - 1, so the latch still counts down.
            Observable.range(0, categoryClses.size)
                    .subscribeOn(createScheduler())
                    .takeUntil { isStopped }
                    .concatMap { index ->
                        val categoryCls = categoryClses[index]
                        // The second key part has a trailing underscore here, unlike
                        // syncCheckItemsByCategory, so the two steps pass different keys under
                        // C25.
                        val timestamp = httpPortService.getUpdatedSecond("C25", "${categoryGroupId}_", categoryCls.toString())
                        CommonBizHttpService.getInstance().getCategoryAndCheckItem(categoryGroupId, categoryCls, timestamp, "", createScheduler())
                                .map {
                                    categoryBaseService.saveOrDeleteCategories(it.categories)
                                    checkItemService.saveOrDelete(it.checkItems)
                                    // Progress advances by 2 for every category type, not only the
                                    // last one.
                                    updateProgress(2)
                                    index
                                }
                                .toObservable()
                    }
                    .defaultIfEmpty(categoryClses.size - 1)
                    .subscribe({ index ->
                        if (index == categoryClses.size - 1) {
                            countDownLatch.countDown()
                        }
                    }, ErrorHandler("C25", currentRow))
        }

        /**
         * 14.按业务类型同步分类附件
         */
        private fun syncCategoryAttachments(categoryGroupId: Long, categoryClses: List<Int>, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // Same per-type pattern as syncCategoryCheckItems, but progress advances only together
            // with the final countdown.
            Observable.range(0, categoryClses.size)
                    .subscribeOn(createScheduler())
                    .takeUntil { isStopped }
                    .concatMap { index ->
                        val categoryCls = categoryClses[index]
                        val timestamp = httpPortService.getUpdatedSecond("C14", categoryGroupId.toString(), categoryCls.toString())
                        CommonBizHttpService.getInstance().getCategoryAttachmentList(categoryGroupId, categoryCls, timestamp, createScheduler())
                                .map {
                                    // Each response is saved or deleted before its files are
                                    // downloaded.
                                    categoryAttachmentService.saveOrDelete(it)
                                    categoryAttachmentService.downloadAttachments(it)
                                    index
                                }
                                .toObservable()
                    }
                    .defaultIfEmpty(categoryClses.size - 1)
                    .subscribe({ index ->
                        if (index == categoryClses.size - 1) {
                            updateProgress(2)
                            countDownLatch.countDown()
                        }
                    }, ErrorHandler("C14", currentRow))
        }

        /**
         * 22.按业务类型同步分类额外信息
         */
        private fun syncCategoryExtras(categoryGroupId: Long, categoryClses: List<Int>, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // Same per-type pattern. Each response is stored whole, and the last index (or -1 for
            // an empty list) triggers progress and the countdown.
            Observable.range(0, categoryClses.size)
                    .subscribeOn(createScheduler())
                    .takeUntil { isStopped }
                    .concatMap { index ->
                        val categoryCls = categoryClses[index]
                        val timestamp = httpPortService.getUpdatedSecond("C22", categoryGroupId.toString(), categoryCls.toString())
                        CommonBizHttpService.getInstance().getCategoryExtraList(categoryGroupId, categoryCls, timestamp, createScheduler())
                                .map {
                                    categoryExtraService.saveCategoryExtras(it)
                                    index
                                }
                                .toObservable()
                    }
                    .defaultIfEmpty(categoryClses.size - 1)
                    .subscribe({
                        if (it == categoryClses.size - 1) {
                            updateProgress(2)
                            countDownLatch.countDown()
                        }
                    }, ErrorHandler("C22", currentRow))
        }

        /**
         * 21.获取报告模板设置
         */
        private fun syncProjectSettingV2(categoryGroupId: Long, categoryCls: Int, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // Requests a list holding only this group id, with the first category type.
            CommonBizHttpService.getInstance().getProjectSettingV2(listOf(categoryGroupId), categoryCls, createScheduler())
                    .subscribe({ response ->
                        val processProjectSettings = mutableListOf<ProjectSettingV2>()
                        response.reportTemplate2SettingAdapter().apply {
                            if (!isEmpty()) {
                                processProjectSettings.addAll(this)
                            }
                        }
                        response.receiveCondition2SettingAdapter().apply {
                            if (!isEmpty()) {
                                processProjectSettings.addAll(this)
                            }
                        }
                        if (processProjectSettings.isNotEmpty()) {
                            projectSettingService.saveProjectSettings(processProjectSettings)
                        }

                        // 下载报告模板文件
                        val fileMap = HashMap<String, String>()
                        // Keyed by the Android file MD5, so two templates with the same hash keep
                        // only the later URL. A null template list leaves the map empty, and
                        // downloadFiles is still called with it.
                        response.report_templates?.forEach { houseReportTemplate ->
                            fileMap[houseReportTemplate.android_file_md5] = houseReportTemplate.android_download_url
                        }
                        projectSettingService.downloadFiles(fileMap)
                        updateProgress(1)
                        countDownLatch.countDown()
                    }, ErrorHandler("C21", currentRow))
        }

        /**
         * 49.获取标签列表
         */
        private fun syncCategoryLabels(categoryGroup: Long, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // Called with the team id from prepare. The label list is saved in one call before the
            // countdown.
            CommonBizHttpService.getInstance().getLabelList(categoryGroup, createScheduler())
                    .subscribe({ response ->
                        categoryLabelService.saveLabels(response)
                        updateProgress(1)
                        countDownLatch.countDown()
                    }, ErrorHandler("C49", currentRow))
        }

        /**
         * 53.获取区域列表
         */
        private fun syncAreas(categoryGroupId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // Areas are saved before their drawings are downloaded. Both finish before progress
            // advances by 5 and the latch counts down.
            CommonBizHttpService.getInstance().getAreaList(categoryGroupId, createScheduler())
                    .subscribe({ response ->
                        areaBaseService.saveAreas(response)
                        areaBaseService.downloadDrawings(response)
                        updateProgress(5)
                        countDownLatch.countDown()
                    }, ErrorHandler("C53", currentRow))
        }

        /**
         * 25.按业务类型同步群组下分类和检查项
         */
        private fun syncCheckItemsByCategory(categoryGroupId: Long, categoryClsList: List<Int>, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // Same per-type pattern as syncCategoryCheckItems, through getCheckItemsByCategory
            // with a plain group id in the C25 key and 0L as the last argument. Categories are
            // saved before check items for each type.
            Observable.range(0, categoryClsList.size)
                    .subscribeOn(createScheduler())
                    .takeUntil { isStopped }
                    .concatMap {
                        val cls = categoryClsList[it]
                        val timestamp = httpPortService.getUpdatedSecond("C25", categoryGroupId.toString(), cls.toString())
                        CommonBizHttpService.getInstance().getCheckItemsByCategory(categoryGroupId, cls, timestamp, 0L, createScheduler())
                                .map { resp ->
                                    // 1 分类数据
                                    categoryBaseService.saveOrDeleteCategories(resp.categories)
                                    // 2 检查项数据
                                    checkItemService.saveOrDelete(resp.checkItems)
                                    updateProgress(2)
                                    it
                                }
                                .toObservable()
                    }
                    .defaultIfEmpty(categoryClsList.size - 1)
                    .subscribe({
                        if (it == categoryClsList.size - 1) {
                            countDownLatch.countDown()
                        }
                    }, ErrorHandler("C25", currentRow))
        }

        /**
         * 26.按业务类型同步群组整改预设
         */
        private fun syncGroupFixingPresets(teamId: Long, categoryCls: Int, countDownLatch: CountDownLatch) {
            // Paging cursor sent with each request; -1 from the server ends the loop.
            var lastId = 0
            // Ids of deleted presets are collected across all pages and removed only after the
            // final page.
            val deleteIds = ArrayList<String>()
            var endTime = httpPortService.getUpdatedSecond("C26", teamId.toString(), categoryCls.toString())

            if (isStopped) return

            // Pages are requested one at a time with the stored C26 end time and 2000L. On each
            // page, items with delete_at 0 are saved at once, and items with a positive delete_at
            // only contribute their ids.
            Observable.range(0, Int.MAX_VALUE)
                    .subscribeOn(createScheduler())
                    .concatMap { CommonBizHttpService.getInstance().getGroupFixingPreset(teamId, categoryCls, endTime, lastId, 2000L).toObservable() }
                    .takeUntil { it.last_id == -1 || isStopped }
                    .subscribe({ groupFixingPresetResponse ->
                        groupFixingPresetService.saveGroupFixingPresets(groupFixingPresetResponse.items.filter { it.delete_at == 0L })
                        groupFixingPresetResponse.items.filter { it.delete_at > 0L }.map { it.id }.apply {
                            if (isNotEmpty()) {
                                deleteIds.addAll(this)
                            }
                        }
                        lastId = groupFixingPresetResponse.last_id
                        if (lastId == -1) {
                            // The new end time is stored before the deletions run. Pages with 3
                            // and 2 deleted ids give one deleteByKeys call with 5 ids after the
                            // last page.
                            endTime = groupFixingPresetResponse.end_time
                            httpPortService.saveUpdatedSecond("C26", endTime, teamId.toString(), categoryCls.toString())
                            if (deleteIds.isNotEmpty()) {
                                groupFixingPresetService.deleteByKeys(deleteIds)
                            }
                            updateProgress(5)
                            countDownLatch.countDown()
                        }
                    }, ErrorHandler("C26", currentRow))
        }

        /**
         * 32.获取是否接受渝政快反标签
         */
        private fun syncGroupYzkfrSetting(teamId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // No scheduler is passed here, unlike most steps. The latch counts down before
            // progress advances.
            CommonBizHttpService.getInstance().checkYzkfr(teamId)
                    .subscribe({ response ->
                        groupYzkfrSettingService.saveYzkfrSetting(teamId, response.isRes)
                        countDownLatch.countDown()
                        updateProgress(1)
                    }, ErrorHandler("C32", currentRow))
        }

        /**
         * Logs marked synced by an earlier call are deleted first. Then the remaining unsynced
         * logs are uploaded on a separate thread, one request each, tagged with the module name
         * and user id.
         */
        private fun uploadCustomLog(userId: Long, moduleName: String) {
            // 删除已上传的log
            customLogService.deleteSyncedLogs()
            val customLogList = customLogService.getUnsyncedLogs()
            Logger.info("需要上传log的数量:" + customLogList.size)
            if (ListUtils.isEmpty(customLogList)) {
                return
            }

            thread {
                // A successful upload marks its log synced by the returned id, and the next call
                // deletes it. A failed upload is only logged, so that log stays unsynced and is
                // sent again next time.
                customLogList.forEach { customLog ->
                    CommonBizHttpService.getInstance().uploadCustomLog(moduleName, userId, customLog, Schedulers.io())
                            .subscribe({ id -> customLogService.markSynced(id) }, { error -> Logger.error(error.message) })
                }
            }
        }

        /**
         * 50.获取标签分类列表
         */
        private fun syncCategoryLabelCls(categoryGroupId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // Called with the team id from prepare. Label classes are saved in one call, then
            // progress advances by 1.
            CommonBizHttpService.getInstance().getCategoryLabelClsList(categoryGroupId, createScheduler())
                    .subscribe({ response ->
                        categoryLabelService.saveLabelClasses(response)
                        updateProgress(1)
                        countDownLatch.countDown()
                    }, ErrorHandler("C50", currentRow))
        }

        /**
         * 44.获取问题类型列表
         */
        private fun syncCategoryTypes(categoryGroupId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) return
            // Problem types are saved or deleted in one call, and this step advances progress by
            // 2.
            CommonBizHttpService.getInstance().getCategoryTypeList(categoryGroupId, createScheduler())
                    .subscribe({ response ->
                        categoryTypeService.saveOrDelete(response)
                        updateProgress(2)
                        countDownLatch.countDown()
                    }, ErrorHandler("C44", currentRow))
        }

        /**
         * 51.获取标签分类和问题分类映射
         */
        private fun syncCategoryLabelMapping(categoryGroupId: Long, countDownLatch: CountDownLatch) {
            var lastId = 0
            // endTime is read once and stays the same for every page; only lastId moves. The final
            // page's end_time is stored under C51 for the next run.
            val endTime = httpPortService.getUpdatedSecond("C51", "$categoryGroupId")
            if (isStopped) return
            Observable.range(0, Int.MAX_VALUE)
                    .subscribeOn(createScheduler())
                    .concatMap { CommonBizHttpService.getInstance().getLabelMappingIncrement(categoryGroupId, endTime, lastId).toObservable() }
                    .takeUntil { it.last_id == -1 || isStopped }
                    .subscribe({ response ->
                        categoryLabelService.saveLabelMaps(response.label_mapping_list)
                        lastId = response.last_id
                        if (lastId == -1) {
                            httpPortService.saveUpdatedSecond("C51", response.end_time, "$categoryGroupId")
                            updateProgress(1)
                            countDownLatch.countDown()
                        }
                    }, ErrorHandler("C51", currentRow))
        }

        /**
         * The module comes from the first category type, or 0 for an empty list. An empty module
         * name or no stored speech results counts down at once. Otherwise all results go out in
         * one call and, on success, are deleted locally by issue_uuid. A failed upload is logged,
         * keeps the records for a later run, and still counts down.
         */
        private fun syncIssueSpeechInfo(categoryClses: List<Int>, host: String, countDownLatch: CountDownLatch) {
            if (isStopped) return
            val module = ModuleAppNames.getModuleAppNameByCode(categoryClses.getOrNull(0) ?: 0)
            if (TextUtils.isEmpty(module)) {
                countDownLatch.countDown()
            } else {
                val speechInfos = IssueSpeechHelper.getSpeechInfosByModule(module)
                if (ListUtils.isEmpty(speechInfos)) {
                    countDownLatch.countDown()
                } else {
                    CommonBizHttpService.getInstance()
                            .reportIssueSpeechResult(speechInfos, host)
                            .subscribe({
                                val uuidList = speechInfos.map { it.issue_uuid }
                                IssueSpeechHelper.deleteSpeechInfos(uuidList)
                                countDownLatch.countDown()
                                updateProgress(1)
                            }, {
                                Logger.error(it?.message)
                                countDownLatch.countDown()
                            })
                }
            }
        }

        /**
         * Pages through area units using the stored C54 end time and a Long cursor. Live items are
         * saved per page, and deleted ids are collected and removed after the final page. Unlike
         * the ErrorHandler steps, an error prints the stack trace, then still advances progress by
         * 2 and counts down, so prepare moves on without a new end time stored.
         */
        private fun syncAreaUnits(categoryGroupId: Long, countDownLatch: CountDownLatch) {
            val deleteIds = ArrayList<Long>()
            var lastId = 0L
            var endTime = httpPortService.getUpdatedSecond("C54", "$categoryGroupId")
            if (isStopped) return
            Observable.range(0, Int.MAX_VALUE)
                .subscribeOn(createScheduler())
                .concatMap { CommonBizHttpService.getInstance().getAreaUnitList(categoryGroupId, endTime, lastId).toObservable() }
                .takeUntil { it.last_id == -1L || isStopped }
                .subscribe({ response ->
                 areaUnitService.saveAreaUnits(response.items?.filter { it.delete_at == 0L })
                 response.items?.filter { it.delete_at > 0L }?.map { it.id }?.apply {
                     if (isNotEmpty()) {
                         deleteIds.addAll(this)
                     }
                 }

                    lastId = response.last_id
                    if (lastId == -1L) {
                        endTime = response.end_time
                        httpPortService.saveUpdatedSecond("C54", endTime, "$categoryGroupId")
                        if (deleteIds.isNotEmpty()) {
                            areaUnitService.deleteByIds(deleteIds)
                        }
                        updateProgress(2)
                        countDownLatch.countDown()
                    }
                }, {
                    it.printStackTrace()
                    updateProgress(2)
                    countDownLatch.countDown()
                })
        }

        /**
         * Same flow as syncIssueSpeechInfo, using stored text-match results for the module. On
         * success they are deleted by issue_uuid. Empty input, a missing module or a failed upload
         * each still count down once.
         */
        private fun syncIssueTextMatchInfo(categoryClses: List<Int>, host: String, countDownLatch: CountDownLatch) {
            if (isStopped) return
            val module = ModuleAppNames.getModuleAppNameByCode(categoryClses.getOrNull(0) ?: 0)
            if (TextUtils.isEmpty(module)) {
                countDownLatch.countDown()
            } else {
                val textMatches = IssueTextMatchHelper.getTextMatchesByModule(module)
                if (ListUtils.isEmpty(textMatches)) {
                    countDownLatch.countDown()
                } else {
                    CommonBizHttpService.getInstance()
                            .reportIssueTextMatchResult(textMatches, host)
                            .subscribe({
                                val uuidList = textMatches.map { it.issue_uuid }
                                IssueTextMatchHelper.deleteTextMatches(uuidList)
                                countDownLatch.countDown()
                                updateProgress(1)
                            }, {
                                Logger.error(it?.message)
                                countDownLatch.countDown()
                            })
                }
            }
        }
    }
}
