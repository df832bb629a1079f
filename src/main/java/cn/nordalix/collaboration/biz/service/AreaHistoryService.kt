/*
 * Contract for saving and listing area history rows, scoped by jobClsId, groupId and projectId,
 * and resolved as an ARouter IProvider.
 */
package cn.nordalix.collaboration.biz.service

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationAreaHistory
import com.alibaba.android.arouter.facade.template.IProvider

interface AreaHistoryService : IProvider {

    fun saveOrUpdateAreaHistory(jobClsId: Long, groupId: Long, projectId: Long, areaId: Long)

    fun listAreaHistory(jobClsId: Long, groupId: Long, projectId: Long): List<CollaborationAreaHistory>
}
