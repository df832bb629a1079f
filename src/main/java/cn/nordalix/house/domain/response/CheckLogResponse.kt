/*
 * Response whose only added field is a nullable list of dropped check logs, readable only.
 */
package cn.nordalix.house.domain.response

import cn.nordalix.bizcore.db.dataobject.house.HouseCheckLog
import cn.nordalix.network.response.BaseBizResponse

class CheckLogResponse: BaseBizResponse() {

    var dropped: List<HouseCheckLog>? = null
        private set

}
