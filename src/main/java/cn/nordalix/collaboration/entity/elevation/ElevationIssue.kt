package cn.nordalix.collaboration.entity.elevation

/*
* Issue数据的实体类
* */
data class ElevationIssue(
    var category_key: String, //分类key
    var category_path: String, //分类路径
    var building_id: Long, //楼栋id
    var floor_id: Long,  //楼层id
    var house_id: Long,  //房间id
    var idx: Long,
    var floor_check_status: Int,  //楼层检查状态
    var value: String,
    var floor_name: String? = null,
    var isTopFloor: Boolean? = false
)
