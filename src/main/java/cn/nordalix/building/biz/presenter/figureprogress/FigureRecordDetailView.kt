/*
 * Callbacks for a record-detail screen: loading on and off, one nullable record, and category
 * title keys.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord

interface FigureRecordDetailView{

    fun showLoading()

    fun showRecord(record: FigureRecord?)

    fun hideLoading()

    fun showCategories(titleKeys: List<String>)
}
