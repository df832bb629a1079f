/*
 * Runs the procedure sync automatically on a timer and after data is saved, and shows a toast when
 * a sync reports an error. bind stores the context, starts the inherited scheduler with
 * autoUpdateTask and subscribes to ProcedureSyncTask's subject; stop shuts the scheduler down and
 * drops that subscription. Each tick first passes canAutoUpdate, which requires a current user, no
 * sync in progress, the auto sync preference and a usable network. Only then is startSync called,
 * with the flag true.
 */
package cn.nordalix.keyprocedure.sync.auto;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizsync.util.SyncNetworkTipHelper;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.ToastUtil;
import common.base.constant.BizConstant;
import common.base.util.log.Logger;

import io.reactivex.functions.Consumer;

import java.util.TimerTask;

@Deprecated
public class AutoUpdateManager extends AutoUpdateScheduler {
    /**
     * Created on the first getInstance call.
     */
    private static AutoUpdateManager instance = null;
    /**
     * Runs on the scheduler's executor threads, so every condition is checked again at each run
     * rather than once at bind.
     */
    private TimerTask autoUpdateTask = new TimerTask() {
        @Override
        public void run() {
            if (AutoUpdateManager.this.canAutoUpdate()) {
                Logger.debug("AutoUpdate_ begin auto update");
                Long currentUserId = CurrentTaskState.getInstance().getCurrentUserId();
                ProcedureSyncTask.getInstance().startSync(currentUserId, true);
            }
        }
    };
    /**
     * Set by bind and read by the network checks and the toast, so bind must run before the first
     * tick.
     */
    private Context context = null;
    /**
     * Non-null only between bind and stop.
     */
    private SubscriptionHolder syncSubscription = null;

    private class SyncErrorConsumer implements Consumer<Bundle> {
        private SyncErrorConsumer() {
        }

        @Override
        public void accept(Bundle extras) {
            // Bundles without an ERROR entry are ignored, so progress and success events pass
            // through silently.
            BizException bizException = (BizException) extras.getSerializable("ERROR");
            if (bizException != null) {
                // The toast is posted to the context's main looper so it is shown on the main
                // thread.
                new Handler(AutoUpdateManager.this.context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(AutoUpdateManager.this.context, R.string.hint_use_hand_sync);
                    }
                });
                Logger.error("AutoUpdate_ error:" + bizException.getMessage());
            }
        }
    }

    private AutoUpdateManager() {
    }

    private boolean canAutoUpdate() {
        Long currentUserId = CurrentTaskState.getInstance().getCurrentUserId();
        // Both a null user and the NO_PROJECT value block the run.
        if (currentUserId == null || ObjectUtil.isEqual(currentUserId, BizConstant.NO_PROJECT)) {
            Logger.debug("AutoUpdate_ no project id");
            return false;
        } else if (ProcedureSyncTask.getInstance().isSyncing()) {
            Logger.debug("AutoUpdate_ sync is running");
            return false;
        } else if (!SyncPreferences.getInstance().isAutoSyncEnabled()) {
            Logger.debug("AutoUpdate_ not open setting");
            return false;
        } else {
            return isNetworkAvailableForSync();
        }
    }

    private boolean isNetworkAvailableForSync() {
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            Logger.debug("AutoUpdate_ no network");
            return false;
        } else if (NetworkUtil.isWifiNetwork(this.context)) {
            return true;
        } else {
            if (SyncPreferences.getInstance().isAutoSyncByMobileNetwork()) {
                return true;
            }
            Logger.debug("AutoUpdate_ cannot sync by mobile network");
            return false;
        }
    }

    public static AutoUpdateManager getInstance() {
        if (instance == null) {
            instance = new AutoUpdateManager();
        }
        return instance;
    }

    @Override
    public void stop() {
        super.stop();
        Logger.debug("AutoUpdate_ unbind sync");
        SubscriptionHolder subscriptionHolder = this.syncSubscription;
        if (subscriptionHolder != null) {
            // The holder is cleared after unsubscribing, so a second stop skips this step.
            subscriptionHolder.unsubscribe();
            this.syncSubscription = null;
        }
    }

    public void bind(Context context2) {
        this.context = context2;
        // The context is set first so that a run fired right after scheduling finds it.
        super.start(this.autoUpdateTask);
        Logger.debug("AutoUpdate_ bind sync");
        this.syncSubscription = new SubscriptionHolder() {
            @Override
            public void subscribe() {
                this.subscription = ProcedureSyncTask.getInstance().getSubject().subscribe(new SyncErrorConsumer());
            }
        };
        this.syncSubscription.subscribe();
        SyncNetworkTipHelper.INSTANCE.showMobileNetworkTip(context2);
    }

    @Override
    protected boolean hasPendingDataToUpload() {
        Long currentUserId = CurrentTaskState.getInstance().getCurrentUserId();
        if (currentUserId == null) {
            return false;
        }
        // The threshold is read from the gxgl preference and passed to hasUnuploadedCount, which
        // decides against it.
        int autoSyncIssueNum = SyncPreferences.getInstance().getAutoSyncIssueNum("gxgl");
        if (KeyProSyncManager.getInstance().hasUnuploadedCount(currentUserId, autoSyncIssueNum)) {
            return true;
        }
        Logger.debug("AutoUpdate_ no more than " + autoSyncIssueNum + " data to upload");
        return false;
    }

    @Override
    protected long getIntervalSeconds() {
        // Read again each time schedule runs, so a changed preference applies on the next schedule
        // call.
        return SyncPreferences.getInstance().getDefaultSyncLimit("gxgl");
    }
}
