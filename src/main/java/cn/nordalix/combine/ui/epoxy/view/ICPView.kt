/*
 * Shows a record-number line with a grey lead-in and a blue number, and makes the whole view
 * tappable. A tap copies the number to the clipboard, shows a toast, then opens the common web
 * view route through ARouter. The route gets a bundle asking for a progress bar, a title and a
 * page address.
 */
package cn.nordalix.combine.ui.epoxy.view

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.bizbase.util.ClipboardHelper
import cn.nordalix.combine.R
import cn.nordalix.util.common.ToastUtil
import com.alibaba.android.arouter.launcher.ARouter

class ICPView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.combine_view_icp, this)

        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setupIcpText()
    }

    private fun setupIcpText() {
        val connectByIcpText = context.getString(R.string.combine_connect_by_icp)
        val icpNum = ""
        val str = connectByIcpText + icpNum
        val valueSpan = SpannableString(str)
        // Grey covers the lead-in from 0 to its length; the blue span starts where the lead-in
        // ends and runs for the number's length.
        valueSpan.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.base_text_grey_1)), 0, connectByIcpText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        valueSpan.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.base_blue_3)), connectByIcpText.length, connectByIcpText.length + icpNum.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        (findViewById(R.id.tv_icp) as TextView).text = valueSpan

        // The listener sits on the whole view rather than the text, so taps in the padding also
        // fire it.
        this.setOnClickListener {
            ClipboardHelper.copyToClipboard(context, icpNum)
            ToastUtil.showFormattedToast(context, "")
            // The route path and the bundle keys are plain strings, so they must match what the
            // target screen registers and reads.
            val postcard = ARouter.getInstance().build("/publicui/activity/common_webview")
            val bundle = Bundle()
            bundle.putBoolean("SHOW_PROGRESS", true)
            bundle.putString("TITLE", connectByIcpText.replace("", ""))
            bundle.putString("COMMON_URL", "https://beian.miit.gov.cn/#/recordQuery")
            postcard.with(bundle).navigation(context)

        }


    }

}
