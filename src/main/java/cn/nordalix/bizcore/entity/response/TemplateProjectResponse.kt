/*
 * Carries the ids of the template projects, starting empty.
 */
package cn.nordalix.bizcore.entity.response


import cn.nordalix.network.response.BaseBizResponse

class TemplateProjectResponse : BaseBizResponse() {
    var project_ids: List<Long> = emptyList()
}
