package cn.nordalix.house.ui.activity.issue

import cn.nordalix.bizcore.helper.preference.LoginInfo

internal object NoticeIssueUserIdProvider : () -> Long {
    /**
     * Reads LoginInfo on every call, so the current login's id is returned.
     */
    override fun invoke(): Long {
        return LoginInfo.getInstance().userId
    }

}
