/*
 * Display callbacks that the record presenter drives: loading toggles and the fetched figure
 * record list.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord

interface FigureRecordView {

    fun showLoading()

    fun hideLoading()

    fun showRecords(records: List<FigureRecord>)
}
