/*
 * Declares the provider contract for storing project settings, looking one up by key with an
 * optional task override, and queuing file downloads.
 */
package cn.nordalix.bizcore.service.base.setting

import cn.nordalix.bizcore.db.dataobject.common.ProjectSettingV2

import com.alibaba.android.arouter.facade.template.IProvider

interface ProjectSettingService : IProvider {

    fun saveProjectSettings(list: List<ProjectSettingV2>)

    fun getProjectSetting(key: String, projectId: Long, taskId: Long?): ProjectSettingV2?

    fun downloadFiles(urlMap: Map<String, String>)
}
