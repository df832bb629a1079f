/*
 * Declares an ARouter provider contract with two operations: rebuilding the stored follow list
 * from a list of ids, and building the list of follow tabs for a flow tab that may be null.
 */
package cn.nordalix.combine.biz.service

import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleFollow
import cn.nordalix.combine.entity.TodoAppFlowTab

import com.alibaba.android.arouter.facade.template.IProvider

interface ModuleFollowService : IProvider {
    /**
     * 重置关注列表
     */
    fun resetFollowModules(participateAppIdList: List<Long>)

    /**
     * 获取关注列表
     */
    fun getFollowTabs(flowTab: TodoAppFlowTab?): List<CombineModuleFollow>

}
