/*
 * Turns a module/team/project response into a ModuleTeamProjectDTO while storing side data on the
 * way. It logs project and team counts with the request URL and current token, saves seq_info,
 * saves payment_type for the user id given at construction, and stores the watermark flag in user
 * preferences. It then copies the apps, projects, teams and follows lists into a new DTO.
 */
package cn.nordalix.bizcore.sync.api

import cn.nordalix.bizbase.entity.RequestPortBO
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO
import cn.nordalix.bizcore.entity.response.ModuleTeamProjectResponse
import cn.nordalix.bizcore.helper.ModuleClassifyInfoHelper
import cn.nordalix.bizcore.helper.PaymentTypeHelper
import cn.nordalix.bizcore.sync.HttpResultLogger

import io.reactivex.functions.Function

internal class ModuleTeamProjectMapper(
    private val requestPortBO: RequestPortBO,
    private val userId: Long
) : Function<ModuleTeamProjectResponse, ModuleTeamProjectDTO> {
    override fun apply(response: ModuleTeamProjectResponse): ModuleTeamProjectDTO {
        val projectList = response.getProject()
        val teamList = response.getTeam()
        // Only counts are logged; for 3 projects and 2 teams the map holds projects to 3 and teams
        // to 2.
        val statInfoMap = HashMap<String, Int>().apply {
            put("projects", projectList.size)
            put("teams", teamList.size)
        }
        HttpResultLogger.logMapResult(requestPortBO.url, "token", CommonBizHttpService.getToken(), statInfoMap)
        // These saves run before the DTO is built, so a failure in any of them throws out of apply
        // and no DTO is emitted.
        ModuleClassifyInfoHelper.saveSeqInfoList(response.seq_info)
        PaymentTypeHelper.savePaymentType(response.payment_type, userId)
        SharedPrefs.getInstance().putUserBoolean("is_app_watermark_enable", response.watermark)
        return ModuleTeamProjectDTO().apply {
            // Null apps and follows lists add nothing, leaving those DTO lists as they were after
            // construction.
            modules.addAll(response.apps ?: emptyList())
            projects.addAll(projectList)
            teams.addAll(teamList)
            follows.addAll(response.follows ?: emptyList())
        }
    }

}
