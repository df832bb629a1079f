/*
 * Pulls figure-progress reference data for one project from the server into local storage as a
 * single sync step. startSync builds a private Process, hands it the listener and thread pool from
 * the BizSyncTask and calls prepare. prepare reads group, team, project and category class ids
 * from the current row and runs six fetches one after another. Each fetch gets its own
 * CountDownLatch, which its success callback or the stop check releases, and prepare waits on it
 * before starting the next, so later steps can read what earlier ones saved. Progress is reported
 * through updateProgress as results are stored.
 */
package cn.nordalix.building.biz.sync.service.figureprogress

import android.annotation.SuppressLint
import android.content.Context
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureAreaSetting
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting
import cn.nordalix.bizcore.entity.dto.CategoryAndCheckItemDTO
import cn.nordalix.bizcore.service.base.CategoryAttachmentService
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask as SyncProcess
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask
import cn.nordalix.building.biz.service.figureprogress.FigureAreaSettingService
import cn.nordalix.building.biz.service.figureprogress.FigureProjectSettingService
import cn.nordalix.building.biz.sync.api.FigureHttpService
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import common.base.util.log.Logger

class SyncFigureCommonService : SyncBizService {

  /**
   * Assigned only in startSync, so calling stop before any sync has started throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var process: SyncProcess
  private lateinit var context: Context

  override fun init(context: Context) {
    this.context = context
  }

  override fun stop() {
    process.stop()
  }

  /**
   * The shared HTTP client and the figure client get the same host and token, and every request
   * made by Process goes through one of them, so call this before startSync.
   */
  override fun configure(host: String, token: String) {
    CommonBizHttpService.setHost(host)
    CommonBizHttpService.setToken(token)

    FigureHttpService.init(host, token)
  }

  /**
   * Each call replaces the stored process, so stop only reaches the most recently started one.
   */
  override fun startSync(config: BizSyncTask) {
    val process = Process(context, config.serviceName)
    this.process = process
    process.listener = config.listener
    process.threadPool = config.threadPool
    process.prepare(config.task)
  }

  private class Process(context: Context, serviceName: String) : SyncProcess(context, serviceName) {

    /**
     * Blocks its calling thread on each latch in turn, so it must not run on the Android main
     * thread: the two settings callbacks are delivered there and could not run while it waits.
     */
    override fun prepare(syncTask: SyncTask) {
      initFromTask(syncTask)
      // Bundle.getLong yields 0 for a missing key, and a missing CATEGORY_CLSES list becomes an
      // empty list.
      val group_id = currentRow.rowBundle.getLong("GROUP_ID")
      val team_id = currentRow.rowBundle.getLong("TEAM_ID")
      val project_id = currentRow.rowBundle.getLong("PROJECT_ID")
      val category_clses = currentRow.rowBundle.getIntegerArrayList("CATEGORY_CLSES")?.toList()
          ?: emptyList()
      startSync()

      val getUserListLatch = CountDownLatch(1)
      syncUsers(project_id, getUserListLatch)
      getUserListLatch.await()

      // Runs before the area settings and category steps because both read root_category_id from
      // the project setting this step stores.
      val syncProjectSettingLatch = CountDownLatch(1)
      syncProjectSettings(group_id, team_id, project_id, syncProjectSettingLatch)
      syncProjectSettingLatch.await()

      val syncAreaSettingLatch = CountDownLatch(1)
      syncAreaSettings(project_id, syncAreaSettingLatch)
      syncAreaSettingLatch.await()

      // With an empty class list this step, and the attachment step below, finish at once without
      // any request.
      val syncCategoryLatch = CountDownLatch(1)
      syncCategoriesAndCheckItems(group_id, category_clses, project_id, syncCategoryLatch)
      syncCategoryLatch.await()

      val syncAreasLatch = CountDownLatch(1)
      syncAreas(project_id, syncAreasLatch)
      syncAreasLatch.await()

      val syncCategoryAttachmentLatch = CountDownLatch(1)
      syncCategoryAttachments(group_id, category_clses, syncCategoryAttachmentLatch)
      syncCategoryAttachmentLatch.await()

      // Example: with two category classes and every step succeeding, progress grows by
      // 1+1+1+4+5+2 = 14 before completeStep logs the finish.
      completeStep {
        Logger.info("$serviceName finish ")
      }
    }

    /**
     * Each service is resolved through ARouter once, when the Process is constructed.
     */
    private val userService = ARouter.getInstance().navigation(UserService::class.java)
    private val areaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val httpPortService = ARouter.getInstance().navigation(HttpPortService::class.java)
    private val categoryBaseService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val checkItemService = ARouter.getInstance().navigation(CheckItemService::class.java)
    private val figureProjectSettingService = ARouter.getInstance().navigation(FigureProjectSettingService::class.java)
    private val figureAreaSettingService = ARouter.getInstance().navigation(FigureAreaSettingService::class.java)
    private val categoryAttachmentService = ARouter.getInstance().navigation(CategoryAttachmentService::class.java)

    /**
     * On success, saves the user list, adds 1 to progress and releases the latch. When stopped, it
     * only releases the latch.
     */
    @SuppressLint("CheckResult")
    private fun syncUsers(project_id: Long, latch: CountDownLatch) {
      if (isStopped) {
        latch.countDown()
        return
      }
      CommonBizHttpService.getInstance().getUserList(
          project_id.toString(), createScheduler())
          .subscribe(object : Consumer<List<User>> {
            override fun accept(user: List<User>) {
              userService.saveUsers(user)
              updateProgress(1)
              latch.countDown()

            }
          }, ErrorHandler("C11", currentRow))
    }

