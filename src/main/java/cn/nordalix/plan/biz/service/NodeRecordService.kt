/*
 * Declares the storage operations for plan node records as an ARouter IProvider, so callers can
 * look it up through a service locator. Single records are read and deleted by their string uuid.
 */
package cn.nordalix.plan.biz.service

import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord
import com.alibaba.android.arouter.facade.template.IProvider

interface NodeRecordService : IProvider {

    fun saveRecord(record: PlanNodeRecord)

    fun saveRecords(recordList: List<PlanNodeRecord>)

    fun updateRecord(nodeRecord: PlanNodeRecord)

    fun getUploadRecords(projectId: Long): List<PlanNodeRecord>

    fun getRecord(uuid: String): PlanNodeRecord?

    fun deleteRecord(uuid: String)

    /**
     * 获取节点下的记录
     */
    fun getRecordsByNode(projectId: Long, nodeId: Long): List<PlanNodeRecord>
}
