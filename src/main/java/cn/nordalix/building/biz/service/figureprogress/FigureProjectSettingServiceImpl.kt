/*
 * Stores per-project settings in greenDAO, keyed by project id. saveProjectSetting first reads the
 * stored row and copies its last check item onto the incoming setting, so a settings refresh does
 * not wipe it. updateLastCheckItem changes only that field, and only on a row that already exists.
 */
package cn.nordalix.building.biz.service.figureprogress

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.FigureProjectSettingDao
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting
import cn.nordalix.bizcore.db.session.DbManager

class FigureProjectSettingServiceImpl: FigureProjectSettingService {

    private fun getFigureProjectSettingDao(): FigureProjectSettingDao {
        return DbManager.getInstance().daoSession.figureProjectSettingDao
    }

    override fun saveProjectSetting(projectSetting: FigureProjectSetting) {
        // 为了避免覆盖 lastCheckItem，这里需要先查询已存在的 lastCheckItem
        val oldSetting = getProjectSetting(projectSetting.project_id)
        // 填入旧的 lastCheckItem
        projectSetting.lastCheckItem = oldSetting?.lastCheckItem
        // Any lastCheckItem set on the incoming object is discarded, so the first save for a
        // project stores null.
        getFigureProjectSettingDao().insertOrReplaceInTx(projectSetting)
    }

    override fun getProjectSetting(projectId: Long): FigureProjectSetting? {
        return getFigureProjectSettingDao().load(projectId)
    }

    override fun getLastCheckItem(projectId: Long): FigureProjectSetting.LastCheckItem? {
        return getFigureProjectSettingDao().load(projectId)?.lastCheckItem
    }

    override fun updateLastCheckItem(projectId: Long, lastCheckItem: FigureProjectSetting.LastCheckItem) {
        // Does nothing when the project has no saved setting, so saveProjectSetting must run first
        // for the update to take effect.
        getFigureProjectSettingDao().load(projectId)?.let {
            it.lastCheckItem = lastCheckItem
            getFigureProjectSettingDao().updateInTx(it)
        }
    }

    override fun init(context: Context) {

    }
}
