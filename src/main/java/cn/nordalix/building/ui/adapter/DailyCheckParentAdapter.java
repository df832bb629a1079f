/*
 * Each task row has a title that toggles expansion and a nested list of daily check rows, whose
 * actions the child adapter passes back through TaskActionListener. "No issue" opens issue entry
 * for the row's check item, and history opens the history screen. Marking an issue sets status 1
 * on the row and on its stored check. Delete removes the stored check, by soft or hard delete, and
 * then drops the row from the child list. The services are passed in, and this adapter uses them
 * to look up names and write check changes.
 */
package cn.nordalix.building.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.nordalix.bizcore.db.dataobject.building.BuildingDailyCheck;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.common.BuildingTaskDailyCheck;
import cn.nordalix.bizcore.db.dataobject.common.DailyCheckRow;
import cn.nordalix.bizcore.service.base.BuildingDailyCheckService;
import cn.nordalix.bizcore.service.base.CheckItemService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.building.R;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.ui.activity.issue.AddIssueActivity;
import cn.nordalix.building.ui.activity.safety.DailyCheckHistoryActivity;
import cn.nordalix.building.ui.fragment.safety.DailyCheckListFragment;
import cn.nordalix.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.List;

/**
 * Parent rows, one per task. Each bind builds a fresh child adapter over the row's DailyCheckRow list
 * and passes selectedId to it as the check date.
 */
public class DailyCheckParentAdapter extends BaseQuickAdapter<BuildingTaskDailyCheck, BaseViewHolder> {
    private Fragment fragment;
    private long selectedId;
    private CategoryBaseService categoryService;
    private CheckItemService checkItemService;
    private BuildingDailyCheckService dailyCheckService;
    private BuildingTaskService taskService;
    /**
     * Used only as the first project argument when opening the history screen.
     */
    private long projectId;

    public DailyCheckParentAdapter(
            Fragment fragment,
            long projectId,
            CategoryBaseService categoryService, CheckItemService checkItemService,
            BuildingDailyCheckService dailyCheckService,
            BuildingTaskService taskService,
            List<BuildingTaskDailyCheck> data, Long selectedId) {
        super(R.layout.building_daily_check_item_parent_task, data);
        this.fragment = fragment;
        this.projectId = projectId;
        this.categoryService = categoryService;
        this.checkItemService = checkItemService;
        this.selectedId = selectedId;
        this.dailyCheckService = dailyCheckService;
        this.taskService = taskService;
    }

    /**
     * Parses the task id string as a long, which throws for text that is not numeric. An empty id
     * or an unknown task gives a "still syncing" text.
     */
    private String getTaskName(BuildingTaskDailyCheck item) {
        if (!TextUtils.isEmpty(item.getTaskId())) {
            BuildingTask task = taskService.getTask(Long.parseLong(item.getTaskId()));
            if (task != null) {
                return task.getName();
            }
        }
        return "任务还在同步，请稍后重新进入...";
    }

    /**
     * Drops the first segment of the dash-separated path and joins the rest with "/". Example:
     * "A-B-C" gives "B/C", and a single "A" stays "A". An empty key or path gives a "still
     * syncing" text.
     */
    private String getCategoryName(BuildingTaskDailyCheck item) {
        if (!TextUtils.isEmpty(item.getCategory_key())) {
            String categoryName = categoryService.getPathNameByKey(item.getCategory_key());
            if (!TextUtils.isEmpty(categoryName)) {
                String[] categoryNames = categoryName.split("-");
                if (categoryNames.length == 1) {
                    return categoryNames[0];
                } else {
                    StringBuilder names = new StringBuilder();
                    for (int i = 1; i < categoryNames.length; i++) {
                        if (i > 1) {
                            names.append("/");
                        }
                        names.append(categoryNames[i]);
                    }
                    return names.toString();
                }
            }
        }
        return "检查项还在同步，请稍后重新进入...";
    }

