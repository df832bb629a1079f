/*
 * Offers a multi-choice filter over house tasks that is built only once a task list is supplied,
 * and reports the selected task ids. setTasks puts a no-limit entry with INVALID_ID at the front
 * and then builds the adapter and tap handling. Until then choiceState is null, so
 * getSelectedItems needs setTasks to have run. While no limit is selected, getSelectedItems
 * returns the ids of every supplied task.
 */
package cn.nordalix.house.widget.filter.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import common.base.constant.BaseConstant;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.house.R;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskFilterView extends BaseMultiChoiceFilterView<HouseTask> {

    /**
     * Ids of the supplied tasks, returned as the result when no limit is selected.
     */
    private List<Long> selectedTaskIds = new ArrayList<>();

    public TaskFilterView(Context context) {
        this(context, null);
    }

    public TaskFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        choiceState = new ChoiceState<HouseTask>(getContext(), selectedItems) {

            @Override
            protected String getItemText(int index) {
                return dataList.get(index).getName();
            }
        };
        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                toggleItem(position);
            }
        }));
        choiceState.selectOnly(0);
    }

    /**
     * choiceState serves as the marker that tasks were already set, so only the first call has any
     * effect.
     */
    public void setTasksIfEmpty(List<HouseTask> houseTasks) {
        if (choiceState == null) {
            setTasks(houseTasks);
        }
    }

    /**
     * The given list becomes the data list and receives the no-limit entry at index 0, so the
     * caller's list is changed. Ids are collected before that insert, which keeps INVALID_ID out
     * of selectedTaskIds.
     */
    public void setTasks(List<HouseTask> houseTasks) {
        selectedItems = houseTasks;
        for (HouseTask houseTask : houseTasks) {
            selectedTaskIds.add(houseTask.getTask_id());
        }
        HouseTask houseTask = new HouseTask();
        houseTask.setName(getContext().getString(R.string.no_limit));
        houseTask.setTask_id(BaseConstant.INVALID_ID);
        selectedItems.add(0, houseTask);
        init();
    }

    /**
     * Does nothing until tasks have been set.
     */
    public void initView() {
        if (choiceState != null) {
            choiceState.selectOnly(0);
            notifyConditionChanged();
        }
    }

    /**
     * A selected no-limit entry returns all task ids at once: with tasks 11 and 12, no limit gives
     * [11, 12], while selecting only 12 gives [12].
     */
    public List<Long> getSelectedItems() {
        List<HouseTask> houseTasks = choiceState.getSelectedItems();
        List<Long> items = new ArrayList<>();
        for (HouseTask houseTask : houseTasks) {
            if (BaseConstant.INVALID_ID.equals(houseTask.getTask_id())) {
                return selectedTaskIds;
            }
            items.add(houseTask.getTask_id());
        }

        return items;
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_assigned_task;
    }
}
