package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizcore.service.base.TeamService
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant

/**
 * Returns the current team's id, or BizConstant.LONG_INVALID_NUMBER when there is no current team.
 */
internal object GroupIdProvider : () -> Long? {
    override fun invoke(): Long? {
        val team = ARouter.getInstance().navigation(TeamService::class.java)
            .currentTeam
        return team?.id ?: BizConstant.LONG_INVALID_NUMBER
    }
}
