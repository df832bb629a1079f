/*
 * Binds one row per task, showing its name and a summary line built from one string resource that
 * receives the record count and the check time of the latest record. With no records, the count is
 * 0 and the time is an empty string.
 */
package cn.nordalix.building.ui.adapter2

import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord
import cn.nordalix.building.R
import cn.nordalix.building.domain.biz.AllTaskRecordBO
import cn.nordalix.util.common.DateUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SafetyAllRecordAdapter(data: MutableList<AllTaskRecordBO>) :
    BaseQuickAdapter<AllTaskRecordBO, BaseViewHolder>(R.layout.building_item_safety_all_record, data) {
    // Orders check records by check time, latest first
    class TaskRecordComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // The arguments are swapped so that larger check_at values sort first, which gives a
            // descending order. Both values are cast to SafetyCheckRecord, so the compared
            // elements must be of that type.
            return compareValues((o2 as SafetyCheckRecord).check_at, (o1 as SafetyCheckRecord).check_at)
        }
    }

    override fun convert(holder: BaseViewHolder, item: AllTaskRecordBO) {
        holder.getView<TextView>(R.id.tv_task_name).text = item.task_name

        val daySize = item.task_records.size
        var rangeDate = ""
        if (daySize > 0) {
            // sortedWith returns a sorted copy, and index 0 of that copy is the record with the
            // greatest check_at. The daySize guard keeps this from failing on an empty list.
            val latestDayRecord = item.task_records.sortedWith(TaskRecordComparator())[0]
            val timeDate = latestDayRecord.check_at
            rangeDate = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(timeDate), "yyyy-MM-dd HH:mm")
        }
        val safetyAllRecordListContent = holder.getView<TextView>(R.id.tv_record_detail)
        safetyAllRecordListContent.text = String.format(
            context.resources.getString(R.string.building_safety_all_record_list_task_record),
            daySize, rangeDate)
    }
}
