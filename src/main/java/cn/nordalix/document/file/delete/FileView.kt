/*
 * Screen callbacks the file presenter uses to show a record and a loading state.
 */
package cn.nordalix.document.file.delete

import cn.nordalix.bizcore.db.dataobject.document.DocumentFile

/**
 * desc: 文件操作的view
 */
interface FileView {
    fun showFile(documentFile: DocumentFile)

    fun hideLoading()

    fun showLoading()
}
