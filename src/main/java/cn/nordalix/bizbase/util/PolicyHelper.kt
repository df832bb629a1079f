/*
 * Keeps two consent flags in SharedPrefs and shows the dialog that asks the user to accept the
 * policies. showPolicyDialog builds a message with two clickable ranges that route to the terms
 * and privacy pages, and it passes button taps to actions the caller supplies. agreePolicy saves
 * the agreement flag and then starts GrowingIO collection, analytics and the service initializer.
 * AnalyticsHelper.init reads that flag, so it has to be written first. The login-policy flag uses
 * its own key, and the dialog does not touch it.
 */
package cn.nordalix.bizbase.util

import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.nordalix.bizbase.util.ServiceInitializer
import com.alibaba.android.arouter.launcher.ARouter
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.nordalix.bizbase.R

typealias OnClickAction = () -> Unit

object PolicyHelper {

    fun setLoginPolicyChecked(checked: Boolean) {
        SharedPrefs.getInstance().putBoolean("is_login_policy_checked", checked)
    }

    /**
     * Returns false until a value has been stored.
     */
    fun isLoginPolicyChecked(): Boolean {
        return SharedPrefs.getInstance().getBoolean(
            "is_login_policy_checked", false
        )
    }

    /**
     * Called only from agreePolicy, after the flag is saved, so AnalyticsHelper.init sees it and
     * also runs initPush.
     */
    private fun initSdks(context: Context) {
        GrowingIoHelper.enableDataCollect()
        AnalyticsHelper.init(context)
        ServiceInitializer.getInstance().init(context)
    }

    fun showPolicyDialog(
        context: Context,
        positiveAction: OnClickAction,
        negativeAction: OnClickAction
    ) {
        val teamOfServiceSpan = TeamOfServiceSpan(context)
        val privacyPolicySpan = PrivacyPolicySpan(context)
        val clickString = SpannableString(
            context.resources.getString(R.string.policy_dialog_message_click)
        )
        // Fixed character ranges of the message that open the two policy pages
        clickString.setSpan(teamOfServiceSpan, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The end offsets are exclusive, so each span covers four characters (5 to 8 and 12 to
        // 15). The message string must be at least 16 characters long, or setSpan throws.
        clickString.setSpan(privacyPolicySpan, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_layout_policy_hint_message, null)
        val clickTV = contentView.findViewById<TextView>(R.id.tv_policy_click)
        clickTV.text = clickString
        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpans.
        clickTV.movementMethod = LinkMovementMethod.getInstance()

        AlertDialog.Builder(context).run {
            setTitle(R.string.policy_dialog_title)
            setView(contentView)
            // Neither button writes a flag here. Saving consent is left to the supplied actions.
            setPositiveButton(R.string.policy_dialog_yes_btn, PositiveClickListener(positiveAction))
            setNegativeButton(R.string.policy_dialog_no_btn, NegativeClickListener(negativeAction))
            // Back presses and taps outside cannot dismiss the dialog, so it closes only through
            // one of the two buttons.
            setCancelable(false)
            show()
        }
    }

    /**
     * Private, so the only caller is agreePolicy, which sets the flag to true and then starts the
     * SDKs.
     */
    private fun setAgreePolicyClicked(clicked: Boolean) {
        SharedPrefs.getInstance().putBoolean("is_agree_policy_clicked", clicked)
    }

    fun isAgreePolicyClicked(): Boolean {
        return SharedPrefs.getInstance().getBoolean("is_agree_policy_clicked", false)
    }

    fun agreePolicy(context: Context) {
        setAgreePolicyClicked(true)
        initSdks(context)
    }

    /**
     * Both listeners report the click to VdsAgent before they run the action. The two classes
     * differ only in which button they are attached to.
     */
    private class PositiveClickListener(private val action: OnClickAction) :
        DialogInterface.OnClickListener {

        @Instrumented
        override fun onClick(dialog: DialogInterface?, which: Int) {
            VdsAgent.onClick(this, dialog, which)
            action.invoke()
        }
    }

    private class NegativeClickListener(private val action: OnClickAction) :
        DialogInterface.OnClickListener {

        @Instrumented
        override fun onClick(dialog: DialogInterface?, which: Int) {
            VdsAgent.onClick(this, dialog, which)
            action.invoke()
        }
    }

    /**
     * Opens the terms page by its ARouter path. The context is used only to resolve the link
     * color.
     */
    class TeamOfServiceSpan(private val context: Context) : ClickableSpan() {

        @Instrumented
        override fun onClick(widget: View) {
            VdsAgent.onClick(this, widget)
            val path = "/publicui/activity/team_of_service"
            ARouter.getInstance().build(path).navigation()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            // Calling super first applies the default link styling, and these lines then override
            // it with the theme primary color and no underline.
            ds.color = context.resources.getColor(R.color.base_theme_primary)
            ds.isUnderlineText = false
        }
    }

    /**
     * Works like TeamOfServiceSpan but routes to the privacy policy page.
     */
    class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {

        @Instrumented
        override fun onClick(widget: View) {
            VdsAgent.onClick(this, widget)
            val path = "/publicui/activity/privacy_policy"
            ARouter.getInstance().build(path).navigation()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            ds.color = context.resources.getColor(R.color.base_theme_primary)
            ds.isUnderlineText = false
        }
    }
}
