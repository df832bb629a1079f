/*
 * Connects the sync manager to a SyncView: startSync forwards the task selection and upload-only
 * choice, and subscribeProgress turns each Bundle the manager publishes into view callbacks.
 */
package cn.nordalix.measure.sync.view;

import android.content.Context;
import android.os.Bundle;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.sync.SyncProgress;
import cn.nordalix.measure.sync.options.SyncFlag;
import cn.nordalix.measure.autosync.MeasureSyncManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SyncPresenter implements SyncStarter {

    private final SyncView view;

    public SyncPresenter(SyncView view) {
        this.view = view;
    }

    @Override
    public void startSync(Context context, Long taskId, List<MeasureTask> selectedTasks, boolean isUploadOnly) {
        SyncFlag syncFlag = new SyncFlag();
        syncFlag.setFlag(isUploadOnly);
        MeasureSyncManager.getInstance().startSync(taskId, selectedTasks, syncFlag);
    }

    @Override
    public Disposable subscribeProgress() {
        final MeasureSyncManager syncManager = MeasureSyncManager.getInstance();
        // One Bundle can trigger several callbacks: BEGIN and each progress entry are handled
        // independently, and then at most one of the chained keys below is acted on.
        Disposable disposable = syncManager.getSubject().subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                // Read again on every event, so an error reports the manager's current mode.
                boolean isUploadOnly = syncManager.isUploadOnly();

                if (bundle.getBoolean("BEGIN")) {
                    view.onSyncStart();
                }

                Serializable singleProgress = bundle.getSerializable("SINGLE_PROGRESS");
                if (singleProgress != null) {
                    view.onSingleProgress((SyncProgress) singleProgress);
                    view.onSyncEnd();
                }

                Serializable multiProgress = bundle.getSerializable("MULTI_PROGRESS");
                if (multiProgress != null) {
                    view.onMultiProgress((Map<Long, SyncProgress>) multiProgress);
                    view.onSyncEnd();
                }

                // Priority order is network-slow, then large-data hint, then END, then SUCCESS;
                // ERROR is examined only when none of these is set, and a Bundle with none of them
                // leaves the view untouched.
                if (bundle.getBoolean("NETWORK_SLOW")) {
                    view.onNetworkSlow();
                } else if (bundle.getBoolean("LARGE_DATA_HINT")) {
                    view.onLargeData();
                } else if (bundle.getBoolean("END", false)) {
                    view.onSyncEnd();
                } else if (bundle.getBoolean("SUCCESS")) {
                    view.onSyncEnd();
                    view.onSyncSuccess();
                } else {
                    BizException exception = (BizException) bundle.getSerializable("ERROR");
                    if (exception != null) {
                        view.onSyncEnd();
                        view.onSyncError(isUploadOnly, exception);
                    }
                }
            }
        });

        // Because the subscription is made first, the progress published here reaches the consumer
        // above, so a view attached mid-sync receives the current progress.
        if (syncManager.isSyncing()) {
            syncManager.notifyMultiProgress();
        }
        return disposable;
    }
}
