/*
 * Carries the CustomerInfo list in setting, which, unlike most replies here, starts null.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.CustomerInfo
import cn.nordalix.network.response.BaseBizResponse

class CustomerInfoListResponse : BaseBizResponse() {
    var setting: List<CustomerInfo>? = null
}
