/*
 * Hosts the measurement app's main screen: a tab host with a task list, a statistics web page and,
 * outside the combined app, a settings tab, plus a toolbar carrying a project spinner, sync status
 * views, a conflict icon and a web refresh button. Each resume reloads the project list from the
 * server when online, stores it through ProjectService, and then resolves which project the
 * spinner selects. The choice comes from intent extras, the stored current id or a single-project
 * default. Picking a project stops any running sync and tells the fragments to refresh. Sync
 * progress, sync state and conflict status are pushed in from outside through the public update
 * methods. The toolbar views built in initViews must exist before those methods are called.
 */
package cn.nordalix.measure.ui.activity.biz;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import cn.nordalix.bizbase.util.PermissionHelper;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO;
import cn.nordalix.bizcore.helper.CombineAppHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.bizcore.service.base.TeamService;
import cn.nordalix.bizcore.sync.SyncProgress;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.bizcore.util.AppUpdateChecker;
import cn.nordalix.bizsync.util.SyncEventReporter;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.MeasureZoneResultManager;
import cn.nordalix.measure.keyboard.JsEngine;
import cn.nordalix.measure.autosync.MeasureSyncManager;
import cn.nordalix.measure.navigation.MeasureSyncHelper;
import cn.nordalix.measure.navigation.SyncPlanFactory;
import cn.nordalix.measure.ui.activity.biz.zone.ConflictMeasureZoneListActivity;
import cn.nordalix.measure.ui.fragment.SettingListFragment;
import cn.nordalix.measure.ui.fragment.TaskListFragment;
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.activity.BaseTitleActivity;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;
import cn.nordalix.widget.fragment.BaseJsBridgeWebViewFragment;
import cn.nordalix.widget.progress.CircleProgressBar;
import cn.nordalix.widget.spinner.old.SingleNameSpinner;

