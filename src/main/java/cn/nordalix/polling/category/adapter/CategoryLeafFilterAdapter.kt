/*
 * Lists category leaves by name and colours the leaf whose key equals the selected key with the
 * theme colour, and every other leaf with the normal text colour. selectKey records the new key
 * and rebinds the whole list only when a leaf here holds the new or the previous key, so lists the
 * change does not touch are not redrawn.
 */
package cn.nordalix.polling.category.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.nordalix.polling.R
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CategoryLeafFilterAdapter(
        list: List<CategoryLeafShowVO>
) : BaseQuickAdapter<CategoryLeafShowVO, BaseViewHolder>(R.layout.polling_item_simple_category_leaf, list.toMutableList()) {

    /**
     * Stays null until selectKey is first called, so no leaf is highlighted before that.
     */
    private var selectedKey: String? = null

    override fun convert(holder: BaseViewHolder, vo: CategoryLeafShowVO) {
        holder.setText(R.id.tv_name, vo.category.name)
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        if (selectedKey == vo.category.key) {
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.theme_primary))
        } else {
            tv_name.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color))
        }
    }

    fun selectKey(key: String) {
        val previousKey = selectedKey
        selectedKey = key
        // The follow-up call runs only when one of this adapter's leaves carries the new or previous key.
        if (data.any { it.category.key == selectedKey || it.category.key == previousKey }) {
            notifyDataSetChanged()
        }
    }
}
