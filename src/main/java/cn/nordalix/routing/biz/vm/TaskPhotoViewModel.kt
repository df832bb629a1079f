/*
 * Holds the state of the photo-taking screen for the current routing task. The task and the user's
 * role ids come from the task id stored in SharedPrefs, and photo and issue counts are read from
 * the photo library and issue services. listenTakePhotoDone subscribes to TakePhotoDoneEvent on
 * RxBus, and each event whose viewId matches is saved as a file resource and added to the current
 * task's photo library. saveTaskIds must run before loadCurrentTask can find a task.
 * loadCurrentTask must run before the counts, canTakePhoto, getLatestPhotoPath or a saved photo
 * can see one.
 */
package cn.nordalix.routing.biz.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.rxbus.TakePhotoDoneEvent
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.routing.biz.service.issue.RoutingIssueService
import cn.nordalix.routing.biz.service.photo.PhotoLibraryService
import cn.nordalix.routing.biz.service.role.TaskRoleService
import cn.nordalix.routing.biz.service.task.RoutingTaskService
import cn.nordalix.routing.RoutingConfig
import cn.nordalix.routing.entity.condition.IssueFilterCondition
import cn.nordalix.widget.CameraHelper
import io.reactivex.disposables.Disposable
import common.base.constant.BaseConstant

class TaskPhotoViewModel : ViewModel() {

    /**
     * Handle for the RxBus subscription made by listenTakePhotoDone, released through
     * stopListenTakePhotoDone.
     */
    private var takePhotoSubscription: Disposable? = null

