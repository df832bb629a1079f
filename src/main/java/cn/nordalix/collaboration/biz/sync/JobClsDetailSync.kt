/*
 * Unwraps job_cls from the detail response. It passes job_cls to TimestampConverter.toMillis with
 * no field names first, so the caller receives the bare CollaborationJobClsInfo.
 */
package cn.nordalix.collaboration.biz.sync

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.collaboration.entity.response.JobClsDetailResponse

import io.reactivex.functions.Function

object JobClsDetailSync : Function<JobClsDetailResponse, CollaborationJobClsInfo> {

    override fun apply(item: JobClsDetailResponse): CollaborationJobClsInfo {
        TimestampConverter.toMillis(CollaborationJobClsInfo::class.java, item.job_cls)
        return item.job_cls
    }
}
