/*
 * Receives loading state and inspection-object lists from the inspection-object presenter.
 */
package cn.nordalix.building.presenter

import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject

interface InspectionObjectView {

    fun showLoading()

    fun hideLoading()

    fun showInspectionObjects(inspectionObjectList: List<SafetyInspectionObject>)

}
