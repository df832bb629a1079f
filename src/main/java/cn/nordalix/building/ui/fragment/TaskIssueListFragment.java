/*
 * Shows the issues of one building task inside a CheckActivity host and, when showBottomBar is set
 * and the user holds the matching task roles, offers buttons to add an issue or enter an edit mode
 * for bulk selection. onCreateView inflates the view once, reads the task and user role from the
 * arguments, then wires the list and buttons. refreshData later picks one of the base class's
 * refresh methods from the host's list type and the role. In edit mode each selection change
 * recomputes the select-all checkbox off the main thread by querying every repair-status issue
 * that matches the host's filter. Selected issue UUIDs feed the appoint-date picker and the
 * repairer selection, whose result returns through onActivityResult.
 */
package cn.nordalix.building.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.util.ImageLoader;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.building.R;
import cn.nordalix.building.binding.ButtonListBinding;
import cn.nordalix.building.biz.helper.IssueFilterHelper;
import cn.nordalix.building.biz.helper.PageNavigator;
import cn.nordalix.building.data.area.IssueManager;
import cn.nordalix.building.data.area.IssueHelper;
import cn.nordalix.building.data.area.ProjSettingHelper;
import cn.nordalix.building.data.area.TaskRoleManager;
import cn.nordalix.building.data.area.TaskServiceHelper;
import cn.nordalix.building.domain.biz.IssueFilterCondition;
import cn.nordalix.building.ui.CheckActivity;
import cn.nordalix.building.ui.SelectPersonActivity;
import cn.nordalix.building.ui.activity.issue.AddIssueActivity;
import cn.nordalix.building.ui.adapter.IssueTileAdapter;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.EmptyView;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TaskIssueListFragment extends BaseIssueListFragment {

    public static final String TAG3 = TaskIssueListFragment.class.getSimpleName();

    /**
     * Host activity, cast in onCreateView; the filter condition, area id and list type all come
     * from it, so hosting this fragment in any other activity fails at that cast.
     */
    private CheckActivity checkActivity;
    /**
     * Created in setupIssueList and attached to the list only between onResume and onPause.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private BuildingTask task;
    /**
     * Read from USER_ROLE; a missing key gives 0, which no refreshData case handles, so a CARE
     * list then never refreshes.
     */
    private Integer userRole;
    private ButtonListBinding binding;
    /**
     * Stays null when there are no arguments and is 0 when the CATEGORY_CLS key is absent; it is
     * passed as the last launcher argument when adding an issue.
     */
    private Integer category;

    /**
     * Runs once per inflated view and needs task to be loaded first. The bottom bar is wired only
     * when showBottomBar is set and the task has an id; each of its two buttons appears only if
     * the user holds the matching task role, so a user with neither role leaves the container as
     * the layout sets it.
     */
    private void setupIssueList() {
        adapter = new IssueTileAdapter(getActivity(), null);
        View emptyView = EmptyView.INSTANCE.createViewWithText(getLayoutInflater(),
                getContext(), R.string.empty_view_no_issue);
        adapter.setEmptyView(emptyView);
        binding.rvList.addItemDecoration(new ListItemDecoration(ConfigurableMultiItemAdapter.Companion.getTitleType()).build());
        adapter.setOnSelectionListener(new IssueTileAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                // Each selection change re-queries the filtered issues on a background thread to
                // recompute the select-all checkbox.
                updateSelectAllCheckbox();
            }
        });
        scrollListener = ImageLoader.INSTANCE.createScrollListener();
        binding.rvList.setAdapter(adapter);
        binding.rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                BuildingIssue issue = TaskIssueListFragment.this.adapter.getIssue(position);
                // Positions that map to no issue are ignored, so clicking them does nothing.
                if (issue == null) {
                    return;
                }

                IssueFilterHelper.openIssueDetail(hostActivity, issue);
            }
        });

        if (showBottomBar && task.getTask_id() != null) {
            if (TaskRoleManager.getInstance().hasRoleType10(
                    UserPreferences.getInstance().getUserId(), task.getTask_id())) {
                binding.flContainer.setVisibility(View.VISIBLE);
                binding.btnLeft.setVisibility(View.VISIBLE);
                binding.btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 添加问题
                        AddIssueActivity.Launcher.start(checkActivity, 13, task.getTask_id(),
                                checkActivity.getAreaId(), null, null, null,
                                null, null, null, category);
                    }
                });
            }
            // Checked separately from the add-issue role, so a user may get one, both or neither
            // button; the right button only switches into edit mode.
            if (TaskRoleManager.getInstance().canRepairIssue(UserPreferences.getInstance().getUserId(), null, task.getTask_id())) {
                binding.flContainer.setVisibility(View.VISIBLE);
                binding.btnRight.setVisibility(View.VISIBLE);
                binding.btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setEditMode(true);
                    }
                });
            }
            // The edit-mode controls below are wired whenever this block runs, even if neither
            // button was shown.
            binding.tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setEditMode(false);
                }
            });
            binding.cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked calls from updateSelectAllCheckbox and setEditMode also fire this
                    // listener; the isPressed test limits select-all and clear to real taps, so
                    // recomputing the checkbox never fills or wipes the selection.
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    if (isChecked) {
                        selectAllIssues();
                    } else {
                        adapter.clearSelection();
                    }
                }
            });
            binding.tvCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    assignLeaderAndRepairer();
                }
            });
            binding.tvHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the project limits changes to the preset fixing day, the date picker is
                    // refused with a toast.
                    if (ProjSettingHelper.getInstance().isFixingPresetDayLimited(
                            task.getProject_id())) {
                        ToastUtil.showToast(getContext(), R.string.building_no_change_prefix_time);
                        return;
                    }
                    List<String> selectedIssuesUUIDs = adapter.getSelectedUuids();
                    IssueFilterHelper.showAppointDatePicker(hostActivity, selectedIssuesUUIDs, new Runnable() {
                        @Override
                        public void run() {
                            // After a date is appointed the list leaves edit mode, which clears
                            // the selection, and then reloads.
                            setEditMode(false);
                            refreshData();
                        }
                    });
                }
            });
        }
    }

    /**
     * Selects every repair-status issue that matches the host's current filter; the query runs on
     * the IO scheduler and the adapter is updated on the main thread. Errors are only printed.
     */
    private void selectAllIssues() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                IssueFilterCondition filterCondition = checkActivity.buildFilterCondition();
                List<BuildingIssue> issueList = IssueManager.getInstance().queryIssues(filterCondition);
                List<String> uuidList = new ArrayList<>();
                for (BuildingIssue issue : issueList) {
                    // updateSelectAllCheckbox uses the same repair-status filter; if the two
                    // differed, selecting all would not leave the checkbox checked.
                    if (IssueHelper.getInstance().isRepairStatus(issue)) {
                        uuidList.add(issue.getUuid());
                    }
                }
                e.onNext(uuidList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                               @Override
                               public void accept(List<String> uuidList) {
                                   adapter.setSelectedUuids(uuidList);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }

    private void assignLeaderAndRepairer() {
        // With nothing selected a toast is shown and the repairer picker is not opened.
        if (adapter.getSelectedUuids().size() <= 0) {
            ToastUtil.showToast(getActivity(), getString(R.string.building_no_issue_to_appoint));

            return;
        }

        PageNavigator.INSTANCE.openSelectRepairer(getActivity(), task.getProject_id(), task.getTask_id(), false, getResources().getString(R.string.building_select_leader_repairer), "");
    }

    /**
     * Rebuilds the full repair-status UUID list for the current filter and checks the box only if
     * each of them is selected. With repair-status issues a and b and only a selected, the box is
     * cleared; with no such issues the loop never runs and the box is checked.
     */
    private void updateSelectAllCheckbox() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                IssueFilterCondition filterCondition = checkActivity.buildFilterCondition();
                List<BuildingIssue> issueList = IssueManager.getInstance().queryIssues(filterCondition);
                List<String> uuidList = new ArrayList<>();
                for (BuildingIssue issue : issueList) {
                    if (IssueHelper.getInstance().isRepairStatus(issue)) {
                        uuidList.add(issue.getUuid());
                    }
                }
                e.onNext(uuidList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                               @Override
                               public void accept(List<String> allUuidList) {
                                   List<String> selectedUuidList = adapter.getSelectedUuids();
                                   boolean isAllSelected = true;
                                   for (String uuid : allUuidList) {
                                       if (!selectedUuidList.contains(uuid)) {
                                           isAllSelected = false;
                                           break;
                                       }
                                   }
                                   // A programmatic change, so the isPressed guard stops it from
                                   // triggering selectAllIssues or clearSelection.
                                   binding.cbSelectAll.setChecked(isAllSelected);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Needs non-null arguments. getLong gives 0 for a missing TASK_ID and the task is looked up by
     * that id; it must run before setupIssueList, which reads task.
     */
    private void markPageStart() {
        Bundle arguments = getArguments();
        long taskId = arguments.getLong("TASK_ID");
        task = TaskServiceHelper.getInstance().getTask(taskId);
        userRole = arguments.getInt("USER_ROLE");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries a chosen person; USER_ID falls back to
        // SelectPersonActivity.defaultId when absent. The user and the selected UUIDs go to
        // showCancelAppointConfirm, and once that completes edit mode ends and the list reloads.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Long userId = data.getLongExtra("USER_ID", SelectPersonActivity.defaultId);
                List<String> uuidList = adapter.getSelectedUuids();
                IssueFilterHelper.showCancelAppointConfirm(
                        hostActivity, userId, uuidList, new Runnable() {
                            @Override
                            public void run() {
                                setEditMode(false);
                                refreshData();
                            }
                        });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getInt("CATEGORY_CLS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reported on every call, even when the cached rootView is reused.
        reportPageView();
        // The view is kept across calls, so the binding, host cast, arguments and listeners are
        // set up only on the first inflation.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.building_fragment_task_issue_list, container, false);
            rootView = binding.getRoot();
            checkActivity = (CheckActivity) getActivity();
            markPageStart();
            setupIssueList();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.rvList.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.rvList.addOnScrollListener(scrollListener);
    }

    @Override
    public void refreshData() {
        // Depends on checkActivity and userRole, which onCreateView sets. For the CARE list, roles
        // 1 and 3 refresh by planned end and role 2 by status, and any other role refreshes
        // nothing; DYNAMIC refreshes category 0, and any other list type does nothing.
        IssueFilterCondition filterCondition = checkActivity.buildFilterCondition();
        String listType = checkActivity.getListType();
        if (listType.equals("CARE")) {
            switch (userRole) {
                case 1:
                    refreshByPlanEnd(filterCondition);
                    break;
                case 2:
                    refreshByStatus(filterCondition);
                    break;
                case 3:
                    refreshByPlanEnd(filterCondition);
                    break;
            }
        } else if (listType.equals("DYNAMIC")) {
            refreshByCategory(filterCondition, 0);
        }
    }

    /**
     * Edit mode swaps the bottom bar for the top bar, and leaving it also unchecks select-all.
     * Either way the selection is cleared, so a switch never carries a stale selection into the
     * next action.
     */
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            binding.llBottom.setVisibility(View.GONE);
            binding.llTop.setVisibility(View.VISIBLE);
        } else {
            binding.llBottom.setVisibility(View.VISIBLE);
            binding.llTop.setVisibility(View.GONE);
            binding.cbSelectAll.setChecked(false);
        }
        adapter.clearSelection();
        if (adapter != null) {
            adapter.setSelectMode(isEdit);
        }
    }
}
