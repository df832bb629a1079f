/*
 * Upload payload that pairs a texture string with its list of point data.
 */
package cn.nordalix.polling.entity.bo.upload

class UploadGroupDataBO {
    var texture: String? = null
    var measure_point_data: List<UploadPointDataBO>? = null
}
