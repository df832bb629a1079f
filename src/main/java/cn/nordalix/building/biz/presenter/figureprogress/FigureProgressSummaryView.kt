/*
 * Callbacks for a figure-progress summary screen: a pair of title lists, a nullable grid of form
 * data, areas, and loading, error and empty states.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.building.domain.biz.progresssummary.ProgressFormData

interface FigureProgressSummaryView {

    fun showTitles(titles: Pair<List<String>, List<String>>)

    fun showSummaryData(summaryData: Array<Array<ProgressFormData?>>?)

    fun showLoading()

    fun hideLoading()

    fun showError()

    fun showEmpty()

    fun showAreas(areaList: List<Area>)
}
