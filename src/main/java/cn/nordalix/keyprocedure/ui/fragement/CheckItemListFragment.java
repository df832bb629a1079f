/*
 * Shows the current task's check item tree and, once an item is picked, a list of issue, record
 * and complete-record entries filtered to that item. onCreateView first builds a fresh filter
 * condition and then wires the filter bar, the tree and the list adapter. Tree selection, filter
 * dismissal and certain activity results all end in markPageStart, which writes the selected key
 * into the shared condition and reloads the adapter. Entries are opened, or created in batch,
 * through IssueActivity with request code 13, and its result decides between refreshing one row or
 * reloading the list.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.CheckItemBinding2;
import cn.nordalix.keyprocedure.manager.CheckItemManager;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.adapter.ShowDataAdapter;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.ShowData;
import cn.nordalix.keyprocedure.domain.biz.ShowDataRefreshParam;
import cn.nordalix.keyprocedure.ui.activity.biz.IssueActivity;
import cn.nordalix.keyprocedure.widget.CheckItemTreeLayout;
import cn.nordalix.keyprocedure.widget.filter.ShowDataFilterView;
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements back-press interception so an open filter panel closes before the page does, and the
 * page-event callback so the tree can be reloaded from outside.
 */
public class CheckItemListFragment extends BaseFragment implements BaseFragment.BackPressInterceptor, BaseFragment.PageEventCallback {

    private View rootView;
    private CheckItemBinding2 binding;
    private ShowDataFilterView filterView;

    private ShowDataAdapter adapter;

    /**
     * The same object is handed to the filter view and to every adapter refresh, so filter edits
     * and the selected check item key end up in one condition.
     */
    private DataFilterCondition filterCondition = new DataFilterCondition();
    /**
     * Stays null until the tree reports a selection, so a refresh before that sends a null check
     * item key.
     */
    private String selectedCheckItemKey;

    @Override
    public boolean shouldIntercept() {
        if (filterView != null) {
            // Returns the filter view's answer, so a back press is consumed only when the panel
            // was actually showing and got dismissed.
            return filterView.dismissIfShowing();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 13 is the one IssueActivity is started with from this fragment; result 10
        // re-reads only the selected row, results 11 and 12 reload the whole list, and any other
        // result does nothing.
        if (requestCode == 13) {
            switch (resultCode) {
                case 10:
                    adapter.refreshSelectedItem();
                    break;
                case 11:
                case 12:
                    markPageStart();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Implemented by a host activity that wants to hear about saved records; onRecordSaved checks
     * for it with instanceof, so hosts without it are simply skipped.
     */
    public interface CheckItemActivityCallback {
        void onCheckItemChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls return the cached root, so
        // listeners and the adapter are not created again.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater,
                    R.layout.keyprocedure_fragment_check_item_list, container, false);
            rootView = binding.getRoot();

            // Must run before getPageName, because the filter button handler binds whatever
            // filterCondition holds when the panel is first opened.
            reportPageView();
            getPageName();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trackPage) {
            markPageStart();
        }
        trackPage = false;
    }

    private void reportPageView() {
        // Dropping the old panel forces the next filter click to build a new one bound to the
        // fresh condition object created just below.
        filterView = null;

        List<String> dataTypes = new ArrayList<>();
        dataTypes.add("ISSUE");
        dataTypes.add("RECORD");
        dataTypes.add("COMPLETE_RECORD");

        filterCondition = new DataFilterCondition();
        filterCondition.setProjectId(CurrentTaskState.getInstance().getCurrentUserId());
        filterCondition.setTaskId(CurrentTaskState.getInstance().getCurrentTaskId());
        filterCondition.setDataTypeList(dataTypes);
    }

    private void getPageName() {
        binding.tabAndFilterBar.setOnFilterBtnClickListener(new MultilayerTabAndFilterBar.OnFilterClickListener() {

            @Override
            public void onFilterClick() {
                // The panel is built lazily on the first click and reused afterwards, which keeps
                // its filter state between openings.
                if (filterView == null) {
                    filterView = new ShowDataFilterView(hostActivity);
                    filterView.bindCondition(filterCondition, false);
                    filterView.setFilterViewChangeListener(new BaseFilterView.FilterCallback() {
                        @Override
                        public void onHidden(boolean isFiltering) {
                            // Closing the panel highlights the filter button when a filter is
                            // active and reloads the list with the edited condition.
                            binding.tabAndFilterBar.setFilterHighlight(isFiltering);
                            markPageStart();
                        }

                        @Override
                        public void onShown() {

                        }
                    });
                }
                filterView.show();
            }
        });


        // The tree is filled with top-level items looked up by the current task id.
        binding.layoutCheckItemTree.setCheckItems(CheckItemManager.getInstance().listTopLevelItemsByProject(CurrentTaskState.getInstance().getCurrentTaskId()), new CheckItemTreeLayout.CheckItemTreeListener() {
            @Override
            public void onItemSelected(String checkItemKey) {
                selectedCheckItemKey = checkItemKey;
                binding.rvIssueAndRecord.setVisibility(View.VISIBLE);
                markPageStart();
            }

            @Override
            public void onLayoutChanged() {
                // Clears the list and hides it, so no entries from a previous selection stay
                // visible after the tree layout changes.
                adapter.reset();
                binding.rvIssueAndRecord.setVisibility(View.GONE);
            }

            @Override
            public void onItemOperation(String checkItemKey) {
                int roleType = CurrentTaskState.getInstance().getRoleType();
                long taskId = CurrentTaskState.getInstance().getCurrentTaskId();

                ArrayList<String> typeList = new ArrayList<>();
                // Role type 10 may only add records; any other role gets both issue and record
                // types in the batch screen.
                if (roleType == 10) {
                    typeList.add("RECORD");
                } else {
                    typeList.add("ISSUE");
                    typeList.add("RECORD");
                }

                IssueActivity.startIssueActivityWithBatch(getContext(), CheckItemListFragment.this, typeList, taskId, null, checkItemKey);
            }

            @Override
            public void onRecordSaved() {
                FragmentActivity activity = getActivity();
                // The host is notified only when it implements CheckItemActivityCallback.
                if (activity instanceof CheckItemActivityCallback) {
                    ((CheckItemActivityCallback) activity).onCheckItemChanged();
                }
            }
        });


        adapter = new ShowDataAdapter(getActivity(), null);
        binding.rvIssueAndRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvIssueAndRecord.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                ShowData showData = adapter.getShowDataAt(adapter, position);
                // A position with no ShowData behind it is ignored instead of opening an empty
                // detail screen.
                if (showData == null) {
                    return;
                }

                ArrayList<String> typeList = new ArrayList<>();
                typeList.add(showData.getDataType());

                IssueActivity.startIssueActivity(getContext(), CheckItemListFragment.this, typeList, showData.getUuid(), showData.getTask().getId());
            }
        });
    }
    
    private void markPageStart() {
        ShowDataRefreshParam param = new ShowDataRefreshParam();
        param.setShowTaskInfo(false);
        param.setShowType(0);

        // The key is written into the shared condition on every refresh, so the filter panel's
        // settings and the current tree selection are always applied together.
        filterCondition.setCheckItemKey(selectedCheckItemKey);
        adapter.refresh(filterCondition, param);
    }

    @Override
    public void onCompleted() {
        // Reloads the check item tree only; the entry list is refreshed separately through
        // markPageStart.
        binding.layoutCheckItemTree.refresh();
    }
}
