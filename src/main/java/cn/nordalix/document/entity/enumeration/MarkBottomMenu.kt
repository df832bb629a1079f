/*
 * Actions for the mark bottom menu, each pairing a drawable icon resource with a string title
 * resource.
 */
package cn.nordalix.document.entity.enumeration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cn.nordalix.document.R

/**
 * The annotations only mark the constructor values as drawable and string resource ids, and both
 * are required for every entry.
 */
enum class MarkBottomMenu(
        @DrawableRes val iconResId: Int,
        @StringRes val titleResId: Int
) {

    BROWSE_LINK(
            R.drawable.doc_mark_bottom_ic_browse_link,
            R.string.doc_mark_bottom_item_browse_link
    ),
    EDIT_LINK(
            R.drawable.doc_mark_bottom_ic_edit_link,
            R.string.doc_mark_bottom_item_edit_link
    ),
    EDIT_TEXT(
            R.drawable.doc_mark_bottom_ic_edit_text,
            R.string.doc_mark_bottom_item_edit_text
    ),
    /**
     * Publishing and making personal are two separate entries, each with its own icon and title,
     * rather than one item whose state changes.
     */
    SET_VISIBILITY_TO_PUBLISHED(
            R.drawable.doc_mark_bottom_ic_set_visibility_to_published,
            R.string.doc_mark_bottom_item_set_visibility_to_published
    ),
    SET_VISIBILITY_TO_PERSONAL(
            R.drawable.doc_mark_bottom_ic_set_visibility_to_personal,
            R.string.doc_mark_bottom_item_set_visibility_to_personal
    ),
    DELETE_MARK(
            R.drawable.doc_mark_bottom_ic_delete_mark,
            R.string.doc_mark_bottom_item_delete_mark
    ),
    /**
     * This is the last declared constant, so it has the highest ordinal and comes last in
     * values().
     */
    CANCEL_SELECT(
            R.drawable.doc_mark_bottom_ic_cancel_select,
            R.string.doc_mark_bottom_item_cancel_select
    );
}
