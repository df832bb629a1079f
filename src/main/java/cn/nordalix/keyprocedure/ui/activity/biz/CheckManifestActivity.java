/*
 * Shows three task lists, for waiting for check, passed and not passed, each a CheckManifestLayout
 * and only one visible at a time. Tabs on the sort and filter bar switch between them using string
 * tags that match each layout's check type. A filter view, built on the first filter click, edits
 * one shared TaskFilterCondition and applies it to all three lists when it hides. Each layout
 * reports its task count back through onTaskCountChanged to label its tab. Results from
 * CheckDetailActivity (request code 18) refresh either the clicked task or all lists.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.widget.CheckManifestLayout;
import cn.nordalix.keyprocedure.widget.biz.CheckTrackSortAndFilterBar;
import cn.nordalix.keyprocedure.widget.filter.TaskFilterView;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;
import cn.nordalix.widget.filter.BaseFilterView;

import com.growingio.android.sdk.autoburry.VdsAgent;

import common.base.util.display.DensityUtil;

/**
 * 待验、验收通过、不通过的计数和列表界面
 */
public class CheckManifestActivity extends LegacyTitleActivity implements CheckManifestLayout.TaskCountListener {
    /**
     * Holds this activity. It is used as the Context inside the anonymous listeners.
     */
    private Context context;

    private CheckManifestLayout waitCheckLayout;
    private CheckManifestLayout checkPassLayout;
    private CheckManifestLayout notPassLayout;

    private CheckTrackSortAndFilterBar sortAndFilterBar;

