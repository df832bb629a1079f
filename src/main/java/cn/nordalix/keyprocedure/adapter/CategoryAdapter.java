/*
 * Binds each category row with its name, icon and type flags, a task count loaded asynchronously
 * under the current filter, and a procedure count taken from a supplied map. In selection mode,
 * each row's checkbox adds or removes that category's task ids in a shared set. startSelection
 * must run first because it switches the mode on and loads the task list the checkboxes match
 * against. Each checkbox change posts a BatchSelectCountEvent on RxBus so other parts of the app
 * can refresh a selected count.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.support.CategoryIconHelper;
import cn.nordalix.keyprocedure.filter.TaskCountLoader;
import cn.nordalix.keyprocedure.manager.KeyProCategoryPropertyManager;
import cn.nordalix.keyprocedure.manager.TaskFilter;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.domain.rxbus.BatchSelectCountEvent;
import cn.nordalix.keyprocedure.widget.CategoryTypeFlagView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    private Context context;
    private HashMap<String, Integer> categoryTaskCounts;
    private TaskFilterCondition filterCondition;
    /**
     * Empty until startSelection fills it, so rows bound earlier match against no tasks.
     */
    private List<KeyProTask> taskList = Collections.emptyList();
    private boolean selectMode = false;
    /**
     * startSelection replaces this with the caller's own set and the adapter changes it in place,
     * so the caller sees each add and remove.
     */
    private Set<Long> selectedTaskIds = new HashSet<>();

    public CategoryAdapter(Context context, List<Category> list, HashMap<String, Integer> categoryTaskCounts, TaskFilterCondition filterCondition) {
        super(R.layout.keyprocedure_item_category_list, list);
        this.context = context;
        this.categoryTaskCounts = categoryTaskCounts;
        this.filterCondition = filterCondition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Category category) {
        CategoryTypeFlagView vCategoryTypeFlag = helper.getView(R.id.view_category_type_flag);
        vCategoryTypeFlag.setFlagVisibility(
                KeyProCategoryPropertyManager.getInstance().isFigureProgressTen(category.getKey()),
                KeyProCategoryPropertyManager.getInstance().isTypeTen(category.getKey()));
        helper.setText(R.id.tv_category_name, category.getName());
        ImageView ivShowCategoryDescription = helper.getView(R.id.iv_show_category_description);
        CategoryIconHelper.bindCategoryIcon(context, ivShowCategoryDescription, category);

        // Built per category, so key "A" gives "CATEGORY_IN_PATH_A" and rebinding the same
        // category reuses that key.
        String cacheKey = "CATEGORY_IN_PATH_" + category.getKey();
        TextView tvTotalTaskCount = helper.getView(R.id.tv_total_task_count);
        // The filter condition is copied with the row's category key so the count covers only that
        // category under the current filter.
        TaskCountLoader.INSTANCE.loadTaskCount(cacheKey, tvTotalTaskCount, KeyProTaskService.getInstance().copyWithCategoryKey(category.getKey(), filterCondition), new TaskCountLoader.LoadCallback() {
            // Shows a placeholder count until loading finishes
            @Override
            public void onLoadStarted(TextView textView) {
                textView.setText(textView.getResources().getString(R.string.keyprocedure_task_count, "..."));
            }

            @Override
            public void onLoadFinished(TextView textView, int taskCount) {
                textView.setText(textView.getResources().getString(R.string.keyprocedure_task_count, "" + taskCount));
            }
        });

        // A category missing from the map counts as 0 and its label is hidden; a stored 3 shows
        // the label with "3".
        int procedureCount = categoryTaskCounts.containsKey(category.getKey()) ? categoryTaskCounts.get(category.getKey()) : 0;
        if (procedureCount == 0) {
            helper.setGone(R.id.tv_category_count, true);
        } else {
            helper.setGone(R.id.tv_category_count, false);
            helper.setText(R.id.tv_category_count, context.getString(R.string.keyprocedure_total_procedure_category_count, "" + procedureCount));
        }

        CheckBox cbSelect = helper.getView(R.id.cb_select);
        // The old listener is removed before setChecked so that restoring state on a recycled view
        // does not fire the previous row's listener and change the selected ids.
        cbSelect.setOnCheckedChangeListener(null);
        if (selectMode) {
            helper.setGone(R.id.cb_select, false);
            // The box shows checked only when the selected ids contain every task of this category
            // found in taskList.
            boolean isAllSelected = TaskFilter.getInstance().containsAllTasksByName(category.getKey(), taskList, new ArrayList<>(selectedTaskIds));
            cbSelect.setChecked(isAllSelected);
        } else {
            helper.setGone(R.id.cb_select, true);
        }

        // The listener is attached even outside selection mode, where the checkbox is hidden.
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // Checking adds all of the category's task ids, and unchecking removes all of
                    // them, including ids that were added through another category or
                    // selectAllTasks.
                    List<Long> taskIds = KeyProTaskService.getInstance().getTaskIdsForCategory(category.getKey(), taskList);
                    selectedTaskIds.addAll(taskIds);
                } else {
                    List<Long> taskIds = KeyProTaskService.getInstance().getTaskIdsForCategory(category.getKey(), taskList);
                    selectedTaskIds.removeAll(taskIds);
                }
                // The event carries no data, so listeners have to read the count from the shared
                // set.
                RxBus.getInstance().post(new BatchSelectCountEvent());
            }
        });
    }

    public void startSelection(Set<Long> selectedTaskIds) {
        this.selectMode = true;
        this.selectedTaskIds = selectedTaskIds;
        // The tasks of the filter the rows count; each row picks those under its category.
        this.taskList = KeyProTaskService.getInstance().queryTaskList(filterCondition);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selectMode = false;
        // A fresh set is used so that the caller's previous set is no longer modified.
        this.selectedTaskIds = new HashSet<>();
        notifyDataSetChanged();
    }

    /**
     * Does nothing outside selection mode; the rows are refreshed once after every category's ids
     * have been added.
     */
    public void selectAllTasks() {
        if (selectMode) {
            for (Category category : getData()) {
                List<Long> taskIds = KeyProTaskService.getInstance().getTaskIdsForCategory(category.getKey(), taskList);
                selectedTaskIds.addAll(taskIds);
            }
            notifyDataSetChanged();
        }
    }

    public void setFilterCondition(TaskFilterCondition filterCondition) {
        // The rows rebind with the new filter, but taskList keeps the tasks loaded by the last
        // startSelection.
        this.filterCondition = filterCondition;
        notifyDataSetChanged();
    }
}
