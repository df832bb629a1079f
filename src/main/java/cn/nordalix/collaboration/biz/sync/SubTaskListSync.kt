/*
 * Hands subtasks to TimestampConverter.toMillis, keyed by SubTaskInfo and with no field names,
 * then returns that list itself and drops the response wrapper.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.bo.SubTaskInfo
import cn.nordalix.collaboration.entity.response.SubTaskListResponse

import io.reactivex.functions.Function

object SubTaskListSync : Function<SubTaskListResponse, List<SubTaskInfo>> {

    override fun apply(item: SubTaskListResponse): List<SubTaskInfo> {
        TimestampConverter.toMillis(SubTaskInfo::class.java, item.subtasks)
        
        return item.subtasks
    }
}
