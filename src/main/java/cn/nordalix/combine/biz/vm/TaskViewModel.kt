/*
 * Drives the task screens through CombineApiService.getInstance(context). It loads task entries,
 * loads ZJY task and sub-task lists into LiveData, binds tasks, and updates a task's progress
 * remark. The list loads toggle loading, while binding and remarking show and dismiss
 * LoadingDialog.getInstance() instead, and every request error is shown as a toast of the
 * throwable's message. Only loadAiEyeTaskEntries checks the network, binds to a lifecycle and
 * observes on the main thread. The loads that start with loading.setValue must be called on the
 * main thread, because LiveData rejects setValue from other threads.
 */
package cn.nordalix.combine.biz.vm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.request.BindTask
import cn.nordalix.combine.entity.request.TaskBean
import cn.nordalix.combine.entity.response.AiEyeTaskEntry
import cn.nordalix.combine.entity.response.AiEyeTaskEntryList
import cn.nordalix.combine.entity.response.CreateSubTaskModel
import cn.nordalix.combine.entity.response.SubTaskModel
import cn.nordalix.combine.entity.response.ZJYModelTask
import cn.nordalix.combine.entity.response.ZJYTask
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * No method keeps the Disposable that subscribe returns; this annotation suppresses the lint check
 * that flags ignored results.
 */
@SuppressLint("CheckResult")
class TaskViewModel : ViewModel() {
    /**
     * Carries two meanings: true while a list is loading, and also the true that bindTasks posts
     * on a successful bind.
     */
    val loading = MutableLiveData<Boolean>()
    val taskEntries = MutableLiveData<List<AiEyeTaskEntry>>()
    /**
     * True only when the response has a user whose specificFileSwitch equals 1.
     */
    val specificFileSwitch = MutableLiveData<Boolean>()
    val zjyTasks = MutableLiveData<List<ZJYTask>>()
    val subTasks = MutableLiveData<List<SubTaskModel>>()
    /**
     * Receives the type argument given to updateRemark, not its id.
     */
    val remarkedId = MutableLiveData<Int>()

    /**
     * The activity is cast to LifecycleOwner for the lifecycle binding, so it must implement it.
     */
    fun loadAiEyeTaskEntries(activity: Activity) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loading.setValue(true)
            CombineApiService.getInstance(activity).fetchAiEyeTaskEntries()
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(activity as LifecycleOwner)
                    .doFinally(Action { loading.postValue(false) })
                    .subscribe(Consumer<AiEyeTaskEntryList> {
                        taskEntries.postValue(it.rows)
                        // A null user gives null == 1, which is false, so the switch reads off.
                        specificFileSwitch.postValue(it.user?.specificFileSwitch == 1)
                    }, Consumer<Throwable> { loading.postValue(false); ToastUtil.showFormattedToast(activity, it.message) })
        } else {
            AlertDialogs.showNoNetworkDialog(activity)
            // An empty list is posted so observers clear stale entries even though no request was
            // sent.
            taskEntries.postValue(emptyList())
            loading.postValue(false)
        }
    }

    /**
     * There is no network check, lifecycle binding or observeOn here; postValue in the callbacks
     * works from any thread.
     */
    fun loadZjyTasks(context: Context, id: Long, type: Int) {
        loading.setValue(true)
        CombineApiService
                .getInstance(context)
                .fetchZjyTaskList(id, type)
                .doFinally(Action { loading.postValue(false) })
                .subscribe(Consumer<ZJYModelTask> { zjyTasks.postValue(it.list) }, Consumer<Throwable> { ToastUtil.showFormattedToast(context, it.message) })
    }

    /**
     * Fetches the sub-task list with fetchSubTaskList and posts its list to subTasks; loading is
     * lowered in doFinally on both outcomes.
     */
    fun createSubTasks(context: Context, id: Long, type: Int) {
        loading.setValue(true)
        CombineApiService
                .getInstance(context)
                .fetchSubTaskList(id, type)
                .doFinally(Action { loading.postValue(false) })
                .subscribe(Consumer<CreateSubTaskModel> { subTasks.postValue(it.list) }, Consumer<Throwable> { ToastUtil.showFormattedToast(context, it.message) })
    }

    fun bindTasks(context: Context, id: Long, type: Int, moduleName: String, taskBeanList: List<TaskBean>) {
        // The id, type, module name and task list are sent together as one BindTask body.
        val task = BindTask(id, type, moduleName, taskBeanList)
        // The dialog is shown before subscribing and dismissed in doFinally, so it closes after
        // either outcome.
        LoadingDialog.getInstance().show(context)
        CombineApiService
                .getInstance(context)
                .bindTask(task)
                .doFinally(Action { LoadingDialog.getInstance().dismiss() })
                // a successful bind is reported through the loading flag
                .subscribe(Consumer<EmptyResponse> { loading.postValue(true) }, Consumer<Throwable> { ToastUtil.showFormattedToast(context, it.message) })
    }

    fun updateRemark(context: Context, id: Long, type: Int, remark: String, progress: Int) {
        LoadingDialog.getInstance().show(context)
        CombineApiService
                .getInstance(context)
                .updateTaskProgress(id, type, remark, progress)
                .doFinally(Action { LoadingDialog.getInstance().dismiss() })
                .subscribe(Consumer<EmptyResponse> {
                    // Only success posts a value, and the value is type, so observers of
                    // remarkedId see the type of the updated task.
                    remarkedId.postValue(type)
                }, Consumer<Throwable> {
                    ToastUtil.showFormattedToast(context, it.message)
                })
    }
}
