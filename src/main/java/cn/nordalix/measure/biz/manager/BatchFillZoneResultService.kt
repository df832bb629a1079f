/*
 * ARouter provider that fills default results for filtered measure zones and tells whether a
 * project auto-fills data by floor.
 */
package cn.nordalix.measure.biz.manager

import cn.nordalix.measure.domain.region.RegionFilterCondition
import com.alibaba.android.arouter.facade.template.IProvider

interface BatchFillZoneResultService : IProvider {

    fun batchFillZoneResults(taskId: Long, taskFilter: Long?, applyScope: Long,
                             regionFilterCondition: RegionFilterCondition?)

    fun isAutoFillByFloor(projectId: Long): Boolean
}
