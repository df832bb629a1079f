/*
 * Builds preference keys scoped to the current user by appending the UserPreferences user id to a
 * fixed prefix: one for the filter button, one for the sync-all button and one for the area
 * filter.
 */
package cn.nordalix.building.notice;

import cn.nordalix.bizcore.helper.preference.UserPreferences;

public class FilterKeys {
    public static String getFilterButtonKey() {
        return "filter_btn_" + UserPreferences.getInstance().getUserId();
    }

    public static String getSyncAllButtonKey() {
        return "sync_all_btn_" + UserPreferences.getInstance().getUserId();
    }

    public static String getAreaFilterKey() {
        return "area_filter_" + UserPreferences.getInstance().getUserId();
    }

}
