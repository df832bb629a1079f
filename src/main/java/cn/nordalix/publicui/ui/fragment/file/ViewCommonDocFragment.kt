/*
 * Shows a document in a TbsReaderView added to the base fragment's root and opened on the
 * document's path through TbsHelper. Each initViews stops and removes any earlier reader before
 * adding a fresh one, and onDestroy stops the current one.
 */
package cn.nordalix.publicui.ui.fragment.file

import android.widget.LinearLayout
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.publicui.R
import cn.nordalix.tbssdk.TbsHelper
import cn.nordalix.widget.fragment.BaseFragment
import com.tencent.smtt.sdk.TbsReaderView

class ViewCommonDocFragment : BaseViewDocFragment() {
    private lateinit var tbsReaderView: TbsReaderView

    override val pageName: Int
        get() = R.layout.fragment_view_file_image

    private fun loadArguments() {
        val path = reportPageView()?.path ?: ""
        // The root is cached across view re-creation, so without this a second initViews would
        // stack another reader on the first.
        if (::tbsReaderView.isInitialized) {
            tbsReaderView.onStop()
            markPageStart()?.removeView(tbsReaderView)
        }
        // Reader callback actions are not handled
        tbsReaderView = TbsReaderView(activity) { _, _, _ -> }
        // -1 is MATCH_PARENT, so the reader fills the root in both directions.
        markPageStart()?.addView(tbsReaderView, LinearLayout.LayoutParams(-1, -1))
        // A missing document path opens an empty string.
        TbsHelper.openFile(tbsReaderView, path)
    }

    override fun initViews() {
        loadArguments()
    }

    override fun onDestroy() {
        super.onDestroy()
        tbsReaderView.onStop()
    }

    companion object {
        /**
         * Arguments come from the shared builder so the base class can read them.
         */
        fun newInstance(documentFileInfo: DocumentFileInfo, dirPath: String): BaseFragment {
            val fragment = ViewCommonDocFragment()
            fragment.arguments = BaseViewDocFragment.Companion.createArguments(documentFileInfo, dirPath)
            return fragment
        }
    }
}
