/*
 * Callbacks for the all-records screen: loading state, plus the records together with the
 * inspection object's name and its field data.
 */
package cn.nordalix.building.presenter

import cn.nordalix.bizcore.db.dataobject.safety.SafetyFieldData
import cn.nordalix.building.domain.biz.AllTaskRecordBO

interface AllRecordListView {

    fun showLoading()

    fun hideLoading()

    fun showAllRecordList(
            record_list: List<AllTaskRecordBO>,
            inspection_object_name: String,
            field_data: List<SafetyFieldData>
    )
}
