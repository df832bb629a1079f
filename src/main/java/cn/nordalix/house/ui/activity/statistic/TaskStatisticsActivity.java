/*
 * Shows statistics for one task in four tabs: two web pages whose URLs are built from the server
 * host, user token and task fields, and issue and repair fragments that share one argument bundle.
 * onCreate reads a SpecificTaskPage from the intent and copies its ids, name and category into
 * fields. It derives the source key from the category, then builds the tabs and starts loading the
 * project's building list. Loaded buildings are kept behind a leading "all" entry and exposed
 * through getBuildings. The static start method packs a task into the extra that onCreate expects.
 */
package cn.nordalix.house.ui.activity.statistic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import cn.nordalix.bizbase.entity.js.biz.SpecificTaskPage;
import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.house.R;
import cn.nordalix.house.category.TaskTypeMapper;
import cn.nordalix.house.domain.statistics.StatisticsBuilding;
import cn.nordalix.house.domain.statistics.StatisticsTask;
import cn.nordalix.house.sync.api.HouseSyncApi;
import cn.nordalix.house.ui.fragment.StatisticsIssueFragment;
import cn.nordalix.house.ui.fragment.StatisticsRepairFragment;
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment;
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

public class TaskStatisticsActivity extends LegacyTitleActivity implements CommonWebViewFragment.StatisticsFragmentCallback {
    private FragmentTabHost tabHost;
    /**
     * Starts empty and gains entries only when a load succeeds; from then on, index 0 is the
     * synthetic all-buildings item with id 0.
     */
    private List<StatisticsBuilding> buildings = new ArrayList<>();
    private Long projectId;
    private String taskName;
    private Long taskId;
    private int categoryCls;
    private String source;
    private SpecificTaskPage specificTaskPage;
    private Disposable buildingsDisposable;

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_task_statistics);

        if (getIntent() != null) {
            // An extra that is not a SpecificTaskPage is ignored and leads to the same path as a
            // missing one.
            Object object = getIntent().getSerializableExtra("statistics_specific_task_page");
            if (object instanceof SpecificTaskPage) {
                specificTaskPage = (SpecificTaskPage) object;
            }

            // A toast is shown and onCreate returns before tabs or loading, leaving the layout
            // empty.
            if (specificTaskPage == null) {
                ToastUtil.showToast(this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                return;
            }

            projectId = specificTaskPage.getProject_id();
            taskId = specificTaskPage.getTask_id();
            taskName = specificTaskPage.getTask_name();
            categoryCls = specificTaskPage.getCategory_cls();
            // Source is derived from the category class through the mapper, not taken from the
            // page's own source field.
            source = TaskTypeMapper.getTypeKeyById(specificTaskPage.getCategory_cls());
        }

        initTabs();
        loadBuildings();
    }

    private void initTabs() {
        setToolbarTitleText(taskName);

        tabHost = this.findViewById(android.R.id.tabhost);
        // setup must run before any addTab; real_tab_content is the container the tab fragments
        // are placed in.
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);
        tabHost.getTabWidget().setDividerDrawable(null);

        Bundle curTaskBundle = new Bundle();
        // putLong unboxes projectId and taskId, so both must have been set on the page.
        curTaskBundle.putLong("PROJECT_ID", projectId);
        curTaskBundle.putLong("TASK_ID", taskId);
        curTaskBundle.putInt("CATEGORY_CLS", categoryCls);
        curTaskBundle.putString("SOURCE", source);
        curTaskBundle.putString("NAME", taskName);

        Bundle SUMMARY_STATISTICS_TASK_PAGE_INTENT_PAGE = new Bundle();
        // The general tab URL takes the token and category, group, team and project ids as
        // positional format arguments. It then appends task, time, region, date-range and source
        // values; of these, only the task name is URL-encoded.
        String SUMMARY_STATISTICS_TASK_PAGE_URL = ServerConfigHelper.INSTANCE.getServiceHost() + String.format("/public/app3/houseqm3/summary_statistics.html?token=%1$s&category_cls=%2$s&group_id=%3$s&team_id=%4$s&project_id=%5$s",
                UserPreferences.getInstance().getToken(),
                specificTaskPage.getCategory_cls(),
                specificTaskPage.getGroup_id(),
                specificTaskPage.getTeam_id(),
                specificTaskPage.getProject_id());
        SUMMARY_STATISTICS_TASK_PAGE_URL += "&task_id=" + taskId + "&task_name=" + Uri.encode(taskName) + "&start_time=" + specificTaskPage.getStart_time()
                + "&end_time=" + specificTaskPage.getEnd_time() + "&region_type=" + specificTaskPage.getRegion_type()
                + "&daterange_key=" + specificTaskPage.getDaterange_key() + "&source=" + specificTaskPage.getSource() + "#/";
        SUMMARY_STATISTICS_TASK_PAGE_INTENT_PAGE.putString("COMMON_URL", SUMMARY_STATISTICS_TASK_PAGE_URL);
        // Tab tags combine the web fragment tag with the tab title, so the two web tabs get
        // distinct tags.
        TabHost.TabSpec summaryStatistics = tabHost.newTabSpec(CommonWebViewFragment.Companion.getTAG() + getString(R.string.building_general))
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_general)));
        tabHost.addTab(summaryStatistics, CommonWebViewFragment.class, SUMMARY_STATISTICS_TASK_PAGE_INTENT_PAGE);

        Bundle SUMMARY_SERVICE_TASK_PAGE_INTENT_PAGE = new Bundle();
        // The personnel tab passes the derived source, not the page's source field, and its URL
        // ends with the "#/roles" fragment.
        String SUMMARY_SERVICE_TASK_PAGE_URL = ServerConfigHelper.INSTANCE.getServiceHost() + String.format("/public/app3/houseqm3/statistics_v2.html?token=%1$s&project_id=%2$s&task_id=%3$s&source=%4$s#/roles",
                UserPreferences.getInstance().getToken(),
                projectId,
                taskId,
                source);
        SUMMARY_SERVICE_TASK_PAGE_INTENT_PAGE.putString("COMMON_URL", SUMMARY_SERVICE_TASK_PAGE_URL);
        TabHost.TabSpec serviceStatistics = tabHost.newTabSpec(CommonWebViewFragment.Companion.getTAG() + getString(R.string.building_person_statistics))
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_person_statistics)));
        tabHost.addTab(serviceStatistics, CommonWebViewFragment.class, SUMMARY_SERVICE_TASK_PAGE_INTENT_PAGE);

        TabHost.TabSpec issueTab = tabHost.newTabSpec("StatisticsIssueFragment")
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_issue_statistics)));
        // Issue and repair tabs receive the same bundle instance.
        tabHost.addTab(issueTab, StatisticsIssueFragment.class, curTaskBundle);

        TabHost.TabSpec repairTab = tabHost.newTabSpec("StatisticsRepairFragment")
                .setIndicator(TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_repair_statistics)));
        tabHost.addTab(repairTab, StatisticsRepairFragment.class, curTaskBundle);

        // Switching tabs looks the fragment up by its tab tag and turns on page tracking if it is
        // a BaseFragment; a tab not yet attached yields null and is skipped.
        tabHost.setOnTabChangedListener(new FragmentTabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(s);
                if (fragment == null) {
                    return;
                }
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    baseFragment.setTrackPage(true);
                }
            }
        });
        setTransparentToolbar();
    }

    private void loadBuildings() {
        // Each success replaces the list: resetBuildings clears it and inserts the all entry
        // first, then the server list is appended when non-null.
        buildingsDisposable = HouseSyncApi.getInstance().pullStatisticsBuildings(projectId, source, 0L)
                .subscribe(new Consumer<List<StatisticsBuilding>>() {
                    @Override
                    public void accept(List<StatisticsBuilding> buildingList) throws Exception {
                        resetBuildings();
                        if (buildingList != null) {
                            buildings.addAll(buildingList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable data) {
                        LoadingDialog.getInstance().dismiss();
                        // Errors are wrapped with the tag shown. Confirm in the dialog retries
                        // loadBuildings, and the list keeps whatever it held before.
                        BizException bizException = BizExceptionHelper.toBizException(data, "House56");
                        BizExceptionHelper.showExceptionDialog((Activity) TaskStatisticsActivity.this.activityContext, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                loadBuildings();
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (buildingsDisposable != null) {
            buildingsDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the list with a single entry whose id 0 and localized name stand for every
     * building.
     */
    private void resetBuildings() {
        buildings.clear();

        StatisticsBuilding allBuilding = new StatisticsBuilding();
        allBuilding.setId(0L);
        allBuilding.setName(getString(R.string.all));
        buildings.add(allBuilding);
    }

    /**
     * Returns the live list, so callers see later reloads, and any change they make alters this
     * activity's list.
     */
    public List<StatisticsBuilding> getBuildings() {
        return buildings;
    }

    /**
     * All three id callbacks return the default constant instead of the task's ids.
     */
    @Override
    public long getTeamId() {
        return BizConstant.BaseConstant;
    }

    @Override
    public long getGroupId() {
        return BizConstant.BaseConstant;
    }

    @Override
    public long getProjectId() {
        return BizConstant.BaseConstant;
    }

    @Override
    public void openHome() {

    }

    @Override
    public void openStatistics() {

    }

    @Override
    public void closePage() {

    }

    @Override
    public void refreshPage() {

    }

    /**
     * Fills only project, task id, name, category and source on the page; group, team, times,
     * region and date-range key are left unset.
     */
    public static void start(Activity activity, Long projectId, StatisticsTask task, String source) {
        Intent intent = new Intent(activity, TaskStatisticsActivity.class);
        SpecificTaskPage page = new SpecificTaskPage();
        page.setProject_id(projectId);
        page.setTask_id(task.getTask_id());
        page.setTask_name(task.getName());
        page.setCategory_cls(task.getCategory_cls());
        page.setSource(source);
        intent.putExtra("statistics_specific_task_page", page);
        activity.startActivity(intent);
    }
}
