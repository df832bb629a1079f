package cn.nordalix.bizcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login info kept in the preferences between starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class UserPreferencesTest {

    @Test
    public void theLoginInfoIsKeptUntilTheUserLogsOut() {
        User user = new User();
        user.setId(42L);
        user.setUser_name("13800000000");
        user.setReal_name("Wang");
        LoginSuccessfulBO login = new LoginSuccessfulBO();
        login.setUser(user);
        login.setToken("token-1");
        login.setServerId("p1");
        login.setServerHost("http://127.0.0.1:8080");

        UserPreferences preferences = UserPreferences.getInstance();
        preferences.saveLoginInfo(login);
        preferences.login();
        assertTrue(preferences.isUserLogin());
        assertEquals(42L, preferences.getUserId());
        assertEquals("token-1", preferences.getToken());
        assertEquals("Wang", preferences.getDisplayName());
        assertEquals("p1", preferences.getEnterpriseId());
        // a login that does not say whether the server id is used does not use it
        assertFalse(preferences.getLoginInfo().getUseServerId());
        // a user name that is a phone number stands for the missing mobile
        assertEquals("13800000000", preferences.getLoginInfo().getUser().getMobile());

        preferences.clearLoginState();
        assertFalse(preferences.isUserLogin());
    }
}
