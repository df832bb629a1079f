/*
 * Reads the current user id from UserPreferences each time it is called.
 */
package cn.nordalix.building.ui.fragment.issue

import cn.nordalix.bizcore.helper.preference.UserPreferences

private val UserIdProvider = {
    UserPreferences.getInstance().userId
}
