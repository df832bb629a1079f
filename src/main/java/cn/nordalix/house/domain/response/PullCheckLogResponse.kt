/*
 * Response whose only added field is a nullable, externally read-only list of check logs.
 */
package cn.nordalix.house.domain.response

import cn.nordalix.bizcore.db.dataobject.house.HouseCheckLog
import cn.nordalix.network.response.BaseBizResponse

class PullCheckLogResponse: BaseBizResponse() {

    var items: List<HouseCheckLog>? = null
        private set

}
