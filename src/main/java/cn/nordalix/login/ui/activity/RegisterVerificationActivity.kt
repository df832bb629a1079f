/*
 * Collects the SMS code for the mobile number passed to launch, checks it through LoginViewModel
 * and then opens RegisterAccountActivity with the number and the code. onCreate reads the number
 * and ties the view model's loading flag to the shared loading dialog. It then wires the code
 * input, the resend link and the register button, and starts a 60-second countdown that keeps
 * resend disabled. Typing updates verificationCode and enables register only when the view model
 * accepts the code. A successful resend disables the link and runs a new countdown, and some
 * results from the next screen are passed back to this screen's caller.
 */
package cn.nordalix.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import common.base.util.keyboard.KeyboardUtils
import cn.nordalix.login.R
import cn.nordalix.login.auth.LoginViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.edittext.VerificationCodeInputView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.login_activity_register_verification.*
import java.util.concurrent.TimeUnit

/**
 * 填写验证码界面
 */
class RegisterVerificationActivity : BaseTitleActivity() {

    /**
     * Read from the "MOBILE" extra, or empty when the extra is missing; sent with every resend and
     * verification request.
     */
    private var mobile = ""
    /**
     * Latest text from the code input, with null stored as empty; this is the value register
     * verifies.
     */
    private var verificationCode = ""
    /**
     * Set in onSubscribe so that onDestroy can stop the running countdown.
     */
    private var countdownDisposable: Disposable? = null

    companion object RegisterVerificationLauncher {
        /**
         * Starts the screen for a result with request code 114, so the caller receives the result
         * code that onActivityResult passes on.
         */
        fun launch(activity: Activity, mobile: String) {
            val intent = Intent(activity, RegisterVerificationActivity::class.java)
            intent.putExtra("MOBILE", mobile)
            activity.startActivityForResult(intent, 114)
        }
    }

    /**
     * Created lazily and scoped to this activity, so it is first built inside initData.
     */
    private val registerViewModel by lazy {
        ViewModelProviders.of(this)[LoginViewModel::class.java]
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideSoftInput(this, et_verification)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_register_verification)
        // initData runs before initView so the loading observer is in place before any button can
        // start a request.
        initData()
        initView()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Posted so that focus is requested after the current view pass, each time the window
            // regains focus.
            et_verification.post {
                et_verification.requestFocus()
            }
        }
    }

    private fun initData() {
        mobile = intent.getStringExtra("MOBILE") ?: ""
        registerViewModel.loadingLiveData.observe(this, Observer { loading ->
            if (loading) {
                LoadingDialog.getInstance().show(this)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
    }

    private fun initView() {
        setToolbarTitleText(resources.getString(R.string.login_register_new_user_title))

        et_verification.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput(s: String?) {
                verificationCode = s ?: ""
                // Register stays disabled until isVerifyCodeValid accepts the current text, so it
                // also turns off again when the code is edited.
                btn_register.isEnabled = registerViewModel.isVerifyCodeValid(verificationCode)
            }
        })
        tv_send_again?.setOnClickListener {
            registerViewModel.sendSmsCaptcha(this, mobile,
                    callback = {
                        ToastUtil.showToast(this, R.string.login_register_send_verification_success)
                        tv_send_again?.isClickable = false
                        tv_send_again?.isEnabled = false
                        runCountdown()
                    })
        }
        // Starts disabled because runCountdown at the end of initView begins the first wait at
        // once.
        tv_send_again?.isClickable = false
        tv_send_again?.isEnabled = false

        btn_register.setOnClickListener {
            // Taps that ClickThrottle reports as fast clicks are ignored.
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            checkVerification()
        }
        runCountdown()
    }

    private fun checkVerification() {
        // Only the success callback moves on, handing the same number and code to
        // RegisterAccountActivity.
        registerViewModel.verifyCaptcha(this, mobile, verificationCode,
                callback = {
                    RegisterAccountActivity.Launcher.start(this, mobile, verificationCode)
                })
    }

    private fun runCountdown() {
        // interval emits 0, 1, 2 and so on with no initial delay, take(61) keeps 0..60, and the
        // map turns these into 60 down to 0, one per second, on the main thread.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map { 60 - it }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Long> {
                    override fun onError(e: Throwable) {}

                    // Runs after the 0 tick, so resend becomes available roughly 60 seconds after
                    // the countdown starts.
                    override fun onComplete() {
                        tv_send_again?.isClickable = true
                        tv_send_again?.isEnabled = true
                    }

                    override fun onSubscribe(d: Disposable) {
                        countdownDisposable = d
                    }

                    override fun onNext(count: Long) {
                        tv_send_again?.let {
                            // Ticks above zero fill the countdown text with the count, for example
                            // 60 on the first tick; at 0 the plain try-again text is shown
                            // instead.
                            val text = if (count != 0L) {
                                resources.getString(R.string.login_register_try_again_count_down).format(count)
                            } else {
                                resources.getString(R.string.login_register_try_again)
                            }
                            it.text = text
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 115) {
            // Only RESULT_OK, 14 or 15 close this screen, and the same code goes back to the
            // caller; any other result leaves the user here.
            if (resultCode == Activity.RESULT_OK
                    || resultCode == 14
                    || resultCode == 15) {
                setResult(resultCode)
                finish()
            }
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Disposed before super so that no tick updates views after destruction.
        countdownDisposable?.dispose()
        super.onDestroy()
    }
}
