/*
 * Runs the key-procedure main screen, made of a FragmentTabHost with a task tab, a statistics web
 * tab and a settings tab, plus toolbar widgets for picking a project, starting a sync and
 * reloading the web page. onCreate builds the views. Each onResume calls loadProjectsAndTeams,
 * which fetches projects and teams from the server unless running in the combined app or offline,
 * and then runs selectInitialProject to fill the project spinner. A spinner pick flows into
 * selectProject, which stores the id, binds or stops auto sync, refreshes the task tab and
 * rechecks statistics permission. Sync progress and results arrive through the SyncView callbacks,
 * which update the toolbar sync text on the UI thread.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.nordalix.bizbase.util.PermissionHelper;
import cn.nordalix.bizbase.util.push.PushManager;
import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO;
import cn.nordalix.bizcore.helper.CombineAppHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.bizcore.service.base.TeamService;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.bizcore.util.AppUpdateChecker;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.board.StatPermissionViewModel;
import cn.nordalix.keyprocedure.filter.ProjectSyncHelper;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.manager.KeyProCategoryTaskRelationManager;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.sync.auto.AutoUpdateManager;
import cn.nordalix.keyprocedure.sync.auto.ProcedureSyncTask;
import cn.nordalix.keyprocedure.sync.auto.SubscriptionHolder;
import cn.nordalix.keyprocedure.sync.contract.SyncContract;
import cn.nordalix.keyprocedure.sync.contract.SyncPresenter;
import cn.nordalix.keyprocedure.sync.contract.SyncView;
import cn.nordalix.keyprocedure.ui.fragement.CategoryTaskListFragment;
import cn.nordalix.keyprocedure.ui.fragement.IssueListFragment;
import cn.nordalix.keyprocedure.ui.fragement.MainTabFragment;
import cn.nordalix.keyprocedure.ui.fragement.RecordListFragment;
import cn.nordalix.keyprocedure.ui.fragement.setting.SettingList4CombineFragment;
import cn.nordalix.keyprocedure.ui.fragement.setting.SettingListFragment;
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;
import cn.nordalix.widget.fragment.BaseJsBridgeWebViewFragment;
import cn.nordalix.widget.spinner.old.SingleNameSpinner;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import common.base.constant.BizConstant;
import common.base.util.log.Logger;
import common.ui.dialog.listener.ConfirmDialogListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends LegacyTitleActivity
        implements SyncView, CommonWebViewFragment.StatisticsFragmentCallback, BaseJsBridgeWebViewFragment.TitleListener {


    private static final String LOG_TAG = MainTabActivity.class.getSimpleName();

    /**
     * Same object as this, kept so anonymous Runnables and dialog listeners can reach the activity
     * as a Context.
     */
    private Context context;
    private FragmentTabHost tabHost;
    private TextView syncTextView;
    /**
     * Tracks whether the hint icon is on the sync text: hideLoading adds the icon and sets it,
     * showLoading removes the icon and clears it. onResume asks the presenter for a completion
     * check only while it is false.
     */
    private boolean syncHintShown = false;
    /**
     * Created in onStart and released in onStop, so the sync-state subscription lives only between
     * those two calls.
     */
    private SubscriptionHolder syncStateListener;
    private SyncContract presenter;
    private StatPermissionViewModel viewModel;

    /**
     * Both services are looked up through ARouter when the field initializers run, before
     * onCreate.
     */
    private ProjectService projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class);
    private TeamService teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService.class);
    private SingleNameSpinner<Project> projectSpinner;
    private ImageView refreshButton;

    /**
     * Currently selected project. It stays null until selectProject runs, and startSync uses that
     * to choose between syncing and opening the selector.
     */
    private Long projectId;
    /**
     * Last id passed to selectProject, used to ignore a repeated selection of the same project.
     */
    private Long lastProjectId;
    /**
     * Deferred refresh flag for the task tab, set by selectProject when another tab is showing.
     */
    private boolean pendingRefresh;
    /**
     * Set only when the Intent carried a project or team id, so without such ids every call reruns
     * the selection.
     */
    private boolean projectSelectionHandled = false; // 防止重复调用selectInitialProject()

    /**
     * Looks up the statistics tab fragment by its tag and returns null when no fragment with that
     * tag is attached.
     */
    private CommonWebViewFragment getWebViewFragment() {
        Fragment webViewFragment = getSupportFragmentManager().findFragmentByTag(CommonWebViewFragment.Companion.getTAG());
        if (webViewFragment != null) {
            return (CommonWebViewFragment) webViewFragment;
        }
        return null;
    }

    private void hideRefreshButton() {
        refreshButton.setVisibility(View.GONE);
    }

    private void showRefreshButton() {
        refreshButton.setVisibility(View.VISIBLE);
    }

    /**
     * 从服务器加载项目和团队数据
     */
    private void loadProjectsAndTeams() {
        // In the combined app or without a network, the server call is skipped and selection runs
        // on the projects already stored locally.
        if (CombineAppHelper.INSTANCE.isInCombineApp(this) || !NetworkUtil.isNetworkAvailable(this)) {
            selectInitialProject();
            return;
        }
        // The request runs on an IO thread and its result is delivered on the main thread, because
        // both callbacks touch the spinner.
        CommonBizHttpService.Companion.getInstance()
                .getModuleTeamProject(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ModuleTeamProjectDTO>() {
                    @Override
                    public void accept(ModuleTeamProjectDTO moduleProjectDTO) {
                        // Local projects are replaced in full before selection, so the spinner is
                        // built from the server list.
                        projectService.replaceAllProjects(moduleProjectDTO.getProjects());
                        teamService.saveTeams(moduleProjectDTO.getTeams());
                        selectInitialProject();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the selection still runs, falling back to locally stored
                        // projects.
                        selectInitialProject();
                        Logger.error(throwable.getMessage());
                    }
                });
    }

    /** 布局相关 */
    private void setupViews() {
        /* 初始化 Toolbar */
        if (!CombineAppHelper.INSTANCE.isInCombineApp(this)) {
            // The up arrow is kept only when running inside the combined app.
            hideHomeAsUp();
        }
        /* 初始化同步文本控件 */
        syncTextView = new TextView(this);
        // The sync text sits at the right of the toolbar. Tapping it calls startSync, which syncs
        // the selected project or asks the user to pick one.
        syncTextView.setText(getString(R.string.sync));
        syncTextView.setTextColor(Color.WHITE);
        syncTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.base_text_size_16));
        Toolbar.LayoutParams syncTextViewLP = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        syncTextView.setPadding(0, 0, 30, 0);
        getToolbar().addView(syncTextView, syncTextViewLP);
        syncTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSync();
            }
        });


        /* 初始化 Tab */
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are placed in R.id.realtabcontent. Tab order matters, because
        // isMainTabSelected checks index 0 and setStatisticsTabVisible toggles child 1.
        tabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(new ColorDrawable(Color.TRANSPARENT));

        String[] tabTitles = getResources().getStringArray(R.array.keyprocedure_main_tab_title_array);
        TabHost.TabSpec tabSpec;

        // main tab
        int mainTabIconId = R.drawable.ic_task_select;
        String mainTabTitle = tabTitles[0];
        tabSpec = tabHost
                .newTabSpec(MainTabFragment.TAG)
                .setIndicator(TabViewFactory.INSTANCE.createTabView(this, mainTabIconId, mainTabTitle));
        tabHost.addTab(tabSpec, MainTabFragment.class, null);

        // web tab
        int webTabIconId = R.drawable.ic_score_statistics;
        String webTabTitle = tabTitles[1];
        tabSpec = tabHost
                .newTabSpec(CommonWebViewFragment.Companion.getTAG())
                .setIndicator(TabViewFactory.INSTANCE.createTabView(this, webTabIconId, webTabTitle));
        // The format call covers only the middle piece, so the token fills that placeholder. The
        // appended tail, including its own %1$s, goes into COMMON_URL unchanged.
        Bundle bundle = new Bundle();
        bundle.putString(
                "COMMON_URL",
                ServerConfigHelper.INSTANCE.getServiceHost()
                        + String.format("/public/app3/key_procedure/proj/stat.html?token=%1$s", UserPreferences.getInstance().getToken())
                        + "%1$s&no_back_button=1&no_top_bar=1#/");
        tabHost.addTab(tabSpec, CommonWebViewFragment.class, bundle);

        // setting tab
        int settingTabIconId = R.drawable.ic_setting;
        String settingTabTitle = tabTitles[2];
        // The combined app uses a different settings fragment and tag. Both tags fall into the
        // final else branch of the tab listener.
        if (CombineAppHelper.INSTANCE.isInCombineApp(this)) {
            tabSpec = tabHost
                    .newTabSpec(SettingList4CombineFragment.TAG)
                    .setIndicator(TabViewFactory.INSTANCE.createTabView(this, settingTabIconId, settingTabTitle));
            tabHost.addTab(tabSpec, SettingList4CombineFragment.class, null);
        } else {
            tabSpec = tabHost
                    .newTabSpec(SettingListFragment.TAG)
                    .setIndicator(TabViewFactory.INSTANCE.createTabView(this, settingTabIconId, settingTabTitle));
            tabHost.addTab(tabSpec, SettingListFragment.class, null);
        }

        // The toolbar starts transparent because the first added tab, the task tab, is the one
        // selected at start.
        setTransparentToolbar();

        // Tab 切换监听
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // On the task tab the title is cleared, the sync text and spinner are shown, and
                // any refresh that selectProject deferred while another tab was showing is run.
                if (tabId.equals(MainTabFragment.TAG)) {
                    setToolbarTitleText("");
                    showSyncTextView();
                    setTransparentToolbar();
                    showProjectSpinner();
                    if (pendingRefresh) {
                        refreshTabFragments();
                        pendingRefresh = false;
                    }
                    hideRefreshButton();
                } else if (tabId.equals(CommonWebViewFragment.Companion.getTAG())) {
                    // On the statistics tab the title comes from resources (onTitleChanged may
                    // replace it later), initToolbar hides the spinner, and the reload button is
                    // shown.
                    setToolbarTitleText(getString(R.string.statistics));
                    hideSyncTextView();
                    initToolbar();
                    applyToolbarStyle();
                    showRefreshButton();
                } else {
                    // Any other tag is a settings tab.
                    setToolbarTitleRes(R.string.setting);
                    hideSyncTextView();
                    initToolbar();
                    applyToolbarStyle();
                    hideRefreshButton();
                }
            }
        });

        /* 数据看板（tab2）的显示权限设置 */
        setStatisticsTabVisible(false);

        // The statistics tab stays hidden until the view model reports permission. selectProject
        // triggers checkStatPermission, so each project change can show or hide the tab.
        viewModel.getStatPermission().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                setStatisticsTabVisible(visible);
            }
        });


        // The spinner starts empty. selectInitialProject fills it once project data is available.
        List<Project> list = new ArrayList<>();

        projectSpinner = new SingleNameSpinner<Project>(
                this, list, new SingleNameSpinner.OnItemSelectListener<Project>() {
            @Override
            public void onItemSelected(Project project, int position) {
                // Every spinner pick goes through selectProject, which ignores a repeat of the
                // last id.
                Long projectId = project.getId();
                selectProject(projectId);
            }
        }) {
            @Override
            public String getItemText(Project project) {
                return project.getName();
            }
        };
        // The prompt text stays until a project is selected or resetProjectSelection changes it.
        projectSpinner.setSpinnerText(getString(R.string.select_project));
        Toolbar.LayoutParams spinnerLP =
                new Toolbar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.LEFT);
        projectSpinner.setPadding(0, 20, 0, 20);
        getToolbar().addView(projectSpinner, spinnerLP);

        // Refresh button for web view tab
        refreshButton = new ImageView(this);
        // Reload button for the statistics web view. It is added hidden, and only the tab listener
        // shows it, for the web tab.
        refreshButton.setImageResource(R.drawable.ic_toolbar_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseJsBridgeWebViewFragment webViewFragment = getWebViewFragment();
                // Does nothing when the web fragment is not attached.
                if (webViewFragment != null) {
                    webViewFragment.getWebView().reload();
                }
            }
        });
        hideRefreshButton();
        Toolbar.LayoutParams refreshButtonLP =
                new Toolbar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.RIGHT);
        refreshButtonLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.base_common_gap_16);
        getToolbar().addView(refreshButton, refreshButtonLP);

    }

    /**
     * Compares the current tab tag with the web fragment tag.
     */
    private boolean isWebViewTabSelected() {
        String tag = CommonWebViewFragment.Companion.getTAG();
        return tag.equals(tabHost.getCurrentTabTag());
    }

    /**
     * 开始同步
     */
    private void startSync() {
        // With a project selected, sync starts only once storage permission is present. Without
        // it, the permission dialog is shown and nothing else happens.
        if (projectId != null) {
            if (PermissionHelper.INSTANCE.needStoragePermission(this)) {
                AlertDialogs.showWritePermissionDialog(this);
                return;
            }
            presenter.startSync(this, projectId);
        } else {
            // With no project selected, an empty list of type A projects gives a not-joined toast.
            // Otherwise the selector pops up.
            if (projectService.getAllProjectsOfTypeA().isEmpty()) {
                ToastUtil.showToast(this, R.string.not_join_project);
            } else {
                showProjectSelector();
            }
        }
    }

    /**
     * Selects the initially displayed project
     * <p>
     * This is a no-op once a project or team passed in the Intent has been handled.
     */
    private void selectInitialProject() {
        // This early exit keeps later onResume reloads from overriding a selection driven by the
        // Intent.
        if (projectSelectionHandled) return;

        // Missing extras default to INVALID_ID, and the two has-parameter flags below are derived
        // from that.
        Long intentProjectId = getIntent().getLongExtra("PROJECT_ID", BizConstant.INVALID_ID);
        Long intentTeamId = getIntent().getLongExtra("TEAM_ID", BizConstant.INVALID_ID);
        boolean hasProjectParam = !intentProjectId.equals(BizConstant.INVALID_ID);
        boolean hasTeamParam = !intentTeamId.equals(BizConstant.INVALID_ID);

        if (hasTeamParam || hasProjectParam) {
            projectSelectionHandled = true;
        }

        // The service filters candidates by the given team and project ids, either of which may be
        // INVALID_ID.
        List<Project> selectableProjects = projectService.getProjectsForSelection(intentTeamId, intentProjectId);

        // With no candidates, the no-project text is shown and the stored current id is reset. The
        // spinner's list is left as it was.
        if (ListUtils.isEmpty(selectableProjects)) {
            resetProjectSelection(true);
            return;
        }

        projectSpinner.setDataList(selectableProjects);

        // When both ids are given, the Intent project is selected if it is in the list. When only
        // a project id is given, no branch below matches, so the list is filled but nothing is
        // selected here.
        if (hasTeamParam && hasProjectParam) {
            selectProjectInSpinner(intentProjectId);
        } else if (hasTeamParam && !hasProjectParam) {
            // 只有team参数，自动选择该team下的项目
            if (selectableProjects.size() == 1) {
                // With a team id only, a team with exactly one project has that project selected.
                // Two or more projects leave the select-project prompt.
                Project project = selectableProjects.get(0);
                selectProjectInSpinner(project.getId());
            } else {
                resetProjectSelection(false);
            }
        } else if (!hasTeamParam && !hasProjectParam) {
            // 没有传递项目信息，使用本地缓存的项目
            Long currentUserId = CurrentTaskState.getInstance().getCurrentUserId();
            // The stored id is the value selectProject last passed to setCurrentUserId. That
            // project is restored after its category relations are loaded.
            if (currentUserId != null && !currentUserId.equals(BizConstant.INVALID_ID)) {
                initProjectData(currentUserId);
            } else if (selectableProjects.size() == 1) {
                // 只有一个项目，自动选择
                Project project = selectableProjects.get(0);
                selectProjectInSpinner(project.getId());
            } else {
                resetProjectSelection(false);
            }
        }
    }

    @Override
    public long getProjectId() {
        return projectId;
    }

    @Override
    public long getTeamId() {
        // Returns the team of the selected project, or INVALID_ID when the service has no project
        // for that id.
        Project project = projectService.getProjectById(projectId);
        return project != null ? project.getTeam_id() : BizConstant.INVALID_ID;
    }

    @Override
    public long getGroupId() {
        // Uses the team service's current team, not the team of the selected project.
        Team team = teamService.getCurrentTeam();
        return team != null ? team.getId() : BizConstant.INVALID_ID;
    }

    @Override
    public void openStatistics() {

    }

    @Override
    public void closePage() {

    }

    @Override
    public void openHome() {
        // Web page callbacks toggle the tab host: openHome shows it and refreshPage hides it.
        tabHost.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshPage() {
        tabHost.setVisibility(View.GONE);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // 如果当前webView有历史记录，则点击“返回”按钮，执行webView的返回时间（即回退一个页面）
        if (isWebViewTabSelected()) {
            BaseJsBridgeWebViewFragment webViewFragment = getWebViewFragment();
            if (webViewFragment.getWebView().canGoBack()) {
                webViewFragment.getWebView().goBack();
                return;
            }
        }

        // 如果有正在展示的 Fragment，先让该 Fragment 拦截返回事件
        Fragment mainFragment = this.getSupportFragmentManager().findFragmentByTag(MainTabFragment.TAG);
        if (mainFragment != null) {
            FragmentManager fm = mainFragment.getChildFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            // The first child fragment of the task tab whose shouldIntercept returns true consumes
            // the back press, and the method returns there.
            for (Fragment childFragment : fragments) {
                if (childFragment != null
                        && childFragment instanceof BaseFragment.BackPressInterceptor
                        && ((BaseFragment.BackPressInterceptor) childFragment).shouldIntercept()) {
                    return;
                }
            }
        }

        // 联合版退出之前，停止可能正在进行的同步任务
        if (CombineAppHelper.INSTANCE.isInCombineApp(this)) {
            if (ProcedureSyncTask.getInstance().isSyncing()) {
                ProcedureSyncTask.getInstance().stopSync();
            }
            // Clearing the stored id means a later selectInitialProject with no Intent ids will
            // not restore this project.
            CurrentTaskState.getInstance().setCurrentUserId(BizConstant.INVALID_ID);
            // 停止自动同步
            AutoUpdateManager.getInstance().stop();
        }

        // 其他情况，默认执行 super.onBackPressed。此方法会 finish 该 Activity
        ProjectSyncHelper.INSTANCE.setProjectResult(this, projectId);
        // Reached only when neither the web view history nor a child fragment consumed the back
        // press.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_main);
        setToolbarTitleText("");
        context = this;

        ProjectSyncHelper.INSTANCE.syncProjectData();

        // The presenter is created with this activity, which implements SyncView.
        presenter = new SyncPresenter(this);
        viewModel = ViewModelProviders.of(this).get(StatPermissionViewModel.class);

        if (!CombineAppHelper.INSTANCE.isInCombineApp(this)) {
            // Update checks run only outside the combined app, and onStop cancels them under the
            // same condition.
            AppUpdateChecker.checkForUpdate(this, true);
        }
        // Push is enabled with the user id key name and key from UserPreferences.
        PushManager.getInstance(this)
                .enablePush(
                        UserPreferences.getInstance().getUserIdKeyName(),
                        UserPreferences.getInstance().getUserIdKey());

        // setupViews runs last because it needs the layout, the presenter and the view model
        // created above.
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 重置 currentTaskId 为默认值
        CurrentTaskState.getInstance().setCurrentTaskId(KeyProcedureConfig.DEFAULT_ID);
        // While the hint flag is false, the presenter is asked to re-evaluate completion for the
        // current project id, which is still null before any selection.
        if (!syncHintShown) {
            presenter.onSyncCompleted(projectId);
        }

        // 从服务器加载项目和团队数据
        loadProjectsAndTeams();
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.debug(LOG_TAG + " bind sync");
        // A new holder is created on each start. Its subscribe stores the presenter's sync-state
        // subscription so onStop can release it.
        syncStateListener = new SubscriptionHolder() {
            @Override
            public void subscribe() {
                subscription = presenter.observeSyncState();
            }
        };
        syncStateListener.subscribe();
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.debug(LOG_TAG + " unbind sync");
        // The null check and reset mean a second onStop, or a stop without a start, does nothing
        // further.
        if (syncStateListener != null) {
            syncStateListener.unsubscribe();
            syncStateListener = null;
        }

        if (!CombineAppHelper.INSTANCE.isInCombineApp(this)) {
            AppUpdateChecker.cancelUpdateCheck();
        }

    }

    @Override
    public void showLoading() {
        // 同步提示未显示
        if (!syncHintShown) {
            return;
        }

        // Posted with runOnUiThread so the view is touched on the UI thread, whatever thread the
        // caller is on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing loading removes the hint icon from the sync text.
                syncTextView.setCompoundDrawables(null, null, null, null);
                syncHintShown = false;
            }
        });
    }

    @Override
    public void hideLoading() {
        // 同步提示已显示
        if (syncHintShown) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hint icon gets fixed 20x20 pixel bounds and 10 pixels of padding and is
                // drawn to the left of the sync text.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sync_hint);
                drawable.setBounds(0, 0, 20, 20);
                syncTextView.setCompoundDrawables(drawable, null, null, null);
                syncTextView.setCompoundDrawablePadding(10);
                syncHintShown = true;
            }
        });
    }

    @Override
    public void onTitleChanged(String titleStr) {
        // Page titles from the web view replace the toolbar title only while the statistics tab is
        // showing.
        if (isWebViewTabSelected()) {
            setToolbarTitleText(titleStr);
        }
    }


    /*
    隐藏项目下拉框
     */
    public void initToolbar() {
        boolean isSpinnerShown = projectSpinner.getVisibility() != View.GONE;
        if (isSpinnerShown) {
            projectSpinner.setVisibility(View.GONE);
        }
    }

    public void hideSyncTextView() {
        syncTextView.setVisibility(View.GONE);
    }

    public void showSyncTextView() {
        syncTextView.setVisibility(View.VISIBLE);
    }

    public boolean isMainTabSelected() {
        // Index 0 is the task tab because setupViews adds it first.
        return tabHost.getCurrentTab() == 0;
    }

    public void refreshTabFragments() {
        // Re-reports page events for the task tab and its children, and does nothing until that
        // fragment is added.
        Fragment mainFragment = this.getSupportFragmentManager().findFragmentByTag(MainTabFragment.TAG);

        if (mainFragment != null && mainFragment.isAdded()) {
            ((MainTabFragment) mainFragment).reportPageView();
            List<Fragment> list = mainFragment.getChildFragmentManager().getFragments();
            // Each child gets the page call for its type, and any visible PageEventCallback also
            // gets onCompleted.
            for (Fragment fragment : list) {
                if (fragment instanceof CategoryTaskListFragment) {
                    ((CategoryTaskListFragment) fragment).markPageStart();
                } else if (fragment instanceof IssueListFragment) {
                    ((IssueListFragment) fragment).reportPageView();
                } else if (fragment instanceof RecordListFragment) {
                    ((RecordListFragment) fragment).reportPageView();
                }
                if (fragment instanceof BaseFragment.PageEventCallback && fragment.isVisible()) {
                    ((BaseFragment.PageEventCallback) fragment).onCompleted();
                }
            }
        }
    }

    public void showProjectSelector() {
        // An empty spinner shows a toast instead of an empty popup.
        if (projectSpinner.getItemCount() <= 0) {
            ToastUtil.showToast(this, getString(R.string.not_join_project));
        } else {
            projectSpinner.showPopup();
        }
    }

    public void showProjectSpinner() {
        boolean isSpinnerShown = projectSpinner.getVisibility() == View.VISIBLE;
        if (!isSpinnerShown) {
            projectSpinner.setVisibility(View.VISIBLE);
        }
    }

    private void resetProjectSelection(boolean noProject) {
        // The stored id is cleared so a later selectInitialProject with no Intent ids will not
        // restore a project.
        CurrentTaskState.getInstance().setCurrentUserId(BizConstant.INVALID_ID);

        // true shows the no-project text, and false shows the select-project prompt.
        if (noProject) {
            projectSpinner.setSpinnerText(getString(R.string.no_project));
        } else {
            projectSpinner.setSpinnerText(getString(R.string.select_project));
        }
    }

    private void setStatisticsTabVisible(boolean enabled) {
        if (enabled) {
            // Child 1 is the statistics tab indicator, the second tab added in setupViews.
            tabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSyncSuccess(final boolean isAuto) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The sync text goes back to its label, replacing any progress text.
                showMessage(getString(R.string.sync));
                TaskRoleHelper.getInstance().notifyRole(projectId, null);
                // The task tab is refreshed right away only when it is the current tab.
                if (tabHost != null && isMainTabSelected()) {
                    refreshTabFragments();
                }
                // A manual sync gets a completion toast, and an automatic one stays silent.
                if (!isAuto) {
                    ToastUtil.showToast(context, getString(R.string.sync_done));
                }
            }
        });
    }

    @Override
    public void showSyncError(final boolean isAuto, final BizException e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(getString(R.string.sync));
                // An automatic sync error only resets the label. A manual one shows an error
                // dialog whose confirm button retries the sync for the current project.
                if (!isAuto) {
                    BizExceptionHelper.showExceptionDialog((Activity) context, e, new ConfirmDialogListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            presenter.startSync(context, projectId);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is divided by 10,000,000 and shown as a whole percent followed by the
                // stop label. For example, 5,000,000 gives 0.5, which shows as 50% in a US-style
                // locale.
                NumberFormat format = NumberFormat.getPercentInstance();
                format.setMaximumFractionDigits(0);
                String msg = format.format((float) progress / 10000000);
                msg = msg + " " + getString(R.string.stop_sync);
                showMessage(msg);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // Not posted to the UI thread itself. The callbacks here call it from inside
        // runOnUiThread.
        syncTextView.setText(message);
    }

    @Override
    public void showNetworkSlow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(context, getString(R.string.network_slow));
            }
        });
    }

    private void selectProject(Long projectId) {
        // A repeat of the same id is ignored, so reselecting does not restart the steps below. The
        // first call always passes because lastProjectId starts null.
        if (projectId.equals(lastProjectId)) {
            return;
        }

        lastProjectId = projectId;

        this.projectId = projectId;
        // The id is stored through setCurrentUserId, the same value selectInitialProject later
        // reads back to restore this project.
        CurrentTaskState.getInstance().setCurrentUserId(this.projectId);

        // A sync in progress is stopped, and its label reset, before switching projects.
        if (ProcedureSyncTask.getInstance().isSyncing()) {
            showMessage(getString(R.string.sync));
            ProcedureSyncTask.getInstance().stopSync();
        }

        // Auto sync follows the preference: it is bound to this activity when enabled and stopped
        // otherwise.
        if (SyncPreferences.getInstance().isAutoSyncEnabled()) {
            AutoUpdateManager.getInstance().bind(this);
        } else {
            AutoUpdateManager.getInstance().stop();
        }
        TaskRoleHelper.getInstance().notifyRole(projectId, null);
        presenter.onSyncCompleted(this.projectId);
        if (tabHost != null && isMainTabSelected()) {
            refreshTabFragments();
        } else {
            // While another tab is showing, the flag makes the next switch back to the main tab
            // refresh its fragments. The tab change listener clears it.
            pendingRefresh = true;
        }
        // Statistics permission is checked per project, and the observer in setupViews shows or
        // hides the tab with the result.
        viewModel.checkStatPermission(MainTabActivity.this, this, projectId);
    }

    private void selectProjectInSpinner(Long targetProjectId) {
        // Linear search by id. When nothing matches, the spinner selection is left untouched.
        List<Project> dataList = projectSpinner.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            Project project = dataList.get(i);
            if (project.getId().equals(targetProjectId)) {
                // Stops at the first project with a matching id.
                projectSpinner.selectItem(i);
                break;
            }
        }
    }

    private void initProjectData(final Long projectId) {
        // When relations for the project are already stored, it is selected at once. Otherwise
        // they are refreshed on an IO thread behind a loading dialog.
        if (KeyProCategoryTaskRelationManager.getInstance().hasAnyRelation(projectId)) {
            selectProjectInSpinner(projectId);
        } else {
            Completable.create(new CompletableOnSubscribe() {
                @Override
                public void subscribe(CompletableEmitter emitter) {
                    KeyProCategoryTaskRelationManager.getInstance().refreshRelations(projectId);
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The dialog appears at subscription, before the IO work starts.
                            LoadingDialog.getInstance().show(MainTabActivity.this);
                        }

                        @Override
                        public void onComplete() {
                            selectProjectInSpinner(projectId);
                            LoadingDialog.getInstance().dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Errors are printed and the project is still selected, and the dialog
                            // is dismissed on both paths.
                            selectProjectInSpinner(projectId);
                            LoadingDialog.getInstance().dismiss();
                        }
                    });
        }
    }
}
