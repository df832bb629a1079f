/*
 * A bottom-sheet dialog that shares a local file whose path and title come from newInstance. One
 * button sends the file to a fixed target app and activity, another opens a general system share,
 * and cancel only closes the dialog. Both share paths go through shareFile, which hands a file URI
 * to the Share2 builder and dismisses afterwards. The view binding is valid only between
 * onCreateView and onDestroyView.
 */
package cn.nordalix.publicui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.ShareBottomDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File

class WebViewShareFileDialogFragment : AppCompatDialogFragment() {

    /**
     * Set to null in onDestroyView; viewBinding throws outside the view's lifetime.
     */
    private var binding: ShareBottomDialogBinding? = null
    private val viewBinding: ShareBottomDialogBinding
        get() = binding!!

    /**
     * Package and activity names used together as the explicit share target for tvShareToWeixin.
     */
    private val wechatPackage = "com.tencent.mm"
    private val wechatShareActivity = "com.tencent.mm.ui.tools.ShareImgUI"

    /**
     * Null when the key is missing; then the title row keeps its layout default.
     */
    private val title: String? by lazy {
        arguments?.getString("TITLE")
    }

    /**
     * Null or empty makes shareFile return without sharing.
     */
    private val filePath: String? by lazy {
        arguments?.getString("PATH")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(activity!!, R.style.BottomSheetDialogCorner)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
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
            // dismiss runs right after the share is started, whether or not shareFile returned
            // early.
            shareFile(wechatPackage, wechatShareActivity)
            dismiss()
        }
        viewBinding.tvMoreShare.setOnClickListener {
            // Passes null for both the package and the class, so no specific component is named.
            shareFile()
            dismiss()
        }
        viewBinding.tvCancel.setOnClickListener {
            dismiss()
        }

        // The title is shown only when it is non-empty; otherwise tvTitle is left as the layout
        // defines it.
        if (TextUtils.isEmpty(title).not()) {
            viewBinding.tvTitle.apply {
                visibility = View.VISIBLE
                text = title
            }
        }
    }

    /**
     *
     * @param pkgName 指定分享应用的包名
     * @param className 指定分享应用界面
     */
    private fun shareFile(pkgName: String? = null, className: String? = null) {
        // An empty path returns silently, and the caller still dismisses the dialog.
        if (TextUtils.isEmpty(filePath)) return

        val compat = gdut.bsx.share2.Share2.Builder(activity)
        // A wildcard MIME type, used both for the intent and for building the file URI.
        compat.setContentType("*/*")
        val file = File(filePath!!)
        // The URI is built by the library's FileUtil from the path, not from a raw file path
        // string.
        compat.setShareFileUri(gdut.bsx.share2.FileUtil.getFileUri(activity, "*/*", file))
        compat.setTitle(activity!!.getString(R.string.doc_share_title))
        // Fixes the target to the given component when one is provided.
        compat.setShareToComponent(pkgName, className)
        compat.build().shareBySystem()
    }

    companion object {
        val TAG = WebViewShareFileDialogFragment::class.java.simpleName

        /**
         * Both values are stored as plain strings under the keys that the lazy title and filePath
         * read.
         */
        fun newInstance(title: String, filePath: String): WebViewShareFileDialogFragment {
            val bundle = Bundle()
            bundle.putString("TITLE", title)
            bundle.putString("PATH", filePath)
            val frag = WebViewShareFileDialogFragment()
            frag.arguments = bundle
            return frag
        }

        /**
         * Declared on the companion, so it does not override Fragment's instance getTag().
         */
        fun getTag(): String {
            return TAG
        }
    }
}
