/*
 * A bottom-sheet dialog that shares a web page described by a SharePageData passed in through
 * newInstance. It offers four choices, each of which dismisses the dialog: a page share with a
 * title, text and logo, copying the URL, a plain-text system share of the URL, and cancel. The
 * view binding lives only between onCreateView and onDestroyView.
 */
package cn.nordalix.publicui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import cn.nordalix.bizbase.entity.js.biz.SharePageData
import cn.nordalix.bizbase.util.ClipboardHelper
import cn.nordalix.bizbase.util.share.SystemShare
import cn.nordalix.bizbase.util.share.UmengShare
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.ShareBottomDialogBinding
import cn.nordalix.util.common.ToastUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

class WebViewShareDialogFragment : AppCompatDialogFragment() {

    /**
     * Cleared in onDestroyView, so viewBinding throws if it is used outside the view's lifetime.
     */
    private var binding: ShareBottomDialogBinding? = null
    private val viewBinding: ShareBottomDialogBinding
        get() = binding!!

    /**
     * Non-null cast, so the fragment must be created through newInstance; otherwise the first
     * access throws.
     */
    private val sharePageData: SharePageData by lazy {
        arguments?.getSerializable("share_page_data") as SharePageData
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Replaces the default dialog with a bottom sheet using the rounded-corner style.
        return BottomSheetDialog(activity!!, R.style.BottomSheetDialogCorner)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = ShareBottomDialogBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    private fun initListeners() {
        viewBinding.tvShareToWeixin.setOnClickListener {
            // Sends the page URL together with its title, its context text and its logo URL.
            UmengShare.shareWebPage(
                    activity!!,
                    sharePageData.page_url,
                    sharePageData.title,
                    sharePageData.context,
                    sharePageData.logo_url)
            dismiss()
        }
        // Made visible explicitly; the file-share dialog uses the same binding and does not show
        // this option.
        viewBinding.tvCopyLink.visibility = View.VISIBLE
        viewBinding.tvCopyLink.setOnClickListener {
            ClipboardHelper.copyToClipboard(context!!, sharePageData.page_url)
            ToastUtil.showToast(context, R.string.copy_succeed)
            dismiss()
        }
        viewBinding.tvMoreShare.setOnClickListener {
            // Shares only the URL as text, without the title or the logo.
            SystemShare.shareText(activity!!, sharePageData.page_url)
            dismiss()
        }
        viewBinding.tvCancel.setOnClickListener {
            dismiss()
        }
    }


    companion object {
        /**
         * The class's simple name, for use as a fragment tag.
         */
        val TAG = WebViewShareDialogFragment::class.java.simpleName

        fun newInstance(sharePageData: SharePageData): WebViewShareDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable("share_page_data", sharePageData)
            val frag = WebViewShareDialogFragment()
            frag.arguments = bundle
            return frag
        }

        /**
         * Declared on the companion, so it is a separate function and does not override Fragment's
         * instance getTag().
         */
        fun getTag(): String {
            return TAG
        }
    }
}
