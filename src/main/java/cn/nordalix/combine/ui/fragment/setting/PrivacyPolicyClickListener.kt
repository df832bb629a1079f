/*
 * A shared, stateless click listener that opens the /publicui/activity/privacy_policy route
 * through ARouter and ignores the clicked view.
 */
package cn.nordalix.combine.ui.fragment.setting

import android.view.View

internal object PrivacyPolicyClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/publicui/activity/privacy_policy")
                .navigation()
    }
}
