/*
 * Holds the document home screen's state in LiveData: the current project, the selected file, the
 * sort order and three recent-file lists of different lengths. Services are looked up through
 * ARouter when the model is created. loadRecentFiles reads the project, selection and order only
 * when each query runs, so those values should be set first. Projects are chosen from team and
 * project ids or the last saved project id. The model also triggers the project/team download and
 * schedules a document update check for the current project.
 */
package cn.nordalix.document.biz.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.entity.enumeration.OrderByEnum
import cn.nordalix.util.common.NetworkUtil
import common.base.constant.BaseConstant
import common.base.util.log.Logger
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MainViewModel : ViewModel() {

    /**
     * Each service is resolved once at construction and kept for the model's lifetime.
     */
    private val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    private val documentFileService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(DocumentFileService::class.java)
    private val teamService: TeamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)

    private val currentProject = MutableLiveData<Project?>()
    private val recentFiles = MutableLiveData<List<DocumentFile>>()
    private val recentFilesShort = MutableLiveData<List<DocumentFile>>()
    private val recentFilesLong = MutableLiveData<List<DocumentFile>>()
    private val selectedFile = MutableLiveData<DocumentFile?>()
    /**
     * Starts at UPDATE_AT_DESC so the first load has an order before any setOrderBy call.
     */
    private val orderBy = MutableLiveData<OrderByEnum>().apply { value = OrderByEnum.UPDATE_AT_DESC }

    /**
     * Falls back to the same default as the initial value if the LiveData holds null.
     */
    private fun resolveOrderBy(): OrderByEnum {
        return orderBy.value ?: OrderByEnum.UPDATE_AT_DESC
    }

    /**
     * Without a current project, the queries receive BaseConstant.LONG_INVALID_NUMBER as the
     * project id.
     */
    private fun resolveCurrentProjectId(): Long {
        return currentProject.value?.id ?: BaseConstant.LONG_INVALID_NUMBER
    }

    fun getRecentFilesLong(): LiveData<List<DocumentFile>> {
        return recentFilesLong
    }

    fun getRecentFiles(): LiveData<List<DocumentFile>> {
        return recentFiles
    }

    fun loadRecentFiles() {
        // Three independent queries differ only in their limit (10, 5 and 15) and feed
        // recentFiles, recentFilesShort and recentFilesLong respectively. Each runs on the io
        // scheduler, so the results may arrive in any order.
        Single.create(SingleOnSubscribe<List<DocumentFile>> {
            // The project id, selected uuid and order are read inside the subscriber on an io
            // thread, not when loadRecentFiles is called.
            it.onSuccess(
                    documentFileService.listSorted(
                            10,
                            resolveCurrentProjectId(),
                            getSelectedFileUuid(),
                            resolveOrderBy()
                    )
            )
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) .subscribe(Consumer {
                    // setValue is allowed here because observeOn moved delivery to the main
                    // thread.
                    recentFiles.value = it
                })
        Single.create(SingleOnSubscribe<List<DocumentFile>> {
            it.onSuccess(
                    documentFileService.listSorted(
                            5,
                            resolveCurrentProjectId(),
                            getSelectedFileUuid(),
                            resolveOrderBy()
                    )
            )
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    recentFilesShort.value = it
                })
        Single.create(SingleOnSubscribe<List<DocumentFile>> {
            it.onSuccess(
                    documentFileService.listSorted(
                            15,
                            resolveCurrentProjectId(),
                            getSelectedFileUuid(),
                            resolveOrderBy()
                    )
            )
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    recentFilesLong.setValue(it)
                })

    }

    /**
     * Null clears the project. Otherwise the lookup runs synchronously on the calling thread, and
     * setValue requires that to be the main thread.
     */
    fun selectProject(id: Long?) {
        if (id == null) {
            currentProject.value = null
        } else {
            currentProject.value = projectService.getProjectById(id)
        }
    }

    fun stopCheckUpdatePlan(context: Context) {
        SyncConnection.runInSyncService(context) {
            cancelTasks(5)
        }
    }

    fun clearCacheData() {
        DbManager.getInstance().clearSession()
    }

    fun getSelectedFile(): LiveData<DocumentFile?> {
        return selectedFile
    }

    /**
     * Falls back to an empty string when no file is selected, and that is what the recent-file
     * queries then receive.
     */
    fun getSelectedFileUuid(): String {
        return selectedFile.value?.file_uuid ?: ""
    }

    fun getOrderBy(): LiveData<OrderByEnum> {
        return orderBy
    }

    fun getRecentFilesShort(): LiveData<List<DocumentFile>> {
        return recentFilesShort
    }

    fun getCurrentProject(): LiveData<Project?> {
        return currentProject
    }

    fun selectFile(documentFile: DocumentFile?) {
        selectedFile.value = documentFile
    }

    fun setOrderBy(orderByEnum: OrderByEnum) {
        orderBy.value = orderByEnum
    }

    /**
     * Picks the project to show. If both ids are valid, projectId is used directly. If only the
     * team is valid, its single project is used, or none when there are zero or several. If
     * neither is valid, the last project id in SyncPreferences wins, then the single-project rule. A
     * valid project with an invalid team matches no branch and leaves the current project
     * unchanged.
     */
    fun updateSelectedProject(teamId: Long, projectId: Long) {
        val isProjectValid = projectId != BaseConstant.LONG_INVALID_NUMBER
        val isTeamValid = teamId != BaseConstant.LONG_INVALID_NUMBER
        // The list is fetched before branching, although only the team-only and no-id branches use
        // it.
        val projects = projectService.getProjectsForSelection(teamId, projectId)
        if (isTeamValid && isProjectValid) {
            selectProject(projectId)
        } else if (isTeamValid && !isProjectValid) {
            if (projects.size == 1) {
                selectProject(projects[0].id)
            } else {
                selectProject(null)
            }
        } else if (!isTeamValid && !isProjectValid) {
            val lastProjectId = SyncPreferences.getInstance().projectId
            // The stored id may be null or the invalid marker; both fall through to the
            // single-project rule.
            if (lastProjectId != null && lastProjectId != BaseConstant.LONG_INVALID_NUMBER) {
                selectProject(lastProjectId)
            } else {
                if (projects.size == 1) {
                    selectProject(projects[0].id)
                } else {
                    selectProject(null)
                }
            }
        }
    }

    fun syncProjectsAndTeams(context: Context) {
        // Returns without fetching inside the combined app or when no network is available.
        if (CombineAppHelper.isInCombineApp(context)) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return
        }
        // The request runs on the io scheduler and results are handled on the main thread.
        // Projects are replaced in full before teams are saved, and failures are only logged by
        // message.
        CommonBizHttpService.getInstance().getModuleTeamProject(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<ModuleTeamProjectDTO> {
                            projectService.replaceAllProjects(it.projects)
                            teamService.saveTeams(it.teams)
                        },
                        Consumer<Throwable> { Logger.error(it.message) }
                )
    }

    fun startCheckUpdatePlan(syncConnection: SyncConnection) {
        // No check plan is scheduled until a current project is selected.
        val project = currentProject.value ?: return
        val syncPlan = SyncPlanFactory.createDocumentCheckPlan(project.id)
        syncConnection.schedulePlan(syncPlan, 0, 0, 30)
        // isRunning may return null, so comparing with true treats null like false and cancels the
        // sync that was just scheduled.
        if (syncConnection.isRunning(syncPlan.planId) != true) {
            syncConnection.cancelSync(syncPlan.planId)
        }
    }
}
