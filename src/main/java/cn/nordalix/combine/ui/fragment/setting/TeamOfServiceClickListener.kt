package cn.nordalix.combine.ui.fragment.setting

import android.view.View

internal object TeamOfServiceClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        f.b.a.a.b.a.b()
                .a("/publicui/activity/team_of_service")
                .s()
    }
}
