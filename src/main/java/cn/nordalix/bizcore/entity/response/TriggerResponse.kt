/*
 * Carries a single trigger flag, false until the reply sets it.
 */
package cn.nordalix.bizcore.entity.response


import cn.nordalix.network.response.BaseBizResponse

class TriggerResponse : BaseBizResponse() {
    var trigger: Boolean = false
}
