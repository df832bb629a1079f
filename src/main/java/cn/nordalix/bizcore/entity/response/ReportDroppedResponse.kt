package cn.nordalix.bizcore.entity.response

import cn.nordalix.network.response.BaseBizResponse

/**
 * The answer to an upload: the records the server dropped.
 */
class ReportDroppedResponse : BaseBizResponse() {
    var dropped: List<DroppedInfo>? = null

    class DroppedInfo {
        var uuid: String? = null
    }
}
