/*
 * Base class for subclasses that prepare DocumentMark objects for drawing. Each helper writes the
 * given fields onto the caller's mark, then asks MarkDrawerFactory for a drawer. Marks are changed
 * in place, and because of !!, a null from the factory throws.
 */
package cn.nordalix.document.biz.helper

import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.entity.biz.mark.MarkDrawer
import cn.nordalix.document.entity.biz.mark.MarkDrawerFactory
import cn.nordalix.document.entity.extend.getPersonalColor
import cn.nordalix.document.entity.extend.getPublishedColor

open class MarkDrawerCreator {

    protected fun buildTextMarkDrawer(textMark: DocumentMark, text: String, fontSize: Int): MarkDrawer {
        textMark.text = text
        textMark.font_size = fontSize
        return MarkDrawerFactory.build(textMark)!!
    }

    /**
     * Null arguments leave the existing link_url or link_remark untouched rather than clearing
     * them.
     */
    protected fun buildUrlLinkMarkDrawer(urlLinkMark: DocumentMark, linkUrl: String?, linkRemark: String?): MarkDrawer {
        if (linkUrl != null) {
            urlLinkMark.link_url = linkUrl
        }
        if (linkRemark != null) {
            urlLinkMark.link_remark = linkRemark
        }
        return MarkDrawerFactory.build(urlLinkMark)!!
    }

    protected fun buildFileLinkMarkDrawer(fileLinkMark: DocumentMark, linkFileUuid: String?, linkRemark: String?): MarkDrawer {
        if (linkFileUuid != null) {
            fileLinkMark.link_file_uuid = linkFileUuid
        }
        if (linkRemark != null) {
            fileLinkMark.link_remark = linkRemark
        }
        return MarkDrawerFactory.build(fileLinkMark)!!
    }

    protected fun buildMarkDrawer(mark:DocumentMark,type:Int): MarkDrawer{
        // Type 10 takes the personal color and 5 the published color. Any other type keeps its
        // line_color but is still written as the visibility.
        if(type == 10){
            mark.line_color=mark.getPersonalColor()
        }
        if(type == 5){
            mark.line_color=mark.getPublishedColor()
        }
        mark.visibility = type
        return MarkDrawerFactory.build(mark)!!
    }
}
