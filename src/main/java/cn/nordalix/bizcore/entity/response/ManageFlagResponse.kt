/*
 * Response with a request count defaulting to zero and a manage flag defaulting to false.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.network.response.BaseBizResponse

class ManageFlagResponse : BaseBizResponse() {

    var request_cnt: Int = 0
    var manage_flag: Boolean = false
}
