package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizcore.service.base.TeamService
import e.a.a.b
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Returns the current team's id, or b.c when there is no current team.
 */
internal object GroupIdProvider : () -> Long? {
    override fun invoke(): Long? {
        val team = ARouter.b().a(TeamService::class.java)
            .currentTeam
        return team?.id ?: b.c
    }
}
