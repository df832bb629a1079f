/*
 * Shows a task from the local store and refreshes it from the server, exposing the task, its photo
 * counts and its repair counts as LiveData. syncTask first posts the cached data, then requests
 * the task detail, saves it and reloads it through loadTask. When the request ends, it marks the
 * sync as finished.
 */
package cn.nordalix.assessment.biz.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.assessment.biz.service.PhotoLibraryService
import cn.nordalix.assessment.biz.service.TaskService
import cn.nordalix.assessment.biz.sync.api.AssessmentSyncApi
import cn.nordalix.assessment.helper.SessionConfig
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TaskDetailViewModel : ViewModel() {
    /**
     * Resolved on first use, which is the first syncTask call.
     */
    private val taskService: TaskService by lazy { com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java) }
    private val photoLibraryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PhotoLibraryService::class.java)

    val taskLiveData = MutableLiveData<AssessmentTask>()
    val issueCountLiveData = MutableLiveData<Long>()
    val repairedIssueCountLiveData = MutableLiveData<Long>()
    val repairedCntLiveData = MutableLiveData<Int>()
    val waitRepairCntLiveData = MutableLiveData<Int>()
    val syncFinishedLiveData = MutableLiveData<Boolean>()

    /**
     * Must be called on the main thread, because loadCounts uses setValue. If the task is not
     * stored locally, no request is made and syncFinishedLiveData is never posted.
     */
    fun syncTask(owner: LifecycleOwner, taskId: Long) {
        loadTask(taskId)
        taskService.getTask(taskId)?.let { task ->
            AssessmentSyncApi.getInstance()
                    .getTaskDetail(
                            SessionConfig.groupId,
                            SessionConfig.userId,
                            SessionConfig.domainId,
                            task.project_id,
                            task.task_uuid,
                            task.round,
                            Schedulers.io()
                    )
                    .bindToLifecycle(owner)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { syncFinishedLiveData.postValue(true) }
                    .subscribe(
                            {
                                // Reloads by the id of the saved response, so the LiveData reflect
                                // what was just stored.
                                if (it != null) {
                                    taskService.saveTask(it)
                                    loadTask(it.id)
                                }
                            },
                            PrintStackTraceConsumer
                    )
        }
    }

    private fun loadTask(taskId: Long) {
        taskService.getTask(taskId)?.let { task ->
            taskLiveData.postValue(task)
            // The photo totals come from the photo library service, while the repair counts on the
            // next lines come from the task record itself.
            loadCounts(task.id)
            repairedCntLiveData.postValue(task.repaired_cnt)
            waitRepairCntLiveData.postValue(task.wait_repair_cnt)
        }
    }

    private fun loadCounts(taskId: Long) {
        issueCountLiveData.setValue(photoLibraryService.countPhotosByTask(taskId))
        repairedIssueCountLiveData.setValue(photoLibraryService.countSyncedPhotos(taskId))
    }

    /**
     * Errors are only printed; doFinally still posts syncFinishedLiveData.
     */
    internal object PrintStackTraceConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
