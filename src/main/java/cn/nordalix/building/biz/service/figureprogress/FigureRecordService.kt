/*
 * Declares local storage for progress records: filtered queries, saves that keep the local upload
 * state, lookups by uuid, and removal of rows that are no longer pending upload.
 */
package cn.nordalix.building.biz.service.figureprogress

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.building.domain.condition.RecordFilterCondition

import com.alibaba.android.arouter.facade.template.IProvider

interface FigureRecordService: IProvider {
    fun queryRecords(projectId: Long, desc: String?, recordCondition: RecordFilterCondition): MutableList<FigureRecord>

    fun saveRecord(record: FigureRecord)

    fun updateRecord(record: FigureRecord)

    fun getPendingUploadRecords(projectId: Long): MutableList<FigureRecord>

    fun getRecordByUuid(uuid: String): FigureRecord?

    fun saveRecords(inputList: List<FigureRecord>)

    /**
     * Removes the project's rows that are not marked as pending upload.
     */
    fun deleteUploadedRecords(projectId: Long)

    fun deleteRecordsByUuids(uuidList: List<String>)
}
