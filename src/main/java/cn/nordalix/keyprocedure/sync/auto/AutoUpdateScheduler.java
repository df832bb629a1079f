/*
 * Runs one update task periodically on a single-thread scheduled executor and on demand on a
 * separate single-thread executor. Subclasses supply the interval and the pending-data test. start
 * must come before schedule or onDataSaved has any effect, since both skip their work while the
 * executors are absent or shut down. stop shuts both down.
 */
package cn.nordalix.keyprocedure.sync.auto;

import cn.nordalix.bizsync.entity.SyncPlan;
import cn.nordalix.bizsync.util.SyncFinishedTimeRecorder;
import cn.nordalix.bizsync.util.SyncPlanFactory;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.settings.SyncSettings;
import common.base.util.log.Logger;

import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Deprecated
public abstract class AutoUpdateScheduler {
    private ExecutorService executor;
    private ScheduledExecutorService scheduledExecutor;
    private TimerTask updateTask;

    protected abstract long getIntervalSeconds();

    protected abstract boolean hasPendingDataToUpload();

    private void runTaskNow() {
        ExecutorService executorService = this.executor;
        // Does nothing before start or after stop.
        if (executorService != null && !executorService.isShutdown()) {
            this.executor.execute(this.updateTask);
        }
    }

    protected void start(TimerTask autoUpdateTask) {
        Logger.debug("AutoUpdate_ register auto update");
        this.updateTask = autoUpdateTask;
        // Separate pools let an on-demand run proceed while a periodic run is in progress.
        this.scheduledExecutor = Executors.newScheduledThreadPool(1);
        this.executor = Executors.newFixedThreadPool(1);
        schedule();
    }

    public void schedule() {
        long intervalSeconds = getIntervalSeconds();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        SyncPlan taskPlan = SyncPlanFactory.INSTANCE.createTaskPlan(CurrentTaskState.getInstance().getCurrentUserId());
        // The first run waits only for what is left of the interval since the last finished sync
        long remainingWait = SyncFinishedTimeRecorder.INSTANCE.getRemainingWait(taskPlan, intervalSeconds);
        ScheduledExecutorService scheduledExecutorService = this.scheduledExecutor;
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            // With a fixed delay, each next run starts intervalSeconds after the previous one
            // finishes.
            this.scheduledExecutor.scheduleWithFixedDelay(this.updateTask, remainingWait, intervalSeconds, timeUnit);
        }
    }

    public void onDataSaved() {
        Logger.debug("AutoUpdate_ tryAutoUpdateAfterSaveData");
        // An immediate run needs both the setting and pending data reported by the subclass.
        if (SyncSettings.isAutoSyncAfterTaskStatusChanged() && hasPendingDataToUpload()) {
            runTaskNow();
        }
    }

    /**
     * Repeated calls skip the shutdown and only log. Both executors are shut down here.
     */
    public void stop() {
        ScheduledExecutorService scheduledExecutorService = this.scheduledExecutor;
        if (!(scheduledExecutorService == null || scheduledExecutorService.isShutdown())) {
            // Cancelling the TimerTask only marks it, since the executors call run directly;
            // shutdownNow is what prevents further runs.
            this.updateTask.cancel();
            this.scheduledExecutor.shutdownNow();
            this.executor.shutdownNow();
        }
        Logger.debug("AutoUpdate_ unregister auto update");
    }
}
