/*
 * Rebuilds the stored follow table from module data, and builds the follow tabs from fixed
 * entries. resetFollowModules wipes the table, looks up the modules for the given ids through
 * ModuleService and writes one follow row per module. getFollowTabs does not read that table. It
 * always starts with the "my to-do" tab and then adds the "created by me" and "copied to me" tabs.
 * Each optional tab is added when isAllTabVisible is true or when the passed flow tab enables it.
 */
package cn.nordalix.combine.biz.service

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.CombineModuleFollowDao
import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleFollow
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.TodoAppFlowTab
import cn.nordalix.util.common.ListUtils

import com.alibaba.android.arouter.launcher.ARouter

import common.base.app.BaseApplication

class ModuleFollowServiceImpl : ModuleFollowService {

    /**
     * Resolved once, when the instance is built, through ARouter. Both the module lookup in
     * resetFollowModules and the visibility check use this provider.
     */
    private val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)

    /**
     * Looked up on every access, so it always uses the session DbManager currently holds.
     */
    private val moduleFollowDao: CombineModuleFollowDao
        get() = DbManager.getInstance().daoSession.combineModuleFollowDao

    /**
     * Re-evaluated on each read. When true, getFollowTabs adds both optional tabs whatever the
     * flow tab says, even when the flow tab is null.
     */
    private val isAllTabVisible: Boolean
        get() = moduleService.hasSourceTwoModules()

    override fun init(context: Context) {
    }

    /**
     * 重置关注列表
     */
    override fun resetFollowModules(moduleIdList: List<Long>) {
        //清空表
        moduleFollowDao.deleteAll()
        // The table is cleared before this check, so an empty or null-like id list leaves the
        // follow table empty rather than unchanged.
        if (ListUtils.isEmpty(moduleIdList)) {
            return
        }

        // Collects all rows so they are written in one transaction at the end, instead of one
        // insert per module.
        val followList = ArrayList<CombineModuleFollow>()
        //查询所有参与的应用
        moduleService.getModulesByAppIds(moduleIdList).forEach { module ->
            //将参与的应用存入关注列表
            val moduleFollow = CombineModuleFollow()
            moduleFollow.app_id = module.app_id
            moduleFollow.app_name = module.app_name
            moduleFollow.name = module.name
            moduleFollow.follow_url = module.follow_url
            followList.add(moduleFollow)
        }
        // Insert-or-replace keyed on the entity's key, so modules that share a key overwrite each
        // other rather than failing.
        moduleFollowDao.insertOrReplaceInTx(followList)
    }

    /**
     * 获取关注列表
     */
    override fun getFollowTabs(flowTabEntity: TodoAppFlowTab?): List<CombineModuleFollow> {
        val moduleFollowList = ArrayList<CombineModuleFollow>()
        //固定添加我的待办
        val myTodo = CombineModuleFollow()
        // The fixed tabs use app_id 1, 2 and 3 and fixed_native URLs, and the name copies
        // app_name. Example: with a null flow tab and isAllTabVisible false, the result is just
        // this one tab.
        myTodo.app_id = 1
        myTodo.app_name = BaseApplication.getContext().getString(R.string.combine_focus_tab_my_to_do)
        myTodo.name = myTodo.app_name
        myTodo.follow_url = "fixed_native://todolist"
        moduleFollowList.add(myTodo)

        //将我创建的添加到关注列表中
        if (isAllTabVisible || (flowTabEntity != null && flowTabEntity.showCreated)) {
            // Example: showCreated true and showMine false gives two tabs, "my to-do" then this
            // one.
            val createdByMe = CombineModuleFollow()
            createdByMe.app_id = 2
            createdByMe.app_name = BaseApplication.getContext().getString(R.string.combine_focus_tab_start_with_me)
            createdByMe.name = createdByMe.app_name
            createdByMe.follow_url = "fixed_native://start_with_me"
            moduleFollowList.add(createdByMe)
        }

        //同理：将抄送我的添加到关注列表中
        if (isAllTabVisible || (flowTabEntity != null && flowTabEntity.showMine)) {
            val ccToMe = CombineModuleFollow()
            ccToMe.app_id = 3
            ccToMe.app_name = BaseApplication.getContext().getString(R.string.combine_focus_tab_copy_to_me)
            ccToMe.name = ccToMe.app_name
            ccToMe.follow_url = "fixed_native://copy_to_me"
            moduleFollowList.add(ccToMe)
        }

        // The order is always "my to-do", then "created by me", then "copied to me", with absent
        // tabs simply skipped. A new list is returned on each call.
        return moduleFollowList
    }
}
