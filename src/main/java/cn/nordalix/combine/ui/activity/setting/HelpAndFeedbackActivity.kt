package cn.nordalix.combine.ui.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.nordalix.combine.R
import cn.nordalix.widget.activity.BaseTitleActivity

/**
 * Static screen with only a layout and a title; start() passes no extras.
 */
class HelpAndFeedbackActivity : BaseTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_help_and_feedback)
        setToolbarTitleRes(R.string.combine_help_and_feedback)
    }

    /**
     * Returns true here, while the permission and module-select screens return false.
     */
    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, HelpAndFeedbackActivity::class.java))
        }
    }
}
