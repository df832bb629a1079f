/*
 * Shows the users holding role type 20 and lets the user tick several of them. The list comes from
 * one task, or from every current-type task in the project when no task id is passed. Ids chosen
 * earlier arrive as a string extra and are given to the adapter as its initial selection. The
 * adapter's select and unselect callbacks keep mSelectedUserList current. The done button returns
 * that list as a joined, sorted id string with RESULT_OK.
 */
package cn.nordalix.building.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.sort.UserSpellSorter;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.data.area.TaskRoleManager;
import cn.nordalix.building.data.area.UserHelper;
import cn.nordalix.building.data.area.UserSessionManager;
import cn.nordalix.building.domain.biz.TaskFilterCondition;
import cn.nordalix.building.notice.TaskTypeHelper;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.adapter.SelectableAdapter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import static common.base.constant.BizConstant.INVALID_ID;

public class AssignRepairerActivity extends LegacyTitleActivity {

    /**
     * Users offered in the list, sorted by spelling. Adapter positions index straight into this
     * list.
     */
    private List<User> mChecklistUserList;
    /**
     * Users ticked on this screen. It is filled only through the adapter's select and unselect
     * callbacks.
     */
    private List<User> mSelectedUserList;

    private Long mTaskId;
    private Long mProjectId;
    /**
     * Ids parsed from USER_IDS_STR. It stays null when that extra is absent.
     */
    private List<Long> mSelectedUserIdList;
    private BuildingTaskService buildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);

    private void initToolbar() {
        mTaskId = getIntent().getLongExtra("TASK_ID", INVALID_ID);
        mProjectId = UserSessionManager.getInstance().getProjectId();

        String userIdsStr = getIntent().getStringExtra("USER_IDS_STR");
        if (userIdsStr != null) {
            mSelectedUserIdList = SqlUtils.parseLongIds(userIdsStr);
        }
    }

    private void initViews() {
        setToolbarTitleRes(R.string.building_point_repairer);

        // Without a project id, neither the done button nor the list is set up; only the title is
        // shown.
        if (mProjectId == null) {
            return;
        }

        Button doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent data = new Intent();
                // With nothing selected, the result carries no USER_IDS_STR extra but is still
                // RESULT_OK.
                if (!mSelectedUserList.isEmpty()) {
                    String userIdsStr = UserHelper.getInstance().joinSortedUserIds(mSelectedUserList);
                    data.putExtra("USER_IDS_STR", userIdsStr);
                }
                setResult(RESULT_OK, data);
                AssignRepairerActivity.this.finish();
            }
        });

        // No task id was given: collect the ids of all project tasks whose category is one of the
        // current task types, then gather role-type-20 users across those tasks.
        if (INVALID_ID.equals(mTaskId)) {
            TaskFilterCondition taskFilterCondition = new TaskFilterCondition();
            taskFilterCondition.setProjectId(mProjectId);
            taskFilterCondition.setCategoryClsList(TaskTypeHelper.getCurrentTaskTypeIds());
            List<BuildingTask> tasks = buildingTaskService.queryTasks(taskFilterCondition);
            if (!ListUtils.isEmpty(tasks)) {
                List<Long> taskIds = new ArrayList<>();
                for (BuildingTask task : tasks) {
                    taskIds.add(task.getTask_id());
                }
                mChecklistUserList = TaskRoleManager.getInstance().getUsersWithRoleType20InTasks(taskIds);
            }
        } else {
            mChecklistUserList = TaskRoleManager.getInstance().getUsersWithRoleType20(mTaskId);
        }
        // Sorting happens before the adapter is built, so the positions in the callbacks match
        // this order.
        UserSpellSorter.INSTANCE.sortBySpell(mChecklistUserList);

        mSelectedUserList = new ArrayList<>();
        SelectableAdapter<User, Long> adapter = new SelectableAdapter<User, Long>(this,
                mChecklistUserList, mSelectedUserIdList) {

            @Override
            public void onItemUnselected(int position) {
                User user = mChecklistUserList.get(position);
                // List.remove(Object) drops the first entry that equals this user.
                mSelectedUserList.remove(user);
            }

            @Override
            public void onItemSelected(int position) {
                User user = mChecklistUserList.get(position);
                mSelectedUserList.add(user);
            }

            @Override
            public Long getKey(User selectableItem) {
                // User id is the key matched against mSelectedUserIdList when deciding which rows
                // start selected.
                return selectableItem.getId();
            }

            @Override
            public String getNodeName(User selectableItem) {
                return selectableItem.getReal_name();
            }
        };

        RecyclerView rvCheckListUserList = findViewById(R.id.rv_list);
        rvCheckListUserList.setLayoutManager(new LinearLayoutManager(this));
        rvCheckListUserList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_assign_repairer);

        initToolbar();
        initViews();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
