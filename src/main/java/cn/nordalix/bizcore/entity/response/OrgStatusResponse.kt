package cn.nordalix.bizcore.entity.response


import cn.nordalix.network.response.BaseBizResponse
import com.google.gson.annotations.SerializedName

/**
 * The state of the user's organization join: a request still waiting, or a group to create / an
 * organization to set up first (read by the request-waiting screen).
 */
class OrgStatusResponse : BaseBizResponse() {
    @SerializedName("request_waiting")
    var isRequest_waiting: Boolean = false

    @SerializedName("group_create_need")
    var isGroup_create_need: Boolean = false

    @SerializedName("init_need")
    var isInit_need: Boolean = false
}
