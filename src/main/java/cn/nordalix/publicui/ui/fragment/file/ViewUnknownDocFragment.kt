/*
 * Shown for files that have no viewer in the app. A hint from an HTML string resource is shown,
 * and tapping it passes the document to another app through AppendedFileHelper. The callback's
 * outcome then drives the shared loading dialog.
 */
package cn.nordalix.publicui.ui.fragment.file

import android.text.Html
import android.view.View
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.publicui.R
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import com.growingio.android.sdk.autoburry.VdsAgent

class ViewUnknownDocFragment : BaseViewDocFragment() {
    override val pageName: Int
        get() = R.layout.fragment_view_file_unknown

    override fun initViews() {
        // Html.fromHtml turns the markup in the string resource into styled text.
        requireView().findViewById<TextView>(R.id.tv_unknown_format_hint).text = Html.fromHtml(resources.getString(R.string.doc_unknown_format_hint))
        requireView().findViewById<TextView>(R.id.tv_unknown_format_hint).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The click is reported to VdsAgent before it is handled.
                VdsAgent.onClick(this, view)
                // On success the dialog is shown with the returned index as its resource, and on
                // failure it is dismissed; activity!! throws if the fragment is detached.
                AppendedFileHelper.openFileByOtherApp(activity!!, reportPageView()) { success, index ->
                    if (success) {
                        LoadingDialog.getInstance().showWithResource(context, index, false)
                    } else {
                        LoadingDialog.getInstance().dismiss()
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Arguments come from the shared builder so the base class can read them.
         */
        fun newInstance(documentFileInfo: DocumentFileInfo, dirPath: String): BaseFragment {
            val fragment = ViewUnknownDocFragment()
            fragment.arguments = BaseViewDocFragment.Companion.createArguments(documentFileInfo, dirPath)

            return fragment
        }
    }
}
