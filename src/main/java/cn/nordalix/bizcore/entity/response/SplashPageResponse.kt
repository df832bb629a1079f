/*
 * Response with a url, an ad url, an end time and a show time, all of them nullable.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.network.response.BaseBizResponse

class SplashPageResponse : BaseBizResponse() {

    var url: String? = null
    var ad_url: String? = null
    var end_time: Long? = null
    var show_time: Int? = null
}
