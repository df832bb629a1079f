/*
 * Data holder whose generated equals, hashCode and copy cover all nine constructor fields.
 */
package cn.nordalix.bizcore.entity.biz

data class TrialCenterInfo(
        var id: Long,
        var name: String,
        var icon_md5: String,
        var icon_url: String,
        var group_code: String,
        var user_name: String,
        var status: Int,
        var ordered: Int,
        var description: String
)
