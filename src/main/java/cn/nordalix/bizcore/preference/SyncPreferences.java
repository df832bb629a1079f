/*
 * Keeps per-user sync and display settings in SharedPrefs through one lazily created instance.
 * Global settings use fixed keys. Per-module settings build the key from the module or tag name
 * plus a fixed suffix, so a setter and its getter only match when given the same name. Each getter
 * supplies its own default for a missing value. Project and team ids read back as null when they
 * hold BizConstant.INVALID_ID.
 */
package cn.nordalix.bizcore.preference;

import cn.nordalix.bizbase.util.SharedPrefs;

import common.base.constant.BizConstant;

public class SyncPreferences {


    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SyncPreferences instance;
    private SharedPrefs preferences;


    public static SyncPreferences getInstance() {
        if (instance == null) {
            instance = new SyncPreferences();
        }
        return instance;
    }


    private SyncPreferences() {
        // All reads and writes go through the user-scoped methods of this SharedPrefs instance.
        preferences = SharedPrefs.getInstance();
    }


    public void setProjectId(long projectId) {
        preferences.putUserLong("project_id", projectId);
    }

    public Long getProjectId() {

        Long projectId = preferences.getUserLong("project_id");
        // The invalid-id sentinel is turned into null, so callers test for null rather than for
        // the sentinel.
        return projectId.equals(BizConstant.INVALID_ID) ? null : projectId;
    }


    /**
     * Stores the value under "team_id", which getTeamId reads back.
     */
    public void setTeamId(long projectId) {
        preferences.putUserLong("team_id", projectId);
    }

    public Long getTeamId() {
        Long teamId = preferences.getUserLong("team_id");
        return teamId.equals(BizConstant.INVALID_ID) ? null : teamId;
    }


    public void setUserCurrModuleAppId(Long moduleId) {
        // A null moduleId throws here, since longValue is called on it.
        preferences.putUserLong("user_curr_module_app_id", moduleId.longValue());
    }

    public Long getUserCurrModuleAppId() {
        // Unlike the project and team ids, the stored value is returned with no sentinel mapping.
        return preferences.getUserLong("user_curr_module_app_id");
    }

    public void setUserCurrModuleAppName(String appName) {
        preferences.putUserString("user_curr_module_app_name", appName);
    }

    public String getUserCurrModuleAppName() {
        return preferences.getUserString("user_curr_module_app_name");
    }


    public void setAutoSyncIntervalSecond(String tagName, int intervalSecond) {
        // Example: tag "inspection" writes "inspection_auto_sync_interval_second", the key
        // getDefaultSyncLimit reads for module "inspection".
        preferences.putUserInt(tagName + "_auto_sync_interval_second", intervalSecond);
    }

    public boolean isAutoSyncEnabled() {
        // Off only when both Wi-Fi and mobile sync are off; both default to true, so a fresh user
        // starts enabled.
        return isAutoSyncByWifi() || isAutoSyncByMobileNetwork();
    }

    public boolean isAutoSyncByWifi() {
        // The trailing underscore is part of the key and must match setAutoSyncByWifi.
        return preferences.getUserBoolean("auto_sync_by_wifi_", true);
    }

    public void setAutoSyncByWifi(boolean sync) {
        preferences.putUserBoolean("auto_sync_by_wifi_", sync);
    }

    public void setAutoSyncByMobileNetwork(boolean sync) {
        preferences.putUserBoolean("auto_sync_by_mobile_network_", sync);
    }

    public boolean isAutoSyncByMobileNetwork() {
        return preferences.getUserBoolean("auto_sync_by_mobile_network_", true);
    }

    public boolean isFirstAutoSyncByMobileNetwork() {
        // Defaults to true until set to false.
        return preferences.getUserBoolean("is_first_auto_sync_by_mobile_network", true);
    }

    public void setFirstAutoSyncByMobileNetwork(boolean sync) {
        preferences.putUserBoolean("is_first_auto_sync_by_mobile_network", sync);
    }

    public boolean isCombineDownloadPhoto(String moduleName) {
        // Each module has its own flag; all three photo-download flags default to true.
        return preferences.getUserBoolean(moduleName + "_combine_download_photo", true);
    }

    public void setCombineDownloadPhoto(String moduleName, boolean combineDownloadPhoto) {
        preferences.putUserBoolean(moduleName + "_combine_download_photo", combineDownloadPhoto);
    }

    public Boolean getCombineDownloadPassAuditPhoto(String moduleName) {
        // Auto-unboxing means this Boolean is never null.
        return preferences.getUserBoolean(moduleName + "_combine_download_pass_audit_photo", true);
    }

    public void setCombineDownloadPassAuditPhoto(String moduleName, boolean combineDownloadPassAuditPhoto) {
        preferences.putUserBoolean(moduleName + "_combine_download_pass_audit_photo", combineDownloadPassAuditPhoto);
    }

    public Boolean getCombineDownloadBeforeThreeMonthPhoto(String moduleName) {
        return preferences.getUserBoolean(moduleName + "_combine_download_before_three_month_photo", true);
    }

    public void setCombineDownloadBeforeThreeMonthPhoto(String moduleName, boolean combineDownloadBeforeThreeMonthPhoto) {
        preferences.putUserBoolean(moduleName + "_combine_download_before_three_month_photo", combineDownloadBeforeThreeMonthPhoto);
    }

    /**
     * The module's auto sync interval in seconds, as setAutoSyncIntervalSecond keeps it; 300 until one is set.
     */
    public int getDefaultSyncLimit(String moduleAppName) {
        return preferences.getUserInt(moduleAppName + "_auto_sync_interval_second", 300);
    }

    public int getAutoSyncIssueNum(String moduleAppName) {
        // One until a value is stored for this module.
        return preferences.getUserInt(moduleAppName + "_auto_sync_issue_num", 1);
    }

    public void setAutoSyncIssueNum(String moduleAppName, int autoSyncIssueNum) {
        preferences.putUserInt(moduleAppName + "_auto_sync_issue_num", autoSyncIssueNum);
    }

    public boolean isAutoSaveTakePicture() {
        // Off until the user turns it on.
        return preferences.getUserBoolean("auto_save_take_picture", false);
    }

    public void setAutoSaveTakePicture(boolean autoSaveTakePicture) {
        preferences.putUserBoolean("auto_save_take_picture", autoSaveTakePicture);
    }

    public boolean isShowExpand() {
        return preferences.getUserBoolean("is_show_expand", false);
    }

    public boolean setShowExpand(boolean isShowExpand) {
        // Passes back whatever putUserBoolean returns.
        return preferences.putUserBoolean("is_show_expand", isShowExpand);
    }

    public boolean isShowExpandMoreGuessYouWant() {
        return preferences.getUserBoolean("is_show_expand_more_guess_you_want", false);
    }

    public boolean setShowExpandMoreGuessYouWant(boolean isShowExpandMoreGuessYouWant) {
        return preferences.putUserBoolean("is_show_expand_more_guess_you_want", isShowExpandMoreGuessYouWant);
    }

    public boolean isShowExpandAllGuessYouWant() {
        // Defaults to true, unlike the other two expand flags, which default to false.
        return preferences.getUserBoolean("is_show_expand_all_guess_you_want", true);
    }

    public boolean setShowExpandAllGuessYouWant(boolean isShowExpandAllGuessYouWant) {
        return preferences.putUserBoolean("is_show_expand_all_guess_you_want", isShowExpandAllGuessYouWant);
    }
}
