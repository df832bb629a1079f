/*
 * Shows the check items of one category for a batch of tasks, together with an operation bar that
 * acts on all of those tasks. The category key and task ids, packed by newArguments, are read once
 * on first view creation, and then the header, the record adapter and the operation bar are built
 * from them. When an operation is done, the records reload, a host activity implementing
 * CheckDetailListener is notified, and AutoUpdateManager is told that data was saved.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.TaskOperationBinding;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.manager.CheckItemManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.WorkRecordHelper;
import cn.nordalix.keyprocedure.sync.auto.AutoUpdateManager;
import cn.nordalix.keyprocedure.adapter.CheckItemRecordAdapter;
import cn.nordalix.keyprocedure.widget.TaskInfoView;
import cn.nordalix.keyprocedure.widget.TaskOperationBar;
import cn.nordalix.widget.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CheckDetailFragment extends BaseFragment {

    /**
     * The ids are copied into an ArrayList so they can be stored as a Serializable; passing a null
     * list throws.
     */
    public static Bundle newArguments(String categoryKey, List<Long> taskIds) {
        Bundle bundle = new Bundle();
        bundle.putString("CATEGORY_KEY", categoryKey);
        bundle.putSerializable("BATCH_TASK_ID_ARRAY_LIST", new ArrayList<>(taskIds));
        return bundle;
    }

    /**
     * The hosting activity implements this to learn when an operation on the shown tasks is done.
     */
    public interface CheckDetailListener {
        void onCheckDetailFinished();
    }

    private TaskOperationBinding binding;
    private CheckItemRecordAdapter adapter;
    private List<CheckItem> checkItems = Collections.emptyList();
    private ArrayList<Long> taskIds;
    private String categoryKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the views are built, because getPageName uses the task ids and
        // check items; both steps run only on the first inflation.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_fragment_check_detail, container, false);
            reportPageView();
            getPageName();
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited trackPage flag asks for one reload of the item records on resume, and it
        // is cleared afterwards either way.
        if (trackPage) {
            refreshCheckItems();
        }
        trackPage = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 13 with result 10, 11 or 12, and request 17 with result 13, refresh the
        // adapter's item; any other pair is ignored.
        if (requestCode == 13) {
            switch (resultCode) {
                case 10:
                case 11:
                case 12:
                    adapter.refreshItem();
                    break;
                default:
                    break;
            }
        } else if (requestCode == 17) {
            if (resultCode == 13) {
                adapter.refreshItem();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unpacks the arguments into fields and loads the sub-items for the category key; with no
     * arguments the fields keep their initial values.
     */
    private void reportPageView() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        categoryKey = args.getString("CATEGORY_KEY");
        taskIds = (ArrayList<Long>) args.getSerializable("BATCH_TASK_ID_ARRAY_LIST");
        checkItems = CheckItemManager.getInstance().listSubItemsByCategoryKey(categoryKey);
    }

    private void getPageName() {
        // Area and sender ids for the header are derived from the same task id list that the
        // operation bar and the adapter use.
        List<Long> areaIds = AreaManager.getInstance().getAreaIdsFromLots(taskIds);
        List<Long> senderIds = WorkRecordHelper.getInstance().getSenderIds(taskIds);

        binding.viewTaskOperationBar.bindTasks(taskIds, new TaskOperationBar.OperationDoneListener() {
            @Override
            public void onOperationDone() {
                // Records are reloaded first; the host is notified only if the activity implements
                // CheckDetailListener.
                refreshCheckItems();
                FragmentActivity activity = getActivity();
                if (activity instanceof CheckDetailListener) {
                    CheckDetailListener checkDetailListener = (CheckDetailListener) activity;
                    checkDetailListener.onCheckDetailFinished();
                }
                AutoUpdateManager.getInstance().onDataSaved();
            }
        });

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.keyprocedure_layout_check_item_list_header, null);
        TaskInfoView taskInfoView = (TaskInfoView) headerView.findViewById(R.id.view_task_info);
        taskInfoView.setTaskInfo(categoryKey, areaIds, senderIds);
        TextView titleView = (TextView) headerView.findViewById(R.id.tv_check_item_list_title);
        titleView.setText(R.string.keyprocedure_please_confirm_finish_these_check_item);
        // Check items can be added only when exactly one task is shown.
        boolean canAddCheckItems = taskIds.size() == 1;
        binding.rvCheckItem.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the full task objects looked up by id plus the category's check items,
        // and the header is added before the adapter is attached.
        adapter = new CheckItemRecordAdapter(getContext(), KeyProTaskService.getInstance().queryTasksByIds(taskIds), checkItems, canAddCheckItems,
                null);
        adapter.addHeaderView(headerView);
        binding.rvCheckItem.setAdapter(adapter);
        // The first load happens here, once the adapter exists; refreshCheckItems uses the adapter
        // directly, so the resume and operation callbacks depend on this having run.
        refreshCheckItems();
    }

    private void refreshCheckItems() {
        // Role type and then data are reloaded on every refresh.
        adapter.loadRoleType();
        adapter.loadData();
    }
}
