/*
 * Request body that reports a progress value and a remark for one item, sent with the user's id
 * and phone.
 */
package cn.nordalix.combine.entity.request

data class TaskProgress(
    val userId: String,
    val phone: String,
    val type: Int,
    val id: Long,
    val progress: Int,
    val remark: String
) {

}
