/*
 * Connects a TaskNumView to the schedule config service and to task-count events on the RxBus. It
 * shows the approval privilege, passes each TaskNumChangeEvent to refreshTaskNum, and asks a
 * SyncCompleteListener activity to reload. The subscription is the only mutable state. Call
 * observeTaskNumChanges once and dispose when the view goes away, because dispose releases only
 * the latest subscription.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleConfig
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.sync.SyncCompleteListener
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable

class TaskNumPresenter(mView: TaskNumView) {
    private val view: TaskNumView = mView
    /**
     * The service is looked up through ARouter once, when the presenter is constructed.
     */
    private val scheduleConfigService: ScheduleConfigService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    private var subscription: Disposable? = null


    fun dispose() {
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
            subscription = null
        }
    }

    /**
     * 审批任务的权限
     */
    fun updateApprovalPrivilege(projectId: Long, userId: Long) {
        val config: ScheduleConfig? = scheduleConfigService.getScheduleConfig(projectId, userId)
        // A missing config counts as having no privilege.
        view.showApprovalPrivilege(config != null && config.approvalPrivilege)
    }


    /**
     * 刷新界面
     */

    fun refreshActivity(activity: Activity?, projectId: Long) {
        // For project id 0 nothing happens, so the activity is not reloaded.
        if (projectId != 0L) {
            if (activity is SyncCompleteListener) {
                activity.onSyncDone()
            }
        }
    }

    /**
     * 监听任务数量的变化
     */
    fun observeTaskNumChanges() {
        subscription = RxBus.getInstance()
                .toObservable(TaskNumChangeEvent::class.java)
                .subscribe({
                    view.refreshTaskNum()
                }, TaskNumErrorConsumer)
    }
}
