package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.common.ProjectSettingV2
import cn.nordalix.bizcore.entity.biz.HouseReceiveCondition
import cn.nordalix.bizcore.entity.biz.HouseReportTemplate
import cn.nordalix.network.response.BaseBizResponse
import com.google.gson.Gson

/**
 * Project settings of the house inspection module: report templates and receive conditions, kept
 * as ProjectSettingV2 rows ("REPORT_TEMPLATE" per project, "RECEIVE_CONDITION" per project or task)
 * whose value is the item as JSON.
 */
open class ProjectSettingV2Response : BaseBizResponse() {
    var report_templates: List<HouseReportTemplate>? = null
    var receive_conditions: List<HouseReceiveCondition>? = null

    fun reportTemplate2SettingAdapter(): List<ProjectSettingV2> {
        return (report_templates ?: emptyList()).map {
            ProjectSettingV2(ProjectSettingV2.buildProjectId(REPORT_TEMPLATE, it.project_id), REPORT_TEMPLATE,
                    it.project_id, null, Gson().toJson(it))
        }
    }

    fun receiveCondition2SettingAdapter(): List<ProjectSettingV2> {
        return (receive_conditions ?: emptyList()).map {
            val id = if (it.task_id != null) ProjectSettingV2.buildTaskId(RECEIVE_CONDITION, it.task_id)
            else ProjectSettingV2.buildProjectId(RECEIVE_CONDITION, it.project_id)
            ProjectSettingV2(id, RECEIVE_CONDITION, it.project_id, it.task_id, Gson().toJson(it))
        }
    }

    companion object {
        const val REPORT_TEMPLATE = "REPORT_TEMPLATE"
        const val RECEIVE_CONDITION = "RECEIVE_CONDITION"
    }
}
