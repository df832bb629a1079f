/*
 * Maps a mark's type string to its drawer class. A null type or any string other than the five
 * listed yields null, so callers must handle marks that have no drawer.
 */
package cn.nordalix.document.entity.biz.mark

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark

/**
 * 创建Mark的绘制器
 */
object MarkDrawerFactory {

    fun build(mark: DocumentMark): MarkDrawer? {
        return mark.type?.let {
            when (it) {
                "text" -> {
                    Text(mark)
                }
                "rectangle" -> {
                    Rectangle(mark)
                }
                "cloud" -> {
                    Cloud(mark)
                }
                "ellipse" -> {
                    Ellipse(mark)
                }
                "line" -> {
                    Line(mark)
                }
                else -> {
                    null
                }
            }
        }
    }
}
