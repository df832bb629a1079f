package cn.nordalix.combine.biz.presenter.todo

import androidx.lifecycle.LifecycleOwner
import app.events.EventListener
import cn.nordalix.bizsync.util.SyncConnection

interface TodoModuleView : EventListener {
  fun getGroupId(): Long
  fun bindLifecycle(lifecycleOwner: LifecycleOwner)
  fun observeSync(lifecycleOwner: LifecycleOwner)
  fun loadTodoModuleData(lifecycleOwner: LifecycleOwner, workerTag: Long)
  /**
   * Callers that omit the argument get scrolling to the top.
   */
  fun loadTodoModuleDataFromLocal(shouldScrollToTop: Boolean = true)
  fun onSyncConnectionChanged(connection: SyncConnection)
}
