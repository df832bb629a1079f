/*
 * Base for screens that show a single stored document. The caller passes the document's uuid
 * through arguments built by createArguments. onCreateView inflates the subclass's layout once,
 * caches it, and resolves the document through the routed DocumentFileService. onViewCreated then
 * calls the subclass's showDocument every time a view is created, so documentFile is always set
 * before subclasses use it.
 */
package cn.nordalix.document.ui.fragment.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.widget.fragment.BaseFragment

/**
 * 功能：查看文件
 */
abstract class BaseViewDocFragment : BaseFragment() {

    /**
     * Cached across view recreation, so later onCreateView calls return the same instance without
     * inflating again.
     */
    protected var contentView: ViewGroup? = null
        private set

    /**
     * Assigned only in loadDocumentFile, which runs on the first onCreateView.
     */
    protected lateinit var documentFile: DocumentFile


    companion object {
        fun createArguments(fileUuid: String): Bundle {
            val bundle = Bundle()
            // The key must match the one read back in loadDocumentFile.
            bundle.putString("DOC_FILE_UUID", fileUuid)
            return bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (contentView == null) {
            contentView = inflater.inflate(getPageName(), container, false) as ViewGroup
            loadDocumentFile()
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showDocument()
    }

    private fun loadDocumentFile() {
        // Throws if the argument is missing or no document has that uuid, because of the two
        // non-null assertions below.
        val docFileUuid = arguments?.getString("DOC_FILE_UUID")
        documentFile = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .navigation(DocumentFileService::class.java)
                .findByUuid(docFileUuid!!)!!
    }

    abstract fun showDocument()

    /**
     * Returns a layout resource id, not a page title.
     */
    abstract fun getPageName(): Int
}
