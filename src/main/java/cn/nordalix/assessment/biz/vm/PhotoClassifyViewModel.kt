/*
 * Backs a photo-classification screen by holding the current assessment task, its assessable
 * categories and the photos of one category in LiveData, with services looked up through ARouter.
 * loadTask fills currentTask with postValue, so loadAssessableCategories and currentPhotoPath see
 * the task only after the main thread has applied that post. observeTakePhotoDone delivers camera
 * results for one view id from RxBus. The caller stores those results with addPhotoToLibrary and
 * can reload a category with loadPhotosByCategory, which queries on an IO thread and posts the
 * list.
 */
package cn.nordalix.assessment.biz.vm

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.assessment.R
import cn.nordalix.assessment.biz.service.PhotoLibraryService
import cn.nordalix.assessment.biz.service.TaskService
import cn.nordalix.assessment.entity.vo.PhotoDisplayVO
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.rxbus.TakePhotoDoneEvent
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizcore.db.dataobject.assessment.CategoryPlanning
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.widget.CameraHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.app.BaseApplication
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PhotoClassifyViewModel : ViewModel() {
    /**
     * TaskService is looked up on the first read of taskService and then cached; the other three
     * services are looked up in init.
     */
    private val taskServiceLazy: Lazy<TaskService> = lazy {
        ARouter.getInstance().navigation(TaskService::class.java)
    }
    private val taskService: TaskService
        get() = taskServiceLazy.value

    private val photoLibraryService: PhotoLibraryService
    private val fileResourceService: FileResourceService
    private val categoryBaseService: CategoryBaseService

    /**
     * Handle of the RxBus subscription made by observeTakePhotoDone, or null when none has been
     * made or it was released.
     */
    private var takePhotoSubscription: Disposable? = null

    val currentTask = MutableLiveData<AssessmentTask>()
    val categoryPlanningList = MutableLiveData<MutableList<CategoryPlanning>>()
    val photoDisplayList = MutableLiveData<MutableList<PhotoDisplayVO>>()

    /**
     * Each read runs service queries: the newest unsynced photo of the current task, then its file
     * record by md5. It returns "" when there is no task, no such photo or no file record.
     */
    val currentPhotoPath: String
        get() {
            if (currentTask.value == null) return ""
            val taskId = currentTask.value!!.id
            val unSyncPhotoInfo = photoLibraryService.getLatestUnsyncedPhoto(taskId)
            if (unSyncPhotoInfo != null) {
                // The md5 is the only key passed, and only the first returned record is used.
                val photoInfoList = fileResourceService.getPhotoInfosByPaths(listOf(unSyncPhotoInfo.md5))
                if (photoInfoList.isNotEmpty()) {
                    val photoInfo = photoInfoList[0]
                    // media of type 1 is shown by its thumbnail
                    return if (photoInfo.mediaType == 1) {
                        photoInfo.thumbnailPath
                    } else {
                        photoInfo.path
                    }
                }
            }
            return ""
        }

    init {
        photoLibraryService = ARouter.getInstance().navigation(PhotoLibraryService::class.java)
        fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
        categoryBaseService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
    }

    /**
     * Disposes the handle and clears it only while it is still live.
     */
    private fun disposeSubscription() {
        if (takePhotoSubscription != null && !takePhotoSubscription!!.isDisposed) {
            takePhotoSubscription!!.dispose()
            takePhotoSubscription = null
        }
    }

    /**
     * Call when the screen goes away so no more TakePhotoDoneEvent callbacks arrive.
     */
    fun release() {
        disposeSubscription()
    }

    fun loadTask(taskId: Long) {
        val task = taskService.getTask(taskId)
        // A missing task posts nothing, so the earlier value stays.
        if (task != null) currentTask.postValue(task)
    }

    fun loadAssessableCategories() {
        val task = currentTask.value
        if (task != null) {
            // filter builds a new list, so adding the extra entry below leaves the task's own
            // category_planning untouched.
            val assessableCategories = task.category_planning.filter { it.isIs_assessment }.toMutableList()
            // A "not classified" entry with id -1 and an empty key is put at index 0. Two
            // assessable categories therefore give a list of three with this entry first, and
            // loadPhotosByCategory queries it with the empty key.
            val unClassified = CategoryPlanning()
            unClassified.root_category_id = -1
            unClassified.root_category_key = ""
            unClassified.name = BaseApplication.getContext().getString(R.string.assessment_not_classify)
            assessableCategories.add(0, unClassified)
            categoryPlanningList.postValue(assessableCategories)
        }
    }

    fun observeTakePhotoDone(viewId: String, callback: (cameraResult: CameraResult) -> Unit) {
        // Each call disposes the previous subscription before storing the new handle, so
        // release() disposes the only live subscription.
        disposeSubscription()
        takePhotoSubscription = RxBus.getInstance().toObservable(TakePhotoDoneEvent::class.java).subscribe(
                TakePhotoConsumer(viewId, callback),
                ThrowableLogger)
    }

    /**
     * Events whose viewId differs from the one given at subscription are dropped.
     */
    private class TakePhotoConsumer(val viewId: String, val callback: (cameraResult: CameraResult) -> Unit) : Consumer<TakePhotoDoneEvent> {
        override fun accept(takePhotoDoneEvent: TakePhotoDoneEvent) {
            if (takePhotoDoneEvent.viewId == viewId) {
                callback(takePhotoDoneEvent.cameraResult)
            }
        }
    }

    /**
     * Only prints the error; under Rx rules the bus subscription ends after an error, so later
     * photos are not delivered.
     */
    private object ThrowableLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun addPhotoToLibrary(context: Context, cameraResult: CameraResult, taskId: Long?, categoryKey: String?) {
        // With no task id, nothing is stored.
        if (taskId == null) return

        val category = categoryBaseService.loadByKey(categoryKey)
        val dir = FileDirs.getResourceDir(context, "xunjian", 1, 1)
        // When this gives null, neither the file record nor the classification is written.
        val mediaResource = CameraHelper.toPhotoInfo(context, cameraResult, dir)

        if (mediaResource != null) {
            // The file record is saved before the classification entry that refers to it by md5.
            fileResourceService.updatePhotoInfos(listOf(mediaResource))
            photoLibraryService.addPhotoClassifyInfo(taskId, mediaResource.md5, category)
        }
    }

    fun loadPhotosByCategory(lifecycleOwner: LifecycleOwner, taskId: Long, categoryPlanning: CategoryPlanning) {
        // The query runs on the IO scheduler and the result goes out through postValue.
        // bindToLifecycle ties the subscription to lifecycleOwner so it is disposed with that
        // lifecycle.
        Completable.create { emitter ->
            photoDisplayList.postValue(photoLibraryService.queryPhotosByCategory(taskId, categoryPlanning.root_category_key).map { photoInfo ->
                val photoVO = PhotoDisplayVO(photoInfo)
                // The display path is resolved from the md5, not taken from the photo record.
                photoVO.path = fileResourceService.getResourcePath(photoInfo.md5)
                photoVO
            }.toMutableList())
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(lifecycleOwner)
                .subscribe(object : Action {
                    // Nothing to do on completion, because the list was already posted inside the
                    // Completable.
                    override fun run() {}
                }, ErrorLogger)
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
