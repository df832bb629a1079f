package cn.nordalix.bizcore.helper

import cn.nordalix.bizbase.util.SharedPrefs

/**
 * Stores two per-user values in shared preferences: an organization management flag and an
 * organization request count. hasPendingOrganizationRequest combines them, so the count matters
 * only while the flag is on. When nothing is saved, reads fall back to false and 0.
 */
object OrganizationManageHelper {

    // 公司组织提醒标识
    private const val PREFS_ORGANIZATION_MANAGE_FLAG = "organization_manage_flag"

    // 用户公司组织被邀请退出数量
    private const val PREFS_ORGANIZATION_REQUEST_COUNT = "organization_request_count"

    fun setOrganizationManageFlag(organizationManageFlag: Boolean) {
        SharedPrefs.getInstance().putUserBoolean(PREFS_ORGANIZATION_MANAGE_FLAG, organizationManageFlag)
    }

    fun isOrganizationManageEnabled(): Boolean {
        return SharedPrefs.getInstance().getUserBoolean(PREFS_ORGANIZATION_MANAGE_FLAG, false)
    }

    fun setOrganizationRequestCount(organizationRequestCount: Int) {
        SharedPrefs.getInstance().putUserInt(PREFS_ORGANIZATION_REQUEST_COUNT, organizationRequestCount)
    }

    fun getOrganizationRequestCount(): Int {
        return SharedPrefs.getInstance().getUserInt(PREFS_ORGANIZATION_REQUEST_COUNT, 0)
    }

    /**
     * Example: flag true with count 2 gives true; flag false with count 5 gives false; flag true
     * with count 0 or a negative count gives false.
     */
    fun hasPendingOrganizationRequest(): Boolean {
        return isOrganizationManageEnabled() && getOrganizationRequestCount() > 0
    }
}
