package cn.nordalix.measure.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.bizcore.sync.SyncProgress;
import cn.nordalix.bizcore.sync.api.CommonBizApi;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.bizsync.util.SyncEventReporter;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.biz.manager.MeasureZoneResultManager;
import cn.nordalix.measure.biz.sync.api.MeasureHttpService;
import cn.nordalix.measure.databinding.TaskListBinding;
import cn.nordalix.measure.keyboard.IssueCountLoader;
import cn.nordalix.measure.autosync.DisposableTask;
import cn.nordalix.measure.autosync.MeasureSyncManager;
import cn.nordalix.measure.navigation.SyncPlanFactory;
import cn.nordalix.measure.sync.view.SyncPresenter;
import cn.nordalix.measure.sync.view.SyncStarter;
import cn.nordalix.measure.sync.view.SyncView;
import cn.nordalix.measure.ui.activity.biz.AreaCheckActivity;
import cn.nordalix.measure.ui.activity.biz.MainTabActivity;
import cn.nordalix.measure.adapter.TaskListAdapter;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import common.base.util.log.Logger;
import common.ui.dialog.listener.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Task list that drives measure syncing and passes sync state to the hosting MainTabActivity.
 * Progress callbacks are bound in onStart and released in onStop.
 */
public class TaskListFragment extends BaseFragment implements SyncView, BaseFragment.PageEventCallback {
    public static final String TAG = TaskListFragment.class.getSimpleName();

    Context context;
    private TaskListBinding binding;
    private MainTabActivity mainTabActivity;
    private TaskListAdapter taskAdapter;
    /**
     * This field is replaced, not mutated, on every reload, and the adapter gets the same list
     * instance.
     */
    private List<MeasureTask> tasks = new ArrayList<>();
    private List<Long> selectedTaskIds = new ArrayList<>();
    private SyncStarter presenter;
    private DisposableTask syncProgressListener;

