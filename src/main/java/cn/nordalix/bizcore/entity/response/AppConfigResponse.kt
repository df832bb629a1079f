/*
 * Response carrying two nullable AppConfig lists, one under app and one under user.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.AppConfig
import cn.nordalix.network.response.BaseBizResponse

class AppConfigResponse : BaseBizResponse() {
    var app: List<AppConfig>? = null
    var user: List<AppConfig>? = null
}
