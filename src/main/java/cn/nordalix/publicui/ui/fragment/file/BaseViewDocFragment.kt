/*
 * Base for fragments that display one document given by an arguments bundle from createArguments,
 * which holds a DocumentFileInfo and a directory path. onCreateView inflates the subclass layout
 * from pageName only once, reads the arguments at that moment and caches the root. Every later
 * call returns that same root. onViewCreated then calls the subclass's initViews. Subclasses reach
 * the document through reportPageView and the root through markPageStart.
 */
package cn.nordalix.publicui.ui.fragment.file

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.widget.fragment.BaseFragment

abstract class BaseViewDocFragment : BaseFragment() {
    /**
     * Once set, this cached root is returned as is, and the arguments are not read again.
     */
    private var container: ViewGroup? = null
    private var documentFileInfo: DocumentFileInfo? = null
    /**
     * Empty string when the bundle has no path; reading it before onCreateView throws, as it is
     * lateinit.
     */
    lateinit var path: String

    private fun loadArguments() {
        val arguments = arguments
        documentFileInfo = arguments?.getSerializable(DOCUMENT) as? DocumentFileInfo
        path = arguments?.getString(PATH) ?: ""
    }

    abstract val pageName: Int

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (container == null) {
            // The cast requires the layout's root to be a ViewGroup.
            container = inflater.inflate(pageName, parent, false) as ViewGroup
            loadArguments()
        }
        return container
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs here so subclasses can call requireView(); with the cached root it may
        // run again on views it already set up.
        initViews()
    }

    /**
     * Null before onCreateView, or when the bundle held no DocumentFileInfo.
     */
    fun reportPageView(): DocumentFileInfo? {
        return documentFileInfo
    }

    protected fun markPageStart(): ViewGroup? {
        return container
    }

    abstract fun initViews()

    companion object {
        private const val DOCUMENT = "DOCUMENT"
        private const val PATH = "PATH"

        // The keys are private, so this is the only way to build a bundle the base can read.
        fun createArguments(documentFileInfo: DocumentFileInfo, dirPath: String): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(DOCUMENT, documentFileInfo)
            bundle.putString(PATH, dirPath)
            return bundle
        }
    }
}
