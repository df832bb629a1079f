/*
 * Lists key-procedure tasks for one tracking view, chosen by the type string BY_WAIT_CHECK,
 * BY_CHECK_PASS or BY_NOT_PASS, and supports multi-select for batch action. Each row shows the
 * category path, the area names, a dated status line from the matching manager and, for failed
 * checks, the count of open issues. A checkbox appears only when selection is on, the user holds
 * the role for that type and the task shares the category of the last selected task. Load-more
 * requests go to the OnRefreshListener, and each checkbox change updates selectedIds and then
 * calls the OnSelectionChangedListener.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.filter.CategoryFlagRenderer;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.keyprocedure.manager.CheckRecordLogManager;
import cn.nordalix.keyprocedure.manager.InspectionLotManager;
import cn.nordalix.keyprocedure.manager.IssueManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.manager.WorkRecordHelper;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class TaskCheckTrackAdapter extends BaseQuickAdapter<KeyProTask, BaseViewHolder>
        implements com.chad.library.adapter.base.module.LoadMoreModule {
    /**
     * Selected task ids in the order they were picked; the last one sets the category that other
     * rows must match.
     */
    private List<Long> selectedIds = new ArrayList<>();
    private Context context;
    private boolean selectable = false;
    private OnSelectionChangedListener selectionListener;
    private OnRefreshListener refreshListener;
    private String taskType;
    /**
     * The same list that is given to the base adapter as its data; clearSelection empties it.
     */
    private List<KeyProTask> tasks;

    private TaskCheckTrackAdapter(int layoutResId, List<KeyProTask> data) {
        super(layoutResId, data);
    }

    public TaskCheckTrackAdapter(Context context, List<KeyProTask> tasks, String type) {
        this(R.layout.keyprocedure_item_task_list_check_track, tasks);
        this.tasks = tasks;
        this.context = context;
        this.taskType = type;
        initListeners();
    }

    /**
     * Each load-more trigger is passed to refreshListener; if no listener is set, the trigger is
     * ignored here.
     */
    private void initListeners() {
        getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyProTask task) {
        Category category = task.getCategory();
        if (category != null) {
            helper.setText(R.id.tv_task_title, CategoryManager.getInstance().getCategoryPathName(category.getKey()));
            TextView tvTaskTitle = helper.getView(R.id.tv_task_title);
            CategoryFlagRenderer.renderCategoryFlags(tvTaskTitle, category.getKey());
        } else {
            helper.setText(R.id.tv_task_title, "");
        }
        KeyProInspectionLot inspectionLot = task.getInspectionLot();
        if (inspectionLot != null) {
            helper.setText(R.id.tv_task_second_title, InspectionLotManager.getInstance().getAreaNames(inspectionLot));
        } else {
            helper.setText(R.id.tv_task_second_title, "");
        }
        // finishTime stays 0 for an unrecognised type, so that row's date line is hidden below.
        Long finishTime = 0L;
        String description = "";
        if ("BY_WAIT_CHECK".equals(this.taskType)) {
            finishTime = WorkRecordHelper.getInstance().getFinishedCreateAt(task);
            description = context.getString(R.string.keyprocedure_wait_check_date);
        } else if ("BY_CHECK_PASS".equals(this.taskType)) {
            finishTime = CheckRecordLogManager.getInstance().getLastPassTime(task);
            description = context.getString(R.string.keyprocedure_check_pass_date);
        } else if ("BY_NOT_PASS".equals(this.taskType)) {
            finishTime = CheckRecordLogManager.getInstance().getLastRejectTime(task);
            description = context.getString(R.string.keyprocedure_no_pass_date);
        } else {
            helper.setText(R.id.tv_task_date, "");
        }

        // A time of 0 hides the date line; any other time is shown after the type's label, as the
        // label text followed by the formatted date and time.
        if (finishTime.equals(0L)) {
            helper.setGone(R.id.tv_task_date, true);
        } else {
            helper.setGone(R.id.tv_task_date, false);
            description = description + DateUtil.formatDateTime(finishTime);
            helper.setText(R.id.tv_task_date, description);
        }
        // Only failed-check rows show how many of the task's issues remain open.
        if ("BY_NOT_PASS".equals(taskType)) {
            helper.setGone(R.id.tv_wait_repair_issue_count, false);
            //剩下多少个问题没修复
            int count = IssueManager.getInstance().countOpenIssues(task.getId(), null);
            String str = context.getResources().getString(R.string.keyprocedure_wait_repair_issue, count);
            helper.setText(R.id.tv_wait_repair_issue_count, str);
        } else {
            helper.setGone(R.id.tv_wait_repair_issue_count, true);
        }
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        Long userId = UserPreferences.getInstance().getUserId();
        // Only waiting-check rows (for checkers) and failed rows (for workers) can ever be
        // selectable; a BY_CHECK_PASS row never is.
        boolean isCheckByRole = false;
        if ("BY_WAIT_CHECK".equals(taskType)) {
            isCheckByRole = TaskRoleHelper.getInstance().isChecker(task.getId(), userId);
        } else if ("BY_NOT_PASS".equals(taskType)) {
            isCheckByRole = TaskRoleHelper.getInstance().isWorker(task.getId(), userId);
        }
        // With nothing selected, any task may be picked; once a task is selected, only tasks in
        // the same category show a checkbox, and this takes effect when rows are next bound.
        boolean isSameCategory = true;
        if (selectedIds.size() > 0) {
            isSameCategory = isSameCategory(task.getId());
        }
        // The old listener is removed before setChecked, so restoring the checked state of a
        // recycled row does not fire the previous task's handler and change selectedIds.
        cbSelect.setOnCheckedChangeListener(null);
        if (selectable && isCheckByRole && isSameCategory) {
            helper.setGone(R.id.cb_select, false);
            if (selectedIds.contains(task.getId())) {
                cbSelect.setChecked(true);
            } else {
                cbSelect.setChecked(false);
            }
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (isChecked) {
                        // The contains check keeps the ids unique, so the last id is always the
                        // task most recently added.
                        if (!selectedIds.contains(task.getId())) {
                            selectedIds.add(task.getId());
                        }
                    } else {
                        selectedIds.remove(task.getId());
                    }
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged();
                    }
                }
            });
        } else {
            helper.setGone(R.id.cb_select, true);
            cbSelect.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Loads both tasks and compares their category keys: with [5, 9] selected and task 12 being
     * bound, the keys of tasks 9 and 12 decide. An empty selection matches any task.
     */
    private boolean isSameCategory(Long lastCheckId) {
        if (ListUtils.isEmpty(selectedIds)) {
            return true;
        }
        KeyProTask lastSelect = KeyProTaskService.getInstance().loadTask(selectedIds.get(selectedIds.size() - 1));
        KeyProTask lastCheckTask = KeyProTaskService.getInstance().loadTask(lastCheckId);
        return ObjectUtil.isEqual(lastSelect.getCategory_key(), lastCheckTask.getCategory_key());
    }

    /**
     * Empties both the task list and the selection and then redraws, so the list shows no rows
     * afterwards.
     */
    public void clearSelection() {
        tasks.clear();
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public void clearSelectedIds() {
        selectedIds.clear();
    }

    /**
     * Needs at least one selected id; an empty list throws IndexOutOfBoundsException.
     */
    public long getLastSelectedId() {
        return selectedIds.get(selectedIds.size() - 1);
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Switching selection mode on or off always drops the current selection.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the given ids into the existing list, so later changes to the caller's list have no
     * effect here.
     */
    public void setSelectedIds(List<Long> selectedIds) {
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
