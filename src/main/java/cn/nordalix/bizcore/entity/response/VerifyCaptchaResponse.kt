/*
 * Carries the token a captcha check returns, null until filled.
 */
package cn.nordalix.bizcore.entity.response


import cn.nordalix.network.response.BaseBizResponse

class VerifyCaptchaResponse : BaseBizResponse() {
    var token: String? = null
}
