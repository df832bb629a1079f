package cn.nordalix.bizcore.entity.dto

/**
 * The detail of a category the server keeps: area_type tells which kind of area it applies to.
 */
class CategoryDetailDTO {
    var key: String = ""
    var area_type: Int = 0
}