    private void initAdapter() {
        taskAdapter = new TaskListAdapter(getActivity(),
                new ArrayList<>(),
                new TaskListAdapter.OnSyncClickListener() {
                    @Override
                    public void onSyncClick(SyncProgress syncProgress, int adapterPosition) {
                        // Without a network, a sync-button tap only shows the no-network dialog.
                        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
                            AlertDialogs.showNoNetworkDialog(hostActivity);
                            return;
                        }
                        handleSyncProgress(syncProgress);
                    }
                });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(taskAdapter);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        taskAdapter.addChildClickViewIds(R.id.tv_sync_msg);
        taskAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                taskAdapter.onItemChildClick(position, view);
            }
        });
        taskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MeasureTask task = taskAdapter.getItem(position);
                Long taskId = task.getId();
                // Opening a task is ignored while any sync is running.
                if (!MeasureSyncManager.getInstance().isSyncing()) {
                    AreaCheckActivity.start(context, taskId, null);
                }
            }
        });
    }

    private void fetchProjectsAndTasks() {
        // Exits silently while syncing or offline. No dialog and no retry.
        if (MeasureSyncManager.getInstance().isSyncing()) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            return;
        }
        CommonBizHttpService
                .Companion
                .getInstance().getModuleTeamProject(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModuleTeamProjectDTO>() {
                    @Override
                    public void accept(ModuleTeamProjectDTO moduleTeamProjectDTO) throws Exception {
                        // Projects are replaced before tasks are fetched, then the list is rebuilt
                        // from the saved tasks.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class).replaceAllProjects(moduleTeamProjectDTO.getProjects());
                        loadMeasureTasks(new Action() {
                            @Override
                            public void run() throws Exception {
                                onCompleted();
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CommonBizApi.Companion companion = CommonBizApi.Companion;
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "C18");
                        BizExceptionHelper.showExceptionDialog(
                                (Activity) context, bizException, new ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog) {
                                        // Retry runs the whole fetch again, including the syncing
                                        // and network checks.
                                        fetchProjectsAndTasks();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                }
                        );

                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    private void refreshSyncState() {
        // Sync states: 1 is a full sync running, 0 is an upload-only sync running, 3 means at
        // least one task needs an update, 2 means nothing pending. The first match wins.
        if (MeasureSyncManager.getInstance().isSyncing()) {
            if (!MeasureSyncManager.getInstance().isUploadOnly()) {
                mainTabActivity.setSyncState(1);
            } else {
                mainTabActivity.setSyncState(0);
            }
            return;
        }
        for (MeasureTask task : tasks) {
            if (MeasureTaskManager.getInstance().needsUpdate(task)) {
                mainTabActivity.setSyncState(3);
                return;
            }
        }
        mainTabActivity.setSyncState(2);
    }

    public void syncAllTasks() {
        // The selection is cleared before the empty check, so an empty task list leaves no stale
        // ids behind.
        selectedTaskIds.clear();
        if (tasks.isEmpty()) {
            ToastUtil.showToast(hostActivity, R.string.measure_hint_no_task);
            return;
        }
        for (MeasureTask task : tasks) {
            selectedTaskIds.add(task.getId());
        }
        syncSelectedTasks(false);
    }

    @Override
    public void onNetworkSlow() {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(context, getString(R.string.network_slow));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.measure_fragment_task_list, container, false);
        context = getActivity();
        // The host must be a MainTabActivity, or this cast throws. The fragment registers itself
        // with the activity so the activity can call back into it.
        mainTabActivity = (MainTabActivity) getActivity();
        mainTabActivity.setTaskListFragment(this);
        presenter = new SyncPresenter(this);
        initAdapter();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The network fetch is asynchronous, so onCompleted fills the list from local data right
        // away.
        fetchProjectsAndTasks();
        onCompleted();

        Logger.info(TAG + " bind sync");
        // A new listener is made on each start. onStop cancels it and nulls it, so progress is
        // never subscribed twice.
        syncProgressListener = new DisposableTask() {
            @Override
            public void execute() {
                disposable = presenter.subscribeProgress();
            }
        };
        syncProgressListener.execute();
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.info(TAG + " unbind sync");
        if (syncProgressListener != null) {
            syncProgressListener.cancel();
            syncProgressListener = null;
        }
        IssueCountLoader.getInstance().cancelAll();
    }

    @Override
    public void onSyncEnd() {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tasks are reloaded before the conflict check, so the list already shows the
                // synced data when the dialog or toast appears.
                onCompleted();
                if (MeasureZoneResultManager.getInstance().hasConflict()) {
                    showConflictIcon();
                    mainTabActivity.showSyncFailDialog();
                } else {
                    hideConflictIcon();
                    ToastUtil.showToast(context, getString(R.string.sync_done));
                }
            }
        });
    }

    @Override
    public void onLargeData() {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastWithDuration(context, getString(R.string.measure_hint_sync_large_data), 5000);
            }
        });
    }

    /**
     * Online, tasks are refetched and all of them synced once the request completes. Offline, the
     * locally stored tasks are synced at once.
     */
    public void fetchTasksAndSyncAll() {
        if (NetworkUtil.isNetworkAvailable(hostActivity)) {
            LoadingDialog.getInstance().show(hostActivity);
            loadMeasureTasks(new Action() {
                @Override
                public void run() {
                    onCompleted();
                    LoadingDialog.getInstance().dismiss();
                    syncAllTasks();
                }
            });
        } else {
            syncAllTasks();
        }
    }

    /**
     * Shows the tasks as not syncing once the sync was paused from the toolbar.
     */
    public void pauseSyncDisplay() {
        refreshSyncState();
        taskAdapter.resetProgress();
    }

    public void hideConflictIcon() {
        mainTabActivity.hideConflictIcon();
    }

    public void showConflictIcon() {
        mainTabActivity.showConflictIcon();
    }

    private void handleSyncProgress(SyncProgress syncProgress) {
        // A tap during a full sync is ignored. During an upload-only sync it can pause the sync.
        // When idle it syncs just that task.
        if (MeasureSyncManager.getInstance().isSyncing() && !MeasureSyncManager.getInstance().isUploadOnly()) {
            return;
        } else if (MeasureSyncManager.getInstance().isSyncing()) {
            // Pausing needs progress strictly between -1 and 10,000,000. Either bound itself, such
            // as -1, leaves the sync running.
            if (syncProgress.getProgress() > -1 && syncProgress.getProgress() < 10_000_000) {
                MeasureSyncManager.getInstance().stopSync();
                refreshSyncState();
                taskAdapter.resetProgress();
                if (getContext() != null) {
                    SyncEventReporter.INSTANCE.reportSyncPause(getContext().getApplicationContext(),
                            SyncPlanFactory.INSTANCE.createSyncPlan());
                }
            }
        } else {
            selectedTaskIds.clear();
            // The progress key is used as the task id to select.
            selectedTaskIds.add(Long.parseLong(syncProgress.getKey()));
            syncSelectedTasks(true);
        }
    }

    /**
     * 用来确定当前执行同步的主体
     * 有可能是：1.通过 syncAllTasks 方法同步所有任务
     * 2.在任务列表界面点击进行同步
     */
    final void syncSelectedTasks(boolean isManual) {
        // Tasks are matched by id against the current list. Ids not in the list are dropped,
        // duplicate ids add a task only once, and the order follows the list.
        if (ListUtils.isEmpty(selectedTaskIds)) {
            return;
        }

        List<MeasureTask> selectedTasks = new ArrayList<>();
        for (MeasureTask task : tasks) {
            if (selectedTaskIds.contains(task.getId())) {
                selectedTasks.add(task);
            }
        }
        Long memberId = MeasureTaskContext.getInstance().getCurrentUserId();
        presenter.startSync(hostActivity, memberId, selectedTasks, isManual);
    }

    @Override
    public void onCompleted() {
        Long memberId = MeasureTaskContext.getInstance().getCurrentUserId();
        // With no current user, the previous list and sync state stay as they are.
        if (memberId == null) {
            return;
        }
        tasks = MeasureTaskManager.getInstance().getTasksByProject(memberId);
        taskAdapter.setNewData(tasks);
        refreshSyncState();
    }

    void loadMeasureTasks(final Action consumer) {
        final Long memberId = MeasureTaskContext.getInstance().getCurrentUserId();
        // With no current user this returns before any request, so the caller's action is not run.
        if (memberId == null) {
            return;
        }
        // The action is passed as the completion callback, so it runs only after the tasks have
        // been saved. On error, SyncErrorConsumer offers a retry with the same action.
        MeasureHttpService
                .getInstance()
                .getMyTasks(memberId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MeasureTask>>() {
                    @Override
                    public void accept(List<MeasureTask> tasks) throws Exception {
                        // 保存从服务端获取的 task 列表
                        MeasureTaskManager.getInstance().saveTasks(memberId, tasks);
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new SyncErrorConsumer(this, consumer), consumer);

    }

    @Override
    public void onSingleProgress(SyncProgress syncProgress) {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshSyncState();
                taskAdapter.updateProgress(syncProgress);
            }
        });
    }

    @Override
    public void onMultiProgress(final Map<Long, SyncProgress> progressMap) {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                taskAdapter.applyProgressMap(progressMap);
                mainTabActivity.updateSyncProgress(progressMap);
            }
        });
    }

    @Override
    public void onSyncStart() {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance().show(hostActivity);
            }
        });
    }

    @Override
    public void onSyncError(boolean isManual, BizException bizException) {
        // The isManual flag is kept so that a retry from the error dialog repeats the sync with
        // the same flag.
        hostActivity.runOnUiThread(new ShowErrorRunnable(this, bizException, isManual));
    }

    @Override
    public void onSyncSuccess() {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance().dismiss();
            }
        });
    }
}
