/*
 * A shared, stateless click listener that opens the /publicui/activity/team_of_service route
 * through ARouter; the About screen's term_of_service row uses it.
 */
package cn.nordalix.combine.ui.fragment.setting

import android.view.View

internal object TeamOfServiceClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/publicui/activity/team_of_service")
                .navigation()
    }
}
