package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.network.response.BaseBizResponse

/**
 * Response holding nullable lists of Project and Team objects that need no adapter conversion.
 */
class ProjectAndTeamResponse : BaseBizResponse() {

    var projects: List<Project>? = null
    var teams: List<Team>? = null

}
