/*
 * Pairs project settings and team settings from one reply; both lists are fixed at construction.
 */
package cn.nordalix.bizcore.entity.dto

import cn.nordalix.bizcore.db.dataobject.common.ProjSetting
import cn.nordalix.bizcore.db.dataobject.common.TeamSetting

class ProjectAndTeamSettingDTO(val projectSettngs: List<ProjSetting>, val teamSettings: List<TeamSetting>)
