/*
 * Collects a phone number, checks it through the shared login view model, asks that model to send
 * an SMS code and then opens the code-entry screen for the same number. The view model's loading
 * state shows or hides a shared loading dialog. The next button is enabled only while the phone
 * field holds text. Results for request 124 that are OK, 14 or 16 are passed back to the activity
 * that started this one with request 123, and this screen then closes.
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
import kotlinx.android.synthetic.main.login_activity_login_by_verification_phone.*

class LoginByVerificationPhoneActivity : BaseTitleActivity() {

    companion object Launcher {
        /**
         * The screen is started for a result with request code 123, so the caller receives the
         * result codes forwarded in onActivityResult.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, LoginByVerificationPhoneActivity::class.java),
                    123)
        }
    }

    // The model is created on first use and scoped to this activity, so the loading observer and
    // the click handler work on the same instance.
    private val registerViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    private fun observeLoading() {
        // This activity is the lifecycle owner, so updates stop once it is destroyed; true shows
        // the shared dialog and false dismisses it.
        registerViewModel.loadingLiveData.observe(this, Observer { loading ->
            if (loading) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
    }

    private fun initViews() {
        setToolbarTitleText(resources.getString(R.string.login_by_verification_code))
        btn_next.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                // A tap the throttle reports as too fast is dropped, so a double tap does not send
                // two SMS requests.
                if (ClickThrottle.isFastClick()) return
                onNextClicked()
            }
        })

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Null or empty text disables the button, but any character, even a single space,
                // enables it; the real check happens on click.
                btn_next.isEnabled = !TextUtils.isEmpty(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, including a cancel, leaves this screen open so the user can enter
        // another number.
        if (requestCode == 124 && (resultCode == Activity.RESULT_OK || resultCode == 14 || resultCode == 16)) {
            this.setResult(resultCode)
            this.finish()
        }
    }

    private fun onNextClicked() {
        val mobile = et_phone.text?.toString() ?: ""
        if (!registerViewModel.isMobileValid(mobile)) {
            ToastUtil.showToast(this, R.string.login_register_mobile_illegal)
            return
        }
        // The trailing lambda opens code entry with the same number; when it runs is decided
        // inside sendSmsCaptcha.
        registerViewModel.sendSmsCaptcha(this, mobile, "SkipCCVerify") {
            LoginByVerificationActivity.start(this, mobile)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_login_by_verification_phone)
        observeLoading()
        initViews()
    }

    // Returning false keeps statistics enabled for this screen.
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
