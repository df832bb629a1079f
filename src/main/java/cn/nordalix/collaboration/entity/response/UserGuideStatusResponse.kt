/*
 * Response body with a user's guide state: progress and display flags, quota, login count, and an
 * overview URL that defaults to empty.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.network.response.BaseBizResponse

data class UserGuideStatusResponse(
        val issue_created: Boolean,
        val member_invited: Boolean,
        var quota_adjusted: Boolean,
        var quota: Long,
        var show_guide: Boolean,
        var self_registered_grp_owner: Boolean,
        var login_times: Int,
        var overview_url: String = ""
) : BaseBizResponse()
