/*
 * Defines the view callbacks for showing and hiding loading and for receiving a possibly null
 * project setting.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting

interface FigureProjectSettingView {
    fun showLoading()

    fun hideLoading()

    fun onProjectSettingLoaded(figureProjectSetting : FigureProjectSetting?)
}
