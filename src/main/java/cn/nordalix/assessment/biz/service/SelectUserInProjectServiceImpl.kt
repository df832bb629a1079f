/*
 * Supplies the person-picker list for a project by parsing the first argument as the project id
 * and returning that project's repairers after UserSpellSorter.sortBySpell. A missing argument
 * gives an empty list. A non-numeric one throws NumberFormatException.
 */
package cn.nordalix.assessment.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.bizcore.sort.UserSpellSorter
import com.alibaba.android.arouter.launcher.ARouter

class SelectUserInProjectServiceImpl : SelectPersonService {

  override fun findUsersByArgs(args: ArrayList<String>): List<User> {
    val projectId = args.getOrNull(0)?.toLong() ?: return emptyList()
    val repairerInfoService = ARouter.getInstance().navigation(RepairerInfoService::class.java)
    return repairerInfoService.getRepairers(projectId).also { UserSpellSorter.sortBySpell(it) }
  }

  override fun init(context: Context) {}
}
