/*
 * Builds the option list for an issue-permission picker, pairing each numeric code with a
 * localized label. Codes 1, 2 and 3 always appear in that order.
 */
package cn.nordalix.collaboration.building.cache

import android.content.Context

import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.collaboration.R

object IssuePermissionOptions {
    fun buildPermissionItems(context: Context, withNone: Boolean): List<BasicItemEntity> {
        val items = mutableListOf<BasicItemEntity>()
        // With withNone true, code 0 with the none label goes first, giving four items instead of
        // three.
        if (withNone) {
            items.add(BasicItemEntity(0, context.resources.getString(R.string.collaboration_issue_permission_none)))
        }
        items.add(BasicItemEntity(1, context.resources.getString(R.string.collaboration_issue_permission_all_user_in_project)))
        items.add(BasicItemEntity(2, context.resources.getString(R.string.collaboration_issue_permission_designated_user)))
        items.add(BasicItemEntity(3, context.resources.getString(R.string.collaboration_issue_permission_designated_role)))
        return items
    }
}
