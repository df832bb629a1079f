/*
 * Carries the boolean isRes answer of checkYzkfr, false until filled.
 */
package cn.nordalix.bizcore.entity.response


import cn.nordalix.network.response.BaseBizResponse

class CheckYzkfrResponse : BaseBizResponse() {
    var isRes: Boolean = false
}