    /**
     * Rebinds every row, so each builds a new child adapter for the new date.
     */
    public void updateSelectedId(long selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final BuildingTaskDailyCheck item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        ImageView ivExpand = helper.getView(R.id.iv_expand);
        RecyclerView rvBottomTask = helper.getView(R.id.rv_bottom_task);
        RelativeLayout rlTopTitle = helper.getView(R.id.rl_top_title);
        // The expanded flag lives on the data item, so it survives the rebinds that recreate the
        // child list.
        ivExpand.setImageResource(item.isExpand()
                ? R.mipmap.building_expand_up
                : R.mipmap.building_expand_down);
        rvBottomTask.setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
        rlTopTitle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setExpand(!item.isExpand());
                        notifyDataSetChanged();
                    }
                });


        String taskName = getTaskName(item);
        String categoryName = getCategoryName(item);
        tvName.setText(taskName);
        tvDesc.setText(categoryName);

        // A one-element array lets the listener reach the child adapter, which only exists once
        // the constructor that takes that listener has returned.
        final TaskStatisticsAdapter[] taskDailyCheckAdapter = new TaskStatisticsAdapter[1];
        taskDailyCheckAdapter[0] = new TaskStatisticsAdapter(categoryService, checkItemService,
                dailyCheckService,
                item.getDailyCheckRows(), selectedId,
                new TaskStatisticsAdapter.TaskActionListener() {
                    @Override
                    public void onNoIssueClicked(DailyCheckRow dailyCheckRow) {
                        // Issue entry needs an Activity; with any other context the tap does
                        // nothing. A null task id is sent as 0.
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            AddIssueActivity.Launcher.start(
                                    activity,
                                    null, dailyCheckRow.getTask_id() != null ? dailyCheckRow.getTask_id() : 0, null, null,
                                    dailyCheckRow.getCheck_item_key());
                        }
                    }

                    @Override
                    public void onHistoryClicked(DailyCheckRow dailyCheckRow) {
                        // Opens history with 0 for the second id argument, and 0 for any null
                        // project or task id on the row.
                        if (dailyCheckRow != null && fragment != null) {
                            DailyCheckHistoryActivity.DailyCheckHistoryLauncher.start(
                                    fragment, projectId, 0L,
                                    dailyCheckRow.getProject_id() != null ? dailyCheckRow.getProject_id() : 0,
                                    dailyCheckRow.getTask_id() != null ? dailyCheckRow.getTask_id() : 0,
                                    dailyCheckRow.getCheck_item_key());
                        }

                    }

                    @Override
                    public void onIssueClicked(DailyCheckRow dailyCheckRow) {
                        // Time is in epoch seconds. The row stores it as a string and the stored
                        // check as a long, and both are flagged with is_update 1.
                        long now = System.currentTimeMillis() / 1000;
                        dailyCheckRow.setStatus(1);
                        dailyCheckRow.setIs_update(1);
                        dailyCheckRow.setClient_update_at(String.valueOf(now));
                        // The row is a copy: the stored check it was made from is updated.
                        BuildingDailyCheck stored = dailyCheckService.findByUuid(dailyCheckRow.getUuid());
                        if (stored != null) {
                            stored.setStatus(1);
                            stored.setIs_update(1);
                            stored.setClient_update_at(now);
                            dailyCheckService.update(stored);
                        }
                        if (taskDailyCheckAdapter[0] != null) {
                            taskDailyCheckAdapter[0].notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDeleteClicked(DailyCheckRow dailyCheckRow, int position, SwipeRevealLayout swipeRevealLayout) {
                        // A stored check with no temp id is soft deleted: its delete, update and
                        // client-update times are set and it is flagged for update. One with a
                        // temp id is deleted by uuid. If no check is found, nothing is written,
                        // but the row still leaves the list.
                        BuildingDailyCheck dailyCheck = dailyCheckService.findByUuid(dailyCheckRow.getUuid());
                        if (dailyCheck != null
                                && TextUtils.isEmpty(dailyCheck.getTemp_id())) {
                            long now = System.currentTimeMillis() / 1000;
                            dailyCheck.setDelete_at(now);
                            dailyCheck.setUpdate_at(now);
                            dailyCheck.setClient_update_at(now);
                            dailyCheck.setIs_update(1);
                            dailyCheckService.update(dailyCheck);
                        } else if (dailyCheck != null) {
                            dailyCheckService.deleteByUuid(dailyCheck.getUuid());
                        }
                        if (taskDailyCheckAdapter[0] != null) {
                            taskDailyCheckAdapter[0].remove(dailyCheckRow);
                        }
                        // Closes the swipe panel so no revealed delete button is left behind.
                        swipeRevealLayout.close(true);

                        // Tells the list fragment to update its version category keys for the
                        // deleted row's check date, project and category class.
                        if (fragment != null && fragment instanceof DailyCheckListFragment) {
                            ((DailyCheckListFragment) fragment).updateVersionCategoryKeys(dailyCheckRow.getCheck_at(), dailyCheckRow.getProject_id(), dailyCheckRow.getCategory_cls());
                        }
                    }
                });

        View emptyViewNoDaily = EmptyView.INSTANCE.createViewWithIcon(
                LayoutInflater.from(getContext()), getContext(), R.string.empty_view_no_issue, null);
        rvBottomTask.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBottomTask.setHasFixedSize(false);
        rvBottomTask.setAdapter(taskDailyCheckAdapter[0]);
        taskDailyCheckAdapter[0].setEmptyView(emptyViewNoDaily);
        // Turns off change animations, so the child list's notifyDataSetChanged after marking an
        // issue does not cross-fade rows.
        if (rvBottomTask.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) (rvBottomTask.getItemAnimator())).setSupportsChangeAnimations(false);
        }
        taskDailyCheckAdapter[0].setCheckDate(selectedId);
    }
}
