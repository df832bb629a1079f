/*
 * Holds LiveData for a schedule's task list, check time and project id. ScheduleConfigService is
 * fetched through ARouter on creation. loadCheckTime publishes the project id, then looks up the
 * config for that project and the current user.
 */
package cn.nordalix.schedule.workbench.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import com.alibaba.android.arouter.launcher.ARouter

class ScheduleConfigViewModel : ViewModel() {

    private val scheduleConfigService: ScheduleConfigService

    val taskListLiveData = MediatorLiveData<List<ScheduleTask>>()
    val checkTimeLiveData = MutableLiveData<Long>()
    val projectIdLiveData = MutableLiveData<Long>()

    init {
        MediatorLiveData<List<ScheduleTask>>()
        scheduleConfigService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)
    }

    fun loadCheckTime(projectId: Long) {
        projectIdLiveData.postValue(projectId)
        val userId = UserPreferences.getInstance().userId
        val config = scheduleConfigService.getScheduleConfig(projectId, userId)
        // A missing config yields 0. postValue delivers to observers on the main thread, so this
        // may be called off it.
        val time = config?.checkTime ?: 0L
        checkTimeLiveData.postValue(time)
    }
}
