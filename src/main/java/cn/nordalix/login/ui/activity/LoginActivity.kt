package cn.nordalix.login.ui.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.login.R
import cn.nordalix.login.auth.LoginViewModel
import cn.nordalix.login.ui.service.FinishActivityCallback
import cn.nordalix.util.common.AppInfoUtil
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import common.ui.dialog.listener.ConfirmDialogListener
import kotlinx.android.synthetic.main.login_activity_login.*

/**
 * Password login: the screen the splash, the welcome guide, push clicks and the route
 * /login/activity/login open. It leads on to the SMS login and to registration; once logged in,
 * it opens the main screen named by the meta-data MAIN_ACTIVITY_PATH.
 */
class LoginActivity : BaseTitleActivity() {

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A user still logged in from an earlier start goes on to the main screen at once.
        if (UserPreferences.getInstance().isUserLogin) {
            enterMainActivity()
            return
        }
        setContentView(R.layout.login_activity_login)
        initData()
        initViews()
    }

    private fun initData() {
        loginViewModel.loadingLiveData.observe(this, Observer { loading ->
            if (loading == true) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        loginViewModel.userLiveData.observe(this, Observer {
            if (it != null) {
                onLoggedIn()
            }
        })
    }

    private fun initViews() {
        setToolbarTitleText(resources.getString(R.string.login_title))
        // The root login screen has nothing to go back to.
        hideHomeAsUp()
        // The last user name is offered again.
        et_user_name.setText(UserPreferences.getInstance().loginUserName)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                btn_login.isEnabled = !TextUtils.isEmpty(et_user_name.text) && !TextUtils.isEmpty(et_password.text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }
        et_user_name.addTextChangedListener(watcher)
        et_password.addTextChangedListener(watcher)
        watcher.afterTextChanged(null)

        btn_login.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            onLoginClicked()
        }
        tv_login_by_verification.setOnClickListener {
            LoginByVerificationPhoneActivity.Launcher.start(this)
        }
        tv_register.setOnClickListener {
            RegisterPhoneActivity.start(this)
        }
    }

    private fun onLoginClicked() {
        val userName = et_user_name.text?.toString()?.trim() ?: ""
        val password = et_password.text?.toString() ?: ""
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.login_user_name_password_empty)
            return
        }
        loginViewModel.loginByPassword(this, userName, password) {
            // Both listeners are empty, so the user stays here to try again.
            BizExceptionHelper.showExceptionDialog(this, it, true, false,
                    object : ConfirmDialogListener {
                        override fun onConfirm(dialog: DialogInterface?) {

                        }

                        override fun onCancel(dialog: DialogInterface?) {

                        }
                    })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 113: registration (its account is logged in on success), 123: SMS login, which returns
        // 16 when the user chose to register instead.
        if (requestCode == 123 && resultCode == 16) {
            RegisterPhoneActivity.start(this)
        } else if ((requestCode == 113 || requestCode == 123)
                && (resultCode == Activity.RESULT_OK || resultCode == 14 || resultCode == 15)) {
            onLoggedIn()
        }
    }

    /**
     * A fresh login (not the one kept from an earlier start) marks the user logged in, which also
     * drops a kept trial-center session.
     */
    private fun onLoggedIn() {
        UserPreferences.getInstance().login()
        enterMainActivity()
    }

    /**
     * Starts the sync service for the logged-in user and opens the main screen, clearing the task;
     * this screen finishes once the main screen is reached.
     */
    private fun enterMainActivity() {
        val preferences = UserPreferences.getInstance()
        SharedPrefs.getInstance().setCurrentUserId(preferences.userId)
        val serviceIntent = Intent(this, Class.forName("cn.nordalix.bizsync.base.SyncControlService"))
        serviceIntent.putExtra("HOST", ServerConfigHelper.getServiceHost())
        serviceIntent.putExtra("TOKEN", preferences.token)
        serviceIntent.putExtra("USER_ID", preferences.userId)
        startService(serviceIntent)
        val mainActivityPath = AppInfoUtil.getMetaData(this, "cn.nordalix.login.ui.activity.LoginActivity.MAIN_ACTIVITY_PATH")
        ARouter.getInstance().build(mainActivityPath)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(this, FinishActivityCallback(this))
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
