package cn.nordalix.polling.entity.bo.upload

/**
 * One measured point of a zone group as the zone result upload sends it (the property names are the keys).
 */
class UploadPointDataBO {
    var key: String? = null
    var data_type: Int? = null
    var data: String? = null
    var design_value_required: Boolean? = null
    var design_value: Float? = null
    var ok_total: Int? = null
    var total: Int? = null
    var seq: String? = null
}
