package cn.nordalix.collaboration.entity.elevation

/*
*   立面图中户的实体类
* */
data class ElevationHouse(
    var floor_id: Long,
    var floor_real_name: String,
    var show_top_line: Boolean,
    var id: Long,
    var name: String,  //房屋名
    var order_by: Int
)
