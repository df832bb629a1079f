/*
 * Backs account creation and sign-in: it checks input formats, runs a captcha-guarded SMS send,
 * verifies SMS codes, and performs registration, SMS login and password login through
 * CommonBizHttpService. Every public network method first checks connectivity and shows a
 * no-network dialog instead of continuing. The four request methods also raise loadingLiveData and
 * add their subscription to a shared CompositeDisposable that onCleared empties. Successful
 * register or login responses are packed into a LoginSuccessfulBO, persisted by saveLoginSuccess,
 * and only then published through userLiveData. Failures become a BizException in one of three
 * nested error consumers, which pass it to a caller callback, show a dialog, or redirect to
 * LoginActivity.
 */
package cn.nordalix.login.auth

import android.app.Activity
import android.content.DialogInterface
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO
import cn.nordalix.bizcore.entity.response.LoginResponse
import cn.nordalix.bizcore.entity.response.RegisterResponse
import cn.nordalix.bizcore.entity.response.VerifyCaptchaResponse
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.login.R
import cn.nordalix.login.ui.activity.LoginActivity
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.geetest.sdk.Bind.GT3GeetestBindListener
import com.geetest.sdk.Bind.GT3GeetestUtilsBind
import common.base.util.log.Logger
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.regex.Pattern

class LoginViewModel : ViewModel() {

    /**
     * Set only after saveLoginSuccess has stored the session, so an observer reacting to a new
     * user can rely on the token and current user id already being saved.
     */
    val userLiveData = MutableLiveData<User?>()
    /**
     * True while a verifyCaptcha, register or login request is in flight; each request resets it
     * to false in doFinally, whether it succeeds, fails or is disposed.
     */
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the subscription of each CommonBizHttpService request; the captcha flow of
     * sendSmsCaptcha is not tracked here.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // clear() disposes all held requests so pending ones stop delivering to their consumers,
        // while the container itself stays usable.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Tags handed to BizExceptionHelper.toBizException: C45 for both login paths, C35 for
     * verifyCaptcha and C36 for register.
     */
    companion object {
        const val C45 = "C45"
        const val C35 = "C35"
        const val C36 = "C36"
    }

    fun isEmailValid(email: String): Boolean {
        val pattern = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * Passes exactly six ASCII digits, since matches() must cover the whole input: "123456"
     * passes, while "12345" and "123456 " fail.
     */
    fun isVerifyCodeValid(mobile: String): Boolean {
        val pattern = Pattern.compile("\\d{6}", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(mobile)
        return matcher.matches()
    }

    /**
     * Passes exactly eleven digits with no prefix check: "12345678901" passes, and "+12345678901"
     * fails because '+' is not a digit.
     */
    fun isMobileValid(mobile: String): Boolean {
        val pattern = Pattern.compile("\\d{11}", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(mobile)
        return matcher.matches()
    }

    /**
     * The listener callbacks read this field when they fire, so they act on whichever helper the
     * latest sendSmsCaptcha call stored.
     */
    private var captchaHelper: GT3GeetestUtilsBind? = null

    /**
     * Builds a fresh GT3GeetestUtilsBind against two endpoints under the default host and drives
     * it through the listener below; callback runs only when gt3DialogSuccessResult sees result 0.
     */
    fun sendSmsCaptcha(context: Context, mobile: String, skip_cc_verify: String = "", callback: () -> Unit) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AlertDialogs.showNoNetworkDialog(context)
        } else {
            // Captured by the object below: written by gt3GetDialogResult and read later by gt3SecondResult when the
            // request map is built.
            var code = ""
            var host = UserPreferences.getDefaultHost()
            // A new helper is made on every call and replaces the previous one in captchaHelper
            // before getGeetest starts.
            val newGt3Helper = GT3GeetestUtilsBind(context).apply {
                setDebug(false)
                setTimeout(15000)
                setWebviewTimeout(10000)
                setDialogTouch(false)
            }
            captchaHelper = newGt3Helper
            newGt3Helper?.getGeetest(context, "$host/uc/user/verify_code_register/", "$host/uc/register/send_sms_captcha_gt/", null, object : GT3GeetestBindListener() {
                // No extra parameters are supplied for the first captcha request.
                override fun gt3CaptchaApi1(): Map<String, String> {
                    return HashMap()
                }

                // Keeps the captcha result for the follow-up request
                override fun gt3GetDialogResult(result: String?) {
                    // result!! throws if the library passes null, before code is assigned.
                    Logger.info("gt3GetDialogResult-->" + result!!)
                    code = result
                }

                override fun gt3GetDialogResult(status: Boolean, result: String?) {
                    Logger.info("gt3GetDialogResult-->status: ${status}result: $result")
                }

                override fun gt3DialogOnError(error: String?) {
                    Logger.info("gt3DialogOnError-->" + error!!)
                }

                // verify_code is whatever gt3GetDialogResult stored, or "" if it has not run yet.
                override fun gt3SecondResult(): Map<String, String> {
                    val map = HashMap<String, String>()
                    map["mobile"] = mobile
                    map["verify_code"] = code
                    map["skip_cc_verify"] = skip_cc_verify
                    Logger.info("gt3SecondResult.map->$map")
                    return map
                }

                // Handles the server's answer: "result" 0 means success, otherwise "message" is shown
                override fun gt3DialogSuccessResult(result: String?) {
                    Logger.info("gt3DialogSuccessResult-->$result")

                    // Only result 0 calls gt3TestFinish() and then callback. An empty body, a non-zero code
                    // and unparsable JSON all end in captchaHelper?.gt3TestClose().
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            val resultJson = JSONObject(result)
                            // This local code is the integer server status; it shadows the
                            // captured captcha string, which keeps its value.
                            val code = resultJson.getInt("result")
                            if (code == 0) {
                                captchaHelper?.gt3TestFinish()
                                callback()
                            } else {
                                // getString throws JSONException if "message" is absent, and the
                                // catch below then closes the dialog without a toast.
                                ToastUtil.showFormattedToast(context, resultJson.getString("message"))
                                captchaHelper?.gt3TestClose()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            captchaHelper?.gt3TestClose()
                        }

                    } else {
                        captchaHelper?.gt3TestClose()
                    }
                }

                override fun gt3CloseDialog(i: Int) {
                }

                override fun gt3FirstResult(jsonObject: JSONObject?) {
                }

                override fun gt3DialogReady() {
                }

                override fun gt3GeetestStatisticsJson(jsonObject: JSONObject?) {
                }

                override fun gt3SetIsCustom(): Boolean {
                    return false
                }
            })
        }
    }

