/*
 * Shows issue statistics for one project task as a drill-down of category pages, filtered by a
 * building and a begin/end date range. onCreateView reads the ids from the arguments and, if both
 * are present, wires the date pickers, the building spinner and the bread-crumb bar once. Each
 * category level is a StatisticsIssueBreadCrumbFragment pushed onto the child fragment back stack.
 * A back-stack listener adds one crumb per new entry, and crumb removals pop the stack. Any filter
 * change returns to the root page and reloads it with the current buildingId, beginTime and
 * endTime.
 */
package cn.nordalix.house.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsBuilding;
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueByCategory;
import cn.nordalix.house.ui.activity.statistic.StatisticsIssueListActivity;
import cn.nordalix.house.ui.activity.statistic.TaskStatisticsActivity;
import cn.nordalix.house.ui.adapter.StatisticsBuildingSpinnerAdapter;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.crumbview.BreadCrumbCustomView;
import cn.nordalix.widget.fragment.BaseFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class StatisticsIssueFragment extends BaseFragment {

    /**
     * Cached so a recreated view hierarchy reuses the first inflation; initViews therefore runs at
     * most once per fragment instance.
     */
    private View rootView;

    private Long projectId;
    private Long taskId;
    /**
     * The building and time filters start at 0 until the user picks a value; they are passed
     * unchanged to the root reload and to every child page and list launch.
     */
    private Long buildingId = 0l;
    private Long beginTime = 0l;
    private Long endTime = 0l;
    private String statisticsName;
    private TextView beginOnView;
    private TextView endOnView;
    private Spinner buildingSpinner;
    private List<StatisticsBuilding> buildings;

    /**
     * Starts at -1 so the first position the spinner reports never matches and is always treated
     * as a new selection.
     */
    private int selectedBuildingPosition = -1;
    /**
     * Depth of the page currently pushed; root is 1 and each drill-down is its parent level plus
     * one.
     */
    private long crumbLevel = 1l;
    /**
     * Always the root page; addCategoryCrumb declares a local of the same name, so deeper pages
     * never replace this reference.
     */
    private StatisticsIssueBreadCrumbFragment breadCrumbFragment = null;
    private FragmentManager.OnBackStackChangedListener backStackListener= null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.house_fragment_statistics_issue, container, false);
            // 获取project_id和task_id
            Bundle argsBundle = getArguments();
            // A missing id leaves rootView inflated but uninitialised, and because rootView is
            // then non-null, later onCreateView calls do not retry initViews.
            projectId = argsBundle.getLong("PROJECT_ID", -1L);
            if (projectId.equals(-1L)) {
                ToastUtil.showToast(getActivity(), "获取项目ID失败");
                return rootView;
            }
            taskId = argsBundle.getLong("TASK_ID", -1L);
            if (taskId.equals(-1L)) {
                ToastUtil.showToast(getActivity(), "获取任务ID失败");
                return rootView;
            }
            statisticsName = argsBundle.getString("NAME");
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        // 设置BreadCrumb
        getPageName();
        markPageStart();

        final StatisticTimeDialogFragment beginTimeDialog = new StatisticTimeDialogFragment();
        final StatisticTimeDialogFragment endTimeDialog = new StatisticTimeDialogFragment();

        beginOnView = (TextView) rootView.findViewById(R.id.tv_begin_on);
        beginOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Preloads the dialog with the current value so reopening shows the last confirmed
                // date.
                beginTimeDialog.setSelectedTime(beginTime);
                android.app.FragmentManager fragmentManager = StatisticsIssueFragment.this.getActivity().getFragmentManager();
                beginTimeDialog.show(fragmentManager, "statistic_time_begin");
                VdsAgent.showDialogFragment(beginTimeDialog, fragmentManager, "statistic_time_begin");
            }
        });
        beginTimeDialog.setCallback(new StatisticTimeDialogFragment.TimeDialogCallback() {
            @Override
            public void onDialogCancel() {
                // do nothing
            }

            @Override
            public void onNegativeClick() {
                // do nothing
            }

            @Override
            public void onPositiveClick() {
                beginTime = beginTimeDialog.getSelectedTime();
                // Snaps to the start of the chosen day so the range includes that whole day.
                beginTime = DateUtil.getStartOfDayMillis(beginTime);
                beginOnView.setText(DateUtil.formatDate(beginTime));
                // Stops the end picker from going before the begin date, so the range cannot be
                // inverted through the pickers once begin is set.
                endTimeDialog.setMinDate(beginTime);

                reportPageView();
            }
        });

        endOnView = (TextView) rootView.findViewById(R.id.tv_end_on);
        endOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                endTimeDialog.setSelectedTime(endTime);
                android.app.FragmentManager fragmentManager = StatisticsIssueFragment.this.getActivity().getFragmentManager();
                endTimeDialog.show(fragmentManager, "statistic_time_end");
                VdsAgent.showDialogFragment(endTimeDialog, fragmentManager, "statistic_time_end");
            }
        });
        endTimeDialog.setCallback(new StatisticTimeDialogFragment.TimeDialogCallback() {
            @Override
            public void onPositiveClick() {
                endTime = endTimeDialog.getSelectedTime();
                // Snaps to the end of the day, so a begin and end on the same day cover all of it.
                endTime = DateUtil.getEndOfDayMillis(endTime);
                endOnView.setText(DateUtil.formatDate(endTime));
                beginTimeDialog.setMaxDate(endTime);

                reportPageView();
            }

            @Override
            public void onDialogCancel() {
                // do nothing
            }

            @Override
            public void onNegativeClick() {
                // do nothing
            }
        });

        buildingSpinner = (Spinner) rootView.findViewById(R.id.spinner_select_building);
        // The host activity must be a TaskStatisticsActivity or this cast throws; an empty or null
        // list leaves the spinner without an adapter or listener.
        buildings = ((TaskStatisticsActivity) getActivity()).getBuildings();
        if (!ListUtils.isEmpty(buildings)) {
            final StatisticsBuildingSpinnerAdapter buildingAdapter = new StatisticsBuildingSpinnerAdapter(getActivity(), buildings);
            buildingSpinner.setAdapter(buildingAdapter);
            // The selection is set before the listener is attached, so this call itself triggers
            // no reload here.
            buildingSpinner.setSelection(buildingSpinner.getSelectedItemPosition(), false);
            buildingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemSelected(this, parent, view, position, id);
                    // Re-reporting the current position is ignored so the same building does not
                    // trigger a second reload and crumb reset.
                    if (selectedBuildingPosition == position) {
                        // 已选中的楼栋不重复加载
                        return;
                    }

                    buildingId = ((StatisticsBuilding) buildingAdapter.getItem(position)).getId();
                    selectedBuildingPosition = position;
                    buildingAdapter.setSelectedPosition(selectedBuildingPosition);

                    reportPageView();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // do nothing
                }
            });
        }
    }

    /**
     * Any filter change goes back to the root page first, then the root fragment reloads with the
     * new filters; deeper pages are discarded rather than refreshed.
     */
    private void reportPageView() {
        // 当前是根页面，需要重置BreadCrumb
        resetCrumbs(rootView);
        if (breadCrumbFragment != null) {
            breadCrumbFragment.loadData(buildingId, beginTime, endTime);
        }
    }

    /**
     * 设置BreadCrumb页面名称
     */
    private void getPageName() {
        // The listener is built once and closes over the crumb view; removing before adding keeps
        // a repeat call from registering it twice.
        if (backStackListener == null) {
            final BreadCrumbCustomView crumbView = rootView.findViewById(R.id.crumb_view);
            backStackListener = new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    int cBSE = getChildFragmentManager().getBackStackEntryCount();
                    // Adds a crumb only when the stack has grown past the crumb count, using the
                    // title of the first unrepresented entry. For example, 1 crumb and 2 entries
                    // adds the title of entry 1. Pops never add crumbs here.
                    if (crumbView.getItemCount() < cBSE) {
                        CharSequence title = getChildFragmentManager().getBackStackEntryAt(crumbView.getItemCount()).getBreadCrumbTitle();
                        crumbView.addCrumb(title != null ? title.toString() : "");
                    }
                }
            };
        }
        getChildFragmentManager().removeOnBackStackChangedListener(backStackListener);
        getChildFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    /**
     * 设置BreadCrumb监听并添加根页面
     */
    private void markPageStart() {
        // 添加BreadCrumb
        final BreadCrumbCustomView crumbView = rootView.findViewById(R.id.crumb_view);
        // The crumb bar drives navigation back into the child back stack; these callbacks keep the
        // stack and crumbLevel in step with crumbs removed by the user.
        crumbView.setStakeChangeListener(new BreadCrumbCustomView.StakeChangeListener() {
            @Override
            public void onCrumbRangeRemoved(int current, int prev) {
                // 返回上一级页面
                FragmentManager.BackStackEntry backStack = getChildFragmentManager().getBackStackEntryAt(current);
                // Flag 0 keeps the entry at index current and pops only the entries above it, so
                // the page for the tapped crumb becomes visible.
                getChildFragmentManager().popBackStack(backStack.getId(), 0);
                crumbLevel -= prev;
            }

            @Override
            public void onCrumbsUpdated() {
                // The bar is hidden while only the root crumb exists and shown once at least one
                // drill-down level is present.
                if (crumbView.getItemCount() > 1) {
                    crumbView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(crumbView, View.VISIBLE);
                } else {
                    crumbView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(crumbView, View.GONE);
                }
            }

            @Override
            public void onCrumbRemoved(int current) {
                // 清空crumb页面的记录
                getChildFragmentManager().popBackStack();
                crumbLevel = current;
            }
        });
        crumbLevel = 1L;
        // The root page is level 1 with no category key and a leaf flag of 0, using the filter
        // values held at this moment.
        breadCrumbFragment = StatisticsIssueBreadCrumbFragment.FragmentFactory.newInstance(1L,projectId, taskId, buildingId, beginTime, endTime, 10, null, 0);
        breadCrumbFragment.setDealDataListener(new StatisticsIssueBreadCrumbFragment.DealDataListener() {
            @Override
            public void onCategoryPieSelected(StatisticsTaskIssueByCategory statisticsTaskIssueByCategory, long level) {
                // Drills down only for the category whose name equals the "other" string resource,
                // or for a non-leaf category (is_leaf_node 0); a null or leaf selection does
                // nothing.
                if (statisticsTaskIssueByCategory != null && (getResources().getText(R.string.house_statistic_other).equals(statisticsTaskIssueByCategory.getName())
                        || statisticsTaskIssueByCategory.getIs_leaf_node() == 0)){
                    addCategoryCrumb(statisticsTaskIssueByCategory, level + 1);
                }
            }

            @Override
            public void onCategoryClick(StatisticsTaskIssueByCategory statisticsTaskIssueByCategory) {
                // 跳转到问题列表
                StatisticsIssueListActivity.launchWithStatKeys(getActivity(), statisticsName, projectId,
                        taskId, buildingId, beginTime,
                        endTime, statisticsTaskIssueByCategory.getKey(), statisticsTaskIssueByCategory.getIs_leaf_node());
            }
        });
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The empty title becomes the root crumb's label through the back-stack listener.
        ft.setBreadCrumbTitle((CharSequence) "");
        ft.replace(R.id.frg_container, breadCrumbFragment);
        VdsAgent.onFragmentTransactionReplace(ft, R.id.frg_container, breadCrumbFragment, ft);
        ft.addToBackStack((String) null);
        ft.commitAllowingStateLoss();
        // Runs the commit at once so the listener fires and the root crumb exists before initViews
        // continues.
        getChildFragmentManager().executePendingTransactions();
    }

    private void resetCrumbs(View view) {
        // 当前是根页面，需要重置BreadCrumb
        crumbLevel = 1;
        // With only the root entry on the stack there is nothing to pop, so the crumbs are left
        // untouched.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            FragmentManager.BackStackEntry backStack = getChildFragmentManager().getBackStackEntryAt(0);
            try {
                // Pops back to entry 0 while keeping it; if the pop throws IllegalStateException,
                // the stack trace is printed and clearCrumbs is skipped, so the crumbs stay as
                // they were.
                getChildFragmentManager().popBackStack(backStack.getId(), 0);
                BreadCrumbCustomView crumbView = view.findViewById(R.id.crumb_view);
                crumbView.clearCrumbs();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void addCategoryCrumb(StatisticsTaskIssueByCategory statisticsTaskIssueByCategory, final long level) {
        crumbLevel = level;
        // 添加此类别的BreadCrumb
        int service;
        // The constant passed as the service argument is 20 for the "other" category and 30 for
        // any other category; the root page uses 10.
        if (getResources().getText(R.string.house_statistic_other).equals(statisticsTaskIssueByCategory.getName())) {
            service = 20;
        } else {
            service = 30;
        }
        StatisticsIssueBreadCrumbFragment breadCrumbFragment = StatisticsIssueBreadCrumbFragment.FragmentFactory.newInstance(crumbLevel,projectId, taskId, buildingId, beginTime, endTime, service, statisticsTaskIssueByCategory.getKey(), statisticsTaskIssueByCategory.getIs_leaf_node());
        // Each new page gets the same drill-down and click handling, so a drill-down can recurse
        // to any depth, each time at its parent's level plus one.
        breadCrumbFragment.setDealDataListener(new StatisticsIssueBreadCrumbFragment.DealDataListener() {
            @Override
            public void onCategoryPieSelected(StatisticsTaskIssueByCategory statisticsTaskIssueByCategory, long level) {
                if (statisticsTaskIssueByCategory != null && (getResources().getText(R.string.house_statistic_other).equals(statisticsTaskIssueByCategory.getName())
                        || statisticsTaskIssueByCategory.getIs_leaf_node() == 0)){
                    addCategoryCrumb(statisticsTaskIssueByCategory, level + 1);
                }
            }

            @Override
            public void onCategoryClick(StatisticsTaskIssueByCategory statisticsTaskIssueByCategory) {
                // 跳转到问题列表
                StatisticsIssueListActivity.launchWithStatKeys(getActivity(), statisticsName, projectId,
                        taskId, buildingId, beginTime,
                        endTime, statisticsTaskIssueByCategory.getKey(), statisticsTaskIssueByCategory.getIs_leaf_node());
            }
        });
        FragmentTransaction breadCrumbTransaction = getChildFragmentManager().beginTransaction();
        // The category name set here is what the back-stack listener reads as the new crumb's
        // label.
        breadCrumbTransaction.setBreadCrumbTitle((CharSequence) statisticsTaskIssueByCategory.getName());
        breadCrumbTransaction.replace(R.id.frg_container, breadCrumbFragment);
        VdsAgent.onFragmentTransactionReplace(breadCrumbTransaction, R.id.frg_container, breadCrumbFragment, breadCrumbTransaction);
        breadCrumbTransaction.addToBackStack((String) null);
        breadCrumbTransaction.commitAllowingStateLoss();
        // Runs the push synchronously so the new crumb is added before this method returns.
        getChildFragmentManager().executePendingTransactions();
    }
}
