/*
 * Declares the contract for loading, refreshing and saving per-project figure-progress settings,
 * including the last check item chosen for a project. Load and save calls take a LifecycleOwner,
 * and implementations also receive onEvent callbacks because the interface extends EventListener.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting
import app.events.EventListener

interface FigureProgressSettingPresenter : EventListener {

    fun loadSettings(lifecycleOwner: androidx.lifecycle.LifecycleOwner, groupId: Long)

    fun refreshSettings(lifecycleOwner: androidx.lifecycle.LifecycleOwner, groupId: Long)

    fun getLastCheckItem(projectId: Long): FigureProjectSetting.LastCheckItem?

    fun saveLastCheckItem(projectId: Long, lastCheckItem: FigureProjectSetting.LastCheckItem)

    fun saveSetting(owner: androidx.lifecycle.LifecycleOwner, projectId: Long, projectIds: Long, settingKey: String, settingValue: String)

    fun loadLastCheckItem(owner: androidx.lifecycle.LifecycleOwner, projectId: Long, refreshSource: String)

    fun getTeamIdOf(projectId: Long): Long
}