    fun verifyCaptcha(activity: Activity, mobile: String, captcha: String, callback: () -> Unit) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
        } else {
            loadingLiveData.value = true
            // doFinally comes after observeOn, so for a success or an error loadingLiveData.value
            // is written on the main thread, which LiveData.setValue requires; the other request
            // methods follow the same order.
            disposables.add(CommonBizHttpService.getInstance().verifyCaptcha(mobile, captcha)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { loadingLiveData.value = false }
                    .subscribe(VerifyCaptchaConsumer(callback), ExistingAccountErrorConsumer(C35, activity)))
        }
    }

    /**
     * Sets the token only on CommonBizHttpService without saving it to UserPreferences, unlike
     * saveLoginSuccess.
     */
    private class VerifyCaptchaConsumer(private val callback: () -> Unit) : Consumer<VerifyCaptchaResponse> {

        override fun accept(verifyCaptchaResponse: VerifyCaptchaResponse) {
            val token = verifyCaptchaResponse.token
            CommonBizHttpService.setToken(token)
            callback()
        }
    }

    /**
     * On success the response's user_info and token, plus the entered password, go through
     * saveLoginSuccess before user_info is published; on failure an exception dialog is shown
     * whose confirm and cancel callbacks do nothing.
     */
    fun register(activity: Activity, user_name: String, real_name: String, password: String, email: String, mobile: String, captcha: String) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
        } else {
            loadingLiveData.value = true
            disposables.add(CommonBizHttpService.getInstance().register(user_name, real_name, password, email, mobile, captcha)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { loadingLiveData.setValue(false) }
                    .subscribe(object : Consumer<RegisterResponse> {
                        override fun accept(registerResponse: RegisterResponse) {
                            val loginSuccessfulBO = LoginSuccessfulBO()
                            loginSuccessfulBO.user = registerResponse.user_info
                            loginSuccessfulBO.token = registerResponse.token
                            loginSuccessfulBO.pwd = password
                            // useServerId false and serverId "p1" are set the same way in all
                            // three success paths.
                            loginSuccessfulBO.useServerId = false
                            loginSuccessfulBO.serverId = "p1"
                            loginSuccessfulBO.serverHost = UserPreferences.getDefaultHost()
                            saveLoginSuccess(loginSuccessfulBO)
                            userLiveData.value = registerResponse.user_info
                        }
                    }, RegisterErrorConsumer(C36, activity)))
        }
    }

    /**
     * SMS-code login; unlike register and loginByPassword it leaves pwd unset on the stored
     * LoginSuccessfulBO, and errors are passed to errorCallback instead of being shown here.
     */
    fun login(activity: Activity, mobile: String, captcha: String, errorCallback: (BizException) -> Unit) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
        } else {
            loadingLiveData.value = true
            disposables.add(CommonBizHttpService.getInstance().loginBySms(mobile, captcha)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { loadingLiveData.value = false }
                    .subscribe(object : Consumer<LoginResponse?> {
                        override fun accept(loginResponse: LoginResponse?) {
                            val loginSuccessfulBO = LoginSuccessfulBO()
                            loginSuccessfulBO.user = loginResponse!!.user
                            loginSuccessfulBO.token = loginResponse.token
                            loginSuccessfulBO.useServerId = false
                            loginSuccessfulBO.serverId = "p1"
                            loginSuccessfulBO.serverHost = UserPreferences.getDefaultHost()
                            saveLoginSuccess(loginSuccessfulBO)
                            userLiveData.value = loginResponse.user
                        }
                    }, LoginErrorConsumer(C45, errorCallback)))
        }
    }

    /**
     * Password login (LoginActivity). As with the SMS login, errors go to errorCallback; the
     * password is kept with the login info, as register keeps it.
     */
    fun loginByPassword(activity: Activity, userName: String, password: String, errorCallback: (BizException) -> Unit) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
        } else {
            loadingLiveData.value = true
            disposables.add(CommonBizHttpService.getInstance().login(userName, password)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { loadingLiveData.value = false }
                    .subscribe(object : Consumer<LoginResponse?> {
                        override fun accept(loginResponse: LoginResponse?) {
                            val loginSuccessfulBO = LoginSuccessfulBO()
                            loginSuccessfulBO.user = loginResponse!!.user
                            loginSuccessfulBO.token = loginResponse.token
                            loginSuccessfulBO.pwd = password
                            loginSuccessfulBO.useServerId = false
                            loginSuccessfulBO.serverId = "p1"
                            loginSuccessfulBO.serverHost = UserPreferences.getDefaultHost()
                            saveLoginSuccess(loginSuccessfulBO)
                            userLiveData.value = loginResponse.user
                        }
                    }, LoginErrorConsumer(C45, errorCallback)))
        }
    }

    /**
     * Prints the stack trace, converts the throwable with the given tag, and leaves all
     * user-facing handling to the caller's errorCallback.
     */
    private class LoginErrorConsumer(private val tag: String, private val errorCallback: (BizException) -> Unit)
        : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            val ee = BizExceptionHelper.toBizException(throwable, tag)
            errorCallback(ee)
        }
    }

    private class RegisterErrorConsumer(private val tag: String, private val activity: Activity)
        : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            val ee = BizExceptionHelper.toBizException(throwable, tag)
            BizExceptionHelper.showExceptionDialog(activity, ee, true, false, RegisterErrorDialogListener())
        }

        private class RegisterErrorDialogListener : ConfirmDialogListener {

            override fun onConfirm(di: DialogInterface?) {}

            override fun onCancel(di: DialogInterface?) {}
        }
    }

    /**
     * Used only by verifyCaptcha. A serverResult of 1012 shows the login_register_account_exist
     * toast, opens LoginActivity and finishes the current activity; any other error, including a
     * null conversion result, goes to the exception dialog.
     */
    private class ExistingAccountErrorConsumer(private val tag: String, private val activity: Activity)
        : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            val ee = BizExceptionHelper.toBizException(throwable, tag)
            if (ee != null && ee.serverResult == 1012) {
                ToastUtil.showToast(activity, R.string.login_register_account_exist)
                val intent = Intent(activity, LoginActivity::class.java)
                activity.startActivity(intent)
                activity.finish()
            } else {
                BizExceptionHelper.showExceptionDialog(activity, ee, true, false, ExistingAccountDialogListener())
            }
        }

        private class ExistingAccountDialogListener : ConfirmDialogListener {

            override fun onConfirm(di: DialogInterface?) {}

            override fun onCancel(di: DialogInterface?) {}
        }

    }

    /**
     * saveLoginInfo must run first: the token is read back from UserPreferences, not from bo, before it
     * is handed to the HTTP service.
     */
    private fun saveLoginSuccess(bo: LoginSuccessfulBO) {
        UserPreferences.getInstance().saveLoginInfo(bo)

        // A LoginSuccessfulBO without a user passes a null id to both calls.
        DbManager.getInstance().switchProject(bo.user?.id)
        SharedPrefs.getInstance().setCurrentUserId(bo.user?.id)

        val token = UserPreferences.getInstance().token
        CommonBizHttpService.setToken(token)

        Logger.debug("调用刷新common http service token")
        // Dismisses the shared LoadingDialog singleton, which is separate from loadingLiveData.
        LoadingDialog.getInstance().dismiss()
    }
}
