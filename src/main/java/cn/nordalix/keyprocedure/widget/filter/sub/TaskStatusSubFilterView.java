/*
 * Task status filter whose statuses depend on the current user's roles in a lot. loadTaskStatuses
 * looks up those role types, keeps their count, and shows the statuses TaskFilterStatusUtil picks
 * for them. Child items come from expanding a status through the same utility.
 */
package cn.nordalix.keyprocedure.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.domain.enumeration.TaskFilterStatusEnum;
import cn.nordalix.keyprocedure.support.TaskFilterStatusUtil;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import java.util.List;

public class TaskStatusSubFilterView extends BaseSubFilterItemView<TaskFilterStatusEnum> {

    /**
     * Number of role types found at the last load; zero before any load, and read through
     * getRoleTypeCount.
     */
    private int roleTypeCount;

    public TaskStatusSubFilterView(Context context) {
        super(context);
    }

    public TaskStatusSubFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadTaskStatuses(Long lotId, OnNodeSelectListener listener) {
        this.selectListener = listener;

        // Roles are looked up for the user id stored in UserPreferences at the time of the call,
        // within the given lot.
        List<Integer> roleTypeList = TaskRoleHelper.getInstance().getUserRoleTypes(lotId, UserPreferences.getInstance().getUserId());

        roleTypeCount = roleTypeList.size();

        List<TaskFilterStatusEnum> statusList = TaskFilterStatusUtil.getStatusesByRoleTypes(roleTypeList);
        itemAdapter.setData(statusList);
    }

    @Override
    public List<TaskFilterStatusEnum> getChildren(TaskFilterStatusEnum parentItem) {
        return TaskFilterStatusUtil.expandAllStatus(parentItem);
    }

    @Override
    public String getItemTitle(TaskFilterStatusEnum taskFilterStatusEnum) {
        return taskFilterStatusEnum.getTitle();
    }

    @Override
    public int getItemTitleResId() {
        return R.string.keyprocedure_all_task_status;
    }

    public int getRoleTypeCount() {
        return roleTypeCount;
    }

}
