/*
 * Shows a paged list of issue repairs for one statistics entry, grouped under day headers, and
 * opens an issue's detail screen when it is tapped. One of four static starters packs the query
 * into extras. onCreate reads those extras into fields, builds the list, then calls requestIssues
 * to load the first page with the loading dialog shown. requestIssues picks one of three server
 * queries. Each successful query appends its rows to the shared sectionList, advances pageNum and
 * tells the load-more module whether more pages may follow. toSections and lastSectionTitle carry
 * the day headers across pages, and every subscription stays in disposables until onDestroy clears
 * it.
 */
package cn.nordalix.building.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.base.constant.BizConstant;
import common.ui.dialog.listener.ConfirmDialogListener;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.sync.api.BuildingHttpService;
import cn.nordalix.building.domain.response.statistics.StatisticsTaskIssueRepairListResponse;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueRepair;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueRepairSection;
import cn.nordalix.building.ui.adapter.StatisticsTaskIssueRepairSectionAdapter;
import cn.nordalix.building.ui.activity.issue.StatisticsIssueDetailActivity;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatisticsIssueListActivity extends LegacyTitleActivity {
    private StatisticsTaskIssueRepairSectionAdapter adapter;
    private Long projectId;
    private Long timeBeginOn = 0L;
    private Long timeEndOn = 0L;
    private Long taskId;
    private Long areaId;
    private int planStatus;
    private String title;
    /**
     * Rows asked for per request. pageNum is the 1-based page to ask for next, and it only rises
     * after a non-empty page arrives.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    private int total;
    /**
     * Rows from every page loaded so far, day headers included; the adapter is given this same
     * accumulated list after each successful load.
     */
    private List<StatisticsTaskIssueRepairSection> sectionList = new ArrayList<>();
    private int categoryCls;
    private String categoryKey;
    private RecyclerView recyclerView;
    //new version
    private boolean isNewStatistics = false;
    //issue type
    private String issueType;
    private String source;
    /**
     * Day label of the last issue turned into a row, kept between pages so toSections can tell
     * whether a new page continues the same day.
     */
    private String lastSectionTitle = "";
    /**
     * Holds the subscriptions of all three loaders so onDestroy can release them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Without a network it shows the no-network dialog and sends nothing, so pageNum and the
     * load-more state stay as they were. A non-empty issueType wins over isNewStatistics. A screen
     * started with startWithIssueType and a non-empty type uses loadIssuesByType, one from
     * startNewStatistics uses loadIssuesByCategory, and the other two starters fall through to
     * loadIssuesByFilter.
     */
    private void requestIssues(boolean isShowDialog) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            AlertDialogs.showNoNetworkDialog(this);
            return;
        }
        if (isShowDialog) {
            LoadingDialog.getInstance().show(this);
        }
        if (!TextUtils.isEmpty(issueType)) {
            loadIssuesByType();
        } else if (isNewStatistics) {
            loadIssuesByCategory();
        } else {
            loadIssuesByFilter();
        }
    }

    private void initToolbar() {
        if (!TextUtils.isEmpty(title)) { setToolbarTitleText(title); }
        recyclerView = findViewById(R.id.rv_issue_list);
        adapter = new StatisticsTaskIssueRepairSectionAdapter(this, sectionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Rapid repeated taps are dropped so the detail screen is not opened twice.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // The listener's own adapter parameter hides the field, so the field is reached
                // through the outer instance. A null result is ignored and nothing opens.
                StatisticsTaskIssueRepair repair = StatisticsIssueListActivity.this.adapter.getIssueAt(StatisticsIssueListActivity.this.adapter, position);
                if (repair == null) {
                    return;
                }
                // The detail screen gets the issue's task id and uuid, plus the categoryCls this
                // list was started with.
                StatisticsIssueDetailActivity.Launcher.start(StatisticsIssueListActivity.this
                        , repair.getTask_id(), categoryCls, repair.getUuid());
            }
        });

        recyclerView.addItemDecoration(new ListItemDecoration(ConfigurableMultiItemAdapter.Companion.getTitleType()).build());
        // Each event moves on one page and loads it silently. The page number is advanced when a
        // page loads, so a failed page is requested again.
        adapter.setListener(new StatisticsTaskIssueRepairSectionAdapter.Listener() {
            @Override
            public void onEvent() {
                requestIssues(false);
            }
        });
    }

    /**
     * Used only by the new-statistics entry. The returned subscription is kept in disposables and
     * released at destroy.
     */
    @SuppressLint("CheckResult")
    private void loadIssuesByCategory() {
        disposables.add(BuildingHttpService.getInstance()
                .getCategoryIssueRepairs(projectId, categoryKey, areaId, pageNum, pageSize)
                .subscribe(new Consumer<List<StatisticsTaskIssueRepair>>() {
                    @Override
                    public void accept(List<StatisticsTaskIssueRepair> issueList) throws Exception {
                        // A non-empty page is appended and pageNum moves on (from 1 to 2 after the
                        // first page), then the whole accumulated list is handed to the adapter.
                        // An empty page ends load-more and leaves pageNum where it was.
                        if (!ListUtils.isEmpty(issueList)) {
                            sectionList.addAll(toSections(issueList));
                            pageNum++;
                            adapter.setList(sectionList);
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // After a failure pageNum is unchanged. Confirming the error dialog
                        // reloads that same page with the loading dialog shown, and cancelling
                        // only closes the dialog. The loading dialog is dismissed on both the
                        // success and failure paths.
                        adapter.getLoadMoreModule().loadMoreFail();
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "B53");
                        BizExceptionHelper.showExceptionDialog((Activity) activityContext, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                requestIssues(true);
                                dialog.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                }));
    }

    /**
     * Reached when neither issueType nor isNewStatistics is set, as with startWithPlanAndTime and
     * startWithCategory. It filters by project, task, area, time window, plan status, category key
     * and source. Unlike the other loaders, it reads the server's total from the response.
     */
    @SuppressLint("CheckResult")
    private void loadIssuesByFilter() {
        disposables.add(BuildingHttpService.getInstance()
                .getTaskIssueRepairList(projectId, taskId, areaId, timeBeginOn, timeEndOn, 0L, planStatus, categoryKey, pageNum, pageSize, source)
                .subscribe(new Consumer<StatisticsTaskIssueRepairListResponse>() {
                    @Override
                    public void accept(StatisticsTaskIssueRepairListResponse response) {
                        total = response.getTotal();
                        // Same append-and-advance step as in loadIssuesByCategory, here taking the
                        // rows from the response's issue list.
                        if (!ListUtils.isEmpty(response.getIssue_list())) {
                            sectionList.addAll(toSections(response.getIssue_list()));
                            pageNum++;
                            adapter.setList(sectionList);
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure handling matches loadIssuesByCategory, with this loader's own
                        // error code passed to the exception helper.
                        adapter.getLoadMoreModule().loadMoreFail();
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "B61");
                        BizExceptionHelper.showExceptionDialog((Activity) activityContext, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                requestIssues(true);
                                dialog.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                }));
    }

    /**
     * Reached for a non-empty issueType. It queries by plan status, issue type, project, task and
     * source, without area, time or category filters. From startWithIssueType, taskId is
     * BizConstant.DEFAULT_ID, because that starter writes no TASK_ID.
     */
    @SuppressLint("CheckResult")
    private void loadIssuesByType() {
        disposables.add(BuildingHttpService.getInstance()
                .getTaskIssueRepairs(planStatus, issueType, projectId, taskId, pageNum, pageSize, source)
                .subscribe(new Consumer<List<StatisticsTaskIssueRepair>>() {
                    @Override
                    public void accept(List<StatisticsTaskIssueRepair> issueList) throws Exception {
                        if (!ListUtils.isEmpty(issueList)) {
                            sectionList.addAll(toSections(issueList));
                            pageNum++;
                            adapter.setList(sectionList);
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        adapter.getLoadMoreModule().loadMoreFail();
                        BizException bizException = BizExceptionHelper.toBizException(throwable, "B53");
                        BizExceptionHelper.showExceptionDialog((Activity) activityContext, bizException, new ConfirmDialogListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                requestIssues(true);
                                dialog.dismiss();
                            }
                        });
                        LoadingDialog.getInstance().dismiss();
                    }
                }));
    }

    /**
     * Turns one page into rows, putting a header row before each issue whose day label differs
     * from the label before it. Example: updates from today, today and yesterday give [today
     * header, issue, issue, yesterday header, issue]. If the next page starts with another issue
     * from yesterday, that issue gets no header, because lastSectionTitle still holds yesterday's
     * label.
     */
    private List<StatisticsTaskIssueRepairSection> toSections(List<StatisticsTaskIssueRepair> issueList) {
        List<StatisticsTaskIssueRepairSection> sections = new ArrayList<>();
        for (StatisticsTaskIssueRepair repair : issueList) {
            // update_at is in seconds, so it is converted to milliseconds before it becomes a
            // Date.
            long millis = DateUtil.secondsToMillis(repair.getUpdate_at());
            String time = formatSectionDate(new Date(millis));
            // a header is added whenever the day label changes, also across pages
            if (!lastSectionTitle.equals(time)) {
                sections.add(new StatisticsTaskIssueRepairSection(time));
            }
            lastSectionTitle = time;
            sections.add(new StatisticsTaskIssueRepairSection(repair));
        }
        return sections;
    }

    /**
     * Absent extras fall back to defaults. PROJECT_ID and TASK_ID become BizConstant.DEFAULT_ID,
     * CATEGORY_KEY becomes an empty string and CATEGORY_CLS becomes
     * BizConstant.DEFAULT_CATEGORY_CLS. The other numbers become 0, so startWithIssueType, for
     * example, leaves areaId at 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_statistics_issue_list);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isNewStatistics = bundle.getBoolean("STATISTICS_NEW");
            projectId = bundle.getLong("PROJECT_ID", BizConstant.DEFAULT_ID.longValue());
            // Outside the new-statistics entry, a default project id returns from onCreate before
            // initToolbar and requestIssues run, so the list is never built or loaded.
            if (!isNewStatistics) {
                if (BizConstant.DEFAULT_ID.equals(projectId)) { return; }
            }
            taskId = bundle.getLong("TASK_ID", BizConstant.DEFAULT_ID.longValue());
            areaId = bundle.getLong("AREA_ID");
            planStatus = bundle.getInt("PLAN_STATUS");
            timeBeginOn = bundle.getLong("TIME_BEGIN_ON");
            timeEndOn = bundle.getLong("TIME_END_ON");
            title = bundle.getString("TITLE");
            categoryKey = bundle.getString("CATEGORY_KEY", "");
            categoryCls = bundle.getInt("CATEGORY_CLS", BizConstant.DEFAULT_CATEGORY_CLS.intValue());
            issueType = bundle.getString("ISSUE_TYPE");
            source = bundle.getString("SOURCE");
        }
        // initToolbar must run before requestIssues, because the loaders' callbacks use the
        // adapter it creates.
        initToolbar();
        requestIssues(true);
    }

    /**
     * Labels a date as yesterday, today or a formatted date, measured against server time rather
     * than the device clock. Yesterday is the server's current time moved back one calendar day
     * and compared by day only; the yesterday check runs first.
     */
    private String formatSectionDate(Date date) {
        Date today = new Date(ServerTimeHelper.getServerTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ServerTimeHelper.getServerTimeMillis());
        c.add(Calendar.DATE, -1);
        if (DateUtil.isSameDay(c.getTime(), date)) {
            return getResources().getString(R.string.yesterday);
        }
        if (DateUtil.isSameDay(today, date)) {
            return getResources().getString(R.string.today);
        }
        return DateUtil.formatDate(date);
    }

    /**
     * Starter for the filtered query over a time window. Every Long argument is unboxed by
     * putLong, so none of them may be null.
     */
    public static void startWithPlanAndTime(Activity activity
            , String title, Long projectId, Long taskId
            , Long areaId, int planStatus
            , Long timeBeginOn, Long timeEndOn, int cls) {
        Intent i = new Intent(activity, StatisticsIssueListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putLong("PROJECT_ID", projectId);
        bundle.putLong("TASK_ID", taskId);
        bundle.putLong("AREA_ID", areaId);
        bundle.putInt("PLAN_STATUS", planStatus);
        bundle.putLong("TIME_BEGIN_ON", timeBeginOn);
        bundle.putLong("TIME_END_ON", timeEndOn);
        bundle.putInt("CATEGORY_CLS", cls);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    /**
     * Starter for the category query. It sets STATISTICS_NEW and leaves TASK_ID, PLAN_STATUS and
     * the time window unwritten, so onCreate reads them as defaults.
     */
    public static void startNewStatistics(Activity activity
            , String title, Long projectId, String categoryKey
            , Long areaId) {
        Intent i = new Intent(activity, StatisticsIssueListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putLong("PROJECT_ID", projectId);
        bundle.putString("CATEGORY_KEY", categoryKey);
        bundle.putLong("AREA_ID", areaId);
        bundle.putBoolean("STATISTICS_NEW", true);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    /**
     * Takes the same loadIssuesByFilter path as startWithPlanAndTime, with a category key added.
     * Its Long arguments are unboxed and must be non-null.
     */
    public static void startWithCategory(Activity activity
            , String title, Long projectId, Long taskId
            , int planStatus, String categoryKey
            , Long areaId, Long timeBeginOn, Long timeEndOn, int cls) {
        Intent i = new Intent(activity, StatisticsIssueListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putLong("PROJECT_ID", projectId);
        bundle.putLong("TASK_ID", taskId);
        bundle.putInt("PLAN_STATUS", planStatus);
        bundle.putString("CATEGORY_KEY", categoryKey);
        bundle.putLong("AREA_ID", areaId);
        bundle.putLong("TIME_BEGIN_ON", timeBeginOn);
        bundle.putLong("TIME_END_ON", timeEndOn);
        bundle.putInt("CATEGORY_CLS", cls);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    /**
     * Starter for loadIssuesByType. It writes no task, area or time extras, and projectId must be
     * non-null because putLong unboxes it.
     */
    public static void startWithIssueType(Activity activity
            , String title, Long projectId, int planStatus, String issueType, int cls) {
        Intent i = new Intent(activity, StatisticsIssueListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putLong("PROJECT_ID", projectId);
        bundle.putInt("PLAN_STATUS", planStatus);
        bundle.putString("ISSUE_TYPE", issueType);
        bundle.putInt("CATEGORY_CLS", cls);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes any pending requests, so no callback touches the adapter or the
        // loading dialog after the screen is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

}
