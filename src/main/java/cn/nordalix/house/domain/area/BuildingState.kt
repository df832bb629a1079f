package cn.nordalix.house.domain.area

import cn.nordalix.bizcore.db.dataobject.common.Area

/**
 * 楼栋状态
 */
class BuildingState {
    /**
     * Must be assigned before it is read, or lateinit throws; every counter starts at zero.
     */
    lateinit var area: Area //楼栋
    var publicActualTotalApartmentNum: Int = 0 //公共区域总套数
    var publicTotalApartmentNum: Int = 0 //套内总套数
    var totalApartmentNum: Int = 0 //总套数
    var receiveNum: Int = 0 //已收房套数
    var checkNum: Int = 0 //已验房套数
    var repairNum: Int = 0 //已返修套数
    var publicReceiveNum: Int = 0 //进户门状态已收房套数
    var publicCheckNum: Int = 0//进户门状态已验房套数
    var publicRepairNum: Int = 0//进户门状态返修套数
}
