package cn.nordalix.bizcore.entity.response

import cn.nordalix.network.response.BaseBizResponse

/**
 * The answer to an upload: the records the server dropped, each with the type and text of its reason.
 */
class ReportDroppedResponse : BaseBizResponse() {
    var dropped: List<DroppedInfo>? = null

    class DroppedInfo {
        var uuid: String? = null
        var reason_type: Int? = null
        var reason: String? = null
    }
}
