/*
 * Carries the project_settings and team_settings of one reply; getProjectAndTeamSetting copies
 * both into a ProjectAndTeamSettingDTO, and each starts empty.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.ProjSetting
import cn.nordalix.bizcore.db.dataobject.common.TeamSetting
import cn.nordalix.network.response.BaseBizResponse

class ProjAndTeamSettingResponse : BaseBizResponse() {
    var project_settings: List<ProjSetting> = emptyList()
    var team_settings: List<TeamSetting> = emptyList()
}
