/*
 * Asks the sync service, through SyncConnection, to pause sync and then cancel tasks, passing 3 to
 * both.
 */
package cn.nordalix.combine.biz.presenter.todo

import android.app.Activity
import cn.nordalix.bizsync.util.SyncConnection

object TodoIssueHelper {

  fun stopTodoSync(activity: Activity) {
    SyncConnection.runInSyncService(activity) {
      pauseSync(3)
      cancelTasks(3)
    }
  }
}
