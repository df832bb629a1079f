/*
 * Collects a phone number for registration, checks it and, if it passes, sends an SMS captcha
 * before opening the verification screen. onCreate sets the layout, starts watching the view
 * model's loading flag and wires the links, text watcher and register button. A throttled button
 * tap runs checkMobileNumber, which goes through the agreement checkbox, the number check and a
 * helper dialog before the captcha request. When a result arrives for request code 114 with an
 * accepted code, this screen passes that code to its caller and closes.
 */
package cn.nordalix.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.nordalix.login.R
import cn.nordalix.login.auth.LoginViewModel
import cn.nordalix.login.util.LoginUiHelper
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog

import kotlinx.android.synthetic.main.login_activity_register_phone.*

class RegisterPhoneActivity : BaseTitleActivity() {
    // Created lazily on first use and scoped to this activity, so checkMobileNumber and
    // observeLoading share one instance and its loading state.
    private val registerViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    companion object {
        /**
         * Opens this screen for a result with request code 113, so the caller receives whatever
         * code onActivityResult below passes on through setResult.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, RegisterPhoneActivity::class.java)
            activity.startActivityForResult(intent, 113)
        }
    }

    // Checks run in a fixed order: the agreement checkbox first, then the number format, and
    // either failure shows a toast and returns before any request is made. The captcha is sent
    // only from the first lambda given to the dialog helper, and the verification screen opens
    // only from the send callback. The second lambda closes this screen. A null field text becomes
    // "" through the elvis operator.
    private fun checkMobileNumber() {
        var mobile = et_phone.text?.toString() ?: ""

        if (!cb_select.isChecked){
            ToastUtil.showFormattedToast(this, resources.getString(R.string.login_privacy_policy_tip))
            return
        }
        if (!registerViewModel.isMobileValid(mobile)) {
            ToastUtil.showToast(this, R.string.login_register_mobile_illegal)
            return
        }
        LoginUiHelper.showReadInstallPermissionDialog(this, {
            registerViewModel.sendSmsCaptcha(this@RegisterPhoneActivity, mobile, callback = {
                RegisterVerificationActivity.launch(this@RegisterPhoneActivity, mobile)
            })
        }, {
            finish()
        })
    }

    private fun observeLoading() {

        // The observer is tied to this activity's lifecycle, so it stops with it. Each true shows
        // the shared LoadingDialog and each false dismisses it.
        registerViewModel.loadingLiveData.observe(this, Observer { loading ->
            if (loading) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
    }

    // Also sets the toolbar title, and must run after setContentView because it reaches the
    // synthetic views.
    private fun setupLinks() {
        setToolbarTitleText(resources.getString(R.string.login_register_new_user_title))
        // All four spans share the same drawing: the theme primary color with no underline, so
        // links look like colored text.
        val serviceSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/team_of_service").navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.base_theme_primary)
                ds.isUnderlineText = false
            }
        }

        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/privacy_policy").navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.base_theme_primary)
                ds.isUnderlineText = false
            }
        }


        // Tapping the login link just finishes this screen, so the user lands back on whatever
        // opened it.
        val goToLoginSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                finish()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.base_theme_primary)
                ds.isUnderlineText = false
            }
        }

        val linkAddr = "http://consult.example/form"
        // Opens the web view route with the form address and a flag to show progress, navigating
        // from this activity as the context.
        val consultationSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                var bundle = Bundle()
                bundle.putString("COMMON_URL", linkAddr)
                bundle.putBoolean("SHOW_PROGRESS", true)
                var routerCompat = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
                routerCompat.with(bundle)
                routerCompat.navigation(this@RegisterPhoneActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.base_theme_primary)
                ds.isUnderlineText = false
            }
        }

        // Each link covers its link text where it stands in the string.
        fun SpannableString.link(span: ClickableSpan, text: String) = indexOf(text).let { setSpan(span, it, it + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        // Each link text must occur in the full string, and only its first occurrence is linked,
        // because the helper uses indexOf.
        val agreement = SpannableString(resources.getString(R.string.login_privacy_policy))
        agreement.link(serviceSpan, resources.getString(R.string.term_of_service))
        agreement.link(privacyPolicySpan, resources.getString(R.string.privacy_policy))
        tv_privacy_policy.text = agreement
        // Without LinkMovementMethod the spans would be drawn but taps on them would not reach
        // onClick.
        tv_privacy_policy.movementMethod = LinkMovementMethod.getInstance()

        val goToLogin = SpannableString(resources.getString(R.string.login_register_go_to_login))
        goToLogin.link(goToLoginSpan, resources.getString(R.string.login_button))
        tv_go_to_login.text = goToLogin
        tv_go_to_login.movementMethod = LinkMovementMethod.getInstance()

        val consultation = SpannableString(resources.getString(R.string.login_register_consultation))
        consultation.link(consultationSpan, resources.getString(R.string.login_register_consultation_link))
        tv_consultation.text = consultation
        tv_consultation.movementMethod = LinkMovementMethod.getInstance()

        // A tap is ignored whenever ClickThrottle.isFastClick returns true, so rapid repeat taps
        // do not start the checks again.
        btn_register.setOnClickListener {
            if (!ClickThrottle.isFastClick()) {
                checkMobileNumber()
            }
        }

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                var mobile = s?.toString() ?: ""
                // The button is enabled only while the field has text. The number format is
                // checked later, on tap.
                btn_register.isEnabled = !TextUtils.isEmpty(mobile)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 114 is handled. RESULT_OK, 14 or 15 is passed unchanged to the caller
        // and the screen closes. Any other result leaves this screen open.
        when (requestCode) {
            114 -> {
                if (resultCode == Activity.RESULT_OK || resultCode == 14
                        || resultCode == 15) {

                    this.setResult(resultCode)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before the two setup calls, since setupLinks touches its views.
        setContentView(R.layout.login_activity_register_phone)
        observeLoading()
        setupLinks()
    }

    override fun isStatisticsDisabled(): Boolean {
        // Returning false keeps statistics on for this screen.
        return false
    }
}
