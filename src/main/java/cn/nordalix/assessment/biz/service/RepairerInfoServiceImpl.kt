/*
 * Looks up a task through TaskService, reads its comma-separated repairer ids and resolves them to
 * users through UserService. A missing task or an empty id list gives an empty result.
 */
package cn.nordalix.assessment.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.base.UserService
import com.alibaba.android.arouter.launcher.ARouter

class RepairerInfoServiceImpl : RepairerInfoService {

    override fun init(context: Context?) {
    }

    /**
     * UserService is resolved when the object is built, while TaskService is resolved lazily on
     * the first getRepairers call.
     */
    private val userService: UserService =
        ARouter.getInstance().navigation(UserService::class.java)

    private val taskService: TaskService by lazy {
        ARouter.getInstance().navigation(TaskService::class.java)
    }

    override fun getRepairers(taskId: Long): List<User> {
        // A null task skips the let block and falls through to an empty list.
        val task = taskService.getTask(taskId)

        task?.let {
            // repairer_ids must be comma-separated numbers, for example "12,40" gives [12, 40];
            // empty text gives an empty list; any other text throws NumberFormatException.
            if (it.repairer_ids.isEmpty()) return emptyList()
            val userIds = it.repairer_ids.split(",").map { id -> id.toLong() }
            return userService.queryUsersByIds(userIds)
        }
        return emptyList()
    }
}
