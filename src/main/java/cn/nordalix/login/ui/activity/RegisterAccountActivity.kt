/*
 * Collects account details for a new user, validates them locally and passes them to the shared
 * login view model to register. The mobile number and verification code arrive as intent extras.
 * Each failed check shows a toast and returns without calling register. When the model publishes a
 * non-null user, the screen opens the group selection route for request 118. The result of that
 * route decides what is returned to the caller, which started this screen with request 115. The
 * model's loading state drives a shared loading dialog.
 */
package cn.nordalix.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.login.R
import cn.nordalix.login.auth.LoginViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import kotlinx.android.synthetic.main.login_activity_register_account.*

class RegisterAccountActivity : BaseTitleActivity() {

    companion object Launcher {
        /**
         * The extras are read back under the same keys in initData, and request 115 lets the
         * caller receive the result set in onActivityResult.
         */
        fun start(activity: Activity, mobile: String, verification: String) {
            val intent = Intent(activity, RegisterAccountActivity::class.java)
            intent.putExtra("MOBILE", mobile)
            intent.putExtra("VERIFICATION", verification)
            activity.startActivityForResult(intent, 115)
        }
    }

    private val registerViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    // These fields are filled from the intent in initData and sent unchanged with the
    // registration; a missing extra leaves an empty string.
    private var mobile: String = ""
    private var verification: String = ""

    private fun initViews() {
        setToolbarTitleText(resources.getString(R.string.login_register_new_user_title))
        btn_register.setOnClickListener(object : View.OnClickListener {
            @Instrumented override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                // A tap the throttle reports as too fast is ignored, so register is not called
                // twice by a double tap.
                if (ClickThrottle.isFastClick()) return
                onRegisterClicked()
            }
        })

        et_real_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only the real-name field controls the button; the other fields are checked when
                // it is tapped.
                btn_register.isEnabled = !TextUtils.isEmpty(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 118) {
            val result = when (resultCode) {
                // Codes 14 and 15 pass through unchanged, and any other code, cancel (0) included,
                // becomes RESULT_OK. This route is opened only after a user was published, so the
                // caller never gets a cancel from here.
                14, 15 -> resultCode
                else -> Activity.RESULT_OK
            }
            this.setResult(result)
            this.finish()
        }
    }

    private fun onRegisterClicked() {
        val realName = et_real_name.text?.toString() ?: ""
        // The user name goes to register without any local check.
        val userName = et_user_name.text?.toString() ?: ""
        val password = et_password.text?.toString() ?: ""
        val passwordAgain = et_password_confirm.text?.toString() ?: ""
        val email = et_email.text?.toString() ?: ""

        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast(this, R.string.login_register_account_real_name_hint)
            return
        }

        // Length is counted in UTF-8 bytes, not characters. A name of 21 three-byte characters is
        // 63 bytes and passes, while 22 such characters make 66 bytes and are rejected.
        if (realName.toByteArray().size > 64) {
            ToastUtil.showToast(this, R.string.login_register_real_name_length_illegal)
            return
        }

        // An empty password shows the same message as one that is too short or too simple.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.login_register_password_length_illegal)
            return
        }

        // Bytes are compared as numbers. "abc123" fails as shorter than 8, "12345678" fails as all
        // digits, "abcdefgh" fails as all within 'A'..'z', and "abcd1234" passes. Non-ASCII bytes
        // are negative, so they fall outside both ranges.
        if (password.toByteArray().size < 8 || (password.toByteArray().all { it >= '0'.toInt() && it <= '9'.toInt() }) || password.toByteArray().all { it >= 'A'.toInt() && it <= 'z'.toInt() }) {
            ToastUtil.showToast(this, R.string.login_register_password_length_illegal)
            return
        }

        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtil.showToast(this, R.string.login_register_account_password_confirm_hint)
            return
        }

        if (password != passwordAgain) {
            ToastUtil.showToast(this, R.string.login_register_password_not_right)
            return
        }

        // Email is optional, so only a non-empty value goes through isEmailValid.
        if (!TextUtils.isEmpty(email) && !registerViewModel.isEmailValid(email)) {
            ToastUtil.showFormattedToast(this, resources.getString(R.string.login_register_email_not_right))
            return
        }

        // No return value is used here; success is handled by the userLiveData observer set up in
        // initData.
        registerViewModel.register(this, userName, realName, password, email, mobile, verification)
    }

    private fun initData() {
        mobile = intent.getStringExtra("MOBILE") ?: ""
        verification = intent.getStringExtra("VERIFICATION") ?: ""

        registerViewModel.loadingLiveData.observe(this, Observer { loading ->
            if (loading) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })

        registerViewModel.userLiveData.observe(this, Observer {
            // Null values are ignored; a non-null user goes on to join or create a group, whose
            // result (request 118) closes this screen.
            if (it != null) {
                ToastUtil.showToast(this, R.string.login_register_account_success)
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/combine/activity/select_or_create_group").navigation(this, 118)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_register_account)
        // initData runs first so that mobile and verification are set before any click can reach
        // onRegisterClicked.
        initData()
        initViews()
    }

    // Returning false keeps statistics enabled for this screen.
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
