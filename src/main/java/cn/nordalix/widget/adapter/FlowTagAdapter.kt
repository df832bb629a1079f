/*
 * Base for tag lists: each row inflates item_flow_tag and shows in tv_item the text a subclass
 * returns from getItemText for the holder's adapter position. getItemCount reports the size of the
 * same list passed to the base adapter.
 */
package cn.nordalix.widget.adapter

import android.content.Context
import android.widget.TextView
import cn.nordalix.widget.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class FlowTagAdapter<T>(mContext: Context, private val nodes: MutableList<T>) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_flow_tag, nodes) {

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.getView<TextView>(R.id.tv_item).text = getItemText(holder.adapterPosition)
    }

    override fun getItemCount(): Int {
        return nodes.size
    }

    abstract fun getItemText(position: Int): String
}
