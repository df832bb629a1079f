package cn.nordalix.collaboration.entity.elevation

/*
*   立面图状态的实体类
* */
data class ElevationStatus(
    var status: Int,
    var paperwork: String,
    var color: String
)
