/*
 * Lists a project's recipients by reading the viewer ids from its figure-progress setting and
 * resolving them to users, sorted by spelling.
 */
package cn.nordalix.building.biz.service.person

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.bizcore.sort.UserSpellSorter
import cn.nordalix.building.biz.service.figureprogress.FigureProjectSettingService

import com.alibaba.android.arouter.launcher.ARouter

class SelectRecipientServiceImpl : SelectPersonService {

    private val figureProjectSettingService = ARouter.getInstance().navigation(FigureProjectSettingService::class.java)

    private val userService = ARouter.getInstance().navigation(UserService::class.java)

    override fun init(context: Context) {
    }

    override fun findUsersByArgs(args: ArrayList<String>): MutableList<User> {
        // args[0] must parse as a Long project id; any further arguments are ignored.
        val projectId = args[0].toLong()
        val setting = figureProjectSettingService.getProjectSetting(projectId)
        // The !! throws a NullPointerException when getProjectSetting returns null, so a project
        // without a setting fails here.
        val userList = userService.queryUsersByIds(setting!!.viewer)
        UserSpellSorter.sortBySpell(userList)
        return userList
    }

}
