/*
 * Shows the account settings screen from a fixed layout and sets its toolbar title from resources;
 * callers open it with the companion start helper.
 */
package cn.nordalix.combine.ui.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.nordalix.combine.R
import cn.nordalix.widget.activity.BaseTitleActivity

class AccountSettingActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_account_setting)
        setToolbarTitleRes(R.string.combine_account_setting)
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    companion object {

        /**
         * Starts this activity with an explicit intent from any context, passing no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountSettingActivity::class.java))
        }
    }
}
