package cn.nordalix.collaboration.entity.elevation

/*
* 立面图索引项的实体类
* */

data class ElevationIndex (
    var key: String,
    var title: String,
    var enable_datetime_filter: Boolean
)
