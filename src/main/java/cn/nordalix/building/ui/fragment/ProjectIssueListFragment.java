/*
 * Shows a project's issues under two tabs: an all-issues tab ("DYNAMIC") and a to-do tab ("CARE").
 * onCreateView inflates the layout once, then initCondition builds a base IssueFilterCondition
 * from the session project, the project's tasks and the user's role, and initRecyclerView wires
 * the adapter, tabs, radio group, filter panel and status spinner. Tab, radio and spinner changes
 * all call refreshData, which clones the base condition and narrows it by role-based status ids on
 * the to-do tab. On that tab it also counts issues per status asynchronously to label the tab and
 * spinner, and loadIssues then picks the inherited loader. Selection screens opened from the
 * filter panel return through onActivityResult, which writes their results into filterView.
 */
package cn.nordalix.building.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.util.ImageLoader;
import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.helper.IssueFilterHelper;
import cn.nordalix.building.biz.helper.PageNavigator;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.binding.IssueListBinding;
import cn.nordalix.building.data.area.CategoryManager;
import cn.nordalix.building.data.area.TaskRoleManager;
import cn.nordalix.building.data.area.UserSessionManager;
import cn.nordalix.building.domain.biz.IssueFilterCondition;
import cn.nordalix.building.domain.biz.TaskFilterCondition;
import cn.nordalix.building.notice.TaskTypeHelper;
import cn.nordalix.building.ui.activity.issue.SearchIssueActivity;
import cn.nordalix.building.ui.adapter.IssueTileAdapter;
import cn.nordalix.building.widget.IssueStatusSpinner;
import cn.nordalix.building.widget.filter.IssueConditionFilterView;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.EmptyView;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;
import cn.nordalix.widget.filter.BaseConditionFilterView;
import cn.nordalix.widget.filter.OnClearListener;
import cn.nordalix.widget.fragment.BaseFragment;
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration;
import cn.nordalix.widget.scroller.FastScrollLinearLayoutManager;
import cn.nordalix.widget.spinner.BaseStatusSpinner;

import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.constant.BizConstant;
import common.base.util.display.DensityUtil;
import common.base.util.log.Logger;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 项目问题记录列表（带筛选）
 */
public class ProjectIssueListFragment extends BaseIssueListFragment implements BaseFragment.BackPressInterceptor {
    public static final String TAG2 = ProjectIssueListFragment.class.getSimpleName();
    /**
     * "DYNAMIC" while tab 0 is selected and "CARE" while tab 1 is; refreshData and loadIssues
     * branch on this exact string, and the initial value matches tab 0 being added as selected.
     */
    private String tabType = "DYNAMIC";
    private IssueListBinding binding;
    /**
     * Created in initRecyclerView; onResume adds it and onPause removes it, so it is only attached
     * to the list while the fragment is resumed.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private IssueConditionFilterView filterView;
    private List<String> statusKeys = new ArrayList<>();//用于更新各状态数量的key
    /**
     * The empty string matches the spinner's "all" item, which initStatusSpinner always adds
     * first; refreshData passes this id to applyFilterKey only on the to-do tab.
     */
    private String statusId = ""; //选择的待办状态的id
    private IssueStatusSpinner statusSpinner;
    /**
     * -1 means no scroll is pending. refreshData copies refreshType here, and the adapter's load
     * callback scrolls to it once and resets it to -1.
     */
    private int pendingScrollPosition = -1;

    private Long projectId;
    /**
     * Resolved through ARouter when the fragment is constructed; initCondition uses it to query
     * the project's tasks.
     */
    private BuildingTaskService buildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
    /**
     * Refilled on every initCondition call and also handed to the search screen, so it can stay
     * empty when the project has no matching tasks.
     */
    private List<Long> taskIds = new ArrayList<>();
    /**
     * Base template for every load: refreshData works on clones, so status narrowing never leaks
     * back into it, while filterView receives this same instance through setCondition.
     */
    private IssueFilterCondition filterCondition;
    /**
     * Written by whichever person selector was opened last and read when a USER_IDS result
     * arrives, to decide which role the returned ids filter on.
     */
    private int selectedUserType = 2; //1 检查人 2 处理人 3 跟进人

