/*
 * Defines the view callbacks for receiving a record list and its stat timestamp.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord

interface RecordListView {
    fun showRecords(records: List<FigureRecord>)

    fun setStatTimestamp(statTimestamp: Long)
}
