/*
 * Stores area settings through the greenDAO session and answers area-type lookups by check item
 * key. When nothing is stored for a key, it falls back to a fixed in-memory list.
 */
package cn.nordalix.building.biz.service.figureprogress

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.FigureAreaSettingDao
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureAreaSetting
import cn.nordalix.bizcore.db.session.DbManager

class FigureAreaSettingServiceImpl: FigureAreaSettingService {

    /**
     * Fallback for getAreaTypes when no row exists for the key or the row's area_type is null.
     */
    private val defaultAreaTypes = arrayListOf(3)
    private val allAreaTypes = arrayListOf(1, 2,
            3, 4, 5, 6,
            7, 99)

    private fun getFigureAreaSettingDao(): FigureAreaSettingDao {
        return DbManager.getInstance().daoSession.figureAreaSettingDao
    }

    override fun saveAreaSettings(areaSettingList: List<FigureAreaSetting>) {
        // A row whose key matches an existing one replaces that row whole, and the whole list is
        // written in one transaction.
        getFigureAreaSettingDao().insertOrReplaceInTx(areaSettingList)
    }

    override fun getAllAreaTypes(): List<Int> {
        return allAreaTypes
    }

    override fun getAreaTypes(check_item_key: String): List<Int> {
        return getFigureAreaSettingDao().load(check_item_key)?.area_type ?: defaultAreaTypes
    }

    override fun init(context: Context) {

    }
}
