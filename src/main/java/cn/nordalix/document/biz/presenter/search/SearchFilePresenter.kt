/*
 * Connects the search screen to the document file store. Searches go straight to
 * DocumentFileService, which is fetched lazily through ARouter on first use. Opened files are
 * reloaded by uuid and handed to the view, which is dropped in onEvent.
 */
package cn.nordalix.document.biz.presenter.search

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.biz.service.DocumentFileService
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Collections

class SearchFilePresenter(private var view: SearchFileView?) : SearchFileContract {
    private val documentFileService: DocumentFileService by lazy {
        ARouter.getInstance().navigation(DocumentFileService::class.java)
    }

    /**
     * Once the view is cleared, openFile still loads the file but shows nothing.
     */
    override fun onEvent() {
        view = null
    }

    override fun searchFiles(space_id: Long, file_classify: Int, parentUuid: String, searchKeyword: String): MutableList<DocumentFile> {
        // A null or empty keyword returns an empty list without querying the service, while a
        // keyword made of spaces still reaches it.
        if (TextUtils.isEmpty(searchKeyword)) {
            return Collections.emptyList()
        }
        return documentFileService.searchFiles(space_id, file_classify, parentUuid, searchKeyword).toMutableList()
    }

    override fun openFile(documentFile: DocumentFile) {
        // The file is reloaded by uuid so the view gets the stored row. If no row exists, the call
        // ends silently.
        val fileToOpen = documentFileService.findByUuid(documentFile.file_uuid) ?: return
        view?.showFile(fileToOpen!!)
    }

}
