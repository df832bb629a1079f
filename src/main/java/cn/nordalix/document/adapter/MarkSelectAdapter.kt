/*
 * Fills ListView rows for picking a DocumentMark, showing the mark type's icon and label followed
 * by the mark's link text. BaseListAdapter takes the layout from getLayoutId and calls bindView
 * with a holder for each position.
 */
package cn.nordalix.document.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.bizcore.db.dataobject.document.DocumentMark
import cn.nordalix.document.R
import cn.nordalix.document.entity.extend.getLinkTextInFrame
import cn.nordalix.document.entity.extend.getMarkTypeIconDrawable
import cn.nordalix.document.entity.extend.getMarkTypeTextResId
import common.ui.adapter.base.BaseListAdapter

class MarkSelectAdapter(context: Context, list: List<DocumentMark>) :
        BaseListAdapter<DocumentMark>(context, list) {

    override fun getLayoutId(): Int {
        return R.layout.doc_item_select_mark
    }

    override fun bindView(position: Int, convertView: View, viewHolder: BaseListAdapter<DocumentMark>.ViewHolder): View {
        val ivMarkTypeIcon = viewHolder.getView(R.id.iv_mark_type_icon) as ImageView
        val tvMarkTypeText = viewHolder.getView(R.id.tv_mark_type_text) as TextView
        val tvMarkTitle = viewHolder.getView(R.id.tv_mark_title) as TextView

        // The position indexes dataList directly, so it has to lie within the list passed to the
        // constructor.
        val documentMark = dataList[position]

        ivMarkTypeIcon.setImageDrawable(documentMark.getMarkTypeIconDrawable(context))
        tvMarkTypeText.setText(documentMark.getMarkTypeTextResId())
        tvMarkTitle.text = formatLinkText(documentMark)
        return convertView
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, and either yields an empty title. Otherwise a
     * full-width colon is prefixed so the text follows the type label, e.g. "abc" becomes "：abc".
     */
    private fun formatLinkText(documentMark: DocumentMark): String {
        val textInFrame = documentMark.getLinkTextInFrame()
        return if (TextUtils.isEmpty(textInFrame)) {
            ""
        } else "："+ textInFrame
    }
}
