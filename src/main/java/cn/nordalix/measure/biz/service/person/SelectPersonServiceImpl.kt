/*
 * Gives a person picker its candidate users, scoped to the current task in MeasureTaskContext.
 * findUsersByFilter ignores its arguments and returns the task's repairer users. findUsersByArgs
 * takes a room id and a role from its arguments and asks FixingPresetManager. Each missing input
 * or null result gives an empty list.
 */
package cn.nordalix.measure.biz.service.person

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.measure.biz.manager.MeasureTaskContext
import cn.nordalix.measure.biz.manager.FixingPresetManager
import cn.nordalix.measure.biz.manager.MeasureUserManager
import common.base.constant.BaseConstant

class SelectPersonServiceImpl : SelectPersonService {
    override fun init(context: Context) {
    }

    override fun findUsersByFilter(args: ArrayList<String>): List<User> {
        val taskId = MeasureTaskContext.getInstance().taskId
        return if (taskId != null)
            MeasureUserManager.getInstance().getRepairerUsers(taskId) ?: listOf()
        else
            listOf()
    }

    override fun findUsersByArgs(args: ArrayList<String>): List<User> {
        // If the first argument is missing, roomId becomes BaseConstant.BASE, which the next check
        // treats as no room. A non-numeric first argument makes toLong throw.
        val roomId = args.getOrNull(0)?.toLong() ?: BaseConstant.BASE
        val role = args.getOrNull(1)
        return if (roomId != BaseConstant.BASE && !TextUtils.isEmpty(role)) {
            val taskId = MeasureTaskContext.getInstance().taskId ?: return listOf()
            // The users are fetched only after hasAvailableUsers confirms that some exist for this
            // task, room and role.
            if (FixingPresetManager.getInstance().hasAvailableUsers(taskId, roomId, role)) {
                FixingPresetManager.getInstance().getAvailableUsers(taskId, roomId, role) ?: listOf()
            } else listOf()
        } else
            listOf()
    }
}
