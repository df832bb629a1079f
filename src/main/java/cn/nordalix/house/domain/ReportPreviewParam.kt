/*
 * Holds the data a report preview is built from: project, task, handover report, area, issues and
 * meter records. Lists default to empty and lawClause to an empty string, so only the object
 * fields can be null.
 */
package cn.nordalix.house.domain

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseReport
import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord
import cn.nordalix.bizcore.db.dataobject.house.HouseTask

class ReportPreviewParam {
    var project: Project? = null
    var task: HouseTask? = null
    var hasContact: Boolean = false
    var repossessionInfo: HouseReport? = null
    var area: Area? = null
    var issueList: List<HouseIssue> = listOf()
    var meterRecordList: List<HouseReportMeterRecord> = listOf()
    var otherMeterList: List<String> = listOf()
    var lawClause = ""
}
