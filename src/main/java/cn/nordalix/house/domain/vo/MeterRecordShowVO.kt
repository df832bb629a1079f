/*
 * Pairs an acceptance item with an optional meter record, which stays null until assigned.
 */
package cn.nordalix.house.domain.vo

import cn.nordalix.bizcore.db.dataobject.house.HouseAcceptanceItem
import cn.nordalix.bizcore.db.dataobject.house.HouseReportMeterRecord

class MeterRecordShowVO(val item: HouseAcceptanceItem) {
    var record: HouseReportMeterRecord? = null
}
