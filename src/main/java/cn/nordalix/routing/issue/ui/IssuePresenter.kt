/*
 * Loads an issue screen: it fetches the issue and its logs, refreshes the local store through
 * RoutingIssueService, and requests URLs for attachment photos that have neither a local file nor
 * a URL. It then renders whatever the local store holds. The view is held nullably so onEvent can
 * detach it, and every view call is a safe call. Saving turns the description's photos into a
 * comma-joined md5 string. The sync methods either pause type 13 or start a routing plan when the
 * network is available.
 */
package cn.nordalix.routing.issue.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.routing.RoutingConfig
import cn.nordalix.routing.biz.service.issue.RoutingIssueService
import cn.nordalix.routing.biz.sync.api.RoutingHttpService
import cn.nordalix.routing.entity.issue.SaveDescBO
import cn.nordalix.routing.entity.issue.SaveDescResultBO
import cn.nordalix.routing.entity.issue.SaveIssueBO
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

class IssuePresenter(private var view: IssueDetailView?) : IssueSubmitView {

    private val issueService: RoutingIssueService
    private val fileService: FileResourceService

    init {
        issueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(RoutingIssueService::class.java)
        fileService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    }

    override fun onEvent() {
        view = null
    }

    @SuppressLint("CheckResult")
    override fun loadIssue(owner: LifecycleOwner, issueUuid: String) {
        // Paired with hideProgress in doFinally, which runs on success, error and disposal alike.
        view?.showProgress()

        // Fetches the issue, then its logs, then photo URLs, each on Schedulers.io.
        // bindToLifecycle ends the stream at the matching lifecycle event of owner.
        RoutingHttpService.getInstance().fetchIssueDetail(issueUuid, Schedulers.io())
            .bindToLifecycle(owner)
            .flatMap { issue ->
                if (!issueService.getIssue(issueUuid)!!.upload_flag) {
                    issueService.deleteIssues(listOf(issue))
                }

                RoutingHttpService.getInstance().fetchIssueLogs(issueUuid, Schedulers.io())
            }
            .flatMap { issueLogList ->
                issueService.saveIssueLogs(issueUuid, issueLogList)
                // The logs are saved locally first, then only md5s still lacking both a file and a
                // URL are sent for lookup.
                val md5List = collectMd5s(issueLogList)
                CommonBizHttpService.getInstance().getFileUrls(md5List, true, Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Reads the local store rather than the fetched objects, so the screen shows local
                // data even when a network step failed.
                val issue = issueService.getIssue(issueUuid)
                if (issue != null) {
                    view?.showIssue(issue)
                    val isSaveable = isResponsibleForIssue(issue)
                    view?.setSaveEnabled(isSaveable)
                }
                val issueLogList = issueService.getIssueLogs(issueUuid)
                view?.showIssueLogs(issueLogList)
                view?.hideProgress()
            }
            .subscribe(Consumer { stringListMap ->
                // Store the first returned url of every md5 on its photo info
                val photoInfoList = ArrayList<PhotoInfo>()
                val urlList = ArrayList<String>()
                for ((md5, urls) in stringListMap) {
                    val photoInfo = PhotoInfo()
                    photoInfo.md5 = md5
                    if (!ListUtils.isEmpty(urls)) {
                        val url = urls[0]
                        urlList.add(url)
                        photoInfo.url = url
                    }
                    photoInfoList.add(photoInfo)
                }
                // Skips the write only when no md5 got a URL. Example: {a: [u1, u2], b: []} gives
                // a (url u1) and b (no url), so both are passed to updatePhotoInfos.
                if (!ListUtils.isEmpty(urlList)) {
                    fileService.updatePhotoInfos(photoInfoList)
                }
            }, ErrorLogger)
    }

    /**
     * True only for attribute 1, status equal to doneCode and a logged-in userId equal to
     * responsible_id. For example, attribute 1, status 30 and a matching id give true.
     */
    private fun isResponsibleForIssue(issue: RoutingIssue): Boolean {
        return if (1 != issue.attribute || RoutingConfig.doneCode != issue.status) {
            false
        } else {
            val accountId = UserPreferences.getInstance().userId
            accountId == issue.responsible_id
        }
    }
    /**
     * Splits each log's comma-separated attachment_md5_list for getPhotoInfosByPaths. It keeps the
     * md5 of each photo with no regular file at its path and an empty url, without de-duplicating
     * across logs.
     */
    private fun collectMd5s(issueLogList: List<RoutingIssueLog>): List<String> {
        val md5List = ArrayList<String>()
        for (log in issueLogList) {
            val attachmentMd5List = log.attachment_md5_list
            val pathPhotos = fileService.getPhotoInfosByPaths(attachmentMd5List.split(","))
            if (!ListUtils.isEmpty(pathPhotos)) {
                for (photo in pathPhotos) {
                    if (FileUtils.isRegularFile(photo.path)) {
                        continue
                    }
                    if (!TextUtils.isEmpty(photo.url)) {
                        continue
                    }

                    md5List.add(photo.md5)
                }
            }
        }
        return md5List
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Copies the file to the subdirectory that ensureSubDir gives for its md5, named by that md5,
     * and stores the new path on photoInfo. ensureSubDir runs before the !!, so a null md5 throws
     * after that call but before the path is set or the file is copied.
     */
    override fun savePhoto(context: Context, photoInfo: PhotoInfo, moduleLocalName: String, file: File) {
        val resourceDir = FileDirs.getResourceDir(context, moduleLocalName, 1, 1)
        val photoMd5 = FileMd5Util.getMd5(file)
        val photoPath = FileDirs.ensureSubDir(resourceDir, photoMd5) + photoMd5!!
        photoInfo.path = photoPath
        FileUtils.copyFile(file.absolutePath, photoPath)

        val photoInfoList = ArrayList<PhotoInfo>()
        photoInfoList.add(photoInfo)
        fileService.updatePhotoInfos(photoInfoList)
    }

    /**
     * Joins the photos' md5s with commas (a and b give "a,b") after deleting FileResource records
     * built from each photo's md5, path and url. With no photos, photoMd5Str keeps its default.
     */
    private fun toSaveDescResultBO(saveDescBO: SaveDescBO): SaveDescResultBO {
        val saveDescResultBO = SaveDescResultBO()
        saveDescResultBO.desc = saveDescBO.desc
        val photoInfoList = saveDescBO.photoInfoList
        if (!ListUtils.isEmpty(photoInfoList)) {
            val fileResources = ArrayList<FileResource>(photoInfoList!!.size)
            for (photoInfo in photoInfoList) {
                val fileResource = FileResource()
                fileResource.md5 = photoInfo.md5
                fileResource.path = photoInfo.path
                fileResource.url = photoInfo.url
                fileResources.add(fileResource)
            }
            fileService.deleteFileResources(fileResources)
            val photoMd5s = ArrayList<String>(photoInfoList.size)
            for (photoInfo in photoInfoList) {
                photoMd5s.add(photoInfo.md5)
            }
            saveDescResultBO.photoMd5Str = TextUtils.join(",", photoMd5s)
        }
        return saveDescResultBO
    }

    /**
     * Runs on the caller's thread; onSaveSuccess follows only if conversion and saving return
     * without throwing.
     */
    override fun saveIssue(issueUuid: String, saveIssueBO: SaveIssueBO, saveDescBO: SaveDescBO) {
        val saveDescResultBO = toSaveDescResultBO(saveDescBO)
        issueService.saveIssue(issueUuid, saveIssueBO, saveDescResultBO)
        view?.onSaveSuccess()
    }

    override fun syncIssue(syncConnection: SyncConnection) {
        syncConnection.pauseSync(getSyncType())
    }

    /**
     * When online, progress is shown but not hidden here; when offline, it is hidden and a network
     * error is shown without starting a plan.
     */
    override fun syncIssues(context: Context, syncConnection: SyncConnection, projectId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showProgress()
            syncConnection.startSync(SyncPlanFactory.createRoutingPlan(projectId))
        } else {
            view?.hideProgress()
            view?.showNetworkError()
        }
    }

    /**
     * SyncPresenter.syncIssueLogs pauses the same literal 13.
     */
    override fun getSyncType(): Int {
        return 13
    }
}
