/*
 * Wraps the created group; group starts as an empty GroupInfo.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.entity.biz.GroupInfo
import cn.nordalix.network.response.BaseBizResponse

class GroupResponse : BaseBizResponse() {
    var group: GroupInfo = GroupInfo()
}
