/*
 * Shows the issues of one measuring task as a paged list grouped by zone. A tab bar offers a CARE
 * tab with sub-items and a DYNAMIC tab, and a slide-out panel adds filters. Every query goes
 * through buildFilterCondition, which merges the fixed scope from the fragment arguments, the
 * selected tab and sub-tag, and the panel's current condition. loadIssues runs that query off the
 * main thread in pages of 300 and appends the zones to showZoneIssues, whose issue total becomes
 * the next page's offset. clearIssues must run before a fresh load: it empties the list and bumps
 * loadGeneration so that answers to older loads are dropped. Appointing a person or repair time,
 * repairing and auditing go through dialogs whose success callbacks clear, reload and trigger an
 * auto sync.
 */
package cn.nordalix.measure.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.measure.MeasureDefaults;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.IssueHelper;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.biz.manager.ZoneIssueManager;
import cn.nordalix.measure.databinding.BaseTabFilterListBinding;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.measure.domain.issue.IssueConditionBuilder;
import cn.nordalix.measure.domain.issue.IssueListConfig;
import cn.nordalix.measure.domain.issue.ShowZoneIssue;
import cn.nordalix.measure.helper.IssueDialogHelper;
import cn.nordalix.measure.listener.IssueOperationListener;
import cn.nordalix.measure.navigation.SelectNavigator;
import cn.nordalix.measure.autosync.AutoSyncTrigger;
import cn.nordalix.measure.autosync.DisposableTask;
import cn.nordalix.measure.autosync.MeasureSyncManager;
import cn.nordalix.measure.adapter.IssueGroupAdapter;
import cn.nordalix.measure.widget.filter.IssueFilterView;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.bar.BaseMultilayerTabAndFilterBar;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.filter.BaseConditionFilterView3;
import cn.nordalix.widget.fragment.BaseFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.constant.BizConstant;
import common.base.util.display.DensityUtil;
import common.base.util.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the back-press interceptor so that Back first closes an open filter panel before it
 * leaves the screen.
 */
