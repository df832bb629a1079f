/*
 * Holds one event, named at construction, with parameters, a time span and a count set afterwards;
 * Gson reads and writes three fields under the annotated keys.
 */
package cn.nordalix.combine.entity.upload

import com.google.gson.annotations.SerializedName

class PushModuleJumpDetail(
        val event: String
) {
    @SerializedName("ext_params")
    var extParams: String = ""
    /**
     * Start and end both default to -1 until assigned.
     */
    @SerializedName("start_timestamp")
    var startSecond: Long = -1L
    @SerializedName("end_timestamp")
    var endSecond: Long = -1L
    var count: Int = 0

    override fun toString(): String {
        return "PushModuleJumpDetail(event='$event', extParams='$extParams', startSecond=$startSecond, " +
                "endSecond=$endSecond, count=$count)"
    }


}
