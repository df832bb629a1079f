/*
 * Persists the logged-in user's session, enterprise server details and app flags as key-value
 * pairs through SharedPrefs, and rebuilds a LoginSuccessfulBO from them. The static prefs field is
 * assigned only in setDefaultHost, so that call must run before any other accessor, including the
 * instance methods reached through the lazily created getInstance singleton. saveLoginInfo and
 * getLoginInfo are inverse mappings over the same keys. A separate trial center user record,
 * stored as Gson JSON, takes precedence when building the unique user key and the login user id.
 */
package cn.nordalix.bizcore.helper.preference;

import android.text.TextUtils;
import android.util.Patterns;

import common.base.constant.BizConstant;
import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;

import com.google.gson.Gson;

public class UserPreferences {

    private static UserPreferences instance;
    /**
     * Shared by every static and instance accessor; null until setDefaultHost runs.
     */
    private static SharedPrefs prefs;

    private UserPreferences() {
    }

    public static UserPreferences getInstance() {
        if (instance == null) {
            instance = new UserPreferences();
        }
        return instance;
    }

    public static void setDefaultHost(String defaultHost) {
        prefs = SharedPrefs.getInstance();
        prefs.putString("default_host", defaultHost);
    }

    public static String getDefaultHost() {
        // Falls back to a built-in default URL when no host is stored.
        return prefs.getString("default_host", "https://server.example");
    }

    public long getUserId() {
        return prefs.getLong("user_id");
    }

    public String getUserIdKeyName() {
        return "user_id";
    }

    /**
     * Builds a per-user storage key: enterprise e1 and user 42 give user_id_e1_42, and without an
     * enterprise id the key is user_id_42.
     */
    public String getUserIdKey() {
        String enterpriseId = getEnterpriseId();
        if (!TextUtils.isEmpty(enterpriseId)) {
            return "user_id_" + enterpriseId + "_" + getUserId();
        }

        return "user_id_" + getUserId();
    }

    public void setDefaultServerId(String endpoint) {
        prefs.putString("default_server_id", endpoint);
    }

    public String getDefaultServerId() {
        String defaultServerId = prefs.getString("default_server_id");
        // Normalizes a missing value to an empty string, so this getter never returns null.
        if (defaultServerId == null) {
            return "";
        }

        return defaultServerId;
    }

    public void setLoginUserName(String userName) {
        prefs.putString("login_user_name", userName);
    }

    public String getLoginUserName() {
        return prefs.getString("login_user_name", "");
    }

    public void setLoginUserPwd(String loginUserPwd) {
        prefs.putString("login_user_pwd", loginUserPwd);
    }

    public String getLoginUserPwd() {
        return prefs.getString("login_user_pwd", "");
    }

    /**
     * This and the other private setters for token, enterprise ids and host are called only from
     * saveLoginInfo.
     */
    private void setDisplayName(String displayName) {
        prefs.putString("display_name", displayName);
    }

    public String getDisplayName() {
        return prefs.getString("display_name");
    }

    private void setToken(String token) {
        prefs.putString("token", token);
    }

    public String getToken() {
        return prefs.getString("token");
    }

    private void setEnterpriseId(String enterpriseId) {
        prefs.putString("enterprise_id", enterpriseId);
    }

    public String getEnterpriseId() {
        return prefs.getString("enterprise_id");
    }

    private void setEnterpriseId2(String enterpriseId2) {
        prefs.putString("enterprise_id2", enterpriseId2);
    }

    public String getEnterpriseId2() {
        return prefs.getString("enterprise_id2");
    }

    private void setEnterpriseHost(String enterpriseHost) {
        prefs.putString("enterprise_host", enterpriseHost);
    }

    public String getEnterpriseHost() {
        return prefs.getString("enterprise_host");
    }

    public void setUserPhoneNumber(String phoneNumber) {
        prefs.putString("user_phone_number", phoneNumber);
    }

    public String getUserPhoneNumber() {
        return prefs.getString("user_phone_number", "");
    }

    public void setUserEmailAddress(String emailAddress) {
        prefs.putString("user_email_address", emailAddress);
    }

    public String getUserEmailAddress() {
        return prefs.getString("user_email_address", "");
    }

    public void setTimeDifWithServer(long timeDiff) {
        prefs.putLong("time_dif_with_server", timeDiff);
    }

    public long getTimeDifWithServer() {
        return prefs.getLong("time_dif_with_server", 0L);
    }

    /**
     * The login flag is written only through login and clearLoginState.
     */
    private void setUserLogin(boolean userLogin) {
        prefs.putBoolean("is_user_login", userLogin);
    }

    private void setUserId(long userId) {
        prefs.putLong("user_id", userId);
    }

    public void setEnterpriseResVer(int enterpriseResVer) {
        prefs.putInt("enterprise_res_ver", enterpriseResVer);
    }

    public int getEnterpriseResVer() {
        return prefs.getInt("enterprise_res_ver", BizConstant.DEFAULT_RES_VER);
    }

    public void setEnterpriseResUrl(String enterpriseResUrl) {
        prefs.putString("enterprise_res_url", enterpriseResUrl);
    }

    public String getEnterpriseResUrl() {
        return prefs.getString("enterprise_res_url", "");
    }

    private void setUseServerId(Boolean useServerId) {
        prefs.putBoolean("use_server_id", useServerId);
    }

    public Boolean getUseServerId() {
        return prefs.getBoolean("use_server_id");
    }

