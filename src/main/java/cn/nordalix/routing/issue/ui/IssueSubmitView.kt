/*
 * Actions the issue screen calls on its presenter: loading an issue, saving it and a photo, and
 * pausing or starting sync. loadIssue takes a LifecycleOwner so IssuePresenter can end its network
 * stream with that owner's lifecycle.
 */
package cn.nordalix.routing.issue.ui

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.events.EventListener
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.routing.entity.issue.SaveDescBO
import cn.nordalix.routing.entity.issue.SaveIssueBO
import java.io.File

/**
 * Issue screen actions; onEvent from EventListener is where IssuePresenter detaches its view.
 */
interface IssueSubmitView : EventListener {

    fun loadIssue(owner: LifecycleOwner, issueUuid: String)

    fun saveIssue(issueUuid: String, saveIssueBO: SaveIssueBO, saveDescBO: SaveDescBO)

    fun savePhoto(context: Context, photoInfo: PhotoInfo, moduleLocalName: String, file: File)

    fun syncIssue(syncConnection: SyncConnection)

    fun syncIssues(context: Context, syncConnection: SyncConnection, projectId: Long)

    /**
     * The type that syncIssue pauses in IssuePresenter.
     */
    fun getSyncType(): Int
}
