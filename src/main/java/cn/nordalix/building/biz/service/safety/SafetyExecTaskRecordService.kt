/*
 * Declares an ARouter provider that stores SafetyExecTaskRecord rows and finds one by project,
 * task and inspection object ids.
 */
package cn.nordalix.building.biz.service.safety

import cn.nordalix.bizcore.db.dataobject.safety.SafetyExecTaskRecord

import com.alibaba.android.arouter.facade.template.IProvider

interface SafetyExecTaskRecordService : IProvider {

    fun saveRecord(newExecTaskRecord: SafetyExecTaskRecord)

    fun findRecord(projectId : Long, taskId: Long, inspectionObjectId: Long): SafetyExecTaskRecord?
}
