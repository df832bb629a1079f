package cn.nordalix.house.ui.activity.issue

import cn.nordalix.bizcore.helper.preference.UserPreferences

internal object NoticeIssueUserIdProvider : () -> Long {
    /**
     * Reads UserPreferences on every call, so the current login's id is returned.
     */
    override fun invoke(): Long {
        return UserPreferences.getInstance().userId
    }

}
