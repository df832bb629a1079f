/*
 * Shows a welcome screen with a white status bar and two buttons that both lead to LoginActivity.
 * Register goes through LoginActivity.Launcher.start, and login starts LoginActivity with a plain
 * intent that has no extras. Nothing is returned to this screen, and it does not finish itself.
 */
package cn.nordalix.login.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import cn.nordalix.login.R
import cn.nordalix.widget.activity.BaseActivity
import cn.nordalix.widget.statusbar.StatusBarHelper
import kotlinx.android.synthetic.main.login_ativity_welcome_guide.*

/**
 * 欢迎指引
 */
class WelcomeGuideActivity : BaseActivity() {
    companion object WelcomeGuideLauncher {
        fun launch(context: Context) {
            // Works from any Context, carries no extras and asks for no result.
            val starter = Intent(context, WelcomeGuideActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_ativity_welcome_guide)
        initView()
    }

    private fun initView() {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE)
        btn_register.setOnClickListener {
            LoginActivity.Launcher.start(this)
        }
        btn_go_to_login.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
