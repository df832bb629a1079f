/*
 * Lets a user log in with an SMS code sent to the mobile number passed by start, and reports the
 * outcome to the caller through result codes. Entered digits update the stored code and the login
 * button's enabled state through LoginViewModel. Pressing the button calls login, whose failure
 * callback shows either a registration prompt or a generic error dialog. The view model's loading
 * and user LiveData drive a loading dialog and finishing with result 14. A 60 second countdown,
 * started on open and after each successful resend, keeps the resend link disabled until it
 * completes.
 */
package cn.nordalix.login.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.login.R
import cn.nordalix.login.auth.LoginViewModel
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.edittext.VerificationCodeInputView
import common.ui.dialog.listener.ConfirmDialogListener
import common.base.util.keyboard.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.login_activity_register_verification.*
import java.util.concurrent.TimeUnit

class LoginByVerificationActivity : BaseTitleActivity() {
    /**
     * Created lazily and scoped to this activity, first built when observeViewModel runs in
     * onCreate.
     */
    private val registerViewModel: LoginViewModel by lazy {
        ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }
    private var verificationCode = ""
    private var mobile = ""
    /**
     * Holds the latest countdown subscription so onDestroy can stop it. A resend replaces it only
     * after the previous countdown has completed, since the link is enabled only in onComplete.
     */
    private var countDownDisposable: Disposable? = null

    companion object {
        fun start(activity: Activity, mobile: String) {
            val intent = Intent(activity, LoginByVerificationActivity::class.java)
            intent.putExtra("MOBILE", mobile)
            // Request code 124 lets the caller read this screen's results: 14 after a successful
            // login, 16 when the user chooses to register.
            activity.startActivityForResult(intent, 124)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_register_verification)
        observeViewModel()
        initView()
    }

    private fun observeViewModel() {
        // A missing extra becomes an empty string, which is then passed to the view model as is.
        mobile = intent.getStringExtra("MOBILE") ?: ""
        registerViewModel.loadingLiveData.observe(this, Observer { loading ->
            if (loading) {
                LoadingDialog.getInstance().show(this@LoginByVerificationActivity)
            } else {
                LoadingDialog.getInstance().dismiss()
            }
        })
        registerViewModel.userLiveData.observe(this, Observer {
            // Any non-null user means login succeeded, so the screen closes with result 14.
            if (it != null) {
                setResult(14)
                finish()
            }
        })
    }

    private fun initView() {
        setToolbarTitleText(resources.getString(R.string.login_by_verification_code))
        et_verification.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput(code: String?) {
                verificationCode = code ?: ""
                // The button follows the view model's check of the current code on every input
                // change.
                btn_register.isEnabled = registerViewModel.isVerifyCodeValid(verificationCode)
            }
        })
        tv_send_again?.setOnClickListener {
            // The lambda runs only when sending succeeds, so the link is disabled and the
            // countdown restarted only then.
            registerViewModel.sendSmsCaptcha(this, mobile, "SkipCCVerify") {
                ToastUtil.showToast(this@LoginByVerificationActivity, R.string.login_register_send_verification_success)
                tv_send_again?.isClickable = false
                tv_send_again?.isEnabled = false
                startCountDown()
            }
        }
        // Disabled until the first countdown, started below, completes.
        tv_send_again?.isClickable = false
        tv_send_again?.isEnabled = false

        btn_register.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            checkVerification()
        }
        startCountDown()
    }

    private fun startCountDown() {
        // interval emits 0, 1, 2, … once a second starting immediately. take(61) stops after 61
        // values and map turns them into 60 down to 0, so the text runs from 60 to 0 over 60
        // seconds before onComplete re-enables the link. Ticks are delivered on the main thread
        // because they touch views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map { count -> 60 - count }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Long> {
                    override fun onComplete() {
                        tv_send_again?.isClickable = true
                        tv_send_again?.isEnabled = true
                    }

                    override fun onSubscribe(d: Disposable) {
                        countDownDisposable = d
                    }

                    override fun onNext(t: Long) {
                        showCountDown(t)
                    }

                    override fun onError(e: Throwable) {

                    }

                })
    }

    private fun showCountDown(count: Long) {
        tv_send_again?.apply {
            // A count of 0, the last tick, shows the plain try-again text instead of a formatted
            // count.
            text = if (count != 0L) {
                this@LoginByVerificationActivity.resources.getString(R.string.login_register_try_again_count_down).format(count)
            } else {
                this@LoginByVerificationActivity.resources.getString(R.string.login_register_try_again)
            }
        }
    }

    private fun checkVerification() {
        registerViewModel.login(this, mobile, verificationCode) {
            // Result 202120 gets a dialog offering registration: choosing it closes this screen
            // with result 16, while OK only dismisses the dialog. Any other failure goes to the
            // shared exception dialog with listeners that do nothing.
            if (it.serverResult == 202120) {
                val dialog = AlertDialog.Builder(this)
                        .setTitle(R.string.login_by_verification_phone_not_exist)
                        .setMessage(resources.getString(R.string.login_by_verification_phone).format(mobile))
                        .setNegativeButton(R.string.ok, null)
                        .setPositiveButton(R.string.login_by_verification_go_to_register,
                                DialogInterface.OnClickListener { _, _ ->
                                    setResult(16)
                                    finish()
                                })
                dialog.create().show()
            } else {
                BizExceptionHelper.showExceptionDialog(this, it, true, false,
                        object : ConfirmDialogListener {
                            override fun onConfirm(dialog: DialogInterface?) {

                            }

                            override fun onCancel(dialog: DialogInterface?) {

                            }
                        })
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Posting defers the focus request to the view's message queue, after the focus change
            // is processed.
            et_verification.post {
                et_verification.requestFocus()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, which may already have started finishing the activity.
        KeyboardUtils.hideSoftInput(this, et_verification)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Stops the interval so it no longer updates views of a destroyed activity.
        countDownDisposable?.dispose()
        super.onDestroy()
    }
}
