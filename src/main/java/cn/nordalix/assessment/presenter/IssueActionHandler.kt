/*
 * Defines the issue-screen operations a presenter offers. These cover loading an issue with its
 * logs, recording descriptions, repair assignments, completion and review, storing photos, and
 * starting or pausing sync. It extends EventListener so the implementation can react to onEvent.
 */
package cn.nordalix.assessment.presenter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.events.EventListener
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizsync.util.SyncConnection

interface IssueActionHandler : EventListener {

    fun getSyncType(): Int

    fun loadIssue(owner: LifecycleOwner, issue: AssessmentIssue)

    fun addDescription(issue: AssessmentIssue, desc: String, photoInfoList: List<PhotoInfo>)

    fun uploadPhoto(context: Context, photoInfo: PhotoInfo)

    fun repairIssue(issue: AssessmentIssue, headRepairerId: Long, repairerIds: String, planEndOn: Long)

    fun completeIssue(issue: AssessmentIssue, desc: String, photoInfoList: List<PhotoInfo>)

    fun reviewIssue(issue: AssessmentIssue, isPassed: Boolean, desc: String, photoInfoList: List<PhotoInfo>)

    fun syncTaskIssue(context: Context, syncConnection: SyncConnection, taskUuid: String, issueUuid: String)

    fun syncIssues(syncConnection: SyncConnection)
}
