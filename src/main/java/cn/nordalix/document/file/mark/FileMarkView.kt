/*
 * Callback through which the mark presenter hands a loaded mark list to the screen.
 */
package cn.nordalix.document.file.mark

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark

/**
 * desc: 文件标记的view
 */
interface FileMarkView {
    fun showMarks(marks: List<DocumentMark>)
}
