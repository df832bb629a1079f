/*
 * Sheet tool entries, each with an icon and an optional title. The graph and link tools each have
 * shape sub-items without a title. Two predicates let callers tell those sub-items apart from the
 * top-level tools.
 */
package cn.nordalix.document.entity.enumeration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cn.nordalix.document.R

enum class SheetToolMenu(
        @DrawableRes val iconResId: Int,
        @StringRes val titleResId: Int?
) {

    DRAG(
            R.drawable.doc_sheet_tool_ic_drag,
            R.string.doc_sheet_tool_item_drag
    ),
    TEXT(
            R.drawable.doc_sheet_tool_ic_text,
            R.string.doc_sheet_tool_item_text
    ),
    GRAPH(
            R.drawable.doc_sheet_tool_ic_graph,
            R.string.doc_sheet_tool_item_graph
    ),
    /**
     * The graph shape items reuse the same rectangle and ellipse drawables as the link sub-items.
     */
    GRAPH_RECTANGLE(
            R.drawable.doc_sheet_tool_ic_rectangle,
            null
    ),
    GRAPH_ELLIPSE(
            R.drawable.doc_sheet_tool_ic_ellipse,
            null
    ),
    GRAPH_LINE(
            R.drawable.doc_sheet_tool_ic_line,
            null
    ),

    LINK(
            R.drawable.doc_sheet_tool_ic_link,
            R.string.doc_sheet_tool_item_link
    ),
    LINK_RECTANGLE(
            R.drawable.doc_sheet_tool_ic_rectangle,
            null
    ),
    LINK_ELLIPSE(
            R.drawable.doc_sheet_tool_ic_ellipse,
            null
    );

    /**
     * True only for the three graph shapes; GRAPH itself returns false.
     */
    fun isGraphSubMenuItem(): Boolean {
        return when (this) {
            GRAPH_RECTANGLE, GRAPH_ELLIPSE, GRAPH_LINE -> true
            else -> false
        }
    }

    /**
     * True only for LINK_RECTANGLE and LINK_ELLIPSE; LINK and every graph item return false.
     */
    fun isLinkSubMenuItem(): Boolean {
        return when (this) {
            LINK_RECTANGLE, LINK_ELLIPSE -> true
            else -> false
        }
    }
}
