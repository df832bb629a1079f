/*
 * Declares the contract for saving and reading per-project settings, including the last check
 * item, keyed by project id and exposed as an ARouter provider.
 */
package cn.nordalix.building.biz.service.figureprogress

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting

import com.alibaba.android.arouter.facade.template.IProvider

interface FigureProjectSettingService: IProvider  {
    fun saveProjectSetting(projectSetting: FigureProjectSetting)

    fun getProjectSetting(projectId: Long): FigureProjectSetting?

    fun getLastCheckItem(projectId: Long): FigureProjectSetting.LastCheckItem?

    fun updateLastCheckItem(projectId: Long, lastCheckItem: FigureProjectSetting.LastCheckItem)
}
