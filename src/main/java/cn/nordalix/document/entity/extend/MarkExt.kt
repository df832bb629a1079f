/*
 * Extension functions that derive display and permission data for a DocumentMark. They cover the
 * line coordinate stored in the JSON extend field, the text drawn in the frame, the icon and label
 * for the mark type, a colour swap through linkTypeMap that depends on the visibility code, and
 * whether the current user may edit the mark. Link marks are checked before the shape type, so
 * they take precedence in text, icon and label. The two functions that need a file get
 * DocumentFileService through ARouter and look the file up on each call, so ARouter must be
 * initialised first. The functions keep no shared state.
 */
package cn.nordalix.document.entity.extend

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.MarkDrawConstant
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.util.common.DrawableTinter
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 图纸标记 - 扩展数据在 [DocumentMark.extend] 中，此处为扩展的方法
 */

/**
 * 获取线的坐标系
 */
fun DocumentMark.getExtendLineCoordinate(): String {
    // A failure at any step is caught and gives an empty string instead of an exception. This
    // covers extend not being a JSON object, the key being absent (get returns null) or the value
    // not being readable as a string.
    return try {
        this.extend.asJsonObject.get("line_coordinate").asString
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * 获取标记在图框上的文字
 */
fun DocumentMark.getLinkTextInFrame(): String {
    // For link marks a non-empty link_remark wins over the link target; non-link marks show their
    // own text, with null turned into "".
    if (this.is_link) {
        if (!TextUtils.isEmpty(this.link_remark)) {
            return this.link_remark
        }
        // "url" shows the raw link_url, "file" and "drawing" show the full name of the file found
        // by link_file_uuid, or "" if none is found, and any other link type shows "".
        return when (this.link_type) {
            "url" -> this.link_url
            "file", "drawing" -> {
                val documentFileService = ARouter.getInstance().navigation(DocumentFileService::class.java)
                val docFile = documentFileService.findByUuid(this.link_file_uuid)
                docFile?.getFullFileName() ?: ""
            }
            else -> ""
        }
    } else {
        return this.text ?: ""
    }
}

/**
 * 获取标记类型图标的 drawable
 */
fun DocumentMark.getMarkTypeIconDrawable(context: Context): Drawable {
    // The type icon is tinted with the mark's line_color hex string, so the icon matches the
    // colour the mark is drawn in.
    return DrawableTinter.tintDrawableByHex(context, this.getMarkTypeIconResId(), this.line_color)
}

/**
 * 获取标记类型图标资源 id
 */
private fun DocumentMark.getMarkTypeIconResId(): Int {
    // The link check comes before the type switch, so a link mark shows the link icon whatever its
    // shape type.
    if (this.is_link) {
        return R.drawable.doc_sheet_tool_ic_link
    }
    // Unknown or null types fall back to the rectangle icon.
    return when (this.type) {
        "rectangle" -> R.drawable.doc_sheet_tool_ic_rectangle
        "ellipse" -> R.drawable.doc_sheet_tool_ic_ellipse
        "line" -> R.drawable.doc_sheet_tool_ic_line
        "text" -> R.drawable.doc_sheet_tool_ic_text
        else -> R.drawable.doc_sheet_tool_ic_rectangle
    }
}

/**
 * 获取标记类型文字资源 id
 */
fun DocumentMark.getMarkTypeTextResId(): Int {
    // Uses the same order and fallback as getMarkTypeIconResId, so label and icon always agree.
    if (this.is_link) {
        return R.string.doc_sheet_tool_item_link
    }
    return when (this.type) {
        "rectangle" -> R.string.doc_sheet_tool_item_rectangle
        "ellipse" -> R.string.doc_sheet_tool_item_ellipse
        "line" -> R.string.doc_sheet_tool_item_line
        "text" -> R.string.doc_sheet_tool_item_text
        else -> R.string.doc_sheet_tool_item_rectangle
    }
}

/**
 * 处理个人批注颜色，根据 [MarkDrawConstant.LinkTypeHolder.linkTypeMap] 由值反查出对应的键
 */
fun DocumentMark.getPersonalColor(): String {
    // Only visibility 5 does a reverse lookup: the first entry whose value equals line_color gives
    // its key. With no match, or any other visibility, line_color is returned unchanged.
    if (this.visibility != null && this.visibility == 5) {
        MarkDrawConstant.LinkTypeHolder.linkTypeMap.forEach { entry ->
            if (entry.value == this.line_color) {
                return entry.key
            }
        }
    }
    return this.line_color
}

/**
 * 处理发布颜色，根据 [MarkDrawConstant.LinkTypeHolder.linkTypeMap] 转换颜色
 */
fun DocumentMark.getPublishedColor(): String {
    // Only visibility 10 does a forward lookup with line_color as the key. A colour that is not in
    // the map is kept as it is.
    if (this.visibility != null && this.visibility == 10) {
        return MarkDrawConstant.LinkTypeHolder.linkTypeMap[this.line_color] ?: this.line_color
    }
    return this.line_color
}

/**
 * 标记是否可编辑
 */
fun DocumentMark.isEditable(): Boolean {
    // Editable only when created_by equals the current user id; a null created_by returns false.
    val userId = UserPreferences.getInstance().userId
    if (this.created_by != null && this.created_by == userId) {
        // The owner still cannot edit when the mark's file exists and is shared.
        val documentFile = ARouter.getInstance().navigation(DocumentFileService::class.java).findByUuid(this.file_uuid)
        // 文件不存在或不是共享文件时才可编辑
        return documentFile == null || !documentFile.is_share
    }
    return false
}

/**
 * True only for visibility code 10; null gives false.
 */
fun DocumentMark.isPersonalMark(): Boolean {
    return this.visibility != null && this.visibility == 10
}

/**
 * True only for visibility code 5; null gives false.
 */
fun DocumentMark.isPublishedMark(): Boolean {
    return this.visibility != null && this.visibility == 5
}
