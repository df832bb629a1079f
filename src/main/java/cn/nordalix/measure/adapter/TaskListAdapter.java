/*
 * Lists measurement tasks, each with a name, an issue count and a sync control. syncProgresses
 * runs parallel to the adapter data, holding one SyncProgress per task keyed by the task id as a
 * string. setList rebuilds it and convert extends it as the data grows. updateProgress and
 * applyProgressMap write into it and refresh rows, and convert reads it to choose between the
 * progress bar and the idle sync label. Issue counts load asynchronously through IssueCountLoader.
 */
package cn.nordalix.measure.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.SyncProgress;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureTaskManager;
import cn.nordalix.measure.autosync.MeasureSyncManager;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.measure.domain.issue.IssueConditionBuilder;
import cn.nordalix.measure.keyboard.IssueCountLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TaskListAdapter extends BaseQuickAdapter<MeasureTask, BaseViewHolder> {
    private Context context;
    private OnSyncClickListener listener;
    /**
     * Indexed by adapter position, so it must stay aligned with getData(); a progress of -1 means
     * there is nothing to show.
     */
    private List<SyncProgress> syncProgresses = new ArrayList<>();

    public TaskListAdapter(Context context, List<MeasureTask> data, OnSyncClickListener listener) {
        this(R.layout.measure_item_task_list, data);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sets each entry back to -1 instead of removing it, which keeps the list aligned with the
     * data, and then redraws all rows.
     */
    public void resetProgress() {
        for (int i = 0; i < syncProgresses.size(); i++) {
            syncProgresses.get(i).setProgress(-1);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilt after super.setList so that it mirrors getData() in order, with each entry starting
     * as not stoppable and at progress -1.
     */
    @Override
    public void setList(Collection<? extends MeasureTask> newData) {
        super.setList(newData);
        syncProgresses.clear();
        for (MeasureTask item : getData()) {
            SyncProgress sp = new SyncProgress(String.valueOf(item.getId()), false, -1);
            syncProgresses.add(sp);
        }
    }

    @Override
    protected void convert(BaseViewHolder vh, MeasureTask item) {
        int position = vh.getAdapterPosition();
        addChildClickViewIds(R.id.tv_sync_msg);
        vh.setText(R.id.tv_task_name, item.getName());
        // The count is queried only for updated tasks while no sync is running; otherwise "-"
        // stands in for the number. The position tag lets IssueCountLoader ignore a result whose
        // view has since been rebound to another row.
        if (item.getHad_update() && !MeasureSyncManager.getInstance().isSyncing()) {
            FilterIssueCondition condition =
                    IssueConditionBuilder.buildBaseIssueFilterCondition(item.getId(),
                            UserPreferences.getInstance().getUserId());
            condition.setTaskId(item.getId());
            TextView tvIssueCountTag = (TextView) vh.getView(R.id.tv_task_break_issue_count);
            tvIssueCountTag.setTag(position);
            IssueCountLoader.getInstance().executeCount(position, tvIssueCountTag, condition,
                    R.string.measure_break_issue_count);
        } else {
            vh.setText(R.id.tv_task_break_issue_count, context.getString(R.string.measure_break_issue_count, "-"));
        }

        ProgressBar pbSyncTask = (ProgressBar) vh.getView(R.id.pb_sync_task);
        pbSyncTask.setMax(10000000);
        // Pads the list for rows added without setList, so the lookup by position below stays in
        // range.
        for (int i = syncProgresses.size(); i < getData().size(); i++) {
            syncProgresses.add(new SyncProgress(String.valueOf(getData().get(i).getId()), false, -1));
        }
        SyncProgress syncProgress = syncProgresses.get(position);
        boolean taskIsSyncing = syncProgress.isStoppable();
        int progress = syncProgress.getProgress();
        // The bar is shown only during a sync with a progress strictly between -1 and 10000000, so
        // either bound falls to the idle branch. A stoppable entry gets the stop label in the
        // primary colour; any other entry gets the syncing label in the secondary colour.
        if (MeasureSyncManager.getInstance().isSyncing()
                && progress > -1 && progress < 10000000) {
            pbSyncTask.setProgress(progress);
            vh.setGone(R.id.iv_sync_hint, true);
            vh.setGone(R.id.pb_sync_task, false);
            vh.setText(R.id.tv_sync_msg, taskIsSyncing ? R.string.stop_sync : R.string.syncing);
            vh.setTextColor(R.id.tv_sync_msg, context.getResources()
                    .getColor(taskIsSyncing ? R.color.theme_primary : R.color.theme_secondary_text));
        } else {
            // In the idle state the hint icon is shown only when MeasureTaskManager reports that
            // the task needs an update.
            vh.setGone(R.id.iv_sync_hint, !MeasureTaskManager.getInstance().needsUpdate(item));
            vh.setGone(R.id.pb_sync_task, true);
            vh.setText(R.id.tv_sync_msg, R.string.sync);
            vh.setTextColor(R.id.tv_sync_msg, context.getResources().getColor(R.color.theme_primary));
        }
    }

    private TaskListAdapter(int layoutResId, List<MeasureTask> data) {
        super(layoutResId, data);
    }

    /**
     * Replaces the whole SyncProgress object, stoppable flag included, unlike applyProgressMap,
     * which copies only the progress value.
     */
    public void updateProgress(SyncProgress syncProgress) {
        int position = 0;
        for (int i = 0; i < syncProgresses.size(); i++) {
            if (syncProgresses.get(i).getKey().equals(syncProgress.getKey())) {
                position = i;
                syncProgresses.set(i, syncProgress);
                break;
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Each key is parsed back to a long to look up the map, and only rows whose id is present are
     * changed and refreshed.
     */
    public void applyProgressMap(Map<Long, SyncProgress> progressMap) {
        for (int i = 0; i < syncProgresses.size(); i++) {
            SyncProgress newSyncProgress = syncProgresses.get(i);
            Long taskId = Long.parseLong(newSyncProgress.getKey());
            if (progressMap.containsKey(taskId)) {
                newSyncProgress.setProgress(progressMap.get(taskId).getProgress());
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Called by the host with the clicked child view; only a click on tv_sync_msg with a listener
     * set is forwarded, together with that row's SyncProgress.
     */
    public void onItemChildClick(int position, View childAt) {
        MeasureTask task = getItem(position);
        Long taskId = task.getId();
        if (childAt.getId() == R.id.tv_sync_msg && listener != null) {
            SyncProgress syncProgress = syncProgresses.get(position);
            listener.onSyncClick(syncProgress, position);
        }
    }

    public interface OnSyncClickListener {
        void onSyncClick(SyncProgress progress, int position);
    }
}