public class IssueListFragment extends BaseFragment implements
        BaseFragment.BackPressInterceptor {

    private final static String TAG = IssueListFragment.class.getSimpleName();

    private View rootView;
    private BaseTabFilterListBinding binding;
    /**
     * Task, area, category and region come from the arguments in onCreate and scope every query,
     * while taskFilterId is taken from the task context's project id instead.
     */
    private Long taskId;
    private Long taskFilterId;
    private Long areaId;
    private String categoryKey;
    private String regionUuid;

    private IssueGroupAdapter issueAdapter;
    private IssueFilterView filterView;
    private FilterIssueCondition filterCondition;
    /**
     * Tab tag CARE or DYNAMIC; initViews switches it to DYNAMIC when no CARE tab is added.
     */
    private String currentTab = "CARE";
    /**
     * Sub-tag of the CARE tab, or null on DYNAMIC or when the bar reports no item; a load reads it
     * on the worker thread when the query is built, not when loadIssues is called.
     */
    private String currentSubTag;
    /**
     * Keys of the CARE items in display order; the first is the default sub-tag, and
     * updateTabCounts gives each key its own count.
     */
    private List<String> subTagKeys = new ArrayList<>();
    /**
     * Zones collected over all pages loaded since the last clearIssues; their issue total is the
     * offset of the next page.
     */
    private List<ShowZoneIssue> showZoneIssues = new ArrayList<>();
    /**
     * Bumped by clearIssues; a load remembers the value it started with and discards its result if
     * the two differ.
     */
    private int loadGeneration;

    /**
     * Kept between opening the person picker and its result arriving in onActivityResult, because
     * the picker only returns the chosen user.
     */
    private List<String> appointIssueUuids = new ArrayList<>();

    /**
     * Exists only between onStart and onStop.
     */
    private DisposableTask dataChangeListener;

    /**
     * Sums the issues across all loaded zones and skips zones with a null list: zones holding 2,
     * null and 5 issues give 7, so the next page starts at offset 7.
     */
    private int getIssueCount() {
        if (showZoneIssues == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < showZoneIssues.size(); i++) {
            ShowZoneIssue shownIssue = showZoneIssues.get(i);
            if (shownIssue.getIssueList() != null) {
                count += shownIssue.getIssueList().size();
            }
        }
        return count;
    }

    private void initViews() {
        IssueListConfig config = new IssueListConfig();
        // The area label is shown on items only when the arguments carried no specific area.
        config.setShowArea(areaId.equals(MeasureDefaults.NO_ID));

        issueAdapter = new IssueGroupAdapter(getActivity(), new ArrayList<>(), config);
        // Reloading here without clearIssues keeps the zones already loaded, so loadIssues fetches
        // the page that follows them.
        issueAdapter.setDataChangedListener(new IssueGroupAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                loadIssues();
            }
        });
        issueAdapter.setActionListener(new IssueOperationListener() {
            @Override
            public void onAppointed(List<String> issueUuids) {
                appointRepairTime(issueUuids);
            }

            @Override
            public void onAppointCancelled(List<String> issueUuids) {
                appointPerson(issueUuids);
            }

            @Override
            public void onIssuesRepaired(List<MeasureIssue> repairIssues) {
                updateIssueRepairers(repairIssues);
            }

            @Override
            public void onIssuesAudited(List<MeasureIssue> auditIssues) {
                assignIssues(auditIssues);
            }
        });
        binding.recyclerList.setAdapter(issueAdapter);
        binding.recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 加标签
        if (MeasureTaskContext.getInstance().containsTypeTwo() || MeasureTaskContext.getInstance().containsTypeThree()) {
            binding.multilayerTabAndFilterBar.addTab("CARE", R.string.measure_my_to_do);
            binding.multilayerTabAndFilterBar.addTab("DYNAMIC", R.string.measure_i_take_part_in);
            currentTab = "CARE";
        } else {
            currentTab = "DYNAMIC";
        }

        // Type two takes precedence, so when both types are present only these two items are
        // added. Their keys are numeric strings because loadIssues parses the sub-tag back into an
        // int state for sorting.
        if (MeasureTaskContext.getInstance().containsTypeTwo()) {
            binding.multilayerTabAndFilterBar.addItem("CARE", String.valueOf(1), R.string.wait_appoint);
            binding.multilayerTabAndFilterBar.addItem("CARE", String.valueOf(3), R.string.wait_audit);
            subTagKeys.add(String.valueOf(1));
            subTagKeys.add(String.valueOf(3));
            currentSubTag = subTagKeys.get(0);
            binding.multilayerTabAndFilterBar.selectTab(currentTab);
        } else if (MeasureTaskContext.getInstance().containsTypeThree()) {
            binding.multilayerTabAndFilterBar.addItem("CARE", "EXCEED", R.string.exceed);
            binding.multilayerTabAndFilterBar.addItem("CARE", "RECENT", R.string.recent);
            binding.multilayerTabAndFilterBar.addItem("CARE", "THREE_TO_SEVEN", R.string.one_week);
            binding.multilayerTabAndFilterBar.addItem("CARE", "LONG", R.string.longer);
            binding.multilayerTabAndFilterBar.addItem("CARE", "NO_TIME", R.string.uncertain);
            subTagKeys.add("EXCEED");
            subTagKeys.add("RECENT");
            subTagKeys.add("THREE_TO_SEVEN");
            subTagKeys.add("LONG");
            subTagKeys.add("NO_TIME");
            currentSubTag = subTagKeys.get(0);
            binding.multilayerTabAndFilterBar.selectTab(currentTab);
        }
        binding.multilayerTabAndFilterBar.setOnTagChangeListener(new BaseMultilayerTabAndFilterBar.OnTagChangeListener() {
            @Override
            public void onTabSelected(BaseMultilayerTabAndFilterBar.TabInfo tab) {
                // Switching to CARE resets the sub-tag to its first item, while any other tab
                // drops it so that no sub-filter applies.
                currentTab = tab.getTag();
                if (currentTab.equals("CARE")) {
                    currentSubTag = subTagKeys.get(0);
                } else {
                    currentSubTag = null;
                }
                // Only a tab without items clears and reloads the list here.
                if (ListUtils.isEmpty(tab.getItems())) {
                    clearIssues();
                    loadIssues();
                }
            }

            @Override
            public void onItemSelected(BaseMultilayerTabAndFilterBar.FilterItem item) {
                // A null item keeps the current tab but removes the sub-filter, so the whole tab
                // is queried.
                if (item == null) {
                    currentSubTag = null;
                } else {
                    currentTab = item.getGroupTag();
                    currentSubTag = item.getTag();
                }
                clearIssues();
                loadIssues();
            }
        });
        binding.multilayerTabAndFilterBar.setOnFilterBtnClickListener(new BaseMultilayerTabAndFilterBar.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                // The condition and the panel are each built once and then kept, so the hide
                // listener is registered once; every hide updates the highlight and then clears
                // and reloads the list with the panel's condition.
                if (filterCondition == null) {
                    filterCondition = IssueConditionBuilder
                            .buildBaseIssueFilterCondition(taskId, UserPreferences.getInstance().getUserId());
                }
                if (filterView == null) {
                    filterView = new IssueFilterView(getContext());
                    filterView.showFragment(getActivity(), taskId, filterCondition, !currentTab.equals("CARE"));
                    filterView.setFilterViewChangeListener(new BaseConditionFilterView3.ConditionFilter3ChangeListener() {
                        @Override
                        public void onHide(boolean isConditionSet) {
                            binding.multilayerTabAndFilterBar.setFilterHighlight(isConditionSet);
                            clearIssues();
                            loadIssues();
                        }
                    });
                }
                // Refreshed on every open because the tab may have changed since the panel was
                // built; the flag is true for any tab other than CARE.
                filterView.updateFilterState(!currentTab.equals("CARE"));
                // With a visible navigation bar, the panel is sized to the content height.
                if (DensityUtil.isNavigationBarVisible(hostActivity)) {
                    filterView.setFilterViewHeight(DensityUtil.getContentHeight(hostActivity));
                }
                filterView.show();
            }
        });

        binding.bottomControlBar.setVisibility(View.VISIBLE);
        // Each visibility change and click is also reported to the VdsAgent tracking SDK.
        VdsAgent.onSetViewVisibility(binding.bottomControlBar, View.VISIBLE);
        // The appoint button and the cancel link both toggle edit mode.
        binding.appointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleEditMode();
            }
        });

        binding.fragmentContainer.findViewById(R.id.tv_cancel_appoint).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleEditMode();
            }
        });

        CheckBox cbAppointAll = binding.fragmentContainer.findViewById(R.id.cb_appoint_all);
        cbAppointAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                issueAdapter.checkAll(isChecked);
            }
        });

        binding.fragmentContainer.findViewById(R.id.tv_appoint_person).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With select-all ticked, appointIssuesByType also collects the issues not yet
                // loaded, and type 1 ends in appointPerson; otherwise only the adapter's selected
                // uuids are used.
                if (issueAdapter.isAllChecked()) {
                    appointIssuesByType(1);
                } else {
                    appointPerson(issueAdapter.getSelectedIssueUuids());
                }
            }
        });

        // The repair-time action exists only for task types one or two; otherwise its view is
        // hidden and gets no listener.
        if (MeasureTaskContext.getInstance().containsTypeOne() || MeasureTaskContext.getInstance().containsTypeTwo()) {
            binding.fragmentContainer.findViewById(R.id.tv_appoint_time).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (issueAdapter.isAllChecked()) {
                        appointIssuesByType(2);
                    } else {
                        appointRepairTime(issueAdapter.getSelectedIssueUuids());
                    }
                }
            });
        } else {
            View viewAppointDate = binding.fragmentContainer.findViewById(R.id.tv_appoint_time);
            viewAppointDate.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewAppointDate, View.GONE);
        }
    }

    /**
     * Counts each CARE item on a new thread with a query that has no offset or limit. It then sums
     * them on the main thread into the CARE tab count: items counting 4 and 6 give CARE 10.
     * DYNAMIC gets no count, an empty key list gives CARE 0, and errors are only printed.
     */
    private void updateTabCounts() {
        Observable
                .create(new ObservableOnSubscribe<Map<String, Integer>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, Integer>> emitter) throws Exception {
                        Map<String, Integer> itemCounts = new HashMap<>();
                        for (String key : subTagKeys) {
                            FilterIssueCondition condition = buildFilterCondition(true, key, null, null);
                            itemCounts.put(key, IssueManager.getInstance().countIssues(condition));
                        }
                        emitter.onNext(itemCounts);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Integer>>() {
                    @Override
                    public void accept(Map<String, Integer> itemCounts) {
                        int totalCount = 0;
                        for (Map.Entry<String, Integer> entry : itemCounts.entrySet()) {
                            totalCount += entry.getValue();
                        }
                        Map<String, Integer> tabCounts = new HashMap<>();
                        tabCounts.put("CARE", totalCount);
                        binding.multilayerTabAndFilterBar.setTabCounts(tabCounts);
                        binding.multilayerTabAndFilterBar.setItemCounts(itemCounts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * An empty or null list only shows a toast. Otherwise the uuids are saved before the person
     * picker opens, because its result comes back later through onActivityResult.
     */
    private void appointPerson(List<String> issueUuids) {
        if (ListUtils.isEmpty(issueUuids)) {
            ToastUtil.showToast(getActivity(), getString(R.string.measure_no_issue_to_appoint));
            return;
        }
        appointIssueUuids.clear();
        appointIssueUuids.addAll(issueUuids);
        SelectNavigator.INSTANCE.openPersonSelect(getActivity(), false,
                getResources().getString(R.string.measure_select_corrective_person), null);
    }

    private void appointRepairTime(List<String> issueUuids) {
        if (ListUtils.isEmpty(issueUuids)) {
            ToastUtil.showToast(getActivity(), getString(R.string.measure_no_issue_to_appoint));
            return;
        }

        // When isFixingDayLimitBlocked holds for the current user, a single issue that already has
        // a plan end time above zero rejects the whole batch with a toast.
        if (IssueHelper.getInstance().isFixingDayLimitBlocked(MeasureTaskContext.getInstance().getCurrentUserId())) {
            // 已经同意预约改正日期不能再修改
            boolean isAbleToAppointRepairTime = true;
            for (String uuid : issueUuids) {
                MeasureIssue issue = IssueManager.getInstance().loadIssue(uuid);
                if (issue.getPlan_end_on() > 0) {
                    isAbleToAppointRepairTime = false;
                    break;
                }
            }
            if (!isAbleToAppointRepairTime) {
                ToastUtil.showToast(getContext(), R.string.can_not_change_issue_repair_time_by_setting);
                return;
            }
        }

        // On success the callback leaves edit mode if it is active, rebuilds the list from offset
        // 0 and triggers an auto sync for the task.
        IssueDialogHelper.showAppointTimeDialog(hostActivity, issueUuids, new Runnable() {
            @Override
            public void run() {
                if (issueAdapter.isEditMode()) {
                    toggleEditMode();
                }
                clearIssues();
                loadIssues();
                AutoSyncTrigger.INSTANCE.triggerAutoSync(taskId);
            }
        });
    }

    /**
     * Must run before a fresh loadIssues. Emptying showZoneIssues makes the next offset 0, and
     * bumping loadGeneration makes any load still in flight discard its result instead of
     * appending zones from the old query.
     */
    private void clearIssues() {
        loadGeneration++;
        showZoneIssues.clear();
        issueAdapter.reset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 13 rebuilds the list for result codes 10, 11 and 12 alike; other result
        // codes, and request codes other than 13 and 103, are ignored.
        switch (requestCode) {
            case 13:
                switch (resultCode) {
                    case 10:
                        clearIssues();
                        loadIssues();
                        break;
                    case 11:
                        clearIssues();
                        loadIssues();
                        break;
                    case 12:
                        clearIssues();
                        loadIssues();
                        break;
                }
                break;
            case 103:
                // A pick that does not return RESULT_OK leaves appointIssueUuids untouched and
                // shows nothing.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // The chosen user id falls back to NO_ID when the extra is missing, and the uuids
                // saved by appointPerson are appointed to that user.
                final Long userId = data.getLongExtra("USER_ID", MeasureDefaults.NO_ID);
                IssueDialogHelper.showAppointPersonDialog(getActivity(), userId, appointIssueUuids, new Runnable() {
                    @Override
                    public void run() {
                        if (issueAdapter.isEditMode()) {
                            toggleEditMode();
                        }
                        clearIssues();
                        loadIssues();
                        AutoSyncTrigger.INSTANCE.triggerAutoSync(taskId);
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every scope field stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskId = bundle.getLong("TASK_ID", MeasureDefaults.NO_ID);
            areaId = bundle.getLong("AREA_ID", MeasureDefaults.NO_ID);
            // Category and region default to empty strings when absent.
            categoryKey = bundle.getString("CATEGORY_KEY", "");
            regionUuid = bundle.getString("REGION_UUID", "");
            taskFilterId = MeasureTaskContext.getInstance().getProjectId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built, wired and first loaded only once per fragment instance; a later call
        // returns the cached view with its list and tabs intact.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.measure_fragment_issue_list, container, false);
            rootView = binding.getRoot();
            initViews();
            loadIssues();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With filterView null, buildFilterCondition stops applying the panel's conditions, and
        // the next filter click builds a new panel from the kept filterCondition.
        if (filterView != null) {
            filterView.removeFromWindow();
            filterView = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens to the sync manager's subject while the fragment is started; a bundle whose
        // SUCCESS flag is true rebuilds the list, and it does so on the UI thread because the
        // rebuild touches the adapter and views.
        dataChangeListener = new DisposableTask() {
            @Override
            public void execute() {
                disposable = MeasureSyncManager.getInstance().getSubject().subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle success) throws Exception {
                        if (success.getBoolean("SUCCESS")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clearIssues();
                                    loadIssues();
                                }
                            });
                        }
                    }
                });
            }
        };
        dataChangeListener.execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the task started in onStart and forgets it; the next onStart creates a fresh
        // one.
        if (dataChangeListener != null) {
            dataChangeListener.cancel();
            dataChangeListener = null;
        }
    }

    /**
     * Loads the next page of up to 300 issues after those already held, so call clearIssues first
     * to start from the top.
     */
    public void loadIssues() {
        Logger.debug("加载issue列表");
        // The blocking dialog appears only when the load-more module is not already loading, so a
        // fresh load shows it and a load-more does not.
        if (!issueAdapter.getLoadMoreModule().isLoading()) {
            LoadingDialog.getInstance().show(getActivity());
        }
        // Offset and generation are captured on the calling thread, while tab and sub-tag are read
        // once the worker starts.
        final int offset = getIssueCount();
        final int generation = loadGeneration;
        Observable
                .create(new ObservableOnSubscribe<List<ShowZoneIssue>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ShowZoneIssue>> emitter) throws Exception {
                        String currTab = currentTab;
                        String currSubTab = currentSubTag;

                        // 1. create a query condition
                        FilterIssueCondition condition = buildFilterCondition(currTab.equals("CARE"),
                                currSubTab, offset, 300);
                        condition.setOrderByUpdateAt(true);

                        // 2. search issues
                        List<MeasureIssue> issues = IssueManager.getInstance().findIssues(condition);

                        // 3. group issues by zone
                        List<ShowZoneIssue> showZoneIssues = ZoneIssueManager.getInstance().groupByZone(issues);

                        // 4. sort and label zones
                        Integer state = null;
                        // 我的待办
                        if (currTab.equals("CARE")) {
                            // Only type-two sub-tags are numeric, and they are parsed into the
                            // state used by the sort inside each zone. Every other case, and a
                            // null sub-tag, sorts with a null state.
                            if (MeasureTaskContext.getInstance().containsTypeTwo()) {
                                if (currSubTab != null) {
                                    state = Integer.parseInt(currSubTab);
                                }
                                ZoneIssueManager.getInstance().sortAndLabelByAppointState(getActivity(), showZoneIssues);
                            } else if (MeasureTaskContext.getInstance().containsTypeThree()) {
                                ZoneIssueManager.getInstance().sortAndLabelByRepairTime(getActivity(), showZoneIssues);
                            }
                        } else {
                            // 我的动态
                            ZoneIssueManager.getInstance().sortAndLabelByUpdateDate(getActivity(), showZoneIssues);
                        }
                        // 5. sort issues inside zones
                        ZoneIssueManager.getInstance().sortIssuesByState(showZoneIssues, state);

                        // 6. send back to UI thread
                        emitter.onNext(showZoneIssues);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ShowZoneIssue>>() {
                    @Override
                    public void accept(List<ShowZoneIssue> showZoneIssues) {
                        // If clearIssues ran after this load started, the result is stale and is
                        // dropped without touching the list or the dialog.
                        if (generation != loadGeneration) {
                            return;
                        }
                        // Counts are refreshed after every accepted page.
                        updateTabCounts();
                        if (!ListUtils.isEmpty(showZoneIssues)) {
                            // The parameter shadows the field, hence the outer reference. The page
                            // is appended to the field so the next offset includes it, while the
                            // adapter receives only the new page.
                            IssueListFragment.this.showZoneIssues.addAll(showZoneIssues);
                            issueAdapter.replaceIssues(showZoneIssues);
                            issueAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            // An empty page tells the load-more module that nothing more is left.
                            issueAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure marks the load-more as failed and closes the dialog, keeping
                        // the zones already loaded.
                        issueAdapter.getLoadMoreModule().loadMoreFail();
                        throwable.printStackTrace();
                        Logger.error(throwable.getMessage());
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * Used when select-all is ticked. On a new thread it queries every issue after those already
     * loaded, with a limit of -1 instead of a page size, and keeps only those IssueHelper reports
     * as undealt. Their uuids are added to the adapter's selection; type 1 then appoints a person,
     * type 2 a repair time, and any other type does nothing.
     */
    private void appointIssuesByType(final int type) {
        final int offset = getIssueCount();
        Observable
                .create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                        String currSubTab = currentSubTag;
                        FilterIssueCondition condition = buildFilterCondition(currentTab.equals("CARE"),
                                currSubTab, offset, -1);
                        List<MeasureIssue> issues = IssueManager.getInstance().findIssues(condition);
                        List<String> issueUuids = new ArrayList<>();
                        if (!ListUtils.isEmpty(issues)) {
                            for (MeasureIssue issue : issues) {
                                if (IssueHelper.getInstance().isIssueUndealt(issue)) {
                                    issueUuids.add(issue.getUuid());
                                }
                            }
                        }
                        emitter.onNext(issueUuids);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> issueUuids) throws Exception {
                        // The adapter's selection stands for the loaded issues, and the query
                        // result covers the rest from the offset on.
                        List<String> selectedIssues = issueAdapter.getSelectedIssueUuids();
                        if (!ListUtils.isEmpty(issueUuids)) {
                            selectedIssues.addAll(issueUuids);
                        }
                        switch (type) {
                            case 1:
                                appointPerson(selectedIssues);
                                break;
                            case 2:
                                appointRepairTime(selectedIssues);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Back is consumed only when a panel exists and dismissIfShowing returns true; otherwise the
     * back press goes on as usual.
     */
    @Override
    public boolean shouldIntercept() {
        return filterView != null && filterView.dismissIfShowing();
    }

    private void updateIssueRepairers(List<MeasureIssue> issues) {
        // The project id comes from the first issue, and an empty list passes INVALID_ID to the
        // dialog.
        Long projectId = BizConstant.INVALID_ID;
        if (!issues.isEmpty()) {
            projectId = issues.get(0).getProject_id();
        }
        IssueDialogHelper.showRepairDialog(hostActivity, projectId, issues, new Runnable() {
            @Override
            public void run() {
                clearIssues();
                loadIssues();
                AutoSyncTrigger.INSTANCE.triggerAutoSync(taskId);
            }
        }, new IssueDialogHelper.DescriptionCallback() {
            @Override
            public void onDescriptionSaved(String planningDesc) {
            }
        });
    }

    /**
     * Builds every query in this fragment. It starts from a base condition for the task and
     * current user, adds the fixed scope from the arguments and the quick filter for tab and
     * sub-tag, then copies each set field from the filter panel. A null offset leaves paging
     * unset, as updateTabCounts uses it.
     */
    private FilterIssueCondition buildFilterCondition(boolean isCare, String currSubTab, Integer offset, Integer limit) {
        FilterIssueCondition condition = IssueConditionBuilder
                .buildBaseIssueFilterCondition(taskId, UserPreferences.getInstance().getUserId());
        condition.setTaskFilterId(taskFilterId);
        condition.setAreaId(areaId);
        condition.setCategoryKey(categoryKey);
        condition.setRegionUuid(regionUuid);

        IssueConditionBuilder.addQuickFilterToCondition(isCare, currSubTab, condition);

        if (filterView != null) {
            // This local is the panel's current condition, not the filterCondition field the panel
            // was built from.
            FilterIssueCondition filterCondition = filterView.getCurrentCondition();
            if (filterCondition.getSquadId() != null) {
                condition.setSquadId(filterCondition.getSquadId());
            }

            // A status list from the panel applies only outside CARE.
            if (filterCondition.getStatusList() != null && !isCare) {
                condition.setStatusList(filterCondition.getStatusList());
            }

            if (!ListUtils.isEmpty(filterCondition.getCategoryKeyInPathList())) {
                condition.setCategoryKeyInPathList(filterCondition.getCategoryKeyInPathList());
            }

            // The panel's area path applies only when the arguments fixed no specific area.
            if (filterCondition.getAreaIdInPath() != null
                    && (areaId == null || areaId.equals(MeasureDefaults.NO_ID))) {
                condition.setAreaIdInPath(filterCondition.getAreaIdInPath());
            }

            if (filterCondition.getRepairEmpty() != null) {
                condition.setRepairEmpty(filterCondition.getRepairEmpty());
            }

            if (filterCondition.getRepairTimeBegin() != null) {
                condition.setRepairTimeBegin(filterCondition.getRepairTimeBegin());
            }

            if (filterCondition.getRepairTimeEnd() != null) {
                condition.setRepairTimeEnd(filterCondition.getRepairTimeEnd());
            }

            if (filterCondition.getFilterRepairerId() != null) {
                condition.setFilterRepairerId(filterCondition.getFilterRepairerId());
            }
        }

        // The limit is set only together with an offset.
        if (offset != null) {
            condition.setOffset(offset);
            condition.setLimit(limit);
        }
        return condition;
    }

    /**
     * Shows the audit dialog for the current user; success rebuilds the list and triggers an auto
     * sync, and the second callback does nothing.
     */
    private void assignIssues(List<MeasureIssue> issues) {
        IssueDialogHelper.showAuditDialog(hostActivity, MeasureTaskContext.getInstance().getCurrentUserId(), issues, new Runnable() {
            @Override
            public void run() {
                clearIssues();
                loadIssues();
                AutoSyncTrigger.INSTANCE.triggerAutoSync(taskId);
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Swaps the bottom bar between the appoint button and the edit controls and moves the adapter
     * in or out of edit mode.
     */
    public void toggleEditMode() {
        if (issueAdapter.isEditMode()) {
            binding.fragmentContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(binding.fragmentContainer, View.GONE);
            binding.appointButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.appointButton, View.VISIBLE);
            CheckBox cbAppointAll = binding.fragmentContainer.findViewById(R.id.cb_appoint_all);
            // Unticking select-all before leaving fires its listener when it was ticked, which
            // clears the adapter's check-all and makes the next edit session start unticked.
            cbAppointAll.setChecked(false);
            issueAdapter.exitEditMode();
        } else {
            binding.fragmentContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.fragmentContainer, View.VISIBLE);
            binding.appointButton.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(binding.appointButton, View.GONE);
            issueAdapter.enterEditMode();
        }
    }

    /**
     * Builds only the argument bundle, not a fragment; null ids and empty strings are left out so
     * that onCreate falls back to NO_ID and empty strings.
     */
    public static Bundle newInstance(Long taskId, Long areaId, String categoryKey, String regionUuid) {
        Bundle bundle = new Bundle();
        if (taskId != null) {
            bundle.putLong("TASK_ID", taskId);
        }
        if (areaId != null) {
            bundle.putLong("AREA_ID", areaId);
        }
        if (!TextUtils.isEmpty(categoryKey)) {
            bundle.putString("CATEGORY_KEY", categoryKey);
        }
        if (!TextUtils.isEmpty(regionUuid)) {
            bundle.putString("REGION_UUID", regionUuid);
        }
        return bundle;
    }
}
