/*
 * Top-category assignment upload; Gson writes categoryKey as task_check_item_key and checker as
 * juries.
 */
package cn.nordalix.polling.entity.bo.upload

import com.google.gson.annotations.SerializedName

class UploadTopCategoryAssign {
    var status: Int? = null
    @SerializedName("task_check_item_key")
    var categoryKey: String = ""
    @SerializedName("juries")
    var checker: String = ""
}
