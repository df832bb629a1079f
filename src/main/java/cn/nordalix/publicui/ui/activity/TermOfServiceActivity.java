/*
 * Web view screen titled with the terms-of-service string. It loads a fixed service page path
 * under the default host from UserPreferences, with statistics left enabled.
 */
package cn.nordalix.publicui.ui.activity;

import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.publicui.R;
import cn.nordalix.widget.activity.WebViewActivity;

public class TermOfServiceActivity extends WebViewActivity {

    @Override
    protected String initToolbar() {
        return this.getString(R.string.term_of_service);
    }

    @Override
    protected String getUrl() {
        return UserPreferences.getDefaultHost() + "/zhyj/agree/service.htm";
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return false;
    }
}
