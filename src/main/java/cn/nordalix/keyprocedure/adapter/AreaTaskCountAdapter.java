/*
 * Lists areas with two task counts each: one for tasks anywhere under the area's path and one for
 * tasks in the area itself. Both are loaded through TaskCountLoader under separate per-area cache
 * keys. In batch mode each row also shows a checkbox that adds or removes the ids of the tasks
 * under that area. Every checkbox change is announced with a BatchSelectCountEvent on RxBus.
 * enterBatchMode loads the task list that rows and selectAllTasks match against, while
 * exitBatchMode hides the checkboxes and starts a new empty set.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.filter.TaskCountLoader;
import cn.nordalix.keyprocedure.manager.TaskFilter;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.domain.rxbus.BatchSelectCountEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AreaTaskCountAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
    /**
     * Tasks matching the filter, filled by enterBatchMode. Until then the list is empty, so path
     * matching finds no ids.
     */
    private List<KeyProTask> tasks = Collections.emptyList();

    private boolean batchMode = false;

    /**
     * After enterBatchMode this is the caller's own set, so checkbox changes are written straight
     * into it. exitBatchMode swaps in a new set, which leaves the caller's set with its last
     * contents.
     */
    private Set<Long> selectedTaskIds = new HashSet<>();

    private TaskFilterCondition filterCondition;

    public AreaTaskCountAdapter(Context context, List<Area> data, TaskFilterCondition filterCondition) {
        super(R.layout.keyprocedure_item_area_with_task_count_list, data);
        this.filterCondition = filterCondition;
    }

    public void exitBatchMode() {
        batchMode = false;
        selectedTaskIds = new HashSet<>();
        notifyDataSetChanged();
    }

    public void selectAllTasks() {
        // Outside batch mode nothing is selected. Inside it, the ids of tasks under each listed
        // area are added, so the set gains every loaded task that falls under any listed area.
        if (!batchMode) {
            return;
        }
        List<Area> items = getData();
        for (Area item : items) {
            List<Long> matchedIds = KeyProTaskService.getInstance().filterTaskIdsByPath(item.getId(),
                    this.tasks);
            selectedTaskIds.addAll(matchedIds);
        }
        notifyDataSetChanged();
    }

    public void enterBatchMode(Set<Long> previousTasks) {
        batchMode = true;
        selectedTaskIds = previousTasks;
        // The tasks of the filter the rows count; each row picks those under its area.
        tasks = KeyProTaskService.getInstance().queryTaskList(filterCondition);
        notifyDataSetChanged();
    }

    /**
     * Only replaces the condition and rebinds; the batch task list stays the one loaded by the
     * last enterBatchMode.
     */
    public void setFilterCondition(TaskFilterCondition conditions) {
        this.filterCondition = conditions;
        notifyDataSetChanged();
    }


    /**
     * Counts synchronously for the area at this position, using the same false flag as the self
     * count, and reports whether the count is above zero.
     */
    public boolean hasTasks(int position) {
        Area area = getItem(position);
        int taskCountInArea = KeyProTaskService.getInstance().countTasksInArea(
                area.getId(), filterCondition, false);

        return taskCountInArea > 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Area area) {
        holder.setText(R.id.tv_area_name, area.getName());

        final TextView tvAreaTotalTaskCount = holder.getView(R.id.tv_total_task_count);

        // The prefix keeps the two counts of one area apart in the loader's cache; for example,
        // area 42 uses AREA_IN_PATH_42 here and AREA_SELF_42 below.
        String cacheKey = "AREA_IN_PATH_" + area.getId().toString();
        TaskCountLoader.INSTANCE.loadTaskCount(cacheKey, tvAreaTotalTaskCount,
                KeyProTaskService.getInstance().copyConditionForArea(area.getId(), filterCondition, true),
                new TaskCountLoader.LoadCallback() {
                    @Override
                    public void onLoadStarted(TextView view) {
                        Resources resources = view.getResources();
                        // The placeholder fills the count slot of the same format string until
                        // onLoadFinished writes the real number into it.
                        String taskCount = "...";
                        view.setText(resources.getString(R.string.keyprocedure_task_count, taskCount));
                    }

                    @Override
                    public void onLoadFinished(TextView view, int count) {
                        Resources resources = view.getResources();
                        String taskCount = "" + count;
                        view.setText(resources.getString(R.string.keyprocedure_task_count, taskCount));
                    }
                }
        );

        // 自己的任务数量
        String selfCacheKey = "AREA_SELF_" + area.getId().toString();
        // 查询
        final TextView tvSelfTaskCount = holder.getView(R.id.tv_self_task_count);
        TaskCountLoader.INSTANCE.loadTaskCount(selfCacheKey, tvSelfTaskCount,
                KeyProTaskService.getInstance().copyConditionForArea(area.getId(), filterCondition, false),
                new TaskCountLoader.LoadCallback() {
                    @Override
                    public void onLoadStarted(TextView view) {
                        Resources resources = view.getResources();
                        CharSequence taskCount = "...";
                        view.setText(resources.getString(R.string.keyprocedure_self_area_task_count, taskCount));
                    }

                    @Override
                    public void onLoadFinished(TextView view, int count) {
                        // Nonzero self counts use the darker text color and zero uses the
                        // secondary color. Both are set explicitly because the view may be
                        // recycled from another row.
                        if (count > 0) {
                            view.setTextColor(view.getResources().getColor(R.color.base_text_black_3));
                        } else {
                            view.setTextColor(view.getResources().getColor(R.color.theme_secondary_text));
                        }
                        Resources resources = view.getResources();
                        String taskCount = "" + count;
                        view.setText(resources.getString(R.string.keyprocedure_self_area_task_count, taskCount));
                    }
                }
        );

        final CheckBox cb = holder.getView(R.id.cb_select);
        // The listener is cleared before setChecked, so restoring a recycled row's state neither
        // adds or removes task ids nor posts an event.
        cb.setOnCheckedChangeListener(null);
        if (batchMode) {
            // setGone with false shows the checkbox; with true it hides it.
            holder.setGone(R.id.cb_select, false);
            List<Long> taskIds = new ArrayList<>(selectedTaskIds);
            // The box is checked only when TaskFilter reports that the selected ids contain the
            // area's tasks. The set is copied into a list for that call.
            boolean containsAllTasks = TaskFilter.getInstance().containsAllAreaTasks(area, tasks, taskIds);
            cb.setChecked(containsAllTasks);
        } else {
            holder.setGone(R.id.cb_select, true);
        }

        //选中checkbox后重新计算选中的item
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);

                if (isChecked) {
                    // Unchecking removes every task id matched for this area, including ids that
                    // were already in the set before this row was checked, such as ones passed in
                    // through enterBatchMode.
                    List<Long> matchedIds = KeyProTaskService.getInstance().filterTaskIdsByPath(area.getId(), tasks);
                    selectedTaskIds.addAll(matchedIds);

                } else {
                    List<Long> matchedIds = KeyProTaskService.getInstance().filterTaskIdsByPath(area.getId(), tasks);
                    selectedTaskIds.removeAll(matchedIds);
                }
                RxBus rxBus = RxBus.getInstance();
                // The posted event carries no fields, so it only signals that the selection
                // changed.
                rxBus.post(new BatchSelectCountEvent());

            }
        });
    }
}
