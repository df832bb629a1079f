/*
 * Shows the combine_activity_edit_focus layout on top of TitleActivity, returns false from
 * isStatisticsDisabled, and its launcher starts it for a result with request code 4.
 */
package cn.nordalix.combine.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.nordalix.combine.R
import cn.nordalix.widget.activity.TitleActivity

class EditFocusActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.combine_activity_edit_focus)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object EditFocusLauncher {
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, EditFocusActivity::class.java), 4)
        }
    }
}
