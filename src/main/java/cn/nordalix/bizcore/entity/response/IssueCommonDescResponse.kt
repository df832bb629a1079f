/*
 * Carries common issue descriptions as plain strings, starting empty.
 */
package cn.nordalix.bizcore.entity.response


import cn.nordalix.network.response.BaseBizResponse

class IssueCommonDescResponse : BaseBizResponse() {
    var items: List<String> = emptyList()
}
