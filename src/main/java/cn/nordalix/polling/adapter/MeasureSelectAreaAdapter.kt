/*
 * Lists selected measure areas, showing each area's name and a delete icon, and starts a
 * background CategoryPointSumAdapter task for each bound row that targets that row's tv_msg view.
 */
package cn.nordalix.polling.adapter

import android.os.Bundle

import cn.nordalix.bizcore.db.dataobject.polling.PollingMeasureSelectArea
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.score.CategoryPointSumAdapter
import cn.nordalix.polling.category.MeasureAreaView
import cn.nordalix.widget.recyclerview.BackgroundTaskManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MeasureSelectAreaAdapter(list: MutableList<PollingMeasureSelectArea>, private val present: MeasureAreaView) : BaseQuickAdapter<PollingMeasureSelectArea, BaseViewHolder>(R.layout.polling_item_measure_select_area, list) {

    override fun convert(baseViewHolder: BaseViewHolder, selectArea: PollingMeasureSelectArea) {
        val position = baseViewHolder.adapterPosition
        baseViewHolder.setText(R.id.tv_area_name, selectArea.area_name)

        // Areas whose use is true hide the delete icon; false or null keeps it visible.
        if (selectArea.use == true) {
            baseViewHolder.setGone(R.id.iv_delete, true)
        } else {
            baseViewHolder.setGone(R.id.iv_delete, false)
        }

        val bundleTask = Bundle()
        // The task receives the task, area and category identifiers under these keys, along with
        // the holder position captured at bind time.
        bundleTask.putLong("TASK_ID", selectArea.task_id)
        bundleTask.putLong("AREA_ID", selectArea.area_id)
        bundleTask.putString("CATEGORY_KEY", selectArea.category_key)
        BackgroundTaskManager.execute(CategoryPointSumAdapter(recyclerView, R.id.tv_msg, position, present), bundleTask)
    }

}
