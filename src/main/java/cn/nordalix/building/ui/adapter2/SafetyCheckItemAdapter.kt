/*
 * Binds safety check items whose pass and no-pass icons work as a pair of exclusive toggles. The
 * toggles write the chosen status straight back into the bound item. Each item name is followed by
 * a small inline icon that is clickable. A tap on that icon looks up the item's details by key and
 * shows them, or shows a toast when the lookup finds nothing. If the adapter is built with
 * clickable false, it only displays status and attaches no status listeners.
 */
package cn.nordalix.building.ui.adapter2

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem
import cn.nordalix.bizcore.helper.DescPhotoHelper
import cn.nordalix.building.R
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.util.common.ToastUtil
import common.base.util.display.DensityUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SafetyCheckItemAdapter(
    data: MutableList<SafetyRecordCheckItem>,
    private val clickable: Boolean = true
) :
    BaseQuickAdapter<SafetyRecordCheckItem, BaseViewHolder>(R.layout.building_item_safety_check_item, data) {

    override fun convert(holder: BaseViewHolder, checkItem: SafetyRecordCheckItem) {
        // The text is reset to the name before the icon is appended. Because of this, a recycled
        // holder shows one icon, not one extra icon for each bind.
        holder.getView<TextView>(R.id.tv_name)?.apply {
            text = checkItem.name
            appendDetailLink(holder.itemView.context, this, checkItem.check_item_key)
        }

        val passImage = holder.getView<ImageView>(R.id.image_pass)
        val noPassImage = holder.getView<ImageView>(R.id.image_no_pass)
        setStatusIcons(passImage, noPassImage, checkItem.check_status)

        // Listeners are attached only when clickable is true. A holder bound earlier in clickable
        // mode would keep its old listeners, but one adapter never changes its mode.
        if (clickable) {
            // Status values: 0 not checked, 1 pass, 2 no pass
            passImage.setOnClickListener {
                if (checkItem.check_status == 1) {
                    checkItem.check_status = 0
                } else {
                    checkItem.check_status = 1
                }
                // The icons are redrawn directly, not through a notify call. The mutated checkItem
                // stays in the adapter's data, so a later rebind shows the same state.
                setStatusIcons(passImage, noPassImage, checkItem.check_status)
            }
            noPassImage.setOnClickListener {
                if (checkItem.check_status == 2) {
                    checkItem.check_status = 0
                } else {
                    checkItem.check_status = 2
                }
                setStatusIcons(passImage, noPassImage, checkItem.check_status)
            }
        }
    }

    /**
     * Any status other than 1 or 2, including 0, shows both icons in their normal, unselected
     * state.
     */
    private fun setStatusIcons(passImage: ImageView, noPassImage: ImageView, checkStatus: Int) {
        when (checkStatus) {
            1 -> {
                passImage.setImageResource(R.drawable.ic_check_item_pass_selected)
                noPassImage.setImageResource(R.drawable.ic_check_item_no_pass_normal)
            }
            2 -> {
                passImage.setImageResource(R.drawable.ic_check_item_pass_normal)
                noPassImage.setImageResource(R.drawable.ic_check_item_no_pass_selected)
            }
            else -> {
                passImage.setImageResource(R.drawable.ic_check_item_pass_normal)
                noPassImage.setImageResource(R.drawable.ic_check_item_no_pass_normal)
            }
        }
    }

    private fun appendDetailLink(context: Context, textView: TextView, checkItemKey: String) {
        val drawable1 = context.resources.getDrawable(R.drawable.ic_check_item_more_detail)
        // ImageSpan draws the drawable inside its bounds, so the bounds are set to a 16dp square.
        // This keeps the icon at text scale on every screen density.
        val iconSize = DensityUtil.dp2px(context, 16f)
        drawable1.setBounds(0, 0, iconSize, iconSize)
        val imageSpan = ImageSpan(drawable1, ImageSpan.ALIGN_BASELINE)
        val stringBuilder = SpannableString(" icon")
        // Positions 1 to 5 cover the word "icon", which the image replaces on screen. The leading
        // space stays visible as a gap after the name.
        stringBuilder.setSpan(imageSpan, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The clickable span uses exactly the image span's range, so only a tap on the icon
        // triggers it.
        stringBuilder.setSpan(
            CheckItemDetailSpan(checkItemKey, context),
            stringBuilder.getSpanStart(imageSpan),
            stringBuilder.getSpanEnd(imageSpan),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.append(stringBuilder)
        // Without LinkMovementMethod, a TextView does not pass taps to its ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    class CheckItemDetailSpan(private val checkItemKey: String, private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            // The lookup happens at tap time using only the key, so the span keeps no item data of
            // its own.
            val checkItem = CheckItemManager.getInstance().loadCheckItem(checkItemKey)
            if (checkItem != null) {
                DescPhotoHelper.showCheckItemDetail(context, checkItem)
            } else {
                ToastUtil.showToast(context, cn.nordalix.bizcore.R.string.no_check_item_description)
            }
        }
    }

}
