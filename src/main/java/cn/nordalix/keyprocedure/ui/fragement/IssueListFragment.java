/*
 * Shows the current task's issues under two tabs, CARE and DYNAMIC, with role-dependent sub-tabs,
 * a filter panel and an optional by-area view. onCreateView reads the arguments, builds the base
 * filter condition in initData and wires tabs, list, area layout and filter in initViews. Every
 * reload goes through onCompleted: markPageStart derives a per-tab condition from a clone of the
 * base filter, tab counts are loaded from a copy of it, the sub-tab time range and area are added,
 * and loadIssues picks the sort order by tab and role. Tab listener events are ignored until the
 * first onResume clears tagEventsSuppressed, and reportPageView sets it again along with forcing a
 * rebuild of the view.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.KeyProIssueDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.IssueListBinding2;
import cn.nordalix.keyprocedure.filter.FilterConditionHelper;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.adapter.ShowDataAdapter;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.ShowData;
import cn.nordalix.keyprocedure.domain.biz.ShowDataRefreshParam;
import cn.nordalix.keyprocedure.ui.activity.biz.IssueActivity;
import cn.nordalix.keyprocedure.widget.AreaIssueListLayout;
import cn.nordalix.keyprocedure.widget.filter.ShowDataFilterView;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.fragment.BaseFragment;
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.base.util.log.Logger;

public class IssueListFragment extends BaseFragment implements BaseFragment.BackPressInterceptor, BaseFragment.PageEventCallback {

    /**
     * True while the by-area toggle is expanded; only then is areaId added to the list condition.
     */
    private boolean showByArea = false;
    protected boolean addIssueEnabled = true;
    /**
     * Starts true so tab events fired while initViews selects the CARE tab do not trigger loads
     * before the fragment has resumed.
     */
    private boolean tagEventsSuppressed = true;

    private Long taskId;
    private int taskType;
    private DataFilterCondition filterCondition = new DataFilterCondition();
    private ShowDataFilterView filterView;
    private ShowDataAdapter adapter;
    private ArrayList<String> dataTypes;
    private Long areaId;//点击按区域排序后选择的区域ID
    private String currentTab = "CARE";//当前选中的tab
    /**
     * Sub-tab keys of the CARE tab in display order; the first one is the default sub-tab, and the
     * list stays empty for roles other than 10, 20 and 30.
     */
    private List<String> careSubKeys = new ArrayList<>();
    /**
     * Empty string means no sub-tab, which is the state of the DYNAMIC tab and of roles without
     * CARE sub-tabs.
     */
    private String currentSubKey = "";

    private View rootView;
    private IssueListBinding2 binding;

    /**
     * Reads the role and task from CurrentTaskState and rebuilds the base condition with only the
     * ISSUE type; filterView is cleared so the next filter click binds the new condition.
     */
    private void initData() {

        taskType = CurrentTaskState.getInstance().getRoleType();
        taskId = CurrentTaskState.getInstance().getCurrentTaskId();

        dataTypes = new ArrayList<>();
        dataTypes.add("ISSUE");

        filterView = null;

        filterCondition = new DataFilterCondition();
        filterCondition.setProjectId(CurrentTaskState.getInstance().getCurrentUserId());
        filterCondition.setTaskId(taskId);
        filterCondition.setDataTypeList(dataTypes);
    }

    private void initViews() {
        // 添加问题按钮
        if (!addIssueEnabled || taskType == 10) { // 整改时隐藏添加问题按钮
            binding.addIssueButton.setVisibility(View.GONE);
        } else {
            binding.addIssueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Despite its name, getPageName opens IssueActivity in batch mode to add
                    // issues.
                    getPageName();
                }
            });
            binding.addIssueButton.setVisibility(View.VISIBLE);
        }

        // 初始化 tab 以及子 tab 内容
        binding.tabAndFilterBar.addTab("CARE", R.string.wait_deal_matter);

        // Role 10 gets five time-range sub-tabs, roles 20 and 30 get two status sub-tabs keyed by
        // the numbers 1 and 3, and any other role gets no CARE sub-tabs.
        if (taskType == 10) {//整改
            binding.tabAndFilterBar.addItem("CARE", "EXCEED", R.string.exceed);
            binding.tabAndFilterBar.addItem("CARE", "RECENT", R.string.recent);
            binding.tabAndFilterBar.addItem("CARE", "THREE_TO_SEVEN", R.string.three_to_seven);
            binding.tabAndFilterBar.addItem("CARE", "LONG", R.string.longer);
            binding.tabAndFilterBar.addItem("CARE", "NO_TIME", R.string.uncertain);

            careSubKeys.add("EXCEED");
            careSubKeys.add("RECENT");
            careSubKeys.add("THREE_TO_SEVEN");
            careSubKeys.add("LONG");
            careSubKeys.add("NO_TIME");
        } else if (taskType == 20 || taskType == 30) {//按状态区分
            // 待确认、待审核
            binding.tabAndFilterBar.addItem("CARE", String.valueOf(1), R.string.wait_appoint);
            binding.tabAndFilterBar.addItem("CARE", String.valueOf(3), R.string.wait_audit);

            careSubKeys.add(String.valueOf(1));
            careSubKeys.add(String.valueOf(3));
        }
        if (!ListUtils.isEmpty(careSubKeys)) {
            // Defaults to the first sub-tab, e.g. EXCEED for role 10 or "1" for roles 20 and 30.
            currentSubKey = careSubKeys.get(0);
        }

        binding.tabAndFilterBar.addTab("DYNAMIC", R.string.issue_dynamic);
        binding.tabAndFilterBar.selectTab("CARE");
        binding.tabAndFilterBar.setOnTagChangeListener(new MultilayerTabAndFilterBar.OnTagChangeListener() {

            @Override
            public void onTabSelected(MultilayerTabAndFilterBar.TabInfo tabInfo) {
                if (tagEventsSuppressed) {
                    return;
                }
                currentTab = tabInfo.getTag();
                // Switching to CARE resets to its first sub-tab; DYNAMIC, or CARE without
                // sub-tabs, runs with no sub-key.
                if (currentTab.equals("CARE") && !ListUtils.isEmpty(careSubKeys)) {
                    currentSubKey = careSubKeys.get(0);
                } else {
                    currentSubKey = "";
                }
                // The area view is refreshed first and then the flat list and counts are reloaded.
                onSubTabChanged();
                onCompleted();
            }

            @Override
            public void onItemSelected(MultilayerTabAndFilterBar.FilterItem item) {
                if (tagEventsSuppressed) {
                    return;
                }
                // A null item means the sub-tab was deselected, so the time or status range is
                // dropped while the current tab stays.
                if (item == null) {
                    currentSubKey = "";
                } else {
                    currentTab = item.getGroupTag();
                    currentSubKey = item.getTag();
                }
                onSubTabChanged();
                onCompleted();
            }
        });

        adapter = new ShowDataAdapter(getActivity(), null);
        binding.rvIssues.addItemDecoration(new ListItemDecoration(ConfigurableMultiItemAdapter.Companion.getDefaultSpan()).build());
        binding.rvIssues.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvIssues.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {

                ShowData showData = adapter.getShowDataAt(adapter, position);
                if (showData == null) {
                    return;
                }
                // Opening needs the task id, so an entry without a task shows a toast instead.
                if (showData.getTask() == null) {
                    ToastUtil.showToast(getContext(), getString(R.string.keyprocedure_can_not_get_task_info));
                    return;
                }

                ArrayList<String> typeList = new ArrayList<>();
                typeList.add(showData.getDataType());

                IssueActivity.startIssueActivity(getContext(), IssueListFragment.this, typeList, showData.getUuid(), showData.getTask().getId());
            }
        });

        // Opening an area stores its id and shows the list, and onCompleted then narrows the list
        // to that area because showByArea is true.
        binding.areaIssueListLayout.setOnAreaIssueOpenListener(new AreaIssueListLayout.OnAreaIssueOpenListener() {
            @Override
            public void onAreaOpened(Area area) {
                binding.rvIssues.setVisibility(View.VISIBLE);
                areaId = area.getId();
                onCompleted();
            }

            @Override
            public void onAreaIssueListUpdated() {
                binding.rvIssues.setVisibility(View.INVISIBLE);
            }
        });

        // The by-area toggle is only offered when a task id is known.
        if (taskId != null) {
            binding.tabAndFilterBar.setExtendedToggle(R.string.see_by_area, new MultilayerTabAndFilterBar.OnExtendedToggleListener() {

                @Override
                public void onExtendedChanged(boolean expanded) {
                    showByArea = expanded;
                    if (expanded) {
                        binding.areaIssueListLayout.setVisibility(View.VISIBLE);
                        binding.rvIssues.setVisibility(View.INVISIBLE);
                        // Expanding hides the flat list until an area is opened and hands the
                        // current sub-tab condition to the area layout.
                        refreshAreaIssues();
                    } else {
                        binding.areaIssueListLayout.setVisibility(View.GONE);
                        binding.rvIssues.setVisibility(View.VISIBLE);
                        onCompleted();
                    }
                }
            });
        }

        binding.tabAndFilterBar.setOnFilterBtnClickListener(new MultilayerTabAndFilterBar.OnFilterClickListener() {

            @Override
            public void onFilterClick() {
                if (filterView == null) {
                    filterView = new ShowDataFilterView(hostActivity);
                    filterView.bindCondition(filterCondition, true);
                    filterView.setFilterViewChangeListener(new BaseFilterView.FilterCallback() {
                        @Override
                        public void onHidden(boolean isFiltering) {
                            binding.tabAndFilterBar.setFilterHighlight(isFiltering);
                            // An active filter also refreshes the area view; in both cases the
                            // list and counts are reloaded with the edited condition.
                            if (isFiltering) {
                                onSubTabChanged();
                            }
                            onCompleted();
                        }

                        @Override
                        public void onShown() {

                        }
                    });
                }
                filterView.show();
            }
        });
    }

    private void refreshAreaIssues() {
        // Nothing is sent to the area layout while the toggle is collapsed.
        if (showByArea) {
            LoadingDialog.getInstance().show(hostActivity);
            DataFilterCondition listCondition = buildConditionForKey(currentSubKey);
            binding.areaIssueListLayout.setFilterCondition(listCondition);
            LoadingDialog.getInstance().dismiss();
        }
    }

    private void onSubTabChanged() {
        refreshAreaIssues();
    }

    private void getPageName() {
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add("ISSUE");

        IssueActivity.startIssueActivityWithBatch(getContext(), IssueListFragment.this, typeList, taskId, null, null);
    }

    /**
     * Builds the condition for the current tab from a clone of the shared filter, so the filter
     * panel's object is never altered here. For CARE with role 10 the status list is [2] and the
     * repairer is the logged-in user; for CARE with any other role it is [1, 3] with no repairer;
     * for DYNAMIC the status list stays empty and the repairer is null.
     */
    private DataFilterCondition markPageStart() {
        Long personalCheckId = null;

        List<Integer> issueStatus = new ArrayList<>();
        if (currentTab.equals("CARE")) {
            if (taskType == 10) {
                // 整改
                issueStatus.add(2);
                personalCheckId = UserPreferences.getInstance().getUserId();
            } else {
                // 待确认和待审核
                issueStatus.add(1);
                issueStatus.add(3);
            }
        }

        DataFilterCondition condition = FilterConditionHelper.copyWithStatusList(issueStatus, this.filterCondition.clone());
        // Project, task and data types are reapplied on the copy so the per-tab values override
        // whatever the filter copy holds.
        condition.setProjectId(CurrentTaskState.getInstance().getCurrentUserId());
        condition.setTaskId(taskId);
        condition.setDataTypeList(dataTypes);
        condition.setRepairerId(personalCheckId);
        return condition;
    }

    @Override
    public boolean shouldIntercept() {
        if (filterView != null) {
            // Returns true only when a showing filter panel was dismissed, so the back press then
            // goes no further.
            return filterView.dismissIfShowing();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For result 10 the CARE tab is fully reloaded, while DYNAMIC only re-reads the selected
        // row; 11 and 12 always reload, and any other result re-reads the selected row.
        if (requestCode == 13) {
            switch (resultCode) {
                case 10:
                    if (currentTab.equals("CARE")) {
                        onCompleted();
                    } else {
                        adapter.refreshSelectedItem();
                    }
                    break;
                case 11:
                case 12:
                    onCompleted();
                    break;
                default:
                    adapter.refreshSelectedItem();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read and the view wired only on the first creation, or after
        // reportPageView has cleared rootView.
        if (rootView == null) {
            if (getArguments() != null) {
                getArguments().getBoolean("SHOW_SORT_BY_AREA");
                addIssueEnabled = getArguments().getBoolean("ADD_ISSUE");
            }
            binding = DataBindingUtil.inflate(inflater,
                    R.layout.keyprocedure_fragment_issue_list, container, false);
            rootView = binding.getRoot();

            initData();
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trackPage) {
            // A pending reload is done once on resume, and tab events are accepted from the first
            // resume on.
            onCompleted();
        }
        trackPage = false;
        tagEventsSuppressed = false;
    }

    /**
     * Clears the cached root so the next onCreateView inflates and initializes again, and
     * suppresses tab events until the following resume.
     */
    public void reportPageView() {
        filterView = null;

        rootView = null;
        tagEventsSuppressed = true;
    }

    private DataFilterCondition buildConditionForKey(String key) {
        // The tab condition is built fresh and then narrowed by the given sub-key's range.
        DataFilterCondition condition = markPageStart();
        FilterConditionHelper.applyRepairTimeRange(condition, key);
        return condition;
    }

    private void loadIssues(DataFilterCondition condition) {
        Logger.debug("加载一次issue列表");
        // CARE sorts by plan end for role 10 and by status for the other roles; DYNAMIC sorts by
        // update time.
        if (currentTab.equals("CARE")) {
            if (taskType == 10) {/*整改*/
                loadByPlanEnd(condition);
            } else {
                loadByStatus(condition);
            }
        } else if (currentTab.equals("DYNAMIC")) {
            loadByUpdateTime(condition);
        }
    }

    private void loadTabCounts(DataFilterCondition condition) {
        if (currentTab.equals("CARE")) {
            // Counts run on a clone, so the sub-key range and the area id that onCompleted adds to
            // the base condition afterwards are not part of the counts. Tab totals and per-sub-tab
            // counts are both taken from this same copy.
            DataFilterCondition countCondition = condition.clone();
            FilterConditionHelper.countKeyProIssues(countCondition, new Consumer<Map<String, Integer>>() {
                @Override
                public void accept(Map<String, Integer> countMap) {
                    binding.tabAndFilterBar.setTabCounts(countMap);
                }
            });
            FilterConditionHelper.countByStatuses(countCondition, careSubKeys, new Consumer<Map<String, Integer>>() {
                @Override
                public void accept(Map<String, Integer> countMap) {
                    binding.tabAndFilterBar.setItemCounts(countMap);
                }
            });
        }
    }

    @Override
    public void onCompleted() {
        // Nothing is loaded without a current user id or before the adapter exists in initViews.
        if (CurrentTaskState.getInstance().getCurrentUserId() == null) {
            return;
        }
        if (adapter == null) {
            return;
        }

        DataFilterCondition baseCondition = markPageStart();
        loadTabCounts(baseCondition);
        // applySubKey returns the same object it is given, so this adds the sub-tab range to
        // baseCondition itself.
        DataFilterCondition condition = applySubKey(baseCondition, currentSubKey);
        // A stored area id is ignored once the area toggle is collapsed.
        if (showByArea && areaId != null) {
            condition.setAreaId(areaId);
        }
        loadIssues(condition);
    }

    protected void loadByStatus(DataFilterCondition condition) {
        // Sorting by status ascending, with showType 2 for the adapter.
        condition.setOrderProperty(KeyProIssueDao.Properties.Status);
        condition.setOrderAscOrDesc("asc");

        ShowDataRefreshParam showDataRefreshParam = new ShowDataRefreshParam();
        showDataRefreshParam.setShowType(2);
        showDataRefreshParam.setShowWholeAreaPath(true);
        // Task information is shown on each row only when there is no specific task, i.e. the id
        // is null or equals the configured default.
        showDataRefreshParam.setShowTaskInfo(taskId == null || taskId == KeyProcedureConfig.DEFAULT_ID);
        adapter.refresh(condition, showDataRefreshParam);
    }

    protected void loadByUpdateTime(DataFilterCondition condition) {
        // Newest updates come first, with showType 0.
        condition.setOrderProperty(KeyProIssueDao.Properties.Update_at);
        condition.setOrderAscOrDesc("desc");

        ShowDataRefreshParam showDataRefreshParam = new ShowDataRefreshParam();
        showDataRefreshParam.setShowType(0);
        showDataRefreshParam.setShowWholeAreaPath(true);
        showDataRefreshParam.setShowTaskInfo(taskId == null || taskId == KeyProcedureConfig.DEFAULT_ID);
        adapter.refresh(condition, showDataRefreshParam);
    }

    private DataFilterCondition applySubKey(DataFilterCondition condition, String subKey) {
        // Delegates the sub-key range to FilterConditionHelper and returns the same condition for
        // chaining.
        FilterConditionHelper.applyRepairTimeRange(condition, subKey);
        return condition;
    }

    protected void loadByPlanEnd(DataFilterCondition condition) {
        // Latest plan end dates come first, with showType 1.
        condition.setOrderProperty(KeyProIssueDao.Properties.Plan_end_on);
        condition.setOrderAscOrDesc("desc");

        ShowDataRefreshParam showDataRefreshParam = new ShowDataRefreshParam();
        showDataRefreshParam.setShowType(1);
        showDataRefreshParam.setShowWholeAreaPath(true);
        showDataRefreshParam.setShowTaskInfo(taskId == null || taskId == KeyProcedureConfig.DEFAULT_ID);
        adapter.refresh(condition, showDataRefreshParam);
    }
}
