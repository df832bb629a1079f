package cn.nordalix.document.ui.activity.file

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.nordalix.bizbase.util.replaceFragmentInActivity
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.ViewDocumentHelper
import cn.nordalix.document.ui.fragment.document.ViewCommonDocFragment
import cn.nordalix.document.ui.fragment.document.ViewImageDocFragment
import cn.nordalix.document.ui.fragment.document.ViewUnknownDocFragment

/**
 * 查看文件
 */
class ViewDocumentActivity : BaseDocumentActivity() {

    /**
     * Returning true turns statistics off for this screen.
     */
    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.doc_activity_view_document
    }

    /**
     * Image suffixes are checked before document suffixes, and any other suffix falls through to
     * the generic viewer. This also runs again with a null state after a successful reload.
     */
    override fun showDocumentContent(savedInstanceState: Bundle?) {
        // 展示正文
        if (ViewDocumentHelper.isAllImageExtension(documentFile.file_suffix)) {
            replaceFragmentInActivity(
                    ViewImageDocFragment.newInstance(documentFile.file_uuid),
                    R.id.fl_fragment_container)
        } else if (ViewDocumentHelper.isDocumentExtension(documentFile.file_suffix)) {
            replaceFragmentInActivity(
                    ViewCommonDocFragment.newInstance(documentFile.file_uuid),
                    R.id.fl_fragment_container)
        } else {
            replaceFragmentInActivity(
                    ViewUnknownDocFragment.newInstance(documentFile.file_uuid),
                    R.id.fl_fragment_container)
        }

    }

    companion object {
        fun start(activity: Activity, fileUuid: String) {
            val intent = Intent(activity, ViewDocumentActivity::class.java)
            intent.putExtras(BaseDocumentActivity.createArgs(fileUuid))
            // The caller receives request code 1. After a successful re-download the base class
            // sets result 13.
            activity.startActivityForResult(intent, 1)
        }
    }
}
