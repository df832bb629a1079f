/*
 * Screen side of the area picker: the presenter sends it row lists, breadcrumbs, leaf picks and
 * loading state, and reads back the rows currently shown.
 */
package cn.nordalix.building.mvp.select

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.building.domain.biz.AreaSelectInfo

interface AreaSelectView {
    fun showBreadcrumb(areaList: List<Area>)

    fun setLoadMoreEnabled(enabled: Boolean)

    fun showLoading()

    fun hideLoading()

    fun showLeafArea(area: Area)

    fun showSelectInfos(areaSelectInfos: ArrayList<AreaSelectInfo>)

    fun getAreaSelectInfos(): List<AreaSelectInfo>?

    val isLoadAllowed: Boolean
}
