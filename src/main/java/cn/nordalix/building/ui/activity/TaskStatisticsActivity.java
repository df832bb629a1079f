/*
 * Shows a task's statistics as three tabs (person, issue and repair fragments). Each tab gets the
 * same argument bundle, built from the launch extras. launch packs the project id, task id, name
 * and category class into the intent. onCreate reads them back and stops with a toast when either
 * id is absent; otherwise it builds the tabs and requests building statistics for the project. A
 * successful result refills the buildings list behind a leading "all" entry with id 0. The
 * request's Disposable is kept so onDestroy can cancel it, and on failure an error dialog offers a
 * retry that repeats the request.
 */
package cn.nordalix.building.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.sync.api.BuildingHttpService;
import cn.nordalix.building.domain.statistics.StatisticsBuilding;
import cn.nordalix.building.domain.statistics.StatisticsTask;
import cn.nordalix.building.ui.fragment.StatisticsIssueFragment;
import cn.nordalix.building.ui.fragment.StatisticsPersonFragment;
import cn.nordalix.building.ui.fragment.StatisticsRepairFragment;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.fragment.BaseFragment;

import common.base.constant.BizConstant;
import common.ui.dialog.listener.ConfirmDialogListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TaskStatisticsActivity extends LegacyTitleActivity {
    /**
     * Filled from the launch intent in onCreate and copied into every tab's argument bundle.
     */
    private Long projectId;
    private Long taskId;
    private String taskName;
    private int categoryCls;

    /**
     * Rebuilt on each successful load: an id-0 "all" entry first, then the server's buildings in
     * the order returned.
     */
    private List<StatisticsBuilding> buildings = new ArrayList<>();

    private FragmentTabHost tabHost;

    /**
     * Held so onDestroy can dispose a request still in flight; each retry overwrites it with the
     * new subscription.
     */
    private Disposable statisticsDisposable;

    /**
     * Returns true here, while the description screens return false.
     */
    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_task_statistics);

        if (getIntent() != null) {
            // getLongExtra falls back to -1 when the extra is missing, so -1 marks a launch
            // without a project id; the early return also skips setupTabs and loadStatistics,
            // leaving no tabs and no request.
            projectId = getIntent().getLongExtra("PROJECT_ID", -1);
            if (projectId.equals(-1L)) {
                ToastUtil.showToast(this, "获取项目ID失败");
                return;
            }
            // Same -1 check for the task id.
            taskId = getIntent().getLongExtra("TASK_ID", -1);
            if (taskId.equals(-1L)) {
                ToastUtil.showToast(this, "获取任务ID失败");
                return;
            }
            taskName = getIntent().getStringExtra("NAME");
            // The toolbar keeps its default title when no name was passed.
            if (!TextUtils.isEmpty(taskName)) {
                setToolbarTitleText(taskName);
            }
            // A missing category class falls back to BizConstant.DEFAULT_CATEGORY_CLS.
            categoryCls = getIntent().getIntExtra("CATEGORY_CLS", BizConstant.DEFAULT_CATEGORY_CLS);
        }

        // setupTabs must follow the extras above, since it copies projectId, taskId, categoryCls
        // and taskName into the fragment arguments.
        setupTabs();
        loadStatistics();
    }

    private void initToolbar() {
        // Clearing first makes a retry replace the list rather than append to it; the id-0 entry
        // stands for all buildings and always sits at index 0.
        buildings.clear();
        StatisticsBuilding allStatistic = new StatisticsBuilding();
        allStatistic.setId(0L);
        allStatistic.setName(getString(R.string.all));
        buildings.add(allStatistic);
    }

    private void setupTabs() {
        int realTabContentId = R.id.real_tab_content;
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab; fragments go into the real_tab_content container.
        tabHost.setup(this, getSupportFragmentManager(), realTabContentId);
        tabHost.getTabWidget().setDividerDrawable(null);
        // One bundle is shared by all three tabs, so each fragment receives the same project,
        // task, category class and name.
        Bundle bundle = new Bundle();
        bundle.putLong("PROJECT_ID", projectId);
        bundle.putLong("TASK_ID", taskId);
        bundle.putInt("CATEGORY_CLS", categoryCls);
        bundle.putString("NAME", taskName);

        // The tab tag is the fragment's simple class name; FragmentTabHost uses it as the fragment
        // tag, which onTabChanged relies on to look the fragment up.
        TabHost.TabSpec personTab = tabHost.newTabSpec(StatisticsPersonFragment.class.getSimpleName()).setIndicator(TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_person_statistics)));
        tabHost.addTab(personTab, StatisticsPersonFragment.class, bundle);

        TabHost.TabSpec issueTab = tabHost.newTabSpec(StatisticsIssueFragment.class.getSimpleName()).setIndicator(TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_issue_statistics)));
        tabHost.addTab(issueTab, StatisticsIssueFragment.class, bundle);

        TabHost.TabSpec repairTab = tabHost.newTabSpec(StatisticsRepairFragment.class.getSimpleName()).setIndicator(TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_repair_statistics)));
        tabHost.addTab(repairTab, StatisticsRepairFragment.class, bundle);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Only a fragment already added under that tag is found; a null result or a
                // non-BaseFragment is skipped.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabId);
                if (fragment != null && fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setTrackPage(true);
                }
            }
        });

        setTransparentToolbar();
    }

    @Override
    protected void onDestroy() {
        // Null when loadStatistics never ran, e.g. after an early return for a missing id.
        if (statisticsDisposable != null) {
            statisticsDisposable.dispose();
        }
        super.onDestroy();
    }

    private void loadStatistics() {
        statisticsDisposable = BuildingHttpService.getInstance()
                .getBuildingStatistics(projectId, 0L)
                .subscribe(new Consumer<List<StatisticsBuilding>>() {
                    @Override
                    public void accept(List<StatisticsBuilding> statisticsBuildings) throws Exception {
                        // initToolbar resets the list to just the "all" entry before the response
                        // is appended, e.g. two returned buildings give a list of three.
                        initToolbar();
                        buildings.addAll(statisticsBuildings);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        // Dismisses the shared loading dialog before the error dialog appears.
                        LoadingDialog.getInstance().dismiss();
                        // Wraps the throwable with the code "B57" for display.
                        BizException e = BizExceptionHelper.toBizException(throwable, "B57");
                        BizExceptionHelper.showExceptionDialog((Activity) activityContext, e, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                // Confirm retries by calling loadStatistics again, which stores a
                                // new Disposable; cancel only closes the dialog.
                                loadStatistics();
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Uses the same extra keys onCreate reads, so a key changed here must be changed there too.
     */
    public static void launch(Activity activity, Long projectId, StatisticsTask statisticsTask) {
        Intent intent = new Intent(activity, TaskStatisticsActivity.class);
        intent.putExtra("PROJECT_ID", projectId);
        intent.putExtra("TASK_ID", statisticsTask.getId());
        intent.putExtra("NAME", statisticsTask.getName());
        intent.putExtra("CATEGORY_CLS", statisticsTask.getCategory_cls());
        activity.startActivity(intent);
    }
}
