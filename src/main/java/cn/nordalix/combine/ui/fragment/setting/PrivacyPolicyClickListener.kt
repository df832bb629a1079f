package cn.nordalix.combine.ui.fragment.setting

import android.view.View

internal object PrivacyPolicyClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        f.b.a.a.b.a.b()
                .a("/publicui/activity/privacy_policy")
                .s()
    }
}