    /**
     * Stays 0 until a radio button on the to-do tab is checked; it is passed both to
     * countIssuesPerFilter and to applyFilterKey.
     */
    private int careFilterMode = 0; //1 关注 2 全部记录

    /**
     * Derived in initCondition; it decides the spinner items, the status ids sent to the query and
     * which loader loadIssues calls.
     */
    private int permissionMode; //0 无权限 1 检查者 2 处理者 3 检查者和处理者
    private List<BasicStatusItemEntity> statusItems = new ArrayList<>();
    /**
     * Re-read from the arguments on every onCreateView, but only the first view creation acts on
     * it, by selecting tab 1 after layout.
     */
    private boolean autoJumpToTodo = false;
    /**
     * Read from the "CATEGORY_CLS" argument and passed to refreshByCategory when the all-issues
     * tab loads.
     */
    private int categoryCls = 0;

    /**
     * Rebuilds the base condition and permission mode from the arguments and session. It is called
     * on first view creation and by markPageStart, and it dereferences getArguments() directly, so
     * arguments must be set.
     */
    private void initCondition() {
        Bundle args = getArguments();
        categoryCls = args.getInt("CATEGORY_CLS", 0);
        projectId = UserSessionManager.getInstance().getProjectId();
        // With no id, filterCondition stays unset; refreshData returns early on the same null
        // check.
        if (projectId == null) {
            return;
        }

        // A new instance replaces the old one, so filters picked in the panel before markPageStart
        // are dropped.
        filterCondition = new IssueFilterCondition();
        filterCondition.setProjectId(projectId);
        filterCondition.setContaineFollowers(true);
        //设置任务ID
        TaskFilterCondition taskFilterCondition = new TaskFilterCondition();
        taskFilterCondition.setProjectId(projectId);
        // Only tasks whose category class is in the current task type ids are queried, so the
        // issue list is restricted to those tasks' ids.
        List<Integer> taskTypeIds = TaskTypeHelper.getCurrentTaskTypeIds();
        taskFilterCondition.setCategoryClsList(taskTypeIds);
        List<BuildingTask> tasks = buildingTaskService.queryTasks(taskFilterCondition);
        taskIds.clear();
        // When no task matches, setTaskIds is skipped and the condition keeps whatever task ids a
        // fresh IssueFilterCondition starts with.
        if (tasks.size() > 0) {
            for (BuildingTask task : tasks) {
                taskIds.add(task.getTask_id());
            }
            filterCondition.setTaskIds(taskIds);
        }

        //获取用户该项目下的角色权限（10 检查者 20 处理者）
        Long userId = UserPreferences.getInstance().getUserId();
        List<Integer> roleTypes = TaskRoleManager.getInstance().getProjectRoleTypes(userId, projectId);

        // Role 10 and role 20 are checked independently; for example roles [10, 20] give 3, [20]
        // gives 2, [10] gives 1, and an empty or unrelated list gives 0.
        if (roleTypes.contains(10) && roleTypes.contains(20)) {
            permissionMode = 3;
        } else if (roleTypes.contains(10)) {
            permissionMode = 1; //只需要检查者 在判断时只要状态是待指派和待审核的就行
        } else if (roleTypes.contains(20)) {
            permissionMode = 2;//只需要处理者 在判断时只要看状态是待处理变化的就行
        } else {
            permissionMode = 0;
        }

    }

