/*
 * Shows a screen built from a fixed layout, with the toolbar title taken from a string resource;
 * other code opens it through the companion start helper.
 */
package cn.nordalix.combine.ui.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.nordalix.combine.R
import cn.nordalix.widget.activity.BaseTitleActivity

class AboutUsSettingActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_about_us_setting)
        setToolbarTitleRes(R.string.menu_about_zhijiancloud)
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    companion object {

        /**
         * Builds an explicit intent for this class from the given context and starts it, with no
         * extras attached.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsSettingActivity::class.java))
        }
    }
}
