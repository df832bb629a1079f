/*
 * Lists the current project's building tasks, filtered by the task type ids from TaskTypeHelper,
 * under a leading no-limit entry, and converts the choice into task ids. Tasks are loaded once in
 * the constructor through a service obtained from ARouter; without a project id the list and
 * adapter are not built. Taps go to the base class's toggleItem.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import common.base.constant.BizConstant;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.data.area.UserSessionManager;
import cn.nordalix.building.domain.biz.TaskFilterCondition;
import cn.nordalix.building.notice.TaskTypeHelper;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskFilterView extends BaseMultiChoiceFilterView<BuildingTask> {

    private BuildingTaskService taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);

    /**
     * Ids of every loaded task. They are collected before the no-limit entry is inserted, so the
     * list never contains the placeholder id.
     */
    private List<Long> allTaskIds = new ArrayList<>();

    public TaskFilterView(Context context) {
        this(context, null);
    }

    public TaskFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        Long projectId = UserSessionManager.getInstance().getProjectId();
        // Without a project nothing is loaded, and choiceState is not built here.
        if (projectId == null) {
            return;
        }
        TaskFilterCondition condition = new TaskFilterCondition();
        condition.setProjectId(projectId);
        condition.setCategoryClsList(TaskTypeHelper.getCurrentTaskTypeIds());

        selectedItems = taskService.queryTasks(condition);
        for (BuildingTask task : selectedItems) {
            allTaskIds.add(task.getTask_id());
        }

        // Placeholder entry for no limit, identified by the BizConstant.BaseConstant id and put at
        // position 0.
        BuildingTask allTask = new BuildingTask();
        allTask.setName(context.getString(R.string.no_limit));
        allTask.setTask_id(BizConstant.BaseConstant);
        selectedItems.add(0, allTask);

        this.choiceState = new ChoiceState<BuildingTask>(getContext(), selectedItems) {
            @Override
            protected String getItemText(int position) {
                return dataList.get(position).getName();
            }
        };

        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                toggleItem(position);
            }
        }));
        // Starts on no limit without notifying; initView() does the same and also notifies.
        choiceState.selectOnly(0);
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_assigned_task;
    }

    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    /**
     * If the no-limit entry is among the chosen tasks, returns allTaskIds itself, not a copy.
     * Otherwise returns the chosen ids in list order, or an empty list when none is chosen.
     */
    public List<Long> getSelectedItems() {
        // noinspection unchecked
        List<BuildingTask> selectedTasks = choiceState.getSelectedItems();
        List<Long> taskIds = new ArrayList<>();
        for (BuildingTask task : selectedTasks) {
            if (BizConstant.BaseConstant.equals(task.getTask_id())) {
                // 全部任务
                return allTaskIds;
            }
            taskIds.add(task.getTask_id());
        }
        return taskIds;
    }
}