    /**
     * Creates the condition filter panel only once per instance (resetFilterView nulls it to force
     * a rebuild), rebinds the filter icon and always rebuilds the status spinner. It does nothing
     * before the binding exists.
     */
    private void initFilterView() {
        if (binding == null) {
            return;
        }
        if (filterView == null) {
            filterView = new IssueConditionFilterView(
                    getActivity(),
                    getFragmentManager(),
                    new IssueConditionFilterView.SearchClickListener() {
                        @Override
                        public void onSearchClick() {
                            jumpToSearchIssue();
                        }
                    }
            );

            // Each OnClearListener set here is used to launch a selection screen rather than to
            // clear anything; the chosen values come back through onActivityResult.
            filterView.setAreaResultListener(new OnClearListener() {
                @Override
                public void onClear() {
                    PageNavigator.INSTANCE.openSelectArea(getActivity(), null, false, projectId, null);
                }
            });

            filterView.setCategoryResultListener(new OnClearListener() {
                @Override
                public void onClear() {
                    // Collects the category keys for the current project's tasks and opens the
                    // single-category picker with request code 129, the code onActivityResult
                    // reads CATEGORY_KEY or CHECK_ITEM_KEY from.
                    List<Category> categories = CategoryManager.getInstance().getCategoriesForTasks(UserSessionManager.getInstance().getProjectId(), null);
                    ArrayList<String> categoryKeys = new ArrayList<>();
                    for (Category category : categories) {
                        categoryKeys.add(category.getKey());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("CATEGORY_KEY_ARRAY_LIST", categoryKeys);
                    bundle.putBoolean("IS_SELECT_LEAF_ONLY", false);
                    com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/select_single_category");
                    postcard.with(bundle);
                    postcard.navigation(getActivity(), 129);
                }
            });
            filterView.setRepairerResultListener(new OnClearListener() {
                @Override
                public void onClear() {
                    // The ids already chosen in the panel are passed on, so the selector can open
                    // with them preselected.
                    String userIdsStr = filterView.getUserIdsStr();
                    String title = getString(R.string.building_point_repairer);
                    PageNavigator.INSTANCE.openSelectRepairer(getActivity(), projectId, null, true, title, userIdsStr);
                    // Set so that the later USER_IDS result is applied to the repairer role.
                    selectedUserType = 2;
                }
            });

            filterView.setRepairFollowersResultListener(new OnClearListener() {
                @Override
                public void onClear() {
                    String userIdsStr = filterView.getFollowersUserIdsStr();
                    String title = getString(R.string.building_point_repairer);
                    PageNavigator.INSTANCE.openSelectRepairer(getActivity(), projectId, null, true, title, userIdsStr);
                    // Same selector and title as the repairer listener, but the returned ids are
                    // later applied as followers because of this value.
                    selectedUserType = 3;
                }
            });


            filterView.setCheckerResultListener(new OnClearListener() {
                @Override
                public void onClear() {
                    String userIdsStr = filterView.getCheckerUserIdsStr();
                    String title = getString(R.string.building_select_checker);
                    PageNavigator.INSTANCE.openSelectPerson(getActivity(), projectId, null, true, title, userIdsStr);
                    // Checkers use openSelectPerson instead of openSelectRepairer; the value 1
                    // routes the returned ids to the checker role.
                    selectedUserType = 1;
                }
            });
            filterView.setFilterViewChangeListener(new BaseConditionFilterView.ConditionFilterChangeListener() {
                @Override
                public void onHide(boolean is_cancel) {
                    // The list reloads only when the panel reports is_cancel as true; other hides
                    // do not reload here.
                    if (is_cancel) {
                        refreshData();
                    }
                }
            });
            // The panel's height is set to the content height only when a navigation bar is
            // visible; otherwise its own default is kept.
            if (DensityUtil.isNavigationBarVisible(getActivity())) {
                filterView.setFilterViewHeight(DensityUtil.getContentHeight(getActivity()));
            }
            // Receives the base condition itself, so it is null here when initCondition returned
            // early without a project id.
            filterView.setCondition(filterCondition, null, true);
        }

        // The listener is set again on every call; it reads the filterView field at click time, so
        // it shows whichever panel instance is current.
        binding.ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                filterView.show();
            }
        });

        // Because the spinner is rebuilt here, resetting the filter panel also resets the chosen
        // status to "all".
        initStatusSpinner();
    }

    /**
     * Rebuilds the to-do status chooser from scratch: items, keys, selected id and the container's
     * old views are cleared first. With permissionMode 0 only the "all" item is added and
     * statusKeys stays empty.
     */
    private void initStatusSpinner() {

        statusItems.clear();
        statusId = "";
        statusKeys.clear();
        binding.llTodoFilter.removeAllViews();

        //状态id 20 待指派 30 待处理 50 待审核
        statusItems.add(new BasicStatusItemEntity("", getResources().getString(R.string.building_all_state)));
        // Users with only the handler role get deadline buckets instead of status ids; these ids
        // are only meaningful to refreshByPlanEnd and the count helper.
        if (permissionMode == 2) {//只有处理权限
            statusItems.add(new BasicStatusItemEntity("EXCEED", getResources().getString(R.string.exceed)));
            statusItems.add(new BasicStatusItemEntity("RECENT", getResources().getString(R.string.recent)));
            statusItems.add(new BasicStatusItemEntity("THREE_TO_SEVEN", getResources().getString(R.string.three_to_seven)));
            statusItems.add(new BasicStatusItemEntity("LONG", getResources().getString(R.string.longer)));
            statusItems.add(new BasicStatusItemEntity("NO_TIME", getResources().getString(R.string.uncertain)));

            // statusKeys must list the same ids as the items above. They are the keys counted in
            // refreshData and looked up in updateStatusCounts.
            statusKeys.add("EXCEED");
            statusKeys.add("RECENT");
            statusKeys.add("THREE_TO_SEVEN");
            statusKeys.add("LONG");
            statusKeys.add("NO_TIME");
        } else if (permissionMode == 1) {//只有检查权限
            // Status ids are stored as strings, such as "20", so they can share one id type with
            // the bucket names and the count map's keys.
            statusItems.add(new BasicStatusItemEntity(String.valueOf(20), getResources().getString(R.string.wait_appoint)));
            statusItems.add(new BasicStatusItemEntity(String.valueOf(50), getResources().getString(R.string.wait_audit)));

            statusKeys.add(String.valueOf(20));
            statusKeys.add(String.valueOf(50));
        } else if (permissionMode == 3) {//两个权限都有
            statusItems.add(new BasicStatusItemEntity(String.valueOf(20), getResources().getString(R.string.wait_appoint)));
            statusItems.add(new BasicStatusItemEntity(String.valueOf(30), getResources().getString(R.string.wait_repair)));
            statusItems.add(new BasicStatusItemEntity(String.valueOf(50), getResources().getString(R.string.wait_audit)));

            statusKeys.add(String.valueOf(20));
            statusKeys.add(String.valueOf(30));
            statusKeys.add(String.valueOf(50));
        }
        // A new spinner is created on each call; the previous one was detached by removeAllViews
        // above.
        statusSpinner = new IssueStatusSpinner(getContext());
        statusSpinner.setData(statusItems);
        // Index 0 always exists because the "all" item is added before any permission branch.
        statusSpinner.setStatusName(statusItems.get(0));

        binding.llTodoFilter.addView(statusSpinner);

        statusSpinner.setOnOperationSpinnerListener(new BaseStatusSpinner.StatusOperationListener<BasicStatusItemEntity>() {
            @Override
            public void onOpen() {
                statusSpinner.show();
            }

            @Override
            public void onItemSelected(BasicStatusItemEntity data, int position) {
                statusSpinner.setStatusName(data);
                // For example picking the waiting-for-audit item sets statusId to "50", which
                // refreshData then applies through applyFilterKey.
                statusId = data.getId();
                refreshData();//重新加载数据
            }
        });

    }

    /**
     * Bolds the checked button's text and maps it to careFilterMode before reloading; an id
     * matching neither button changes nothing.
     */
    private void initCareRadioGroup() {
        binding.rgIssueList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                binding.rbAllIssue.getPaint().setFakeBoldText(checkedId == R.id.rb_all_issue);
                binding.rbCare.getPaint().setFakeBoldText(checkedId == R.id.rb_care);

                if (checkedId == R.id.rb_care) {//关注
                    careFilterMode = 1;
                    refreshData();//重新加载数据
                } else if (checkedId == R.id.rb_all_issue) {//全部记录
                    careFilterMode = 2;
                    refreshData();//重新加载数据
                }
            }
        });
    }

    /**
     * Sets up the adapter, which is an inherited field, along with its empty view, decoration and
     * item clicks, then calls initTabs, initCareRadioGroup and initFilterView in that order. The
     * tab listener is in place before the status spinner exists.
     */
    private void initRecyclerView() {
        FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(getContext());
        adapter = new IssueTileAdapter(getActivity(), null);
        // Runs after the adapter finishes loading, so a scroll restore waits until the rows it
        // targets are present.
        adapter.setOnLoadListener(() -> {
            //如果position != -1，就滚动到上次点击的位置
            if (pendingScrollPosition != -1) {
                binding.rvIssueList.scrollToPosition(pendingScrollPosition);
                pendingScrollPosition = -1;
            }
        });
        Integer strRes = R.string.empty_view_no_issue;
        View emptyView = EmptyView.INSTANCE.createViewWithText(getLayoutInflater(), getContext(), strRes);
        adapter.setEmptyView(emptyView);
        ListItemDecoration listItemDecoration = new ListItemDecoration(ConfigurableMultiItemAdapter.Companion.getTitleType());
        binding.rvIssueList.addItemDecoration(listItemDecoration.build());
        binding.rvIssueList.setAdapter(adapter);
        binding.rvIssueList.setLayoutManager(layoutManager);

        // 设置点击监听
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Rapid repeated taps are ignored so the detail screen is not opened twice.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                BuildingIssue issue = ProjectIssueListFragment.this.adapter.getIssue(position);
                if (issue == null) {
                    return;
                }
                // The adapter's count is saved and the clicked position kept in refreshType, so
                // the next refreshData can scroll back to this row.
                ProjectIssueListFragment.this.adapter.saveBaseCount();
                refreshType = position;
                IssueFilterHelper.openIssueDetail(hostActivity, issue);
            }
        });
        // Only created here; attaching it is left to onResume.
        scrollListener = ImageLoader.INSTANCE.createScrollListener();
        initTabs();
        initCareRadioGroup();
        initFilterView();
        // Posted so the tab switch runs after the TabLayout is laid out; tab 1 exists because
        // initTabs always adds two tabs.
        if (autoJumpToTodo) {
            binding.tlMulti.post(() -> {
                binding.tlMulti.getTabAt(1).select();
                showSyncHint();
            });
        }
    }

    /**
     * Adds the two tabs with custom title views. The selection listener is registered before the
     * tabs are added, so adding tab 0 as selected reaches the same listener.
     */
    private void initTabs() {
        List<String> multiList = new ArrayList<>();
        multiList.add(getString(R.string.building_issue_and_record));
        multiList.add(getString(R.string.wait_deal_matter));
        binding.tlMulti.setTabIndicatorFullWidth(false);
        binding.tlMulti.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
                // Position 1 is the to-do tab; it shows the status and radio row that the
                // all-issues tab hides.
                if (tab.getPosition() == 1) {
                    tabType = "CARE";
                    binding.llIssueStatus.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(binding.llIssueStatus, View.VISIBLE);

                    // When a radio button is already checked, reload directly with its
                    // careFilterMode. Otherwise checking rb_care lets the radio listener set
                    // careFilterMode to 1 and do the reload, so only one load runs.
                    int checkedId = binding.rgIssueList.getCheckedRadioButtonId();
                    if (checkedId == R.id.rb_all_issue) {
                        refreshData();
                    } else if (checkedId == R.id.rb_care) {
                        careFilterMode = 1;
                        refreshData();
                    } else {
                        binding.rbCare.setChecked(true);
                    }
                } else {
                    // The all-issues tab hides the status row and reloads; tabType "DYNAMIC" makes
                    // refreshData skip both the status narrowing and the counting.
                    tabType = "DYNAMIC";
                    binding.llIssueStatus.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(binding.llIssueStatus, View.GONE);
                    refreshData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
        // Each tab gets the shared layout_tab_view; updateTabStyle later finds its title by
        // tv_tab_title, so that view id must stay in the layout.
        for (int i = 0; i < multiList.size(); i++) {
            TabLayout.Tab tab = binding.tlMulti.newTab();
            tab.setCustomView(R.layout.layout_tab_view);
            View view = tab.getCustomView();
            TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
            tabTitle.setText(multiList.get(i));
            tabTitle.setTextSize(14);
            tabTitle.setTextColor(getResources().getColor(R.color.base_text_black_3));
            tabTitle.setSelected(false);
            // Only the first title starts bold, matching tab 0 being added as the selected tab.
            tabTitle.getPaint().setFakeBoldText(i == 0 ? true : false);
            binding.tlMulti.addTab(tab, i == 0);
        }
    }

    /**
     * Starts a sync right away when auto sync is on or the hint was shown before. Otherwise it
     * shows a dialog that cannot be cancelled, whose only button starts the sync and records the
     * flag so the dialog is shown at most once per user.
     */
    private void showSyncHint() {
        if (SyncPreferences.getInstance().isAutoSyncEnabled() ||
                SharedPrefs.getInstance().getUserBoolean("is_todo_sync_hint_dialog_showed", false)) {
            // The sync only starts when the host activity implements SyncListener; the toast is
            // shown either way.
            if (getActivity() instanceof SyncListener) {
                ((ProjectIssueListFragment.SyncListener) getActivity()).startSync();
            }
            ToastUtil.showToast(getContext(), R.string.begin_sync);
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.auto_jump_to_todo_issue_sync_dialog_message);
            builder.setPositiveButton(R.string.begin_sync, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    if (getActivity() instanceof SyncListener) {
                        ((ProjectIssueListFragment.SyncListener) getActivity()).startSync();
                    }
                    SharedPrefs.getInstance().putUserBoolean("is_todo_sync_hint_dialog_showed", true);
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * 重新创建筛选视图，并清除 Fragment 保存的视图状态
     */
    public void resetFilterView() {
        if (binding == null) {
            return;
        }
        filterView = null; //如果不置为空，initFilterView里不会重新创建filterView
        initFilterView();
        //清除 Fragment 保存的视图状态
        try {
            // Clears the private saved view state of androidx Fragment through reflection, so the
            // rebuilt panel is not overwritten by a stale restore; if the field is absent or
            // inaccessible the exception is only printed.
            Field field = Fragment.class.getDeclaredField("mSavedViewState");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 跳转到搜索页面
     */
    public void jumpToSearchIssue() {
        // Passes the project id and the task ids gathered in initCondition;
        // overridePendingTransition(0, 0) turns off the transition animation.
        SearchIssueActivity.Companion.start(hostActivity, projectId, taskIds, 0.0F);
        hostActivity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean shouldIntercept() {
        // A back press is consumed only when the panel exists and dismissIfShowing reports that it
        // closed something; otherwise the host handles back.
        return filterView != null && filterView.dismissIfShowing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as a cancelled selection, changes no filter.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 129:
                String categoryKey = data.getStringExtra("CATEGORY_KEY");
                String checkItemKey = data.getStringExtra("CHECK_ITEM_KEY");
                // When both extras are present the category key wins; a check item key is applied
                // through the silent setter.
                if (categoryKey != null) {
                    applyCategoryKey(categoryKey);
                } else if (checkItemKey != null) {
                    applyCheckItemKey(checkItemKey);
                }
                break;
            case 2:
                String userIds = data.getStringExtra("USER_IDS");
                applyUserFilter(userIds);
                break;
            case 131:
                // A missing AREA_ID extra yields BizConstant.DEFAULT_ID, which is autoboxed to
                // Long for applyAreaFilter.
                long areaId = data.getLongExtra("AREA_ID", BizConstant.DEFAULT_ID);
                applyAreaFilter(areaId);
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Reports the page view on every call, even when the retained view is reused.
        reportPageView();
        Bundle arguments = getArguments();
        autoJumpToTodo = arguments.getBoolean("is_auto_jump_to_todo_issue", false);
        // The root view is kept across view recreation, so the binding and all setup run only on
        // the first call; later calls return the same view.
        if (rootView == null) {
            binding = (IssueListBinding) androidx.databinding.DataBindingUtil.inflate(
                    inflater,
                    R.layout.building_fragment_project_issue_list,
                    parent,
                    false
            );
            rootView = binding.getRoot();
            // Must run before initRecyclerView, because the filter panel and status spinner read
            // filterCondition and permissionMode.
            initCondition();
            initRecyclerView();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null) {
            binding.rvIssueList.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            binding.rvIssueList.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Builds the query for the current tab and starts loading. On the to-do tab it also requests
     * per-status counts for the tab title and spinner labels. Without a project id nothing loads,
     * but the pending scroll and adapter limit are still set.
     */
    @Override
    public void refreshData() {
        pendingScrollPosition = refreshType;
        adapter.setLimited(forceRefresh);
        if (projectId == null) {
            return;
        }
        // Works on a clone so the role-based status narrowing and the status key below never
        // change the base condition the filter panel edits.
        IssueFilterCondition mergedCondition = filterCondition.clone();
        mergedCondition.setProjectId(projectId);

        //待办下按权限传入状态：20 待指派 30 待处理 50 待审核
        List<Integer> categoryKeys = new ArrayList<>();
        // For example permissionMode 1 gives [20, 50], 2 gives [30] and 3 gives [20, 30, 50]; on
        // the all-issues tab, or with mode 0, the list stays empty.
        if (tabType.equals("CARE")) {
            switch (permissionMode) {
                case 1: //只需要检查者 在判断时只要状态是待指派和待审核的就行
                    categoryKeys.add(20);
                    categoryKeys.add(50);
                    break;
                case 2://只需要处理者 在判断时只要看状态是待处理变化的就行
                    categoryKeys.add(30);
                    break;
                case 3: //既有检查权限，又有处理者  既能看到检查侧 也能看到处理侧
                    categoryKeys.add(20);
                    categoryKeys.add(30);
                    categoryKeys.add(50);
                    break;
            }
        }

        mergedCondition = IssueFilterHelper.mergeStatusFilter(categoryKeys, mergedCondition);
        if (tabType.equals("CARE")) {
            // Counts run on another clone taken before applyFilterKey, so each status is counted
            // without the spinner's own selection; the map is keyed by the entries of statusKeys.
            IssueFilterHelper.countIssuesPerFilter(mergedCondition.clone(), careFilterMode, statusKeys, new Consumer<Map<String, Integer>>() {
                @Override
                public void accept(Map<String, Integer> stringIntegerMap) {

                    if (binding == null) { //异步回调返回时视图可能已销毁
                        return;
                    }
                    // The tab total is the sum of the returned counts, for example {"20": 3, "50":
                    // 2} gives 5.
                    int totalCount = 0;
                    for (Map.Entry<String, Integer> entry : stringIntegerMap.entrySet()) {
                        int count = entry.getValue();
                        totalCount += count;
                    }
                    ProjectIssueListFragment.this.updateWaitDealCount(totalCount);                //更新总数
                    ProjectIssueListFragment.this.updateStatusCounts(stringIntegerMap, totalCount);//更新到状态选择框
                }
            });
        }


        // Applied only after the count request is made, so the list is narrowed to the chosen
        // status while the counts still cover every status.
        if (tabType.equals("CARE")) {
            IssueFilterHelper.applyFilterKey(mergedCondition, statusId, careFilterMode);
        }
        loadIssues(mergedCondition);
    }

    /**
     * 重新初始化筛选条件并加载数据
     */
    public void markPageStart() {
        // Does nothing before the view exists; otherwise it rebuilds the condition, then the panel
        // (which also rebuilds the spinner), then reloads, in that order, because each step reads
        // what the previous one set.
        if (binding == null) {
            return;
        }

        initCondition();
        resetFilterView();
        refreshData();
    }

    /**
     * The ids string from the selector is stored on the panel under the role kept in
     * selectedUserType, for example 3 for followers.
     */
    private void applyUserFilter(String userIds) {
        filterView.setUsersForRole(userIds, selectedUserType);
    }

    /**
     * Rewrites tab 1's title with the total appended, for example a total of 5 gives the to-do
     * title followed by "(5)".
     */
    private void updateWaitDealCount(int totalCount) {
        TabLayout.Tab tab = binding.tlMulti.getTabAt(1);
        if (tab == null) {
            return;
        }
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        TextView tv = view.findViewById(R.id.tv_tab_title);
        String title = getResources().getString(R.string.wait_deal_matter);
        tv.setText(title + "(" + totalCount + ")");
    }

    private void applyCategoryKey(String categoryKey) {
        filterView.setCategoryKeys(categoryKey);
    }

    private void applyCheckItemKey(String checkItemKey) {
        filterView.setCategoryKeysSilently(checkItemKey);
    }

    /**
     * On the to-do tab, modes 1 and 3 load by status and mode 2 by plan end; mode 0 matches no
     * case and starts no load. The all-issues tab loads by category with categoryCls.
     */
    private void loadIssues(IssueFilterCondition mergedCondition) {
        Logger.log("TAG---"+categoryCls);
        if (tabType.equals("CARE")) {
            switch (permissionMode) {
                case 1: //只需要检查者 在判断时只要状态是待指派和待审核的就行
                    refreshByStatus(mergedCondition);
                    break;
                case 2://只需要处理者 在判断时只要看状态是待处理变化的就行
                    refreshByPlanEnd(mergedCondition);
                    break;
                case 3: //既有检查权限，又有处理者
                    refreshByStatus(mergedCondition);
                    break;
            }
        } else if (tabType.equals("DYNAMIC")) {
            Logger.log("TAG---"+categoryCls);
            refreshByCategory(mergedCondition, categoryCls);
        }
    }



    /**
     * Selected tabs get the blue colour and bold text, unselected ones the default black and
     * normal weight; tabs without a custom view are left as they are.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelect) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tabTitle = (TextView) view.findViewById(R.id.tv_tab_title);
            tabTitle.setTextColor(getResources().getColor(isSelect
                    ? R.color.base_blue_1
                    : R.color.base_text_black_3));
            tabTitle.setSelected(isSelect);
            tabTitle.getPaint().setFakeBoldText(isSelect);
        }
    }

    private void applyAreaFilter(Long areaId) {
        filterView.setAreaId(areaId);
    }


    /**
     * Rebuilds every spinner label from its item id and the count map. The "all" item always shows
     * totalCount, and an id absent from the map shows "0".
     */
    private void updateStatusCounts(Map<String, Integer> stringIntegerMap, int totalCount) {
        for (BasicStatusItemEntity bean : statusItems) {

            String entityId = bean.getId();
            String count = stringIntegerMap.get(entityId) != null ? stringIntegerMap.get(entityId).toString() : "0";
            String title = "";
            // Every id added by initStatusSpinner has a case here; an id without one would keep an
            // empty title and show only the count.
            switch (bean.getId()) {
                case "":
                    title = getResources().getString(R.string.building_all_state);
                    count = totalCount + "";
                    break;
                case "EXCEED"://超时
                    title = getResources().getString(R.string.exceed);
                    break;
                case "RECENT":
                    title = getResources().getString(R.string.recent);
                    break;
                case "THREE_TO_SEVEN": //3到7天内
                    title = getResources().getString(R.string.three_to_seven);
                    break;
                case "LONG": //更长
                    title = getResources().getString(R.string.longer);
                    break;
                case "NO_TIME":
                    title = getResources().getString(R.string.uncertain); //不确定
                    break;
                //处理状态
                case "20":
                    title = getResources().getString(R.string.wait_appoint);
                    break;
                case "30":
                    title = getResources().getString(R.string.wait_repair);
                    break;
                case "50":
                    title = getResources().getString(R.string.wait_audit);
                    break;
            }

            // The count is formatted into the building_num string, so that resource must take a
            // string argument.
            title = title + String.format(getResources().getString(R.string.building_num), count);
            bean.setValue(title);
        }
        // This guard only covers the spinner; the labels above have already been updated in
        // statusItems.
        if (statusSpinner == null) {
            return;
        }
        statusSpinner.setData(statusItems);
        // Reapplying the current item keeps the user's selection while its label picks up the new
        // count.
        statusSpinner.setStatusName(statusSpinner.getCurrentItem());
    }

    /**
     * Implemented by a host activity that can start a sync; showSyncHint checks for it with
     * instanceof before calling startSync.
     */
    public interface SyncListener {
        void startSync();
    }
}
