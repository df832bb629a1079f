/*
 * Runs sync plans for bound clients and reports on them by broadcast. The ControlBinder methods
 * forward start, pause, resume, schedule and cancel calls, keyed by plan id, to the service. A
 * running plan is a SyncTask in `tasks` with its own thread pool and SyncState. Its current biz
 * service is looked up by route name through ARouter, and `callback` moves the plan through its
 * steps, then removes it on completion or failure. Periodic plans are holders in `scheduledTasks`,
 * run by one shared scheduler; each tick checks the network rule and startability before calling
 * startPlan. Host and token come from intent extras read in onBind or onStartCommand, and every
 * new biz service is configured with them.
 */
package cn.nordalix.bizsync.base

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.IBinder
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizsync.SyncConfig
import cn.nordalix.bizsync.SyncControlManager.SyncControlStub
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.ScheduledPlanHolder
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncScheduledConfig
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.entity.SyncTask
import cn.nordalix.bizsync.util.SyncDebugLogger
import cn.nordalix.bizsync.util.SyncFinishedTimeRecorder
import cn.nordalix.util.common.AppInfoUtil
import cn.nordalix.util.common.NetworkUtil
import com.growingio.android.sdk.autoburry.VdsAgent
import common.base.util.log.Logger
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class SyncControlService : Service() {

    /**
     * Each method works on the service's maps by plan id; an unknown key gives false, an empty
     * list or null, or does nothing, rather than failing.
     */
    inner class ControlBinder : SyncControlStub() {

        override fun setScheduledConfig(config: SyncScheduledConfig) {
            // Only isNetworkAllowed reads scheduleConfig, on every tick, so a new config applies
            // to each scheduled plan's next tick without rescheduling.
            this@SyncControlService.scheduleConfig = config
            Logger.info("control:更新了定时计划配置")
        }

        override fun stopPlan(planKey: Int) {
            this@SyncControlService.cancelScheduledTask(planKey)
        }

        override fun isPlanRunning(planKey: Int): Boolean {
            val syncTask = tasks[planKey]
            if (syncTask != null) {
                syncTask.syncState.let {
                    // States 0 and 1 both count, so a plan that is still stopping reports as
                    // running.
                    return isRunningState(it.total)
                }
            }
            return false
        }

        override fun pausePlan(planKey: Int) {
            val syncTask = tasks[planKey]
            if (syncTask != null) {
                syncTask.syncState.let {
                    val isRunning = isRunningState(it.total)
                    if (isRunning) {
                        // Termination runs on another thread, so this returns before the task
                        // leaves `tasks`; the plan's schedule is kept, so a later tick can start
                        // it again.
                        internalTerminateUncheck(syncTask)
                    }
                }
            }
        }

        override fun resumePlan(planKey: Int) {
            // Does nothing unless the plan has a schedule; if it does, the schedule restarts with
            // zero initial delay, so it fires at once.
            executeScheduledNow(planKey)
        }

        override fun cancelAll() {
            cancelScheduledTask(null)
        }

        override fun getProgressList(planKey: Int): List<SyncProgress> {
            val syncTask = tasks[planKey]
            // Returns a new list of the current progress values; it is empty once the plan
            // finishes, fails or is stopped, because the task is then removed from `tasks`.
            return if (syncTask != null) syncTask.progressMap.values.toList() else Collections.emptyList()
        }

        override fun addPlan(plan: SyncPlan) {
            this@SyncControlService.updateScheduledPlan(plan)
        }

        override fun startPlanScheduled(plan: SyncPlan, index: Int, now: Long, delay: Long, config: SyncScheduledConfig) {
            // The config is set before scheduling because with now = 0 the first tick can run
            // right away and reads it.
            this@SyncControlService.scheduleConfig = config
            this@SyncControlService.scheduleTask(plan, index, now, delay)
        }

        override fun getSyncState(planKey: Int): SyncState? {
            val syncTask = tasks[planKey]
        if (syncTask != null) {
            return syncTask.syncState
        }
            return null
        }

        override fun startPlan(plan: SyncPlan, index: Int) {
            // A start request is dropped with only a log line when the plan is already running or
            // has no rows.
            if (checkPlanStartable(plan)) {
                this@SyncControlService.startPlan(plan, index)
            }
        }
    }

    private val binder = ControlBinder()
    private var host = ""
    private var token = ""
    private var scheduler: ScheduledExecutorService? = null
    private var networkReceiver: BroadcastReceiver? = null
    private var scheduleConfig: SyncScheduledConfig? = null
    /**
     * Running plans by planId, at most one per id; entries are added in startPlan and removed on
     * completion, failure, termination or a start exception.
     */
    private val tasks = ConcurrentHashMap<Int, SyncTask>()
    /**
     * One schedule holder per planId; scheduleTask cancels and replaces any existing holder for
     * the same id.
     */
    private val scheduledTasks = ConcurrentHashMap<Int, ScheduledPlanHolder>()

    companion object {
        fun getSyncPermission(context: Context): String {
            // Broadcasts are sent with this package-derived permission, so only receivers holding
            // it get them.
            return AppInfoUtil.getPackageName(context) + ".permission.ZJ_SYNC"
        }

        /**
         * 运行中的状态：0运行，1停止中
         */
        fun isRunningState(state: Int): Boolean {
            return state == 0 || state == 1
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        Logger.info("control:onBind")
        intent?.let {
            readIntentExtras(it)
        }
        return binder
    }

    override fun onDestroy() {
        tasks.values.forEach {
            // shutdownNow interrupts running workers, and cancel(true) interrupts any tick in
            // progress; nulling the scheduler makes a later scheduleTask build a new one.
            it.threadPool.shutdownNow()
        }
        tasks.clear()
        scheduledTasks.values.forEach {
            it.future.cancel(true)
        }
        scheduledTasks.clear()
        scheduler?.shutdownNow()
        scheduler = null
        networkReceiver?.let {
            unregisterReceiver(it)
            networkReceiver = null
        }
        Logger.info("control:destroy")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId)
        Logger.info("control:onStartCommand")
        intent?.let {
            readIntentExtras(it)
        }
        // onStartCommand can run many times, so the old receiver is unregistered first; without
        // this, each registration would call reconnectOnWifi again on every Wi-Fi connect.
        networkReceiver?.let {
            unregisterReceiver(it)
        }
        networkReceiver = object :BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent)
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                val networkInfo: NetworkInfo? = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO)
                if (networkInfo?.isConnected == true) {
                    // Only connected networks whose lower-cased type name equals "wifi" trigger a
                    // restart; all other types are ignored.
                    if (networkInfo.typeName.toLowerCase() == "wifi") {
                        reconnectOnWifi()
                    }
                }
            }
        }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, intentFilter)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun readIntentExtras(intent: Intent){
        // Missing extras become an empty host or token, and a project id of -1; that value is
        // still passed to DbManager.
        host = intent.getStringExtra("HOST") ?: ""
        token = intent.getStringExtra("TOKEN") ?: ""
        val projectId = intent.getLongExtra("USER_ID", -1)
        DbManager.getInstance().setProjectId(projectId,false)
        Logger.info("control:onBind:host[$host] userId[$projectId]")
    }

    private fun createScheduler() {
        // These four threads are shared by every scheduled plan's ticks.
        scheduler = Executors.newScheduledThreadPool(4)
    }

    private fun reconnectOnWifi() {
        Logger.info("control:wifi enabled")
        var restartTaskKey = -1
        // With one schedule its plan is picked; with several, the first key of 0, 1 or 2 found in
        // map order is picked. For example, keys 5 and 1 give 1, while keys 5 and 7 leave -1, and
        // nothing runs.
        if (scheduledTasks.size == 1) {
            restartTaskKey = scheduledTasks.values.first().plan.planId
        } else if (scheduledTasks.size > 1) {
            // 有多个定时计划时，只在这几个计划中选择
            for ((key) in scheduledTasks) {
                if (key == 1
                        || key == 0
                        || key == 2) {
                    restartTaskKey = key
                    break
                }
            }
        }
        if (restartTaskKey >= 0) {
            Logger.info("control:wifi重连选择[${scheduledTasks[restartTaskKey]?.plan?.planName}]执行")
            executeScheduledNow(restartTaskKey)
        }
    }

    private fun isNetworkAllowed(): Boolean {
        scheduleConfig?.let {
            // No config, -1 or any other value allows every network; 1 needs Wi-Fi; 0 accepts
            // Wi-Fi or mobile.
            return when (it.interval) {
                -1 -> true
                1 -> {
                    NetworkUtil.isWifiNetwork(this)
                }
                0 -> {
                    if (NetworkUtil.isWifiNetwork(this)) {
                        true
                    } else {
                        NetworkUtil.isMobileNetwork(this)
                    }
                }
                else -> true
            }
        }
        return true
    }

    private fun checkPlanStartable(plan: SyncPlan): Boolean {
        tasks[plan.planId]?.let {
            // A task in state 2 or 3 that is still in the map does not block a restart.
            if (isRunningState(it.syncState.total)) {
                Logger.info("control:[${plan.planName}]正在运行，不能重复启动]")
                return false
            }
        }
        if (plan.syncRows.size <= 0) {
            Logger.info("control:[${plan.planName}]没有内容，不能启动]")
            return false
        }
        return true
    }

    /**
     * 不检查状态，不检查空
     */
    private fun internalTerminateUncheck(task: SyncTask) {
        // The steps are ordered so clients see state 1 broadcast before the service stops and
        // state 3 after the pool is shut down. Removal comes last, so until then getSyncState
        // still returns the task.
        thread(name = "stop_biz") {
            updateState(task, 1, true)
            task.currentBizService.stop()
            shutdownTask(task)
            updateState(task, 3, true)
            tasks.remove(task.plan.planId)
            SyncDebugLogger.logCancel(this, task)
        }
    }

    private fun shutdownTask(task: SyncTask) {
        task.threadPool.shutdownNow()
    }

    private fun broadcastIntent(intent: Intent) {
        sendBroadcast(intent, getSyncPermission(this))
    }

    private fun buildBizServiceAndStart(task: SyncTask, serviceName: String) {
        // The cast fails with an exception if the route does not give a SyncBizService. The
        // service is configured before it is stored as the task's current one.
        val bizService: SyncBizService = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(serviceName).navigation() as SyncBizService
        bizService?.configure(host, token)
        task.currentBizService = bizService
        // startSync runs on its own thread and uses the task's pool, so shutting that pool down
        // also cuts off its work; the duration is logged when startSync returns.
        thread(name = "biz_$serviceName") {
            val bizTask = BizSyncTask(serviceName, task).apply {
                threadPool = task.threadPool
                listener = callback
            }
            val now = System.currentTimeMillis()
            bizService?.startSync(bizTask)
            SyncDebugLogger.logTaskDuration(task, serviceName, now)
        }
    }

    /**
     * Passed to every BizSyncTask; each event finds its task by planKey and is ignored once the
     * plan is no longer in `tasks`.
     */
    private val callback = object : SyncCallback {
        /**
         * 开始一个大步骤
         *
         * @param bigPos 步骤位置
         * @param serviceName 用于查找biz service的路由地址
         */
        override fun onStepChanged(planKey: Int, bigPos: Int, serviceName: String) {
            tasks[planKey]?.let {
                // Setting index first means later updateState calls report this row's rowKey; the
                // new biz service replaces the previous current one.
                it.index = bigPos
                buildBizServiceAndStart(it, serviceName)
            }
        }

        override fun onProgressUpdated(planKey: Int, progresses: List<SyncProgress>) {
            tasks[planKey]?.let {
                val list = ArrayList<SyncProgress>()
                list.addAll(progresses)
                // A copy is broadcast, then each progress is stored by key, so a later update with
                // the same key overwrites the earlier one.
                sendProgress(it, list)

                progresses.forEach { progress ->
                    it.progressMap[progress.key] = progress
                }
            }
        }

        override fun onSyncCompleted(planKey: Int) {
            tasks[planKey]?.let {
                updateState(it, 2, true)
                // shutdown, unlike shutdownNow, lets queued work finish; the finish time is
                // recorded only on success.
                it.threadPool.shutdown()
                tasks.remove(planKey)
                SyncDebugLogger.logSuccess(this@SyncControlService, it)
                SyncFinishedTimeRecorder.markFinished(it.plan)
            }
        }

        override fun onSyncFailed(planKey: Int, bizException: BizException, bundle: Bundle) {
            tasks[planKey]?.let {
                // No state broadcast here; the state goes out inside the EXCEPTION broadcast
                // instead.
                updateState(it, 2, false)
                sendException(it, bizException, bundle)
                it.threadPool.shutdown()
                tasks.remove(it.plan.planId)
                SyncDebugLogger.logError(this@SyncControlService, it, bizException)
            }
        }

        override fun onSyncMessage(planKey: Int, msgBundle: Bundle) {
            tasks[planKey]?.let {
                sendExtraMsg(it, msgBundle)
            }
        }
    }

    private fun startPlan(plan: SyncPlan, index: Int) {
        // Each run gets a fresh SyncState, so progress from an earlier run is not carried over.
        val state = SyncState()
        state.run {
            isRunning = plan.isSilent
            setStatus(plan.planId)
            progress = plan.syncRows.size
        }
        val task = SyncTask(plan, index)
        val threadPool = Executors.newFixedThreadPool(SyncConfig.SyncDefaults.threadCount)
        task.threadPool = threadPool
        // The task goes into the map before the first broadcast and before the biz service starts,
        // so callbacks arriving from the service can find it.
        tasks[plan.planId] = task
        task.syncState = state
        task.startTime = System.currentTimeMillis()
        SyncDebugLogger.logStart(this, plan)
        updateState(task, 0, true)
        // An index outside syncRows, or a row with no service names, throws here; in a scheduled
        // tick this is caught, and the half-started task is removed.
        val row = plan.syncRows[index]
        val serviceName = row.serviceNames.first()
        buildBizServiceAndStart(task, serviceName)
    }

    private fun updateState(task: SyncTask, newState: Int, broadcast: Boolean) {
        task.syncState.run {
            // The message is set to the current row's rowKey on every state change.
            message = task.plan.syncRows[task.index].rowKey
            //更新任务内部状态
            total = newState
        }
        val stateDesc = when (newState) {
            0 -> "运行"
            1 -> "停止中"
            2 -> "停止"
            3 -> "被停止"
            else -> "other"
        }
        Logger.info("control:[${task.plan.planName}]当前状态为[$stateDesc]")
        if (broadcast) {
            // Clients get the plan id and the whole SyncState under SYNC_CONTROL_STATE.
            val intent = Intent("SYNC_CONTROL_STATE").apply {
                putExtra("PLAN_KEY", task.plan.planId)
                putExtra("STATE", task.syncState)
            }
            broadcastIntent(intent)
        }
    }

    private fun sendProgress(task: SyncTask, progressList: ArrayList<SyncProgress>) {
        val intent = Intent("PROGRESS").apply {
            putExtra("PLAN_KEY", task.plan.planId)
            putParcelableArrayListExtra("PROGRESS", progressList)
        }
        broadcastIntent(intent)
    }

    private fun sendException(task: SyncTask, error: BizException, bundle: Bundle) {
        val intent = Intent("EXCEPTION").apply {
            putExtra("PLAN_KEY", task.plan.planId)
            putExtra("ERROR", error)
            putExtra("STATE", task.syncState)
            putExtra("BUNDLE", bundle)
        }
        broadcastIntent(intent)
    }

    private fun sendExtraMsg(task: SyncTask, msgBundle: Bundle?) {
        val intent = Intent("EXTRA_MSG").apply {
            putExtra("PLAN_KEY", task.plan.planId)
            putExtra("BUNDLE", msgBundle)
        }
        broadcastIntent(intent)
    }

    fun updateScheduledPlan(newPlan: SyncPlan) {
        // Only an existing schedule is updated; its next tick picks up the new plan without being
        // rescheduled.
        val holder = scheduledTasks[newPlan.planId]
        if (holder != null) {
            holder.plan = newPlan
            Logger.info("control:更新定时计划[${newPlan.planName}]")
        }
    }

    fun executeScheduledNow(planKey: Int) {
        val holder = scheduledTasks[planKey]
        if (holder != null) {
            val plan = holder.plan
            // timestamp holds the period; the schedule is rebuilt with zero initial delay and
            // start row 0. For example, a period of 3600 runs now and then every 3600 seconds.
            val delayTime = holder.timestamp
            Logger.info("control:马上执行定时计划[${plan.planName}]")
            cancelScheduledTask(planKey)
            scheduleTask(plan, 0, 0L, delayTime)
        }
    }

    fun scheduleTask(plan: SyncPlan, startIndex: Int, now: Long, delayTime: Long) {
        if (scheduledTasks[plan.planId] != null) {
            cancelScheduledTask(plan.planId)
        }
        if (scheduler == null) {
            createScheduler()
        }
        // The first run comes after `now` seconds and then one every delayTime seconds; a
        // delayTime of 0 or less makes scheduleAtFixedRate throw. Returning from the lambda skips
        // only this tick.
        val scheduledFuture = scheduler!!.scheduleAtFixedRate({
            if (!isNetworkAllowed()) {
                Logger.info("control:不满足网络要求，无法启动定时任务[${plan.planName}]")
                return@scheduleAtFixedRate
            }
            // Reads the plan from the holder on each tick, so updateScheduledPlan takes effect on
            // the next run without rescheduling (the first tick may come before the holder is kept).
            val realPlan = scheduledTasks[plan.planId]?.plan ?: plan
            if (checkPlanStartable(realPlan)) {
                try {
                    startPlan(realPlan, startIndex)
                } catch (e: Exception) {
                    tasks[realPlan.planId]?.let {
                        shutdownTask(it)
                        tasks.remove(realPlan.planId)
                    }
                    Logger.info("control:[${plan.planName}]定时任务异常，不需处理")
                }
            }
        }, now, delayTime, TimeUnit.SECONDS)
        // The holder keeps the future for cancelling and the period in timestamp, which
        // executeScheduledNow reuses.
        val holder = ScheduledPlanHolder().apply {
            future = scheduledFuture
            this.plan = plan
            setDelay(now)
            timestamp = delayTime
        }
        scheduledTasks[plan.planId] = holder
        Logger.info("control:添加了定时计划[${plan.planName}]，下次执行${now}秒，间隔执行${delayTime}秒 ${debugTaskMsg()}")
    }

    /**
     * A null key cancels every schedule. Plans already started by earlier ticks stay in `tasks`
     * and keep running.
     */
    fun cancelScheduledTask(planKey: Int?) {
        //key为空，取消所有
        if (planKey == null) {
            scheduledTasks.apply {
                if (isNotEmpty()) {
                    for ((key, value) in scheduledTasks) {
                        //为true表示干掉正在执行的任务！
                        value.future.cancel(true)
                    }
                    clear()
                    Logger.info("control:删除所有定时任务，${debugTaskMsg()}")
                }
            }
        } else {
            val holder = scheduledTasks[planKey]
            if (holder != null) {
                //为true表示干掉正在执行的任务！
                holder.future.cancel(true)
                scheduledTasks.remove(planKey)
                Logger.info("control:删除定时任务[${holder.plan.planName}]，${debugTaskMsg()}")
            }
        }
    }

    /**
     * Lists the names of running plans and of scheduled plans, for logging.
     */
    fun debugTaskMsg(): String {
        var taskMsg = ""
        taskMsg += "taskNames:[${tasks.values.joinToString(",") { it -> it.plan.planName }}]"
        taskMsg += " scheduledTaskNames:[${scheduledTasks.values.joinToString(",") { it -> it.plan.planName }}]"
        return taskMsg
    }
}
