/*
 * Builds the About screen as an Epoxy list in this order: app info, a row that copies a web
 * address, a spacer, term_of_service and privacy_policy rows, then hotline and ICP rows. The copy
 * row's listener and showCopiedMessage work as a pair. The address is copied to the clipboard
 * first, then the same value is formatted into the confirmation dialog. The two policy rows use
 * shared singleton listeners instead of inline lambdas.
 */
package cn.nordalix.combine.ui.fragment.setting

import android.app.AlertDialog
import android.view.View
import cn.nordalix.bizbase.util.ClipboardHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.ui.epoxy.view.AppInfoViewModel
import cn.nordalix.combine.ui.epoxy.view.HotLineViewModel
import cn.nordalix.combine.ui.epoxy.view.ICPViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicSpaceModel
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController

class AboutUsSettingFragment : BaseEpoxyFragment() {

    companion object {

        private val TAG = AboutUsSettingFragment::class.java.simpleName
    }

    override fun epoxyController(): MvRxEpoxyController {
        return simpleController {
            // One flag is passed to every issue row's enabled(), so all three rows can be switched
            // together from here.
            val enable = true

            add(AppInfoViewModel().apply {
                id("app_info")
            })

            add(BasicIssueItemViewModel().apply {
                title("web_manage")
                visible(false)
                hint(getString(R.string.menu_about_zhijiancloud_web))
                hintText("")
                enabled(enable)
                clickListener(View.OnClickListener {
                    val url = ""
                    // The click requires the fragment to be attached, because context!! throws a
                    // NullPointerException otherwise.
                    ClipboardHelper.copyToClipboard(context!!, url)
                    // The copy-success string acts as a format pattern with the copied address as
                    // its only argument. For example, "Copied: %s" with address A yields "Copied:
                    // A".
                    showCopiedMessage(String.format(
                            resources.getString(R.string.menu_about_zhijiancloud_web_copy_success),
                            url))
                })
            })

            add(BasicSpaceModel().apply {
                setTitleText("space_term_of_service")
            })

            add(BasicIssueItemViewModel().apply {
                title("term_of_service")

                visible(false)

                hint(getString(R.string.term_of_service))
                hintText("")
                enabled(enable)
                clickListener(TeamOfServiceClickListener)
            })

            add(BasicIssueItemViewModel().apply {
                title("privacy_policy")

                visible(true)

                hint(getString(R.string.privacy_policy))
                hintText("")
                enabled(enable)
                clickListener(PrivacyPolicyClickListener)
            })

            add(HotLineViewModel().apply {
                id("hot_line")
            })

            add(ICPViewModel().apply {
                id("")
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows the message in a platform AlertDialog whose single OK button closes it through the
     * shared DismissDialogListener.
     */
    private fun showCopiedMessage(message: String) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, DismissDialogListener)
                .show()
    }
}
