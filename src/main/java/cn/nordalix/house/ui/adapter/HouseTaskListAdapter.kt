/*
 * Lists HouseTask rows and overlays per-task sync progress and a shared sync state on each row.
 * setList builds one SyncProgress placeholder per task in list order, so convert can read progress
 * by adapter position. updateSyncProgress swaps in matching entries and refreshes only those rows,
 * while updateSyncState switches how every row is drawn. Progress updates that match no
 * placeholder are dropped, so setList must run first.
 */
package cn.nordalix.house.ui.adapter

import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.house.R
import cn.nordalix.house.issue.util.isOutOfDate
import cn.nordalix.widget.progress.CircleProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.NumberFormat

class HouseTaskListAdapter : BaseQuickAdapter<HouseTask, BaseViewHolder>(R.layout.house_item_task_list) {
    /**
     * State used when no SyncState is given; state 2 also clears all progress.
     */
    private val DEFAULT_SYNC_STATE = 2

    private var syncProgressList = mutableListOf<SyncProgress>()
    private var syncState = DEFAULT_SYNC_STATE
    private var selectedTaskId = -1L
    private val percentFormat: NumberFormat = NumberFormat.getPercentInstance().apply {
        maximumFractionDigits = 2
        minimumFractionDigits = 2
    }

    override fun setList(collection: Collection<HouseTask>?) {
        syncProgressList.clear()
        collection?.forEach {
            // Progress and max of -1 mark a task with no progress yet; convert treats a negative
            // progress as having nothing to show.
            syncProgressList.add(SyncProgress(it.task_id.toString(), -1, -1))
        }
        super.setList(collection)
    }

    fun setSelectedTaskId(taskId: Long) {
        this.selectedTaskId = taskId
    }

    override fun convert(helper: BaseViewHolder, task: HouseTask) {
        val position = helper.adapterPosition
        helper.setText(R.id.tv_task_name, task.name)
        val isOutOfDate = task.isOutOfDate()
        if (isOutOfDate) {
            helper.setGone(R.id.tv_out_of_date, false)
        } else {
            helper.setGone(R.id.tv_out_of_date, true)
        }
        // Indexed by position, which relies on syncProgressList staying parallel to the task list.
        val progress = syncProgressList[position]
        val cpbProgress = helper.getView<CircleProgressBar>(R.id.cpb_progress)
        when (syncState) {
            0 -> {
                helper.setGone(R.id.iv_hint, true)
                if (progress.progress >= 0) {
                    // E.g. progress 3 and max 8 give 0.375, formatted as a percentage with exactly
                    // two decimals, such as 37.50%.
                    val value = percentFormat.format(progress.progress.toFloat() / progress.max)
                    helper.setText(R.id.tv_sync_msg, value)
                    helper.setGone(R.id.cpb_progress, false)
                    cpbProgress.max = progress.max
                    cpbProgress.setProgress(progress.progress)
                    // Only the row whose task_id equals the selected id gets a pauseable bar.
                    cpbProgress.pauseable = task.task_id != null && selectedTaskId == task.task_id
                    helper.setGone(R.id.iv_sync, true)
                } else {
                    helper.setText(R.id.tv_sync_msg, "")
                    helper.setGone(R.id.cpb_progress, true)
                    helper.setGone(R.id.iv_sync, false)
                }
            }
            1 -> {
                // In state 1 only rows that already have progress change their text; other views
                // stay as last bound.
                if (progress.progress >= 0) {
                    helper.setText(R.id.tv_sync_msg, context.getString(R.string.stopping))
                }
            }
            2, 3 -> {
                helper.setGone(R.id.iv_sync, false)
                helper.setGone(R.id.iv_hint, !task.need_update)
                helper.setGone(R.id.cpb_progress, true)
                helper.setText(R.id.tv_sync_msg, "")
            }
        }
    }

    fun updateSyncProgress(syncProgressList: List<SyncProgress>?) {
        if (syncProgressList == null) {
            return
        }
        val syncProgressListTemp = mutableListOf<SyncProgress>()
        for (data in this.syncProgressList) {
            // Matching uses SyncProgress equality, both here and in indexOf below.
            val syncProgress = syncProgressList.find { it == data }
            if (syncProgress != null) {
                syncProgressListTemp.add(syncProgress)
            }
        }
        // With two or more matches, the first match's progress and max are added to each later
        // entry, mutating the passed objects: 2/10, 5/20, 1/4 become 2/10, 7/30, 3/14.
        if (syncProgressListTemp.size > 1) {
            val progressTotal = syncProgressListTemp[0].progress
            val maxTotal = syncProgressListTemp[0].max
            for ((index, progress) in syncProgressListTemp.withIndex()) {
                if (index == 0) {
                    continue
                }
                progress.progress = progress.progress + progressTotal
                progress.max = progress.max + maxTotal
            }
        }
        for (data in syncProgressListTemp) {
            val position = this.syncProgressList.indexOf(data)
            if (position < 0) {
                continue
            }
            this.syncProgressList[position] = data
            notifyItemChanged(position)
        }
    }

    fun updateSyncState(syncState: SyncState?) {
        // A null state falls back to 2; progress is reset even when the state is unchanged, but
        // rows are redrawn only on a change.
        val syncStateNew = syncState?.total ?: DEFAULT_SYNC_STATE
        if (syncStateNew == 2) {
            syncProgressList.forEach {
                it.progress = -1
            }
        }
        if (this.syncState != syncStateNew) {
            this.syncState = syncStateNew
            notifyDataSetChanged()
        }
    }
}
