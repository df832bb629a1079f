/*
 * Holds the task classifications, the chosen classification and its task list for one project,
 * area and team scope, and exposes them as LiveData. Both lists load the same way: when the
 * network is available, the server list is fetched on the io scheduler, written to the local store
 * on success and then always read back from the local store. When offline, only the local read
 * runs. The local read is the only step that sets a loading flag back to false, so the flag clears
 * whether the remote call succeeds or fails. The chosen classification id is kept in per-user
 * SharedPrefs under current_task_cls_id.
 */
package cn.nordalix.assessment.biz.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.base.constant.BizConstant
import cn.nordalix.assessment.biz.service.TaskClsService
import cn.nordalix.assessment.biz.service.TaskService
import cn.nordalix.assessment.biz.sync.api.AssessmentSyncApi
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTaskCls
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

/**
 * areaId and teamId may be null; they are passed unchanged to both the remote and local task
 * queries.
 */
class MainViewModel constructor(
        private val projectId: Long,
        private val areaId: Long?,
        private val teamId: Long?
) : ViewModel() {
    /**
     * Looked up through ARouter on first use, not when the ViewModel is built.
     */
    private val taskClsService: TaskClsService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskClsService::class.java)
    }

    private val taskService: TaskService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
    }

    val selectedTaskClsData = MutableLiveData<AssessmentTaskCls>()
    val taskClsListData = MutableLiveData<List<AssessmentTaskCls>>()
    val taskListData = MutableLiveData<List<AssessmentTask>>()

    /**
     * Set true when a load starts, and set back to false only after the local list has been
     * posted.
     */
    val taskClsLoading = MutableLiveData<Boolean>()
    val taskLoading = MutableLiveData<Boolean>()

    /**
     * When no id has been saved yet, the LONG_INVALID_NUMBER default is what gets passed to
     * loadTaskCls.
     */
    private fun loadCurrentTaskCls(): AssessmentTaskCls? {
        val taskClsId = SharedPrefs.getInstance().getUserLong(
                "current_task_cls_id", BizConstant.LONG_INVALID_NUMBER)
        return taskClsService.loadTaskCls(taskClsId)
    }

    private fun fetchTaskClsList() {
        val data = taskClsService.getAllTaskCls()
        // The first classification is chosen only if none is selected yet, and its id is saved, so
        // a later refreshSelectedTaskCls reads back the same one.
        if (selectedTaskClsData.value == null && data.isNotEmpty()) {
            val firstCls = data.first()
            saveCurrentTaskClsId(firstCls.task_cls_id)
            selectedTaskClsData.value = firstCls
        }
        taskClsListData.value = data
        taskClsLoading.value = false
    }

    // 重新读取已保存的任务分类并更新所选分类
    fun refreshSelectedTaskCls() {
        val data = loadCurrentTaskCls()
        // Whatever loadCurrentTaskCls returns, null included, is posted as the selection.
        selectedTaskClsData.value = data
    }

    private fun fetchTasks(taskClsId: Long) {
        taskListData.value = taskService.queryTasks(
                taskClsId, projectId, areaId, teamId)
        taskLoading.value = false
    }

    /**
     * taskLoading goes true here and back to false in fetchTasks on both the online and offline
     * paths.
     */
    fun loadTasks(context: Context, lifecycleOwner: LifecycleOwner, taskClsId: Long) {
        taskLoading.value = true
        if (NetworkUtil.isNetworkAvailable(context)) {
            fetchTasksRemote(lifecycleOwner, taskClsId)
        } else {
            fetchTasks(taskClsId)
        }
    }

    private fun fetchTasksRemote(lifecycleOwner: LifecycleOwner, taskClsId: Long) {
        val single = AssessmentSyncApi.getInstance().getTaskList(
                projectId, areaId, teamId, taskClsId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // 绑定到生命周期
        single.bindToLifecycle(lifecycleOwner)
                .doAfterTerminate { fetchTasks(taskClsId) }
                .subscribe({
                    // Runs on the main thread because of observeOn; the local list is read
                    // afterwards in doAfterTerminate.
                    taskService.replaceTasks(taskClsId, projectId, areaId, teamId, it)
                }) { it.printStackTrace() }
    }

    fun saveCurrentTaskClsId(taskClsId: Long) {
        SharedPrefs.getInstance().putUserLong("current_task_cls_id", taskClsId)
    }

    /**
     * With showLoading false no spinner is raised, but fetchTaskClsList still posts false when it
     * finishes.
     */
    fun loadTaskClsList(context: Context, lifecycleOwner: LifecycleOwner, showLoading: Boolean) {
        if (showLoading) {
            taskClsLoading.value = true
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            fetchTaskClsRemote(lifecycleOwner)
        } else {
            fetchTaskClsList()
        }
    }

    private fun fetchTaskClsRemote(lifecycleOwner: LifecycleOwner) {
        val single = AssessmentSyncApi.getInstance().getTaskClsList(projectId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // 绑定到生命周期
        single.bindToLifecycle(lifecycleOwner)
                .doAfterTerminate { fetchTaskClsList() }
                .subscribe({
                    // The local store is replaced only on success; on error the stack trace is
                    // printed and the old local list is shown.
                    taskClsService.replaceAll(it)
                }) { it.printStackTrace() }
    }

    fun filterTasks(keyword: String): List<AssessmentTask> {
        // An empty keyword returns the whole list. Otherwise the match is case-sensitive: "A"
        // matches "Area A" but not "area a". A list that was never loaded gives an empty result.
        return if (TextUtils.isEmpty(keyword)) {
            taskListData.value
        } else {
            taskListData.value?.filter { it.name.contains(keyword) }
        } ?: emptyList()
    }
}
