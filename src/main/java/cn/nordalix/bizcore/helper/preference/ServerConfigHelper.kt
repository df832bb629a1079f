/*
 * Works out the server host and a combined server id from values stored in UserPreferences, and
 * falls back to defaults when the enterprise-specific values are empty. getServerId passes the
 * stored ids to joinServerParts, and getSeparator exposes the same separator so callers can work
 * with the joined form.
 */
package cn.nordalix.bizcore.helper.preference

import android.content.Context
import android.text.TextUtils

import com.nordalix.bizbase.R

object ServerConfigHelper {

    private var SEPARATOR = "."

    /**
     * A null or empty enterprise host is replaced by the default host.
     */
    fun getServiceHost(): String {
        var host = UserPreferences.getInstance().getEnterpriseHost()
        if (TextUtils.isEmpty(host)) {
            host = UserPreferences.getDefaultHost()
        }
        return host
    }

    fun getSeparator(): String {
        return SEPARATOR
    }

    fun getServerId(): String {
        return joinServerParts(UserPreferences.getInstance().enterpriseId,
                UserPreferences.getInstance().enterpriseId2,
                UserPreferences.getInstance().defaultServerId)
    }

    /**
     * Both ids present gives enterpriseId2 + separator + enterpriseId, e.g. "b" and "a" give
     * "b.a"; if enterpriseId equals defaultServerId only "b" is returned; a single non-empty id is
     * returned alone; both empty gives "".
     */
    private fun joinServerParts(enterpriseId: String?, enterpriseId2: String?, defaultServerId: String?): String {
        if (!TextUtils.isEmpty(enterpriseId) && !TextUtils.isEmpty(enterpriseId2)) {
            return if (enterpriseId == defaultServerId) enterpriseId2!! else enterpriseId2 + SEPARATOR + enterpriseId
        } else if (!TextUtils.isEmpty(enterpriseId)) {
            return enterpriseId!!
        } else return if (TextUtils.isEmpty(enterpriseId2)) {
            ""
        } else enterpriseId2!!
    }

    /**
     * Exact, case-sensitive comparison against one fixed name.
     */
    fun isSpecialEnterprise(enterprise: String): Boolean {
        return enterprise == "longhu"
    }

    fun getFixedEnterpriseName(context: Context): String {
        return context.getString(R.string.fixed_enterprise)
    }
}
