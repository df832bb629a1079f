package cn.nordalix.combine.biz.presenter.todo

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import common.base.util.log.Logger
import cn.nordalix.combine.biz.service.TodoTaskService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.response.TaskInvestigationListResponse
import cn.nordalix.combine.entity.todo.TodoTaskInvestigation
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TodoTaskPresenterImpl(private val context: Context, private var view: TodoTaskView?) : TodoTaskPresenter {

  private val todoTaskService: TodoTaskService = ARouter.getInstance().navigation(TodoTaskService::class.java)

  @SuppressLint("CheckResult")
  override fun loadTodoTasks() {
    view?.showProgress()
    // Without a network, no request is made. A dialog is shown instead, and the list is cleared.
    if (NetworkUtil.isNetworkAvailable(context)) {
      CombineApiService.getInstance(context).fetchTaskInvestigationList(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(Consumer<TaskInvestigationListResponse> { response ->
            view?.hideProgress()
            // observeOn comes before subscribe, so the save runs on the main thread and finishes
            // before the list is shown.
            saveTodoTasks(response.todo_tasks)
            view?.showTodoTasks(response.todo_tasks)
          }, Consumer<Throwable> { throwable ->
            view?.hideProgress()
            view?.showTodoTasks(ArrayList())
            Logger.log(throwable.message)
          })
    } else {
      AlertDialogs.showNoNetworkDialog(context)
      view?.showTodoTasks(ArrayList())
      view?.hideProgress()
    }
  }

  override fun onEvent() {
    view = null
  }

  private fun saveTodoTasks(todoTasks: List<TodoTaskInvestigation>) {
    todoTaskService.saveTodoTaskInvestigations(todoTasks)
  }

  override fun openTodoTask(todoTaskInvestigation: TodoTaskInvestigation) {
    // The three ids go as long extras under the keys PROJECT_ID, TASK_ID and LINK_ID.
    val postcard = ARouter.getInstance().build("/building/activity/check_task")
    val bundle =  Bundle()
    bundle.putLong("PROJECT_ID", todoTaskInvestigation.project_id)
    bundle.putLong("TASK_ID", todoTaskInvestigation.task_id)
    bundle.putLong("LINK_ID", todoTaskInvestigation.link_id)
    postcard.with(bundle)
    postcard.navigation()
  }
}
