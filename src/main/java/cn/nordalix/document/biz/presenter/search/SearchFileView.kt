/*
 * Callback the search presenter uses to display a file the user opened.
 */
package cn.nordalix.document.biz.presenter.search

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile

interface SearchFileView {
    fun showFile(documentFile: DocumentFile)
}
