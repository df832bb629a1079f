/*
 * Holds the project and job-class selection for a screen and works out which configuration details
 * apply to it. When the network is up, syncJobClsInfo fetches the project's job-class setting and
 * saves it, then fetches and saves the job-class info, publishing that info through
 * selectedJobClsInfo. Offline, it goes straight to updateSelection. updateSelection checks the
 * local store for both records and only then sets selectedProjectId. getSelectionLevel and
 * getEnabledConfigDetails later read selectedProjectId to pick a scope and filter configs.
 * Services are resolved through ARouter on first use.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsConfigDetail
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsFunctionConfig
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationProjectJobClsSetting
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.collaboration.biz.service.JobClsInfoService
import cn.nordalix.collaboration.biz.service.ProjectJobClsSettingService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class MainViewModel : ViewModel() {

    private val projectJobClsSettingService: ProjectJobClsSettingService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectJobClsSettingService::class.java)
    }
    private val jobClsInfoService: JobClsInfoService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(JobClsInfoService::class.java)
    }
    private val projectService: ProjectService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    }
    private val teamService: TeamService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
    }

    /**
     * Set only by updateSelection, once both the setting and the job-class info are found locally;
     * null until then.
     */
    val selectedProjectId = MutableLiveData<Long>()
    val selectionValid = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Starts null and changes only when a sync delivers job-class info.
     */
    val selectedJobClsInfo = MutableLiveData<CollaborationJobClsInfo?>(null)

    /**
     * Returns 0 when no team is current, and getSelectionLevel treats 0 as no team.
     */
    fun getTeamId(): Long {
        val currentTeam = teamService.currentTeam
        return if (currentTeam != null) {
            currentTeam.id
        } else {
            0
        }
    }

    fun getProjectTeamId(): Long {
        val projectId = selectedProjectId.value
        // Yields 0 when no project is selected or the project lookup returns null.
        return projectId?.let {projectService.getProjectById(it)?.team_id} ?: 0
    }

    private fun updateSelection(projectId: Long, jobClsId: Long) {
        // The selection counts as valid only when both records exist locally, so it has to run
        // after the sync has saved them.
        val valid = projectJobClsSettingService.getSetting(projectId, jobClsId) != null &&
                jobClsInfoService.getJobClsInfo(jobClsId) != null
        if (valid) {
            selectedProjectId.postValue(projectId)
        }
        selectionValid.postValue(valid)
    }

    fun syncJobClsInfo(context: Context, lifecycleOwner: LifecycleOwner, projectId: Long, jobClsId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loading.postValue(true)
            val single = CollaborationSyncApi.getInstance().getProjectJobClsSetting(projectId, jobClsId, Schedulers.io())
                    .flatMap(Function<CollaborationProjectJobClsSetting, Single<CollaborationJobClsInfo>> {
                        // The setting is saved before the second request, so updateSelection can
                        // still find it if fetching the job-class info fails.
                        projectJobClsSettingService.saveSetting(it)
                        CollaborationSyncApi.getInstance().getJobClsInfo(jobClsId, Schedulers.io())
                    })
                    .observeOn(AndroidSchedulers.mainThread())
            // doFinally runs on success, error or disposal, so loading is always cleared and the
            // selection rechecked, while errors only reach ErrorConsumer.
            single.bindToLifecycle(lifecycleOwner)
                    .doFinally(Action { loading.postValue(false); updateSelection(projectId, jobClsId) })
                    .subscribe(Consumer<CollaborationJobClsInfo> { jobClsInfoService.saveJobClsInfo(it); selectedJobClsInfo.postValue(it) }, ErrorConsumer)
        } else {
            updateSelection(projectId, jobClsId)
        }
    }

    fun getEnabledConfigDetails(jobClsConfigs: List<CollaborationJobClsFunctionConfig>?): List<CollaborationJobClsConfigDetail> {
        if (jobClsConfigs == null || ListUtils.isEmpty(jobClsConfigs)) {
            return ArrayList()
        }
        // Only the first config whose function_type is 2 is used, and its disabled entries are
        // dropped; if no config matches, the result is an empty list.
        val enabledConfigs = jobClsConfigs.find {
            it.function_type == 2
        }?.config?.filter { it.isIs_enable }

        // Example: with a non-zero selected project id the level is "proj", so only details
        // supporting project level remain; an empty level keeps every enabled detail.
        return when (getSelectionLevel()) {
            "proj" -> enabledConfigs?.filter { it.isSupport_level_project }
            "company" -> enabledConfigs?.filter { it.isSupport_level_team }
            "group" -> enabledConfigs?.filter { it.isSupport_level_group }
            else -> enabledConfigs
        } ?: ArrayList()
    }

    fun getSelectionLevel(): String {
        val teamId = getTeamId()
        val projectTeamId = getProjectTeamId()
        val projectId = selectedProjectId.value ?: 0L
        // The most specific scope wins: project, then the project's team, then the current team
        return when {
            projectId != 0L -> {
                "proj"
            }
            projectTeamId != 0L -> {
                "company"
            }
            teamId != 0L -> {
                "group"
            }
            else -> ""
        }
    }
}