import common.base.constant.BaseConstant;
import common.base.util.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainTabActivity extends BaseTitleActivity implements CommonWebViewFragment.StatisticsFragmentCallback,
        BaseJsBridgeWebViewFragment.TitleListener {

    private static final String LOG_TAG = MainTabActivity.class.getSimpleName();

    /**
     * Set from outside through setTaskListFragment; syncData dereferences it, so it must be set
     * before the sync area can be tapped with a project selected.
     */
    private TaskListFragment taskListFragment;
    // progress layout
    private LinearLayout syncInfoLayout;
    private LinearLayout progressLayout;
    private TextView syncAllText;
    private ImageView refreshButton;

    /**
     * Project currently chosen in the spinner, or null before any choice; getProjectId and
     * getTeamId read it and syncData uses null to mean no project yet.
     */
    private Long selectedProjectId;
    /**
     * Last id handled by onProjectSelected, kept so that a repeated selection of the same project
     * is ignored; the task tab clears it to force the next selection through.
     */
    private Long lastProjectId;
    private int syncState;     // 0 syncing, 1 can stop, 2 can sync, 3 sync error
    private SingleNameSpinner<Project> projectSpinner;

    /**
     * Resolved through ARouter when the activity instance is constructed, so it is usable from
     * onCreate onward.
     */
    private ProjectService projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class);

    private Context activityContext;

    private ImageView conflictIcon;
    private FragmentTabHost tabHost;
    /**
     * Tracks whether the hint icon is currently attached to syncAllText, so showSyncHint and
     * clearSyncHint only touch the drawable when the state really changes.
     */
    private boolean syncHintShown = false;
    /**
     * Becomes true once an intent carrying a team or project id has been applied; after that
     * resolveProjectSelection returns at once on every later resume.
     */
    private boolean extrasHandled = false;
    /**
     * Holds the in-flight project request so a newer request, or onDestroy, can dispose it and
     * stop a stale result from resolving the selection.
     */
    private Disposable projectLoadDisposable;

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sync is started before any view exists, and the JS engine is initialized before
        // initViews builds the tabs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_activity_main);
        setToolbarTitleText("");
        activityContext = this;

        MeasureSyncHelper.INSTANCE.startSync();

        CombineAppHelper combineAppHelper = CombineAppHelper.INSTANCE;
        // The update check runs only when not hosted in the combined app, and onStop cancels it
        // under the same condition.
        if (!combineAppHelper.isInCombineApp(this)) {
            // 检查更新
            AppUpdateChecker.checkForUpdate(this, true);
        }

        JsEngine.initialize(getApplicationContext());
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start rather than once, so the conflict icon reflects conflicts that
        // appeared while the activity was stopped.
        initToolbar();
    }

    @Override
    public void onStop() {
        super.onStop();

        CombineAppHelper combineAppHelper = CombineAppHelper.INSTANCE;
        if (!combineAppHelper.isInCombineApp(this)) {
            AppUpdateChecker.cancelUpdateCheck();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume, so returning from another screen refetches projects and may
        // change the spinner's selection.
        loadProjectsFromServer();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy keeps the project callback from running against a
        // destroyed activity; the BLE manager is torn down after.
        if (projectLoadDisposable != null) {
            projectLoadDisposable.dispose();
        }
        super.onDestroy();
        com.clj.fastble.BleManager.getInstance().destroy();
    }

    private void initViews() {
        // combine
        CombineAppHelper combineAppHelper = CombineAppHelper.INSTANCE;
        if (!combineAppHelper.isInCombineApp(this)) {
            // Outside the combined app this is the root screen, so the up arrow is hidden.
            hideHomeAsUp();
        }

        // load progress layout
        syncInfoLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.measure_layout_sync_info, null);
        // The sync info layout sits at the right end of the toolbar, while the spinner added later
        // sits at the left.
        Toolbar.LayoutParams progressLayoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        getToolbar().addView(syncInfoLayout, progressLayoutParams);
        progressLayout = syncInfoLayout.findViewById(R.id.ll_progress);

        // sync all text & stop sync button
        syncAllText = syncInfoLayout.findViewById(R.id.tv_sync_all);
        // Tapping anywhere in the sync info area runs syncData, which either asks for a project,
        // starts a full sync or stops a running one.
        syncInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncData();
            }
        });

        // init view
        conflictIcon = syncInfoLayout.findViewById(R.id.iv_conflict);
        conflictIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConflictMeasureZoneListActivity.start(activityContext);
            }
        });

        // init tabs
        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before addTab; tab content fragments are placed in R.id.realtabcontent
        // through the support fragment manager.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The array is read by index: 0 for tasks, 1 for statistics and 2 for settings, so it
        // needs at least three entries.
        String[] mainTabTitles = getResources().getStringArray(R.array.measure_main_tab_title_array);
        // todo list
        String title = mainTabTitles[0];
        TabHost.TabSpec spec = tabHost.newTabSpec(TaskListFragment.TAG)
                .setIndicator(TabViewFactory.INSTANCE.createMainTabView(this,
                        R.drawable.ic_tab_todo_task_selected, title,
                        R.color.base_blue_3, R.drawable.ic_tab_todo_task_normal));
        tabHost.addTab(spec, TaskListFragment.class, null);
        // statistics
        title = mainTabTitles[1];
        spec = tabHost.newTabSpec(CommonWebViewFragment.Companion.getTAG())
                .setIndicator(TabViewFactory.INSTANCE.createMainTabView(this,
                        R.drawable.ic_tab_statistics_selected, title,
                        R.color.base_blue_3, R.drawable.ic_tab_statistics_normal));
        String host = ServerConfigHelper.INSTANCE.getServiceHost();
        // Only the first placeholder is filled with the user token here; the %1$s appended after
        // it in the bundle string stays literal, and a no_top_bar flag and a hash route follow it.
        String commonUrl = String.format("/public/app3/measure/proj/stat.html?token=%1$s",
                UserPreferences.getInstance().getToken());
        Bundle bundle = new Bundle();
        bundle.putString("COMMON_URL", host + commonUrl + "%1$s&no_top_bar=1#/");
        tabHost.addTab(spec, CommonWebViewFragment.class, bundle);
        // setting
        title = mainTabTitles[2];
        // In the combined app only two tabs exist, so the settings branch of the tab listener
        // never runs there.
        if (!CombineAppHelper.INSTANCE.isInCombineApp(this)) {
            spec = tabHost.newTabSpec(SettingListFragment.TAG)
                    .setIndicator(TabViewFactory.INSTANCE.createTabView(this,
                            R.drawable.ic_tab_setting_normal, title));
            tabHost.addTab(spec, SettingListFragment.class, null);
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Each branch sets which toolbar pieces fit the tab: the spinner and sync info
                // only on the task tab, the refresh button only on statistics.
                if (tabId.equals(TaskListFragment.TAG)) {
                    setToolbarTitleText("");
                    setSpinnerVisible(true);
                    setSyncInfoVisible(true);
                    // A null current id makes the task tab forget both remembered ids and reload
                    // projects, so the next resolved selection is not dropped as a duplicate in
                    // onProjectSelected.
                    if (MeasureTaskContext.getInstance().getCurrentUserId() == null) {
                        lastProjectId = null;
                        selectedProjectId = null;
                        projectSpinner.setSpinnerText(getString(R.string.select_project));
                        loadProjectsFromServer();
                    }
                    hideRefreshButton();
                } else if (tabId.equals(CommonWebViewFragment.Companion.getTAG())) {
                    setToolbarTitleText(getString(R.string.statistics));
                    setSpinnerVisible(false);
                    setSyncInfoVisible(false);
                    showRefreshButton();
                } else if (tabId.equals(SettingListFragment.TAG)) {
                    setSpinnerVisible(false);
                    setSyncInfoVisible(false);
                    setToolbarTitleText(getString(R.string.setting));
                    hideRefreshButton();
                }
            }
        });

        // 设置 spinner 的值
        List<Project> list = new ArrayList<>();
        // Starts empty; resolveProjectSelection fills it with setDataList once projects are known,
        // and each pick goes to onProjectSelected.
        projectSpinner = new SingleNameSpinner<Project>(this, list, new SingleNameSpinner.OnItemSelectListener<Project>() {
            @Override
            public void onItemSelected(Project item, int position) {
                Long selectedProjectId = item.getId();
                onProjectSelected(selectedProjectId);
            }
        }) {
            @Override
            public String getItemText(Project item) {
                return item.getName();
            }
        };
        projectSpinner.setSpinnerText(this.getString(R.string.select_project));
        Toolbar.LayoutParams paramsSpinner = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        // Padding is in raw pixels, not dp.
        projectSpinner.setPadding(0, 20, 0, 20);
        getToolbar().addView(projectSpinner, paramsSpinner);

        refreshButton = new ImageView(this);
        refreshButton.setImageResource(R.drawable.ic_toolbar_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload applies only when the statistics fragment has been created and is found
                // by its tag.
                BaseJsBridgeWebViewFragment fragment = getWebViewFragment();
                if (fragment != null) {
                    fragment.getWebView().reload();
                }
            }
        });
        hideRefreshButton();

        ViewGroup.MarginLayoutParams refreshLayoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        refreshLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.base_common_gap_16);
        getToolbar().addView(refreshButton, refreshLayoutParams);
    }

    public void onSelectProjectClick() {
        // Checks the whole project store first and then the spinner's own list, which may still be
        // empty when the store is not; both cases show the same message.
        if (projectService.getAllProjects().isEmpty()) {
            ToastUtil.showToast(this, R.string.not_join_project);
        } else {
            if (projectSpinner.getItemCount() > 0) {
                projectSpinner.showPopup();
            } else {
                ToastUtil.showToast(this, getString(R.string.not_join_project));
            }
        }
    }

    /**
     * The method to resolve project selection
     */
    private void resolveProjectSelection() {
        // Runs after every project load, whether it succeeded, failed or was skipped offline, and
        // picks a project from the intent ids, the stored current id or a lone project.
        if (extrasHandled) {
            return;
        }

        // A missing extra comes back as BaseConstant.INVALID_ID, which is how hasProject and
        // hasTeam are decided.
        Long projectIdFromIntent = getIntent().getLongExtra("PROJECT_ID", BaseConstant.INVALID_ID);
        Long teamIdFromIntent = getIntent().getLongExtra("TEAM_ID", BaseConstant.INVALID_ID);
        boolean hasProject = !projectIdFromIntent.equals(BaseConstant.INVALID_ID);
        boolean hasTeam = !teamIdFromIntent.equals(BaseConstant.INVALID_ID);
        if (hasTeam || hasProject) {
            extrasHandled = true;
        }
        // The service filters by the given ids; an empty result shows the no-project text and
        // marks the current id invalid.
        List<Project> projectList = projectService.getProjectsForSelection(teamIdFromIntent, projectIdFromIntent);
        if (ListUtils.isEmpty(projectList)) {
            setNoProjectSelected(true);
            return;
        }

        projectSpinner.setDataList(projectList);
        Long defaultProjectId;
        // Example: with TEAM_ID 7 and no PROJECT_ID, a list of one project is selected directly,
        // while a list of three only resets the spinner text so the user must choose.
        if (hasTeam && hasProject) {
            defaultProjectId = projectIdFromIntent;
            selectProject(defaultProjectId);
        } else if (hasTeam && !hasProject) {
            if (projectList.size() == 1) {
                defaultProjectId = projectList.get(0).getId();
                selectProject(defaultProjectId);
            } else {
                setNoProjectSelected(false);
            }
        } else if (!hasTeam && !hasProject) {
            // With no extras, the id stored through setCurrentUserId is reused; only when it is
            // null or INVALID_ID does the single-project default apply.
            Long currentProjectId = MeasureTaskContext.getInstance().getCurrentUserId();
            if (currentProjectId == null || currentProjectId.equals(BaseConstant.INVALID_ID)) {
                // Do not have last selected project
                if (projectList.size() == 1) {
                    defaultProjectId = projectList.get(0).getId();
                    selectProject(defaultProjectId);
                } else {
                    setNoProjectSelected(false);
                }
            } else {
                defaultProjectId = currentProjectId;
                selectProject(defaultProjectId);
            }
        }
    }

    /**
     * isInitialState picks the no-project text for an empty list and the select-project prompt
     * when there are several projects to choose from; both store INVALID_ID as the current id.
     */
    private void setNoProjectSelected(boolean isInitialState) {
        if (isInitialState) {
            projectSpinner.setSpinnerText(this.getString(R.string.no_project));
        } else {
            projectSpinner.setSpinnerText(this.getString(R.string.select_project));
        }
        MeasureTaskContext.getInstance().setCurrentUserId(BaseConstant.INVALID_ID);
    }


    public void hideConflictIcon() {
        conflictIcon.setVisibility(View.GONE);
    }

    public void showConflictIcon() {
        conflictIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Each map entry adds 10000000 to max, so every entry counts equally toward the percentage.
     */
    public void updateSyncProgress(Map<Long, SyncProgress> progressMap) {
        int total = 0;
        int max = 0;
        for (Map.Entry<Long, SyncProgress> entry : progressMap.entrySet()) {
            total += entry.getValue().getProgress();
            max += 10000000;
        }
        CircleProgressBar cpb = progressLayout.findViewById(R.id.cpb_progress);
        cpb.setProgress(total);
        cpb.setMax(max);
        TextView tv = progressLayout.findViewById(R.id.tv_sync_progress);
        // Example: two entries with progress 5000000 and 10000000 give total 15000000, max
        // 20000000 and the text 75%. An empty map gives 0 divided by 0 as a float, which is NaN
        // and casts to 0, so the text reads 0%.
        tv.setText((int) (total / (float) max * 100) + "%");
    }

    // set sync state
    public void setSyncState(int state) {
        // Repeated states are ignored; syncState starts at 0, so a first call with state 0 changes
        // nothing on screen.
        if (state == syncState) {
            return;
        }
        syncState = state;
        switch (state) {
            // States 0 and 1 show the progress ring and hide the text, state 2 shows the sync-all
            // text, and state 3 shows the same text plus the hint icon. Any other value is stored
            // but changes no view.
            case 0:
                // sync ing
                syncAllText.setText(getString(R.string.syncing));
                syncAllText.setVisibility(View.GONE);
                clearSyncHint();
                progressLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                // can stop
                syncAllText.setText(getString(R.string.stop_sync));
                syncAllText.setVisibility(View.GONE);
                clearSyncHint();
                progressLayout.setVisibility(View.VISIBLE);
                return;
            case 2:
                // can sync
                syncAllText.setText(getString(R.string.sync_all));
                syncAllText.setVisibility(View.VISIBLE);
                clearSyncHint();
                progressLayout.setVisibility(View.GONE);
                return;
            case 3:
                // sync error
                syncAllText.setText(getString(R.string.sync_all));
                syncAllText.setVisibility(View.VISIBLE);
                showSyncHint();
                progressLayout.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Shows the sync failure hint with a link to the conflict list
     */
    public void showSyncFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.measure_hint_sync_result_fail);
        builder.setPositiveButton(R.string.measure_see_list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConflictMeasureZoneListActivity.start(activityContext);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.got_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void onProjectSelected(Long projectId) {
        // Ignoring the current project avoids stopping a sync and refreshing fragments when the
        // spinner reports the same item again.
        if (projectId.equals(lastProjectId)) {
            return;
        }
        lastProjectId = projectId;
        selectedProjectId = projectId;
        // The selected project id is stored through setCurrentUserId; resolveProjectSelection
        // later reads it back as the remembered project.
        MeasureTaskContext.getInstance().setCurrentUserId(selectedProjectId);
        // stop the running sync
        if (MeasureSyncManager.getInstance().isSyncing()) {
            MeasureSyncManager.getInstance().stopSync();
        }
        // tabHost is null only before initViews has run.
        if (tabHost != null) {
            refreshFragments();
        }
    }

    /**
     * 关闭二级页面，返回主页
     */
    @Override
    public void openHome() {
        tabHost.setVisibility(View.VISIBLE);
    }

    @Override
    public void closePage() {
    }

    @Override
    public void openStatistics() {
    }

    /**
     * 显示二级页面
     */
    @Override
    public void refreshPage() {
        // Hides the whole tab area so a secondary web page can cover it; openHome shows it again.
        tabHost.setVisibility(View.GONE);
    }

    /**
     * 从后台同步当前用户的所有项目
     */
    private void loadProjectsFromServer() {
        // Offline, selection is resolved at once from the projects already stored.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (projectLoadDisposable != null) {
                projectLoadDisposable.dispose();
            }
            projectLoadDisposable = CommonBizHttpService.Companion.getInstance().getModuleTeamProject(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ModuleTeamProjectDTO>() {
                        @Override
                        public void accept(ModuleTeamProjectDTO moduleTeamProjectDTO) {
                            // The server list replaces the whole local store before selection, so
                            // projects removed on the server are gone from the spinner as well.
                            projectService.replaceAllProjects(moduleTeamProjectDTO.getProjects());
                            resolveProjectSelection();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // On failure the selection still resolves from whatever projects were
                            // stored before, and only the message is logged.
                            resolveProjectSelection();
                            Logger.log(throwable.getMessage());
                        }
                    });
        } else {
            resolveProjectSelection();
        }
    }

    public void setSyncInfoVisible(boolean visible) {
        if (visible) {
            syncInfoLayout.setVisibility(View.VISIBLE);
        } else {
            syncInfoLayout.setVisibility(View.GONE);
        }
    }

    private boolean isStatisticsTabSelected() {
        return CommonWebViewFragment.Companion.getTAG().equals(tabHost.getCurrentTabTag());
    }

    /**
     * 控制项目选择框是否可见
     */
    public void setSpinnerVisible(boolean visible) {
        if (visible) {
            projectSpinner.setVisibility(View.VISIBLE);
        } else {
            projectSpinner.setVisibility(View.GONE);
        }
    }

    private void showRefreshButton() {
        refreshButton.setVisibility(View.VISIBLE);
    }

    private void hideRefreshButton() {
        refreshButton.setVisibility(View.GONE);
    }

    @Override
    public long getProjectId() {
        Long projectId = selectedProjectId;
        // Returns INVALID_ID instead of null so callers receive a primitive long.
        return projectId == null ? BaseConstant.INVALID_ID : projectId;
    }

    @Override
    public long getTeamId() {
        Long projectId = selectedProjectId;
        if (projectId == null) {
            return BaseConstant.INVALID_ID;
        }
        // The team comes from the stored project record; an unknown project id also yields
        // INVALID_ID.
        Project project = projectService.getProjectById(projectId);
        return project != null ? project.getTeam_id() : BaseConstant.INVALID_ID;
    }

    @Override
    public long getGroupId() {
        // Reads the current team from the team service on every call rather than caching it.
        Team team = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService.class).getCurrentTeam();
        return team != null ? team.getId() : BaseConstant.INVALID_ID;
    }

    private void syncData() {
        // Storage permission is checked before anything else; without it only the permission
        // dialog appears.
        if (PermissionHelper.INSTANCE.needStoragePermission(this)) {
            AlertDialogs.showWritePermissionDialog(this);
            return;
        }

        if (selectedProjectId != null) {
            if (PermissionHelper.INSTANCE.needStoragePermission(this)) {
                AlertDialogs.showWritePermissionDialog(this);
                return;
            }

            // A running sync is stopped only when it is not upload-only; tapping during an
            // upload-only sync does nothing. Stopping also pauses the task list's display and
            // reports the pause with a fresh sync plan.
            if (MeasureSyncManager.getInstance().isSyncing()) {
                if (!MeasureSyncManager.getInstance().isUploadOnly()) {
                    MeasureSyncManager.getInstance().stopSync();
                    taskListFragment.pauseSyncDisplay();
                    SyncEventReporter.INSTANCE
                            .reportSyncPause(getApplicationContext(), SyncPlanFactory.INSTANCE.createSyncPlan());
                }
            } else {
                // When idle, the task list fetches tasks and then syncs everything.
                taskListFragment.fetchTasksAndSyncAll();
            }
        } else {
            // With no project chosen, the tap opens the spinner popup or shows the no-project
            // message instead.
            onSelectProjectClick();
        }
    }

    @Override
    public void onBackPressed() {
        // On the statistics tab, back first walks the web page history and only leaves the
        // activity once the web view cannot go back.
        if (isStatisticsTabSelected()) {
            BaseJsBridgeWebViewFragment fragment = getWebViewFragment();
            if (fragment.getWebView().canGoBack()) {
                fragment.getWebView().goBack();
                return;
            }
        }

        // Before leaving, any sync is stopped and the selected project, possibly null, is handed
        // to setProjectResult.
        if (MeasureSyncManager.getInstance().isSyncing()) {
            MeasureSyncManager.getInstance().stopSync();
        }
        MeasureSyncHelper.INSTANCE.setProjectResult(this, selectedProjectId);
        super.onBackPressed();
    }

    private CommonWebViewFragment getWebViewFragment() {
        // The fragment is looked up by the statistics tab's tag and is null until that tab has
        // been shown at least once.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CommonWebViewFragment.Companion.getTAG());
        if (fragment != null) {
            return (CommonWebViewFragment) fragment;
        }
        return null;
    }

    public void initToolbar() {
        // hasConflict runs on a new thread each call, and the icon is toggled on the main thread;
        // errors are only logged and leave the icon unchanged.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(MeasureZoneResultManager.getInstance().hasConflict());
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasConflict) {
                        if (hasConflict) {
                            showConflictIcon();
                        } else {
                            hideConflictIcon();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.log(throwable.getMessage());
                    }
                });
    }

    private void selectProject(Long projectId) {
        // Linear search by id; when no project matches, nothing is selected and the spinner text
        // stays as it was.
        List<Project> projectList = projectSpinner.getDataList();
        for (int index = 0; index < projectList.size(); index++) {
            if (projectList.get(index).getId().equals(projectId)) {
                projectSpinner.selectItem(index);
                return;
            }
        }
    }

    @Override
    public void onTitleChanged(String title) {
        // Web page titles only reach the toolbar while the statistics tab is showing, so another
        // tab's title is not overwritten.
        if (isStatisticsTabSelected()) {
            setToolbarTitleText(title);
        }
    }

    public void showSyncHint() {
        if (syncHintShown) {
            return;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ic_sync_hint);
        // 这里设置图片的大小
        drawable.setBounds(0, 0, 20, 20);
        syncAllText.setCompoundDrawables(drawable, null, null, null);
        syncAllText.setCompoundDrawablePadding(10);
        syncHintShown = true;
    }

    public void clearSyncHint() {
        if (!syncHintShown) {
            return;
        }
        // Removes the icon only if it was added, keeping syncHintShown in step with the view.
        syncAllText.setCompoundDrawables(null, null, null, null);
        syncHintShown = false;
    }

    public void refreshFragments() {
        // Every attached fragment that implements PageEventCallback gets onCompleted, whichever
        // tab it belongs to.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (ListUtils.isEmpty(fragmentList)) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BaseFragment.PageEventCallback) {
                ((BaseFragment.PageEventCallback) fragment).onCompleted();
            }
        }

    }

    /**
     * TaskListFragment must call this before syncData can reach it.
     */
    public void setTaskListFragment(TaskListFragment taskListFragment) {
        this.taskListFragment = taskListFragment;
    }
}
