/*
 * Shows a multi-choice list of tasks in an alert dialog and, on OK, passes the ids of the checked
 * tasks to the callback. The constructor turns the already-selected ids into list positions, and
 * onCreateDialog builds the ListView and checks those positions. From then on the ListView's
 * checked state is the only record of the choice, and the row checkboxes just mirror it. Cancel
 * closes the dialog without calling the callback.
 */
package cn.nordalix.building.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.biz.BaseTask;

import common.ui.adapter.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes its data through the constructor rather than a Bundle, which is why the ValidFragment lint
 * check is suppressed. A dialog the system re-creates (after a rotation, or in a restored process)
 * has neither the tasks nor the callback and closes itself.
 */
@SuppressLint("ValidFragment")
public class SelectTaskDialogFragment extends DialogFragment {
    private List<BaseTask> tasks;
    private List<Long> selectedTaskIds;
    private ListView listView;
    /**
     * Filled once, in the constructor. For example, tasks with ids 7, 9 and 12 and selected ids 9
     * and 12 give positions 1 and 2.
     */
    private List<Integer> checkedPositions = new ArrayList<>();
    private OnTasksSelectedListener callback;

    private TaskListAdapter adapter;

    public SelectTaskDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public SelectTaskDialogFragment(List<BaseTask> allTasks, List<Long> selectedTaskIds,
                                    OnTasksSelectedListener callback) {
        this.tasks = allTasks;
        this.callback = callback;
        this.selectedTaskIds = selectedTaskIds;
        // A null selection means nothing starts checked; otherwise allTasks must be non-null.
        if (selectedTaskIds != null) {
            for (int i = 0; i < allTasks.size(); i++) {
                if (this.selectedTaskIds.contains(allTasks.get(i).getTaskId())) {
                    this.checkedPositions.add(i);
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dismiss();
        }
        listView = new ListView(getActivity());
        listView.setPadding(0, 10, 0, 0);
        // Created with no data and filled after being attached, from the tasks given to the
        // constructor.
        adapter = new TaskListAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        adapter.setData(tasks);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Runs after setData so that the positions exist in the list.
        for (int checkedPosition : this.checkedPositions) {
            listView.setItemChecked(checkedPosition, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CheckBox cb_task = view.findViewById(R.id.cb_task);
                // The ListView has already toggled its own checked state by this point; the row's
                // checkbox is only set to match it.
                cb_task.setChecked(listView.isItemChecked(i));
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.building_dialog_title_forbidden_task);
        builder.setView(listView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A re-created dialog has no callback, so OK just closes it.
                if (callback != null) {
                    List<Long> checkedItems = new ArrayList<>();
                    // Each checked item id is used as an adapter position to look up the task and
                    // its id.
                    for (long position : listView.getCheckedItemIds()) {
                        long id = ((BaseTask) adapter.getItem((int) position)).getTaskId();
                        checkedItems.add(id);
                    }
                    callback.onTasksSelected(checkedItems);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    private class TaskListAdapter extends BaseListAdapter<BaseTask> {
        public TaskListAdapter(Context context, List<BaseTask> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.building_item_select_task_list;
        }

        @Override
        public View bindView(int position, View convertView, BaseListAdapter<BaseTask>.ViewHolder holder) {
            CheckBox cb_task = (CheckBox) holder.getView(R.id.cb_task);
            TextView tv_task_name = (TextView) holder.getView(R.id.tv_task_name);
            TextView tv_task_volume = (TextView) holder.getView(R.id.tv_task_type);
            // Read from the ListView, so a recycled row shows its own position's state rather than
            // the previous row's.
            cb_task.setChecked(listView.isItemChecked(position));
            BaseTask baseTask = dataList.get(position);
            tv_task_name.setText(baseTask.getTaskName());
            tv_task_volume.setText(baseTask.getClsName());

            return convertView;
        }

        /**
         * ListView.getCheckedItemIds returns ids only for adapters with stable ids, so the OK
         * handler depends on this.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Receives task ids, not list positions; the list is empty when nothing is checked.
     */
    public interface OnTasksSelectedListener {
        void onTasksSelected(List<Long> selectedTaskIds);
    }
}
