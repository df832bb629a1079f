/*
 * Previews documents of other formats with an embedded TbsReaderView. Each showDocument call
 * builds a fresh reader inside the cached content view and opens the document's local file path in
 * it. The reader is stopped again when the fragment is destroyed.
 */
package cn.nordalix.document.ui.fragment.document

import android.widget.LinearLayout
import cn.nordalix.document.R
import cn.nordalix.document.entity.extend.getLocalFilePath
import cn.nordalix.tbssdk.TbsHelper
import cn.nordalix.widget.fragment.BaseFragment
import com.tencent.smtt.sdk.TbsReaderView

/**
 * 功能：其它格式文档预览
 */
class ViewCommonDocFragment : BaseViewDocFragment() {

    private lateinit var tbsReaderView: TbsReaderView

    companion object {
        fun newInstance(fileUuid: String): BaseFragment {
            val fragment = ViewCommonDocFragment()
            fragment.arguments = BaseViewDocFragment.createArguments(fileUuid)
            return fragment
        }
    }

    private fun showInTbsReader() {
        // showDocument can run again on the same cached contentView. Stopping and removing the old
        // reader keeps readers from stacking up.
        if (::tbsReaderView.isInitialized) {
            tbsReaderView.onStop()
            contentView?.removeView(tbsReaderView)
        }
        // 阅读器回调无需处理
        tbsReaderView = TbsReaderView(activity) { _, _, _ -> }
        // The reader fills the content view in both directions.
        contentView?.addView(tbsReaderView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        TbsHelper.openFile(tbsReaderView, documentFile.getLocalFilePath())
    }

    override fun showDocument() {
        showInTbsReader()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only valid once showDocument has created a reader, because the property is lateinit.
        tbsReaderView.onStop()
    }

    override fun getPageName(): Int {
        // Uses the same layout as the image viewer; the reader is added into its root.
        return R.layout.fragment_view_file_image
    }
}
