/*
 * Declares a contract for stored area selections, each found by task id, category key and area id,
 * with a listing by task and category; it extends IProvider so the router can resolve it.
 */
package cn.nordalix.polling.biz.service.zone

import cn.nordalix.bizcore.db.dataobject.polling.PollingMeasureSelectArea

import com.alibaba.android.arouter.facade.template.IProvider

interface PollingMeasureSelectAreaService : IProvider {
    fun delete(taskId: Long, categoryKey: String, mAreaId: Long)

    fun insert(taskId: Long,
               categoryKey: String,
               mAreaId: Long,
               selectedCategoryKeys: String,
               isUse: Boolean)

    fun update(area: PollingMeasureSelectArea)
    fun getSelectArea(taskId: Long, categoryKey: String, mAreaId: Long): PollingMeasureSelectArea?

    fun listSelectAreas(taskId: Long, categoryKey: String): List<PollingMeasureSelectArea>

}
