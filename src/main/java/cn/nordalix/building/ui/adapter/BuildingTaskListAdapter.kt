/*
 * Recycler adapter for building tasks on top of SyncAdapter, which is given the row's progress bar
 * and message view ids through the two overridden properties. Each row shows the task name with an
 * optional out-of-date label, the root category name, and a sync hint icon. A BuildingTaskService
 * taken from ARouter decides both whether a task is out of date and whether it should sync.
 */
package cn.nordalix.building.ui.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizsync.adapter.SyncAdapter
import cn.nordalix.building.R
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.data.area.CategoryManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter

class BuildingTaskListAdapter : SyncAdapter<BuildingTask>(R.layout.building_item_task_list) {

    private val buildingTaskService: BuildingTaskService =
            ARouter.getInstance().navigation(BuildingTaskService::class.java)

    override val progressBarId: Int
        get() = R.id.pb_sync_task

    override val textViewId: Int
        get() = R.id.tv_sync_msg

    /**
     * super.convert runs first so SyncAdapter can update its own progress bar and message views
     * before the task fields are bound.
     */
    override fun convert(helper: BaseViewHolder, task: BuildingTask) {
        super.convert(helper, task)

        val tvName = helper.getView<TextView>(R.id.tv_task_name)
        tvName.text = task.name
        // An out-of-date task gets a space and a red 14dp label appended to its name. The hint
        // hidden here is set again by the isIdle block below, which decides its final visibility.
        if (buildingTaskService.isOutOfDate(task)) {
            val outDate = SpannableString(tvName.context.resources.getString(R.string.building_task_out_of_date))
            outDate.setSpan(
                    ForegroundColorSpan(tvName.context.resources.getColor(R.color.base_red_1)),
                    0, outDate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            outDate.setSpan(AbsoluteSizeSpan(14, true), 0, outDate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvName.append(" ")
            tvName.append(outDate)
            helper.setGone(R.id.iv_sync_hint, true)
        }

        val rootCategory = CategoryManager.getInstance().loadCategory(task.root_category_key)
        if (rootCategory != null) {
            helper.setText(R.id.tv_task_type, rootCategory.name)
        }
        // Visibility is set in both cases because rows are reused, so a row that earlier showed a
        // category must hide it when none is found.
        helper.setGone(R.id.tv_task_type, rootCategory == null)

        // The hint stays hidden while the adapter is idle. Otherwise it is shown only for tasks
        // that shouldSync reports as needing sync.
        if (isIdle) {
            helper.setGone(R.id.iv_sync_hint, true)
        } else {
            if (buildingTaskService.shouldSync(task)) {
                helper.setGone(R.id.iv_sync_hint, false)
            } else {
                helper.setGone(R.id.iv_sync_hint, true)
            }
        }
    }

    override fun getItemKey(item: BuildingTask): String {
        return item.task_id.toString()
    }
}
