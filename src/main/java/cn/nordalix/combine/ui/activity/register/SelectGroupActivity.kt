/*
 * Lets the user join a group by scanning an invitation code, or read a help page about other ways
 * to join. A tap on the scan area starts the ZXing scanner, and its result arrives in
 * onActivityResult. There ViewInvitationViewModel extracts an invitation id and fetches the
 * invitation. An open invitation leads to GroupInfoActivity under code 23; this screen passes that
 * screen's result straight up and then finishes. The last characters of the other-way text form a
 * link to a web page opened through ARouter.
 */
package cn.nordalix.combine.ui.activity.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.vm.ViewInvitationViewModel
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.google.zxing.integration.android.IntentIntegrator
import common.base.util.log.Logger

class SelectGroupActivity : BaseTitleActivity() {

    /**
     * Created on first use, which only happens once a scanned text has been read in
     * onActivityResult.
     */
    private val viewModel: ViewInvitationViewModel by lazy {
        ViewModelProviders.of(this).get(ViewInvitationViewModel::class.java)
    }

    companion object Starter {
        fun start(activity: Activity) {
            // SelectOrCreateGroupActivity accepts request code 22 when it decides whether to pass
            // a result on.
            activity.startActivityForResult(Intent(activity, SelectGroupActivity::class.java), 22)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_select_group)

        initData()
        initView()

    }

    private fun initData() {
    }

    private fun initView() {
        setToolbarTitleRes(R.string.combine_join_group_title)

        (findViewById<RelativeLayout>(R.id.rl_scan)).setOnClickListener {
            // Starts the barcode scanner; the scanned text comes back through onActivityResult
            // below.
            IntentIntegrator(this).initiateScan()
        }

        // Tapping the link opens a help page on the common web view route, with a title taken from
        // a string resource.
        val otherWayClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = "https://www.company.example/%e5%a6%82%e4%bd%95%e9%82%80%e8%af%b7%e6%88%90%e5%91%98%e5%8a%a0%e5%85%a5%e5%9b%a2%e9%98%9f%e6%88%96%e9%a1%b9%e7%9b%ae/"

                val bundle = Bundle()
                bundle.putString("COMMON_URL", url)
                bundle.putString("TITLE", this@SelectGroupActivity.resources.getString(R.string.combine_select_group_other_way_title))
                bundle.putBoolean("SHOW_PROGRESS", true)
                ARouter.getInstance()
                        .build("/publicui/activity/common_webview")
                        .with(bundle)
                        .navigation(this@SelectGroupActivity)
            }

            // Draws the link in the theme's primary colour and removes the default underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = this@SelectGroupActivity.resources.getColor(R.color.base_theme_primary)
            }
        }
        // the last six characters of the text are the clickable link
        val otherWayString = resources.getString(R.string.combine_select_group_other_way)
        val spannable = SpannableString(otherWayString)
        // For example, a 20-character string puts the span on indices 14 to 20.
        spannable.setSpan(otherWayClickSpan, otherWayString.length - 6, otherWayString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_other_way).text = spannable
        findViewById<TextView>(R.id.tv_other_way).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The group info screen has finished with an already mapped result; this screen hands it
        // up unchanged and closes too.
        if (requestCode == 23) {
            setResult(resultCode)
            finish()
        }

        // The ZXing parser returns null for request codes other than the scanner's own, so for
        // code 23 content stays null and nothing below runs.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        val content = result?.contents
        Logger.debug("扫描内容:$content")
        try {
            if (content != null) {
                // A null id from parseInvitationId shows the error toast, and so does any
                // exception thrown in this block.
                val invitationId = viewModel.parseInvitationId(content)
                if (invitationId != null) {
                    viewModel.viewInvitation(this, this, invitationId, {
                        // Only state 1 goes on to the group info screen, carrying the invitation
                        // and its gen_request_url; any other state shows the closed-code toast.
                        if (it.invitation.state == 1) {
                            GroupInfoActivity.start(this, it.invitation, it.gen_request_url)
                        } else {
                            ToastUtil.showFormattedToast(this, resources.getString(R.string.combine_invitation_code_close))
                        }
                    })
                } else {
                    ToastUtil.showFormattedToast(this, resources.getString(R.string.combine_invitation_code_error))
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showFormattedToast(this, resources.getString(R.string.combine_invitation_code_error))
        }

    }
}
