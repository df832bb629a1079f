/*
 * Mutable record of one check item's result; the area, category and item fields are nullable and
 * set after construction, and the constructor key is marked @Transient so serializers that honor
 * transient fields skip it.
 */
package cn.nordalix.bizcore.entity.upload

import kotlin.jvm.Transient

/**
 * 检查项检查结果记录条目
 */
class UploadCategoryNecessaryLog constructor(
        @Transient
        val key: String
) {
    var area_id: Long? = null    //检查项对应区域的 id
    var area_path_and_id: String? = null    //检查项对应的区域的完整路径
    var category_key: String? = null    //检查项对应分类的key
    var category_path_and_key: String? = null   //检查项对应分类的完整路径
    var check_item_key: String? = null
    var status: Int? = null
}
