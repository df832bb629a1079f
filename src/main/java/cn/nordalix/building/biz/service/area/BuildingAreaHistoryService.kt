/*
 * Declares an ARouter provider that stores an area for a project and user and lists that pair's
 * area histories.
 */
package cn.nordalix.building.biz.service.area

import cn.nordalix.bizcore.db.dataobject.building.BuildingAreaHistory

import com.alibaba.android.arouter.facade.template.IProvider

interface BuildingAreaHistoryService : IProvider {
    fun saveAreaHistory(projectId: Long, areaId: Long, userId: Long)
    fun getAreaHistories(projectId: Long, userId: Long): List<BuildingAreaHistory>
}
