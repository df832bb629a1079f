/*
 * Declares the polling-zone operations, provided through ARouter as an IProvider: storing
 * server-sent zones, filtered queries, creating and deleting zones locally, and turning zones into
 * upload objects whose flags are then cleared.
 */
package cn.nordalix.polling.biz.service.zone

import cn.nordalix.bizcore.db.dataobject.polling.PollingZone
import cn.nordalix.polling.entity.bo.upload.UploadZoneBO
import cn.nordalix.polling.entity.condition.PollingZoneFilterCondition
import com.alibaba.android.arouter.facade.template.IProvider

interface PollingZoneService : IProvider {

    fun saveZones(inputList: List<PollingZone>)

    fun queryZones(condition: PollingZoneFilterCondition): List<PollingZone>

    fun createZone(projectId: Long, taskId: Long, areaId: Long, categoryKey: String): PollingZone

    fun deleteZone(zoneUuid: String)

    fun toUploadZoneBOs(zoneList: List<PollingZone>): List<UploadZoneBO>

    fun clearUploadFlags(successUploadList: List<UploadZoneBO>)
}
