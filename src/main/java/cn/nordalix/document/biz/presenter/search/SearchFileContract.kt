/*
 * Declares what the search screen's presenter does: search files in a space and open one, plus the
 * event handling inherited from EventListener.
 */
package cn.nordalix.document.biz.presenter.search

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile

interface SearchFileContract : EventListener {
    fun searchFiles(spaceId: Long, classify: Int, path: String, keyword: String): MutableList<DocumentFile>

    fun openFile(documentFile: DocumentFile)
}
