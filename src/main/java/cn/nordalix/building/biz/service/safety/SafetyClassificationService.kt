/*
 * Declares an ARouter provider that loads one SafetyInspectionObject by its id, with a nullable
 * result.
 */
package cn.nordalix.building.biz.service.safety

import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject

import com.alibaba.android.arouter.facade.template.IProvider

interface SafetyClassificationService : IProvider {

    fun loadInspectionObject(safetyInspectionObjectId: Long): SafetyInspectionObject?
}