    /**
     * A null setting is not saved but still adds 1 to progress and releases the latch.
     */
    @SuppressLint("CheckResult")
    private fun syncProjectSettings(groupId: Long, teamId: Long, projectId: Long, latch: CountDownLatch) {
      if (isStopped) {
        latch.countDown()
        return
      }
      FigureHttpService.getInstance()
              .getProjectSetting(groupId, teamId, projectId, Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(object : Consumer<FigureProjectSetting> {
                override fun accept(t: FigureProjectSetting?) {
                  t?.let { figureProjectSettingService.saveProjectSetting(it) }
                  updateProgress(1)
                  latch.countDown()
                }

              }, ErrorHandler("Figure04", currentRow))
    }

    /**
     * Takes the root category from the project setting stored in the previous step, using 0 when
     * none is stored, and saves the returned area settings.
     */
    @SuppressLint("CheckResult")
    private fun syncAreaSettings(projectId: Long, latch: CountDownLatch) {
      if (isStopped) {
        latch.countDown()
        return
      }
      val projectSetting = figureProjectSettingService.getProjectSetting(projectId)
      val rootCategoryId = projectSetting?.root_category_id ?: 0L
      FigureHttpService.getInstance()
              .getAreaSetting(rootCategoryId, Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(object : Consumer<List<FigureAreaSetting>> {
                override fun accept(t: List<FigureAreaSetting>) {
                  figureAreaSettingService.saveAreaSettings(t)
                  updateProgress(1)
                  latch.countDown()
                }

              }, ErrorHandler("Figure04", currentRow))
    }

    /**
     * Sends one request per category class and waits on an inner latch sized to the class count
     * before releasing the outer one. Each success saves or deletes categories and check items and
     * adds 2, so two classes add 4.
     */
    @SuppressLint("CheckResult")
    private fun syncCategoriesAndCheckItems(groupId: Long, category_clses: List<Int>, project_id: Long, latch: CountDownLatch) {
      val countDownLatch = CountDownLatch(category_clses.size)
      for (category_cls in category_clses) {
        if (isStopped) {
          latch.countDown()
          return
        }
        // The marker key joins group and root category, so group 7 and root 42 give "7_42". It is
        // read together with the class for each request.
        val projectSetting = figureProjectSettingService.getProjectSetting(project_id)
        val rootCategoryId = projectSetting?.root_category_id?.toString() ?: ""
        val updated_second = httpPortService.getUpdatedSecond("C25", "${groupId}_${rootCategoryId}", category_cls.toString())

        CommonBizHttpService.getInstance()
            .getCategoryAndCheckItem(groupId, category_cls, updated_second, rootCategoryId, createScheduler())
            .subscribe(object : Consumer<CategoryAndCheckItemDTO> {
              override fun accept(categoryAndCheckItemDTO: CategoryAndCheckItemDTO) {
                categoryBaseService.saveOrDeleteCategories(categoryAndCheckItemDTO.categories)
                checkItemService.saveOrDelete(categoryAndCheckItemDTO.checkItems)
                updateProgress(2)
                countDownLatch.countDown()
              }

            }, ErrorHandler("C25", currentRow))
      }
      countDownLatch.await()
      latch.countDown()
    }

    /**
     * Like the category step, it sends one request per class behind an inner latch, but progress
     * rises by 2 only once, after every class has answered, whatever the class count.
     */
    @SuppressLint("CheckResult")
    private fun syncCategoryAttachments(groupId: Long, category_clses: List<Int>, latch: CountDownLatch) {
      val countDownLatch = CountDownLatch(category_clses.size)
      for (category_cls in category_clses) {
        if (isStopped) {
          latch.countDown()
          return
        }
        val updated_second = httpPortService.getUpdatedSecond("C14", groupId.toString(), category_cls.toString())

        CommonBizHttpService.getInstance().getCategoryAttachmentList(
            groupId, category_cls, updated_second, createScheduler())
            .subscribe(object : Consumer<List<CategoryAttachment>> {
              override fun accept(t: List<CategoryAttachment>) {
                categoryAttachmentService.saveOrDelete(t)
                // Attachments are saved first and then passed to downloadAttachments.
                categoryAttachmentService.downloadAttachments(t)
                countDownLatch.countDown()
              }

            }, ErrorHandler("C14", currentRow))
      }
      countDownLatch.await()
      updateProgress(2)
      latch.countDown()
    }

    /**
     * Saves the project's areas, passes them to downloadDrawings, then adds 5 to progress.
     */
    @SuppressLint("CheckResult")
    private fun syncAreas(project_id: Long, latch: CountDownLatch) {
      if (isStopped) {
        latch.countDown()
        return
      }
      CommonBizHttpService.getInstance().getAreaList(
          project_id, createScheduler())
          .subscribe(object : Consumer<List<Area>> {
            override fun accept(t: List<Area>) {
              areaBaseService.saveAreas(t)
              areaBaseService.downloadDrawings(t)
              updateProgress(5)
              latch.countDown()
            }

          }, ErrorHandler("C53", currentRow))
    }
  }
}
