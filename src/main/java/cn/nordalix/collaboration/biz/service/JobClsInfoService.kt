/*
 * Contract for storing one job class info record and loading it back by id.
 */
package cn.nordalix.collaboration.biz.service

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import com.alibaba.android.arouter.facade.template.IProvider

interface JobClsInfoService: IProvider {

    fun saveJobClsInfo(jobClsInfo: CollaborationJobClsInfo)

    fun getJobClsInfo(jobClsInfoId: Long): CollaborationJobClsInfo?
}
