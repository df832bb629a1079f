/*
 * Keeps the user on a waiting screen after a join request and lets them check its status on
 * demand. The refresh button carries an icon drawn through an image span. Tapping it runs
 * initToolbar, which queries getOrgStatus behind a shared loading dialog. A status that is no
 * longer waiting closes the screen with 15 when group creation or initialisation is still needed,
 * and with 14 otherwise. A still-waiting status leaves the screen open. The introduce button opens
 * a web page through an ARouter route.
 */
package cn.nordalix.combine.ui.activity.register

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.widget.Button
import android.widget.Toast
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.combine.R
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import common.base.util.display.DensityUtil

class RequestWaitingActivity : BaseTitleActivity() {

    companion object Starter {
        fun start(activity: Activity) {
            // GroupInfoActivity matches 119 and forwards 14 and 15 unchanged; it turns any other
            // result into RESULT_OK.
            activity.startActivityForResult(Intent(activity, RequestWaitingActivity::class.java),
                    119)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_request_waiting)
        hideHomeAsUp()

        initView()
    }

    private fun initView() {
        setToolbarTitleText(resources.getString(R.string.combine_request_waiting_title))
        // Appends the icon and label to the button's current text, so calling it a second time
        // would add them again.
        initRefreshButton()

        (findViewById<Button>(R.id.tv_refresh_status)).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            // initToolbar runs the status query here; the throttle stops rapid taps from starting
            // several requests at once.
            initToolbar()
        }

        (findViewById<Button>(R.id.tv_introduce)).setOnClickListener {
            val bundle = Bundle()
            val url = "https://aisite.example/site/company.example/7e421b55-d658-4ac3-9a0a-a62c072a8071"
            // The page address, title and a progress flag travel as extras to the route
            // /publicui/activity/common_webview.
            bundle.putString("COMMON_URL", url)
            bundle.putString("TITLE", resources.getString(R.string.combine_function_introduce_title))
            bundle.putBoolean("SHOW_PROGRESS", true)
            ARouter.getInstance()
                    .build("/publicui/activity/common_webview")
                    .with(bundle)
                    .navigation(this)
        }
    }

    private fun initRefreshButton() {
        val drawable1 = resources.getDrawable(R.drawable.combine_refresh_status)
        // An ImageSpan draws its drawable within the drawable's bounds, so they are set to a 16dp
        // square, e.g. 48px at density 3.
        drawable1.setBounds(0, 0, DensityUtil.dp2px(this, 16f), DensityUtil.dp2px(this, 16f))
        val span = ImageSpan(drawable1, ImageSpan.ALIGN_BASELINE)

        // the "icon" placeholder text is replaced by the image span
        val string = resources.getString(R.string.combine_request_waiting_refresh_status)
        val spannable = SpannableString("icon $string")
        // Indices 0 to 4 cover exactly the four letters of "icon", so the space before the label
        // stays as text.
        spannable.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        (findViewById<Button>(R.id.tv_refresh_status)).append(spannable)
        (findViewById<Button>(R.id.tv_refresh_status)).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Queries the request status and closes the screen with a result code that depends on it; the
     * Disposable from subscribe is not stored, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private fun initToolbar() {
        // Without a connection no request is made and only the no-network dialog is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The loading dialog is one shared instance, and every path below, success or error,
            // dismisses it.
            LoadingDialog.getInstance().show(this)

            CommonBizHttpService.getInstance().getOrgStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // While the request is still waiting, the handler only dismisses the
                        // loading dialog, so the user stays here and can refresh again.
                        if (!it.isRequest_waiting) {
                            // Either flag set means rejection and result 15. With waiting,
                            // group_create_need and init_need all false, the result is 14.
                            if (it.isGroup_create_need || it.isInit_need) {
                                ToastUtil.showToastWithDuration(this, R.string.combine_request_rejected, Toast.LENGTH_LONG)
                                setResult(15)
                                finish()
                                // Dismissed here because return@subscribe skips the shared dismiss
                                // at the end of the handler.
                                LoadingDialog.getInstance().dismiss()
                                return@subscribe
                            } else {
                                setResult(14)
                                finish()
                            }
                        }
                        LoadingDialog.getInstance().dismiss()
                    }, {
                        // The error is wrapped with code C40 and shown in a dialog whose buttons
                        // only close it, so this screen stays open.
                        val bizException = BizExceptionHelper.toBizException(it, "C40")
                        BizExceptionHelper.showExceptionDialog(this, bizException, true, DismissDialogListener())
                        LoadingDialog.getInstance().dismiss()
                    })

        } else {
            AlertDialogs.showNoNetworkDialog(this)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
