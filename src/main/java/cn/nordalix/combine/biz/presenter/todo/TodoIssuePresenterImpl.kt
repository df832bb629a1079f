package cn.nordalix.combine.biz.presenter.todo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import cn.nordalix.bizcore.entity.biz.CombineTodoIssue
import cn.nordalix.bizcore.helper.ModuleAppNames
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.service.define.ModuleTodoService
import cn.nordalix.combine.biz.service.TodoService
import cn.nordalix.combine.entity.todo.TodoSection
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TodoIssuePresenterImpl(
    private val context: Context,
    private var view: TodoIssueView?,
    private val moduleName: String,
    private val groupId: Long,
    private val fromLocal: Boolean
) : TodoIssuePresenter {

  private val moduleService: ModuleService = ARouter.getInstance().navigation(ModuleService::class.java)
  private val todoService: TodoService = ARouter.getInstance().navigation(TodoService::class.java)
  /**
   * For 45 ids, the pages cover 0–20, 20–40 and 40–45. At offset 45 the next call shows empty.
   */
  private val pageSize = 20
  private var pageOffset = 0
  /**
   * A snapshot taken in init. Later changes in the store are not seen until reset reloads it.
   */
  private var issueIds: List<String> = ArrayList()
  /**
   * Kept across pages, so a group that runs on into the next page gets no second header. Reset
   * clears it.
   */
  private var lastIssueKey = ""

  init {
    loadIssueIds()
  }

  private fun loadIssueIds() {
    issueIds = if (fromLocal) {
      todoService.getUnsyncedUuids(moduleName, groupId)
    } else {
      todoService.getCompletedUuids(moduleName, groupId)
    }
  }

  override fun reset() {
    // The ids are reloaded first, then key and offset are cleared, so the reload starts at the
    // first page.
    loadIssueIds()
    lastIssueKey = ""
    pageOffset = 0
    loadNextPage()
  }

  override fun loadModuleTitle(moduleName: String) {
    view?.let {
      // A module that is not found gives an empty title. Nothing is queried when no view is
      // attached.
      val moduleT = moduleService.getModuleByAppName(moduleName)
      val moduleTitle = moduleT?.name ?: ""
      it.setTitle(moduleTitle)
    }
  }

  override fun onEvent() {
    view = null
  }

  @SuppressLint("CheckResult")
  override fun loadNextPage() {
    if (pageOffset >= issueIds.size) {
      view?.showEmpty()
      return
    }
    // Clamps the end of the slice to the list size, so the last page can be shorter than pageSize.
    val todoIssueIds: List<String> = if (pageSize + pageOffset >= issueIds.size) {
      issueIds.subList(pageOffset, issueIds.size)
    } else {
      issueIds.subList(pageOffset, pageSize + pageOffset)
    }
    Observable.create(ObservableOnSubscribe<List<CombineTodoIssue>> { emitter ->
      emitter.onNext(todoService.getTodoIssues(moduleName, todoIssueIds))
      emitter.onComplete()
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer<List<CombineTodoIssue>> { todoList ->
          val sections = ArrayList<TodoSection>()
          for (todoIssue in todoList) {
            // Consecutive issues with the same team, project and task share one header. Keys A, A,
            // B give [header A, A1, A2, header B, B1].
            val todoIssueKey = "${todoIssue.teamName}-${todoIssue.projectName}-${todoIssue.taskName}"
            if (todoIssueKey != lastIssueKey) {
              lastIssueKey = todoIssueKey
              sections.add(TodoSection(lastIssueKey))
            }
            sections.add(TodoSection(todoIssue))
          }
          // Also reached when ids remain but no issues come back for them. The offset below still
          // moves on.
          if (sections.isEmpty()) {
            view?.showEmpty()
          } else {
            // Checked before the offset is advanced, so only the first slice replaces the list.
            // Later slices are appended.
            if (pageOffset == 0) {
              view?.showFirstPage(ArrayList(sections))
            } else {
              view?.appendIssues(ArrayList(sections))
            }
            view?.showContent()
          }
          // Advances by the number of ids requested, not the number of issues returned.
          pageOffset += todoIssueIds.size
        }, TodoIssueErrorConsumer)
  }

  override fun openTodoIssue(issue: CombineTodoIssue) {
    val moduleAppName = issue.moduleAppName
    var openTodoIssuePath = ""
    // Only primary module app names get a route. Any exception from building, navigating, casting
    // the service or casting context to Activity is caught and printed.
    if (ModuleAppNames.getPrimaryModuleAppNames().contains(moduleAppName)) {
      openTodoIssuePath = "/building/service/building_todo_issue"
    }
    try {
      (ARouter.getInstance().build(openTodoIssuePath).navigation() as ModuleTodoService)
          .openTodoIssue(context as Activity, issue, 7)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
