/*
 * Connects a SyncView to the shared ProcedureSyncTask. startSync starts a sync or pauses one
 * already running. observeSyncState first shows the current progress, then turns each event bundle
 * from the task's subject into view calls. onSyncCompleted sets the loading state from whether the
 * project still has unuploaded data.
 */
package cn.nordalix.keyprocedure.sync.contract;

import android.content.Context;
import android.os.Bundle;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizsync.util.SyncEventReporter;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.KeyProSyncManager;
import cn.nordalix.keyprocedure.filter.SyncPlanFactory;
import cn.nordalix.keyprocedure.sync.auto.ProcedureSyncTask;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import common.base.app.BaseApplication;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SyncPresenter implements SyncContract {
    private final SyncView view;

    public SyncPresenter(SyncView view2) {
        this.view = view2;
    }

    @Override
    public void onSyncCompleted(Long id) {
        // A null id leaves the view unchanged; otherwise unuploaded data hides loading and no
        // unuploaded data shows it.
        if (id != null) {
            if (KeyProSyncManager.getInstance().hasUnuploadedData(id)) {
                this.view.hideLoading();
            } else {
                this.view.showLoading();
            }
        }
    }

    @Override
    public void startSync(Context context, Long projectId) {
        // Without a network only the dialog appears; with a network but a null projectId nothing
        // happens.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (projectId != null) {
                ProcedureSyncTask procedureSyncTask = ProcedureSyncTask.getInstance();
                // Acts as a toggle: a running sync is stopped and reported as paused instead of
                // starting another.
                if (procedureSyncTask.isSyncing()) {
                    procedureSyncTask.stopSync();
                    SyncEventReporter.INSTANCE.reportSyncPause(context.getApplicationContext(), SyncPlanFactory.INSTANCE.createSyncPlan());
                    this.view.showMessage(context.getString(R.string.sync));
                    return;
                }
                // Passes false, where the automatic timer passes true.
                procedureSyncTask.startSync(projectId, false);
            }
        } else {
            AlertDialogs.showNoNetworkDialog(context);
        }
    }

    @Override
    public Disposable observeSyncState() {
        final ProcedureSyncTask procedureSyncTask = ProcedureSyncTask.getInstance();
        int progress = procedureSyncTask.getProgress();
        // A positive progress means a sync is already under way, so the view resumes showing it.
        if (progress > 0) {
            this.view.showLoading();
            this.view.showProgress(progress);
        } else {
            this.view.showMessage(BaseApplication.getContext().getString(R.string.sync));
        }
        // The caller owns the returned Disposable and must dispose it to stop receiving events.
        return procedureSyncTask.getSubject().subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                boolean isFullSync = procedureSyncTask.isFullSync();
                long projectId = procedureSyncTask.getProjectId();
                // Checked in priority order: an error first, then a progress value, then the slow
                // network flag, then BEGIN, END and SUCCESS.
                BizException bizException = (BizException) bundle.getSerializable("ERROR");
                if (bizException != null) {
                    SyncPresenter.this.view.showSyncError(isFullSync, bizException);
                    return;
                }
                // -1 is the default for a missing SINGLE_PROGRESS; a bundle carrying 30 shows 30
                // and skips every other flag.
                Integer valueOf = Integer.valueOf(bundle.getInt("SINGLE_PROGRESS", -1));
                if (valueOf == null || valueOf.equals(-1)) {
                    if (bundle.getBoolean("NETWORK_SLOW")) {
                        // The slow network notice is shown only for syncs that are not full.
                        if (!isFullSync) {
                            SyncPresenter.this.view.showNetworkSlow();
                        }
                    } else if (!bundle.getBoolean("BEGIN")) {
                        if (bundle.getBoolean("END")) {
                            SyncPresenter.this.onSyncCompleted(Long.valueOf(projectId));
                        } else if (bundle.getBoolean("SUCCESS")) {
                            SyncPresenter.this.view.onSyncSuccess(isFullSync);
                            SyncPresenter.this.onSyncCompleted(Long.valueOf(projectId));
                        }
                    }
                } else {
                    SyncPresenter.this.view.showProgress(valueOf.intValue());
                    SyncPresenter.this.view.showLoading();
                }
            }
        });
    }
}
