/*
 * Stores ProjectSettingV2 rows and resolves a setting by key, preferring a task-level row over the
 * project-level one. Row ids come from ProjectSettingV2.buildTaskId and buildProjectId, each built
 * from the key plus the task or project id. downloadFiles passes a URL map to the
 * FileDownloadService obtained through ARouter, logged under a fixed module resource directory.
 */
package cn.nordalix.bizcore.service.base.setting

import android.content.Context

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.ProjectSettingV2Dao
import cn.nordalix.bizcore.db.dataobject.common.ProjectSettingV2
import cn.nordalix.bizcore.service.file.FileDownloadService

import common.base.app.BaseApplication
import com.alibaba.android.arouter.launcher.ARouter

class ProjectSettingServiceImpl : ProjectSettingService {

    private val projectSettingV2Dao: ProjectSettingV2Dao
        get() = DbManager.getInstance().daoSession.projectSettingV2Dao

    override fun init(context: Context) {

    }

    override fun saveProjectSettings(list: List<ProjectSettingV2>) {
        projectSettingV2Dao.insertOrReplaceInTx(list)
    }

    override fun getProjectSetting(key: String, projectId: Long, taskId: Long?): ProjectSettingV2? {
        // When taskId is given and a task-level row exists, that row wins; otherwise, including
        // when taskId is null, the project-level row is loaded, and it may be null.
        taskId?.let {
            val task_id = ProjectSettingV2.buildTaskId(key, taskId)
            if (projectSettingV2Dao.load(task_id) != null) {
                return projectSettingV2Dao.load(task_id)
            }

        }
        val project_id = ProjectSettingV2.buildProjectId(key, projectId)
        return projectSettingV2Dao.load(project_id)
    }

    override fun downloadFiles(urlMap: Map<String, String>) {
        if (urlMap.isEmpty()) {
            return
        }
        // Only the map's keys become the URL list, while the whole map is passed as the third
        // argument.
        val urls = ArrayList(urlMap.keys)
        val moduleName = "yanfang"
        // The same module name and the same two numbers go to both the directory lookup and the
        // log object, so they must stay in step.
        val resourceDir = FileDirs.getResourceDir(BaseApplication.getContext(), moduleName, 6, 1)

        val fileDownloadLogBO = FileDownloadLogBO(resourceDir, moduleName, 6, 1)
        ARouter.getInstance().navigation(FileDownloadService::class.java).insertDownloadLogsWithUrls(urls, fileDownloadLogBO, urlMap)
    }
}
