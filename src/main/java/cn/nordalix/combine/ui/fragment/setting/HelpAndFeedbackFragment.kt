/*
 * Builds the help-and-feedback screen as an Epoxy list: a spacer, an optional business-source row,
 * and a feedback row. Both rows open the JS-bridge web view route through ARouter, with extras
 * packed in a Bundle. The feedback path also builds a form-style parameter string from the server
 * id, user id, login name, client info, OS version, network type and device id. That string is
 * passed as bytes under POST_DATA_BYTE_ARRAY, and an MD5 of the server-and-user key serves as
 * openid.
 */
package cn.nordalix.combine.ui.fragment.setting

import android.os.Build
import android.os.Bundle
import android.view.View
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.util.BusinessSourceConfig
import cn.nordalix.combine.R
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.util.common.AppInfoUtil
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import common.base.util.keyboard.KeyboardUtils

class HelpAndFeedbackFragment : BaseEpoxyFragment() {

    companion object {

        private val TAG = HelpAndFeedbackFragment::class.java.simpleName
    }

    override fun epoxyController(): MvRxEpoxyController {
        return simpleController {
            add(BasicSpaceModel().apply {
                setTitleText("space_help")
            })
            val enable = true
            // The condition is read each time the models are built. When it is false, the row is
            // left out of the list entirely rather than added and hidden.
            if (BusinessSourceConfig.isBusinessSourceShown()) {
                add(BasicIssueItemViewModel().apply {
                    title("ShowBusinessSource")
                    visible(false)
                    hint(BusinessSourceConfig.getBusinessSourceMenuText())
                    hintText("")
                    enabled(enable)
                    clickListener(View.OnClickListener { openHelpPage() })
                })
            }

            add(BasicIssueItemViewModel().apply {
                title("log_off")

                visible(false)

                hint(getString(R.string.activity_feedback_title))
                hintText("")
                enabled(enable)
                clickListener(View.OnClickListener { openFeedbackPage() })
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun openFeedbackPage() {
        // The key joins the server id and user id with an underscore. For example, server "s1" and
        // user 42 give "s1_42", so one user on two servers gets two different keys.
        val feedbackMessage = ServerConfigHelper.getServerId() + "_" + UserPreferences.getInstance().userId
        // The MD5 of the key becomes openid. The unhashed key is still appended as customInfo in
        // the same string.
        val customInfo = FileMd5Util.getStringMd5(feedbackMessage)
        // Posted to the feedback page: hashed open id, user name and client/device details
        val customInfoParam = "openid=${customInfo}&nickname=${UserPreferences.getInstance().loginUserName}&avatar=https://cdn.example/public/assets/img/favicon.png&clientInfo=${AppInfoUtil.getClientInfo(context)}&os=Android&osVersion=${Build.VERSION.RELEASE}&netType=${NetworkUtil.getNetworkType(context)}&imei=${KeyboardUtils.getDeviceId(context)}+&customInfo=${feedbackMessage}"

        val bundle = Bundle().apply {
            putString("COMMON_URL", "https://support.qq.com/product/PRODUCT_ID")
            // The parameter string is turned into bytes with Kotlin's default toByteArray(), which
            // encodes as UTF-8.
            putByteArray("POST_DATA_BYTE_ARRAY", customInfoParam.toByteArray())
            putString("TITLE", getString(R.string.activity_feedback_title))
            putBoolean("IS_TITLE_FIXED", true)
            putBoolean("SHOW_PROGRESS", true)
        }
        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
        postcard.with(bundle)
        postcard.navigation(activity)
    }

    /**
     * The URL is read from BusinessSourceConfig when the row is clicked, not when the list is
     * built, so it reflects the config at click time.
     */
    private fun openHelpPage() {
        val bundle = Bundle().apply {
            putString("COMMON_URL", BusinessSourceConfig.getBusinessSourceUrl())
            putBoolean("SHOW_PROGRESS", true)
        }
        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
        postcard.with(bundle)
        postcard.navigation(activity)
    }
}
