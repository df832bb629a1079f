/*
 * Declares an ARouter provider for inspection objects: a batch save that also deletes by id, a
 * name search limited to given ids, and lookup by ids.
 */
package cn.nordalix.building.biz.service.safety

import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject

import com.alibaba.android.arouter.facade.template.IProvider

interface SafetyInspectionObjectService : IProvider {

    fun saveObjects(saveList: List<SafetyInspectionObject>, deleteList: MutableList<String>?)

    fun searchObjects(keyWord: String, inspectionObjectIds: List<String>): List<SafetyInspectionObject>

    fun getObjectsByIds(inspectionObjectIds: List<String>): List<SafetyInspectionObject>
}
