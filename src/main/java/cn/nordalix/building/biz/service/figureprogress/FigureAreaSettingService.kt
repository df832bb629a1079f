/*
 * Declares the contract for storing area settings and reading area-type codes per check item,
 * exposed as an ARouter provider.
 */
package cn.nordalix.building.biz.service.figureprogress

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureAreaSetting

import com.alibaba.android.arouter.facade.template.IProvider

interface FigureAreaSettingService: IProvider {
    fun saveAreaSettings(areaSettingList: List<FigureAreaSetting>)

    fun getAreaTypes(check_item_key: String): List<Int>

    fun getAllAreaTypes(): List<Int>
}
