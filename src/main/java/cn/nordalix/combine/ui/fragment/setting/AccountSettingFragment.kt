/*
 * Builds the account settings screen as an Epoxy list: a spacer, the user-info row, a second
 * spacer, then change-password and log-off rows. Both rows navigate through ARouter.
 * Change-password resolves a route to a dialog fragment and shows it on the host activity's
 * fragment manager. Log-off opens the JS-bridge web view activity, passing a URL and a progress
 * flag as extras.
 */
package cn.nordalix.combine.ui.fragment.setting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import cn.nordalix.combine.R
import cn.nordalix.combine.ui.epoxy.view.AccountUserInfoViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController

class AccountSettingFragment : BaseEpoxyFragment() {

    companion object {

        private val TAG = AccountSettingFragment::class.java.simpleName
    }

    override fun epoxyController(): MvRxEpoxyController {
        return simpleController {
            // A shared flag for both issue rows, so they can be enabled or disabled together from
            // one place.
            val enable = true
            add(BasicSpaceModel().apply {
                setTitleText("space_user_info")
            })
            add(AccountUserInfoViewModel().apply {
                id("user_info")
            })
            add(BasicSpaceModel().apply {
                setTitleText("space_account_setting")
            })
            add(BasicIssueItemViewModel().apply {
                title("change_password")

                visible(false)

                hint(getString(R.string.menu_change_password))
                hintText("")
                enabled(enable)
                clickListener(View.OnClickListener { showChangePasswordDialog() })
            })
            add(BasicIssueItemViewModel().apply {
                title("log_off")

                visible(false)

                hint(getString(R.string.log_off_account))
                hintText("")
                enabled(enable)
                clickListener(View.OnClickListener { openLogOffPage() })
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showChangePasswordDialog() {
        // The object the route resolves to is cast with as. A null result or a non-DialogFragment
        // makes this cast throw instead of showing anything.
        val dialogFragment = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/publicui/fragment/change_password")
                .navigation() as DialogFragment
        // activity!! requires the fragment to be attached, and TAG is the tag under which the
        // dialog is added to the fragment manager.
        dialogFragment.show(activity!!.supportFragmentManager, TAG)
    }

    private fun openLogOffPage() {
        val url = ""

        // The route receives these extras through with(): COMMON_URL holds the page address and
        // SHOW_PROGRESS is set to true.
        val bundle = Bundle().apply {
            putString("COMMON_URL", url)
            putBoolean("SHOW_PROGRESS", true)
        }
        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
        postcard.with(bundle)
        // Passing the host activity gives ARouter an Activity context to start the web view from.
        postcard.navigation(activity)
    }
}
