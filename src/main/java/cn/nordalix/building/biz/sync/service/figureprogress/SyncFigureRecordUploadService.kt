/*
 * Uploads a project's pending figure records as a single sync step. startSync creates a Process,
 * wires in the listener and thread pool, and calls prepare. prepare reads group, team and project
 * ids from the current row, runs uploadFigureRecords and blocks on its latch before completeStep.
 * The upload sends the records' attachments, then posts the records, and on success clears each
 * record's upload flag locally.
 */
package cn.nordalix.building.biz.sync.service.figureprogress

import android.annotation.SuppressLint
import android.content.Context
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask as SyncProcess
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask
import cn.nordalix.building.biz.service.figureprogress.FigureRecordService
import cn.nordalix.building.biz.sync.api.FigureHttpService
import cn.nordalix.building.sync.upload.FigureUploadHelper
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch
import common.base.util.log.Logger

class SyncFigureRecordUploadService : SyncBizService {

  /**
   * Assigned in startSync, so stop before any sync throws UninitializedPropertyAccessException.
   */
  private lateinit var process: SyncProcess
  private lateinit var context: Context

  override fun init(context: Context) {
    this.context = context
  }

  override fun stop() {
    process.stop()
  }

  override fun configure(host: String, token: String) {
    CommonBizHttpService.setHost(host)
    CommonBizHttpService.setToken(token)

    FigureHttpService.init(host, token)
  }

  override fun startSync(config: BizSyncTask) {
    val process = Process(context, config.serviceName)
    this.process = process
    process.listener = config.listener
    process.threadPool = config.threadPool
    process.prepare(config.task)
  }

  private class Process(context: Context, serviceName: String) : SyncProcess(context, serviceName) {

    override fun prepare(syncTask: SyncTask) {
      initFromTask(syncTask)
      val group_id = currentRow.rowBundle.getLong("GROUP_ID")
      val team_id = currentRow.rowBundle.getLong("TEAM_ID")
      val project_id = currentRow.rowBundle.getLong("PROJECT_ID")

      startSync()
      // Blocks the calling thread until the upload step releases this latch.
      val uploadFigureRecordLatch = CountDownLatch(1)
      uploadFigureRecords(group_id, team_id, project_id, uploadFigureRecordLatch)
      uploadFigureRecordLatch.await()

      completeStep {
        Logger.info("$serviceName finish ")
      }
    }

    private val figureRecordService = ARouter.getInstance().navigation(FigureRecordService::class.java)

    /**
     * When stopped, or when nothing is pending, the latch is released without any request.
     */
    @SuppressLint("CheckResult")
    private fun uploadFigureRecords(groupId: Long, teamId: Long, projectId: Long, latch: CountDownLatch) {
      if (isStopped) {
        latch.countDown()
        return
      }
      val pendingUploadRecords = figureRecordService.getPendingUploadRecords(projectId)
      if (pendingUploadRecords.isEmpty()) {
        latch.countDown()
      } else {
        // Attachments are handed to FigureUploadHelper before the records themselves are posted.
        FigureUploadHelper.uploadFigureAttachments(pendingUploadRecords, projectId)
        FigureHttpService.getInstance()
                .addRecords(groupId, teamId, projectId, pendingUploadRecords, createScheduler())
                .subscribe(object : Consumer<List<String>> {
                  override fun accept(t: List<String>) {
                    // mark the uploaded records as no longer pending
                    pendingUploadRecords.forEach {
                      // Each record from the fetched batch is reset and written back through the
                      // record service.
                      it.upload_flag = 0
                      figureRecordService.updateRecord(it)
                    }
                    latch.countDown()
                  }

                }, ErrorHandler("Figure06", currentRow))
      }

    }
  }
}
