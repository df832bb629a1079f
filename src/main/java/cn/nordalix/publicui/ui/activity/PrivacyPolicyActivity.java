/*
 * Web view screen titled with the privacy policy string. It loads a fixed privacy page path under
 * the default host from UserPreferences, with statistics left enabled.
 */
package cn.nordalix.publicui.ui.activity;

import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.publicui.R;
import cn.nordalix.widget.activity.WebViewActivity;

public class PrivacyPolicyActivity extends WebViewActivity {

    @Override
    protected String initToolbar() {
        return this.getString(R.string.privacy_policy);
    }

    @Override
    protected String getUrl() {
        return UserPreferences.getDefaultHost() + "/zhyj/agree/privacy.htm";
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