    public void saveLoginInfo(LoginSuccessfulBO loginInfo) {
        // When the result has no user, the stored user fields keep their previous values; only the
        // session and enterprise fields below are overwritten.
        User user = loginInfo.getUser();
        if (user != null) {
            setUserId(user.getId());
            setLoginUserName(user.getUser_name());
            setDisplayName(user.getReal_name());

            // Phone fallback: if mobile is empty and the user name matches Patterns.PHONE, the
            // user name is stored as the phone number. If neither applies, the stored phone number
            // is left as it was.
            if (!TextUtils.isEmpty(user.getMobile())) {
                setUserPhoneNumber(user.getMobile());
            } else if (Patterns.PHONE.matcher(user.getUser_name()).matches() &&
                    TextUtils.isEmpty(user.getMobile())) {
                setUserPhoneNumber(user.getUser_name());
            }
            setUserEmailAddress(user.getEmail());
        }

        setLoginUserPwd(loginInfo.getPwd());
        setToken(loginInfo.getToken());
        setEnterpriseId(loginInfo.getServerId());
        setEnterpriseHost(loginInfo.getServerHost());
        // A missing enterprise id or resource URL is stored as an empty string, a missing version
        // as DEFAULT_RES_VER, and a null useServerId as false.
        setEnterpriseId2(!TextUtils.isEmpty(loginInfo.getEnterpriseId()) ? loginInfo.getEnterpriseId() : "");
        setEnterpriseResVer((loginInfo.getEnterpriseResVer() != null ? loginInfo.getEnterpriseResVer() : BizConstant.DEFAULT_RES_VER));
        setEnterpriseResUrl(!TextUtils.isEmpty(loginInfo.getEnterpriseResUrl()) ? loginInfo.getEnterpriseResUrl() : "");
        setUseServerId(Boolean.TRUE.equals(loginInfo.getUseServerId()));
    }

    /**
     * Rebuilds the session from stored values, mirroring saveLoginInfo key by key.
     */
    public LoginSuccessfulBO getLoginInfo() {
        LoginSuccessfulBO loginInfo = new LoginSuccessfulBO();

        User user = new User();

        user.setId(getUserId());
        user.setUser_name(getLoginUserName());
        user.setReal_name(getDisplayName());

        // 手机号为空时，回退到已保存的手机号或手机号格式的用户名
        String phoneNumber = getUserPhoneNumber();
        String mobile = user.getMobile();
        if (TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(phoneNumber)) {
            user.setMobile(phoneNumber);
        } else if (TextUtils.isEmpty(mobile) &&
                Patterns.PHONE.matcher(user.getUser_name()).matches()) {
            user.setMobile(user.getUser_name());
        } else {
            user.setMobile(mobile);
        }

        user.setEmail(getUserEmailAddress());

        loginInfo.setUser(user);
        loginInfo.setPwd(getLoginUserPwd());
        loginInfo.setToken(getToken());
        loginInfo.setServerId(getEnterpriseId());
        loginInfo.setServerHost(getEnterpriseHost());
        loginInfo.setEnterpriseId(getEnterpriseId2());
        loginInfo.setEnterpriseResVer(getEnterpriseResVer());
        loginInfo.setEnterpriseResUrl(getEnterpriseResUrl());
        loginInfo.setUseServerId(getUseServerId());

        return loginInfo;
    }

    public boolean isUserLogin() {
        return prefs.getBoolean("is_user_login", false);
    }

    public void setOwn(boolean isOwn) {
        prefs.putBoolean("is_own", isOwn);
    }

    public boolean isOwn() {
        return prefs.getBoolean("is_own", false);
    }

    /**
     * Marks the session logged in and blanks the trial center record to an empty string.
     * getUniqueUserKey and getLoginUserId then fall back to the regular enterprise and user ids.
     */
    public void login() {
        getInstance().setUserLogin(true);
        getInstance().saveTrialCenterUserInfo(null);
    }

    /**
     * Clears only the login and own flags; credentials, token and enterprise fields stay stored.
     */
    public void clearLoginState() {
        getInstance().setUserLogin(false);
        getInstance().setOwn(false);
    }

    /**
     * A null argument stores an empty string rather than removing the key, and readers treat that
     * the same as absent through TextUtils.isEmpty.
     */
    public void saveTrialCenterUserInfo(LoginSuccessfulBO loginSuccessfulBO) {
        if (loginSuccessfulBO != null) {
            String userInfo = new Gson().toJson(loginSuccessfulBO);
            prefs.putString("trial_center_user_info", userInfo);
        } else {
            prefs.putString("trial_center_user_info", "");
        }
    }

    public String getTrialCenterUserInfo() {
        String userInfo = prefs.getString("trial_center_user_info");
        return userInfo;
    }

    /**
     * Prefers the trial center record when it is non-empty and has a user, giving serverId-userId
     * such as s1-42. Otherwise it combines the stored enterprise id and user id the same way.
     */
    public String getUniqueUserKey() {
        String userInfo = getInstance().getTrialCenterUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            LoginSuccessfulBO loginSuccessfulBO = new Gson().fromJson(userInfo, LoginSuccessfulBO.class);
            if (loginSuccessfulBO.getUser() != null) {
                return loginSuccessfulBO.getServerId() + "-" + loginSuccessfulBO.getUser().getId();
            }
        }

        return getInstance().getEnterpriseId() + "-" + getInstance().getUserId();
    }

    /**
     * Uses the same precedence as getUniqueUserKey: the trial center record's user id first,
     * otherwise the stored user_id boxed to Long.
     */
    public Long getLoginUserId(){
        String userInfo = getInstance().getTrialCenterUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            LoginSuccessfulBO loginSuccessfulBO = new Gson().fromJson(userInfo, LoginSuccessfulBO.class);
            if (loginSuccessfulBO.getUser() != null) {
                return loginSuccessfulBO.getUser().getId();
            }
        }

        return getInstance().getUserId();
    }
}
