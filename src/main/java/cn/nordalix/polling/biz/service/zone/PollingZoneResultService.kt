/*
 * Declares operations on stored zone results. It covers filtered queries, lookup, save and delete
 * by zone uuid, and batch saves. It also sums measured points per category, converts results to
 * upload objects, and clears the upload flag on results whose objects are passed back.
 */
package cn.nordalix.polling.biz.service.zone

import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.polling.entity.bo.score.measure.CategoryPointSumBO
import cn.nordalix.polling.entity.bo.upload.UploadZoneResultBO
import cn.nordalix.polling.entity.condition.PollingZoneResultFilterCondition

import com.alibaba.android.arouter.facade.template.IProvider

interface PollingZoneResultService : IProvider {
    fun deleteByZoneUuid(zoneUuid: String)
    fun saveBatch(inputList: List<PollingZoneResult>)
    fun queryZoneResults(condition: PollingZoneResultFilterCondition): MutableList<PollingZoneResult>
    fun getCategoryPointSum(taskId: Long,
                            categoryKey: String,
                            areaId: Long?): CategoryPointSumBO
    fun findByZoneUuid(zoneUuid: String): PollingZoneResult?
    fun save(zoneResult: PollingZoneResult)
    fun toUploadBOs(zoneResultList: List<PollingZoneResult>): List<UploadZoneResultBO>
    /**
     * Receives upload objects and clears the flag on the stored results that have their uuids.
     */
    fun resetUploadFlag(successBOList: List<UploadZoneResultBO>)
}
