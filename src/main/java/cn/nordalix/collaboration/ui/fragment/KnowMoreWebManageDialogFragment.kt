/*
 * Shows a dialog that cannot be cancelled, with the url passed to newInstance embedded in its text
 * as a blue, clickable run. newInstance puts the url in the arguments bundle and the listener in a
 * field. onCreateView builds the styled text with createHintSpannable and wires two buttons. One
 * button only dismisses. The other stores a per-user flag, then calls the listener's onKnow, then
 * dismisses.
 */
package cn.nordalix.collaboration.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.nordalix.bizbase.util.ClipboardHelper
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.collaboration.R
import cn.nordalix.util.common.ToastUtil

class KnowMoreWebManageDialogFragment : DialogFragment() {

    companion object {
        val TAG = KnowMoreWebManageDialogFragment::class.java.simpleName

        fun newInstance(url: String, listener: ActionListener?): KnowMoreWebManageDialogFragment {
            return KnowMoreWebManageDialogFragment().apply {
                this.arguments = Bundle().apply {
                    putString("COMMON_URL", url)
                }
                this.listener = listener
            }
        }
    }

    /**
     * Kept only in this field, not in the arguments bundle; when it is null the know button skips
     * the callback and still dismisses.
     */
    var listener: ActionListener? = null

    private fun createHintSpannable(): Spannable {
        val url = arguments?.getString("COMMON_URL") ?: ""
        val spannableText = resources.getString(R.string.collaboration_know_web_manage_hint_title)
        val hintText = String.format(spannableText, url)
        // Spans the first occurrence of the url in the formatted text; e.g. a template "Visit %s
        // today" with url "a.b" gives "Visit a.b today", start 6, end 9. If the url is not in the
        // text, indexOf returns -1 and setSpan rejects the negative start, so the template must
        // place its argument in the text.
        val start = hintText.indexOf(url)
        val end = start + url.length
        val spannable = SpannableString(hintText)
        spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.base_blue_1)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The clickable span covers the same range as the color span; updateDrawState keeps the
        // default link styling but turns off the underline, so the url shows only the blue tint.
        spannable.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
            // Copies to the clipboard and shows a formatted toast; context!! throws if the click
            // arrives after the fragment is detached.
            override fun onClick(widget: View) {
                ClipboardHelper.copyToClipboard(context!!, "")
                val toastText = resources.getString(R.string.menu_about_zhijiancloud_web_copy_success)
                val toast = String.format(toastText, "")
                ToastUtil.showFormattedToast(context, toast)
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //Hide Title
        this.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        //Set transparent background
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //Disable cancel by 'Back' key
        this.dialog?.setCancelable(false)
        //Disable cancel on touch outside
        this.dialog?.setCanceledOnTouchOutside(false)
        // The window flags above are set before inflation; with both back-key and outside-touch
        // cancelling turned off, the two buttons are the dialog's own ways to close.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.collaboration_dialog_fragment_know_more_web_manage, container, false)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
        // append adds the spannable after any text the layout already puts in tv_title;
        // LinkMovementMethod routes touches to the ClickableSpan, and the transparent highlight
        // keeps the tapped range from flashing a selection color.
        tvTitle.append(createHintSpannable())
        tvTitle.highlightColor = tvTitle.resources.getColor(android.R.color.transparent)
        tvTitle.movementMethod = LinkMovementMethod.getInstance()
        val tvLater = dialogView.findViewById<TextView>(R.id.tv_later)
        tvLater.setOnClickListener {
            dialog?.dismiss()
        }
        val tvKnow = dialogView.findViewById<TextView>(R.id.tv_know)
        tvKnow.setOnClickListener {
            // The flag is written before the listener is notified; tv_later closes the dialog
            // without writing it.
            SharedPrefs.getInstance().putUserBoolean("is_know_web_manage_already_know", true)
            listener?.onKnow()
            dialog?.dismiss()
        }
        return dialogView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ActionListener {
        fun onKnow()
    }

}
