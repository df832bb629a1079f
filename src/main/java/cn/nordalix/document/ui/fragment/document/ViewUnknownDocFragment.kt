/*
 * Shown when a document's format cannot be previewed in the app. It fills a text view with a hint
 * string rendered as HTML. The same text view becomes clickable and hands the document to
 * ViewDocumentHelper.openDocument.
 */
package cn.nordalix.document.ui.fragment.document

import android.text.Html
import android.widget.TextView
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.ViewDocumentHelper
import cn.nordalix.widget.fragment.BaseFragment
import android.view.View

/**
 * 功能：查看未知类型文档
 */
class ViewUnknownDocFragment : BaseViewDocFragment() {

    companion object {
        fun newInstance(fileUuid: String): BaseFragment {
            val fragment = ViewUnknownDocFragment()
            fragment.arguments = BaseViewDocFragment.createArguments(fileUuid)
            return fragment
        }
    }

    override fun showDocument() {
        // The string resource may contain HTML markup, which Html.fromHtml turns into styled text.
        val hint = resources.getString(R.string.doc_unknown_format_hint)
        (view!!.findViewById<View>(R.id.tv_unknown_format_hint) as TextView).text = Html.fromHtml(hint)
        (view!!.findViewById<View>(R.id.tv_unknown_format_hint) as TextView).setOnClickListener {
            // The click reads documentFile, which is already loaded because showDocument runs
            // after onCreateView.
            ViewDocumentHelper.openDocument(activity!!, documentFile)
        }
    }

    override fun getPageName(): Int {
        // This layout must contain tv_unknown_format_hint, or the lookups in showDocument fail.
        return R.layout.fragment_view_file_unknown
    }

}