    /**
     * A single condition object is bound to the filter view and passed to all three layouts, so
     * they always filter alike.
     */
    private TaskFilterCondition filterCondition = new TaskFilterCondition();
    // 筛选视图
    private TaskFilterView filterView;

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_check_manifest);
        context = this;
        initToolbar();
    }

    /**
     * Despite its name, this sets up the whole screen: tab switching, the filter, the three
     * layouts and their first load.
     */
    private void initToolbar() {
        setToolbarTitleText(getString(R.string.keyprocedure_check_manifest));
        sortAndFilterBar = findViewById(R.id.check_track_sort_bar);
        sortAndFilterBar.setOnSortTypeChangeListener(new CheckTrackSortAndFilterBar.OnSortTypeChangeListener() {
            @Override
            public void onSortTypeChanged(String sortType) {
                // Tab tags must be exactly these strings, the same ones passed to setCheckType
                // below. Any other tag changes nothing.
                switch (sortType) {
                    case "BY_WAIT_CHECK":
                        showWaitCheckLayout();
                        break;
                    case "BY_CHECK_PASS":
                        showCheckPassLayout();
                        break;
                    case "BY_NOT_PASS":
                        showNoPassLayout();
                        break;
                    default:
                }
            }
        });
        sortAndFilterBar.setOnFilterBtnClickListener(new MultilayerTabAndFilterBar.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                // The filter view is created and bound only on the first click and is reused after
                // that, so the condition keeps its values between openings.
                if (filterView == null) {
                    filterView = new TaskFilterView(context);
                    filterView.initViews();
                    filterView.setFilterViewChangeListener(new BaseFilterView.FilterCallback() {
                        @Override
                        public void onHidden(boolean dataChanged) {
                            sortAndFilterBar.setFilterHighlight(dataChanged);
                            waitCheckLayout.applyFilter(filterCondition);
                            checkPassLayout.applyFilter(filterCondition);
                            notPassLayout.applyFilter(filterCondition);
                        }

                        @Override
                        public void onShown() {

                        }
                    });
                    filterCondition.setProjectId(CurrentTaskState.getInstance().getCurrentUserId());
                    // Sets an explicit height only when a navigation bar is visible; otherwise the
                    // view keeps its own height.
                    if (DensityUtil.isNavigationBarVisible(CheckManifestActivity.this))
                        filterView.setFilterViewHeight(DensityUtil.getContentHeight(CheckManifestActivity.this));
                    filterView.bindCondition(filterCondition);
                }
                filterView.show();
            }
        });

        waitCheckLayout = findViewById(R.id.linl_wait_check);
        checkPassLayout = findViewById(R.id.linl_check_pass);
        notPassLayout = findViewById(R.id.linl_no_pass);

        // Each layout gets the tag it reports back in onTaskCountChanged and that the tab switch
        // and result handling match against.
        waitCheckLayout.setCheckType("BY_WAIT_CHECK");
        waitCheckLayout.setOnTaskCountChangeListener(this);
        checkPassLayout.setCheckType("BY_CHECK_PASS");
        checkPassLayout.setOnTaskCountChangeListener(this);
        notPassLayout.setCheckType("BY_NOT_PASS");
        notPassLayout.setOnTaskCountChangeListener(this);

        // The waiting-for-check list is the first one shown.
        showWaitCheckLayout();
        // refresh all layouts to set all task counts
        waitCheckLayout.refresh();
        checkPassLayout.refresh();
        notPassLayout.refresh();
    }

    /**
     * Each show method makes exactly one layout visible and reports every change to the GrowingIO
     * agent.
     */
    private void showWaitCheckLayout() {
        waitCheckLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(waitCheckLayout, View.VISIBLE);
        checkPassLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(checkPassLayout, View.GONE);
        notPassLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(notPassLayout, View.GONE);
    }

    private void showCheckPassLayout() {
        waitCheckLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(waitCheckLayout, View.GONE);
        checkPassLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(checkPassLayout, View.VISIBLE);
        notPassLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(notPassLayout, View.GONE);
    }

    private void showNoPassLayout() {
        waitCheckLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(waitCheckLayout, View.GONE);
        checkPassLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(checkPassLayout, View.GONE);
        notPassLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(notPassLayout, View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of CheckDetailActivity
        if (requestCode == 18) {
            switch (resultCode) {
                case 1:
                    // Result 1 refreshes only the clicked task in the list whose tab is currently
                    // selected, so the selected tab must match the visible layout.
                    String checkType = sortAndFilterBar.getCheckedRadioTabTag();
                    switch (checkType) {
                        case "BY_WAIT_CHECK":
                            waitCheckLayout.refreshClickedTask();
                            break;
                        case "BY_CHECK_PASS":
                            checkPassLayout.refreshClickedTask();
                            break;
                        case "BY_NOT_PASS":
                            notPassLayout.refreshClickedTask();
                            break;
                        default:
                    }
                    break;
                // Result 2 reloads all three lists, which also updates every tab count.
                case 2:
                    waitCheckLayout.refresh();
                    checkPassLayout.refresh();
                    notPassLayout.refresh();
                    break;
                default:
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts without asking for a result, so this screen returns nothing to its caller.
     */
    public static void start(Context context, Long projectId) {
        Intent intent = new Intent(context, CheckManifestActivity.class);
        intent.putExtra("PROJECT_ID", projectId);
        context.startActivity(intent);
    }

    @Override
    public void onTaskCountChanged(String checkType, int taskCount) {
        switch (checkType) {
            case "BY_WAIT_CHECK":
                String waitCheck = context.getString(R.string.keyprocedure_task_status_wait_check);
                if (taskCount > 0) {
                    waitCheck = waitCheck + context.getString(R.string.keyprocedure_count_arg, taskCount);
                }
                sortAndFilterBar.setTabText("BY_WAIT_CHECK", waitCheck);
                break;
            case "BY_CHECK_PASS":
                String checkPass = context.getString(R.string.keyprocedure_category_statistics_check_pass);
                if (taskCount > 0) {
                    checkPass = checkPass + context.getString(R.string.keyprocedure_count_arg, taskCount);
                }
                sortAndFilterBar.setTabText("BY_CHECK_PASS", checkPass);
                break;
            case "BY_NOT_PASS":
                String noPass = context.getString(R.string.keyprocedure_not_pass);
                if (taskCount > 0) {
                    noPass = noPass + context.getString(R.string.keyprocedure_count_arg, taskCount);
                }
                sortAndFilterBar.setTabText("BY_NOT_PASS", noPass);
                break;
            default:
        }
    }
}