    private val routingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(RoutingTaskService::class.java)
    private val taskRoleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskRoleService::class.java)
    private val photoLibraryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PhotoLibraryService::class.java)
    private val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    private val routingIssueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(RoutingIssueService::class.java)

    val currentTask = MutableLiveData<RoutingTask>()
    /**
     * Starts as an empty list, so canTakePhoto returns false until loadCurrentTask fills it.
     */
    val roleIds = MutableLiveData<List<Int>>().apply { this.value = listOf() }
    val totalPhotoCount = MutableLiveData<Long>()
    val pendingPhotoCount = MutableLiveData<Long>()
    val issueCount = MutableLiveData<Long>()
    val unresolvedIssueCount = MutableLiveData<Long>()

    val takingPhoto = MutableLiveData<Boolean>().apply { this.value = false }

    /**
     * Writes with .value, so like refreshPhotoCounts and loadCurrentTask it must run on the main
     * thread. It does nothing when no task is loaded.
     */
    private fun refreshIssueCounts() {
        if (currentTask.value == null) {
            return
        }
        val taskId = currentTask.value!!.id
        // Both counts filter on the current task and attribute 1. The first matches either status
        // in statusList, and the second matches a single status.
        issueCount.value =
                routingIssueService.countIssues(
                        IssueFilterCondition().apply {
                            this.taskId = taskId
                            this.attribute = 1
                            this.statusList = listOf(RoutingConfig.levelCode, RoutingConfig.warnLimit)
                        })
        unresolvedIssueCount.value = routingIssueService.countIssues(IssueFilterCondition().apply {
            this.taskId = taskId
            this.attribute = 1
            this.status = RoutingConfig.doneCode
        })
    }

    private fun unsubscribeTakePhoto() {
        // Clears the field only when it holds a live subscription; an already disposed handle is
        // left in place.
        if (takePhotoSubscription != null && !takePhotoSubscription!!.isDisposed) {
            takePhotoSubscription!!.dispose()
            takePhotoSubscription = null
        }
    }

    /**
     * Stores the task's group id and id in the user's prefs, and loadCurrentTask reads
     * routing_task_id back. An unknown taskId writes nothing and leaves the previously stored ids.
     */
    fun saveTaskIds(taskId: Long) {
        val routingTask = routingTaskService.getRoutingTask(taskId)
        if (routingTask != null) {
            SharedPrefs.getInstance().putUserLong("routing_task_group_id", routingTask.task_group_id)
            SharedPrefs.getInstance().putUserLong("routing_task_id", routingTask.id)
        }
    }

    /**
     * Posts rather than sets, so it may be called from any thread.
     */
    fun resetTakingPhoto() {
        takingPhoto.postValue(false)
    }

    /**
     * True only with role id 1 in roleIds, a loaded task, and task status 0 or 1. Roles [1, 3]
     * with status 1 give true. The same roles with status 2 give false, and an empty role list
     * gives false.
     */
    fun canTakePhoto(): Boolean {
        return roleIds.value?.contains(1) == true
                && currentTask.value != null
                && (currentTask.value!!.status == 0
                || currentTask.value!!.status == 1)
    }

    /**
     * Returns an empty string when no task is loaded, the task has no unsynced photo, or the file
     * service has no info for its md5. Otherwise media type 1 yields the thumbnail path and any
     * other type yields the file path.
     */
    fun getLatestPhotoPath(): String {
        if (currentTask.value == null) {
            return ""
        }
        val taskId = currentTask.value!!.id
        val photo = photoLibraryService.getLatestUnsyncedPhoto(taskId) ?: return ""
        val photoInfoList = fileResourceService.getPhotoInfosByPaths(listOf(photo.md5))
        if (photoInfoList.isNotEmpty()) {
            val photoInfo = photoInfoList[0]
            return if (photoInfo.mediaType == 1) photoInfo.thumbnailPath else photoInfo.path
        }
        return ""
    }

    fun refreshPhotoCounts() {
        if (currentTask.value == null) {
            return
        }
        val taskId = currentTask.value!!.id
        totalPhotoCount.value = photoLibraryService.countPhotos(taskId)
        pendingPhotoCount.value = photoLibraryService.countSyncedPhotos(taskId)
    }

    /**
     * Nothing changes when no task id is stored. If the stored id no longer resolves, currentTask
     * becomes null and both refresh calls return early, while roleIds is still reloaded.
     */
    fun loadCurrentTask() {
        val taskId = SharedPrefs.getInstance().getUserLong(
                "routing_task_id", BaseConstant.LONG_INVALID_NUMBER)
        if (taskId != BaseConstant.LONG_INVALID_NUMBER) {
            currentTask.value = routingTaskService.getRoutingTask(taskId)
            roleIds.value = taskRoleService.listRoleTypes(UserPreferences.getInstance().userId, taskId)
            refreshPhotoCounts()
            refreshIssueCounts()
        }
    }

    fun stopListenTakePhotoDone() {
        unsubscribeTakePhoto()
    }

    /**
     * The task id is read when each event arrives, so a photo taken while no task is loaded is
     * dropped in savePhoto. Events for other viewIds are ignored.
     */
    fun listenTakePhotoDone(context: Context, viewId: String) {
        takePhotoSubscription = RxBus.getInstance()
                .toObservable(TakePhotoDoneEvent::class.java)
                .subscribe({ event ->
                    if (event.viewId == viewId) {
                        savePhoto(context, event.cameraResult, currentTask.value?.id)
                    }
                }, { it.printStackTrace() })
    }

    /**
     * Copies the camera result into the resource directory, records its photo info, then links its
     * md5 to the task. A missing task id or a null result from CameraHelper stops before any
     * write.
     */
    private fun savePhoto(context: Context, cameraResult: CameraResult, taskId: Long?) {
        val task = taskId ?: return
        val dir = FileDirs.getResourceDir(context,
                "xunjian", 1, 1)
        val mediaResource = CameraHelper.toPhotoInfo(
                context, cameraResult, dir) ?: return
        fileResourceService.updatePhotoInfos(listOf(mediaResource))
        photoLibraryService.addPhoto(task, mediaResource.md5)
    }

    fun getSyncPlan(taskId: Long): SyncPlan {
        return SyncPlanFactory.createRoutingPlan(taskId)
    }

    fun startSyncWith(syncConnection: SyncConnection) {
        syncConnection.pauseSync(13)
    }
}
