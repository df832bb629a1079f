/*
 * Builds a new DocumentMark preset with a red line color and a line size of 4.
 */
package cn.nordalix.document.biz.helper

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark

object DefaultMarkCreator {
    fun createDefaultLineMark(): DocumentMark {
        val lineMark = DocumentMark()
        lineMark.line_color = "#ff0000"
        lineMark.line_size = 4
        return lineMark
    }
}
