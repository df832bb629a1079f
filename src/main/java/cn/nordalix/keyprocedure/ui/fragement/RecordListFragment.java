/*
 * Lists record-type data for the current task in a RecyclerView, with a filter panel, an optional
 * add button and back-press handling for that panel. The view and its filter condition are built
 * once, in the first onCreateView, and reused by later calls. onCompleted is the single reload
 * path: it copies the filter condition and hands it to the adapter, and it runs on resume when the
 * page is flagged, when the filter panel closes, and after certain results from the issue screen.
 * Tapping a row or the add button opens IssueActivity, and onActivityResult decides whether to
 * refresh only the selected row or the whole list.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.binding.FragmentRecordListBinding;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.ShowData;
import cn.nordalix.keyprocedure.domain.biz.ShowDataRefreshParam;
import cn.nordalix.keyprocedure.ui.activity.biz.IssueActivity;
import cn.nordalix.keyprocedure.adapter.ShowDataAdapter;
import cn.nordalix.keyprocedure.widget.filter.ShowDataFilterView;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.fragment.BaseFragment;
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration;

import java.util.ArrayList;
import common.base.util.log.Logger;

public class RecordListFragment extends BaseFragment implements BaseFragment.BackPressInterceptor, BaseFragment.PageEventCallback  {

    private View rootView;
    private FragmentRecordListBinding binding;
    private ShowDataAdapter adapter;
    /**
     * Data types the list shows; filled only by markPageStart.
     */
    private ArrayList<String> dataTypes = new ArrayList<>();

    private DataFilterCondition filterCondition = new DataFilterCondition();
    private ShowDataFilterView filterView;
    /**
     * Stays true when there are no arguments; with arguments, a missing ADD_RECORD key reads as
     * false.
     */
    protected boolean addRecord = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 13 is handled; result codes 11 and 12 reload the whole list, while 10
        // or any other code refreshes only the adapter's selected item.
        if (requestCode == 13) {
            switch (resultCode) {
                case 10:
                    adapter.refreshSelectedItem();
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
        // rootView is kept across calls, so a later onCreateView returns the same view without
        // inflating again or re-running markPageStart, which would append the four data types a
        // second time.
        if (rootView == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                addRecord = bundle.getBoolean("ADD_RECORD");
            }
            binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_fragment_record_list, container, false);
            rootView = binding.getRoot();
            markPageStart();
            initViews();
        }

        return rootView;
    }

    private void initViews() {
        if (addRecord) {
            binding.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPageName();
                }
            });
            binding.addButton.setVisibility(View.VISIBLE);
        } else {
            binding.addButton.setVisibility(View.GONE);
        }

        // Starts with no data; rows arrive only through onCompleted's refresh.
        adapter = new ShowDataAdapter(getActivity(), null);

        binding.recyclerView.addItemDecoration(new ListItemDecoration(ConfigurableMultiItemAdapter.Companion.getDefaultSpan()).build());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Looked up through the adapter field, not the callback's adapter parameter; a
                // null row is ignored.
                ShowData showData = RecordListFragment.this.adapter.getShowDataAt(RecordListFragment.this.adapter, position);
                if (showData == null) {
                    return;
                }
                // A row without a task cannot open the issue screen, so a toast is shown instead.
                if (showData.getTask() == null) {
                    ToastUtil.showToast(getContext(), getString(R.string.keyprocedure_can_not_get_task_info));
                    return;
                }

                // Opens the issue screen for only this row's data type, identified by its uuid and
                // task id.
                ArrayList<String> list = new ArrayList<>();
                list.add(showData.getDataType());
                IssueActivity.startIssueActivity(getContext(), RecordListFragment.this, list, showData.getUuid(), showData.getTask().getId());
            }
        });

        binding.filterBar.setOnFilterBtnClickListener(new MultilayerTabAndFilterBar.OnFilterClickListener() {
            @Override
            public void onFilterClick() {
                // The filter view is built on the first click and reused afterwards, bound to the
                // same filterCondition, so edits persist until reportPageView or markPageStart
                // drop it.
                if (filterView == null) {
                    filterView = new ShowDataFilterView(hostActivity);
                    filterView.bindCondition(filterCondition, true);
                    filterView.setFilterViewChangeListener(new BaseFilterView.FilterCallback() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onHidden(boolean filterChanged) {
                            // Closing the panel always reloads, whether or not the filter changed;
                            // the button is highlighted only when it did.
                            binding.filterBar.setFilterHighlight(filterChanged);
                            onCompleted();
                        }
                    });
                }

                filterView.show();
            }
        });
    }

    private void getPageName() {
        // Opens the batch issue screen for new RECORD data under the current task.
        Long taskId = CurrentTaskState.getInstance().getCurrentTaskId();
        ArrayList<String> list = new ArrayList<>();
        list.add("RECORD");
        IssueActivity.startIssueActivityWithBatch(getActivity(), this, list, taskId, null, null);
    }

    /**
     * Builds the filter condition for the four data types, with project id and task id both
     * starting as the current task id.
     */
    private void markPageStart() {
        dataTypes.add("RECORD");
        dataTypes.add("COMPLETE_RECORD");
        dataTypes.add("WORK_TASK");
        dataTypes.add("CHECK_RECORD");
        filterView = null;
        filterCondition = new DataFilterCondition();
        filterCondition.setProjectId(CurrentTaskState.getInstance().getCurrentTaskId());
        filterCondition.setTaskId(CurrentTaskState.getInstance().getCurrentTaskId());
        filterCondition.setDataTypeList(dataTypes);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trackPage){
            onCompleted();
        }
        // Cleared after each resume, so a later resume reloads only if the page is flagged again.
        trackPage=false;
    }

    public void reportPageView() {
        // Drops the filter view, so the next filter click builds a fresh one bound to
        // filterCondition.
        filterView = null;
    }

    @Override
    public void onCompleted() {
        // Does nothing until initViews has created the adapter, or while the id read here from
        // getCurrentUserId is null; that id is written as the project id before the copy is made.
        Long currentTaskId = CurrentTaskState.getInstance().getCurrentUserId();
        if(currentTaskId != null && adapter != null){
            filterCondition.setProjectId(currentTaskId);
            Logger.info("加载一次record列表");
            // The adapter is given a clone rather than the live condition that the filter view
            // edits.
            DataFilterCondition addCondition = filterCondition.clone();
            ShowDataRefreshParam param = new ShowDataRefreshParam();
            param.setShowType(0);
            param.setShowWholeAreaPath(true);
            Long tId = CurrentTaskState.getInstance().getCurrentTaskId();
            // Task info is shown on rows only when there is no current task id or it equals the
            // default id.
            param.setShowTaskInfo(tId == null || tId == KeyProcedureConfig.DEFAULT_ID);
            adapter.refresh(addCondition,param);
        }
    }

    @Override
    public boolean shouldIntercept() {
        // Consumes the back press only when the filter panel exists and dismissIfShowing returns
        // true; otherwise back handling goes on as usual.
        return filterView != null && filterView.dismissIfShowing();
    }
}
