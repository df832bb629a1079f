/*
 * Binds one grid cell per apartment, showing a name, a state icon and a divider, and forwards taps
 * to the shared AreaSelectListener. The name comes from the first area unit when there is one and
 * otherwise from the apartment. The model string chosen at construction decides which of the three
 * state fields picks the icon, so one adapter instance shows only one kind of state.
 */
package cn.nordalix.house.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cn.nordalix.house.R
import cn.nordalix.house.domain.area.ApartmentState
import cn.nordalix.util.common.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ApartmentStateAdapter(data: MutableList<ApartmentState>, private val model: String, val listener: AreaSelectListener) :
    BaseQuickAdapter<ApartmentState, BaseViewHolder>(R.layout.house_item_apartment_state, data) {

    override fun convert(helper: BaseViewHolder, apartmentState: ApartmentState) {
        // With a non-empty unit list the first unit's unit_name is shown, and a null name shows as
        // an empty string. An empty or null list falls back to the apartment's own name.
        if (!ListUtils.isEmpty(apartmentState.areaUnitList)) {
            helper.setText(R.id.tv_name, apartmentState.areaUnitList?.getOrNull(0)?.unit_name ?: "")
        } else {
            helper.setText(R.id.tv_name, apartmentState.apartment.name)
        }
        val dividerView = helper.getView<View>(R.id.view_divider)
        // Hides the divider after the third cell of each row and after the last item. This matches
        // the three-column grid that FloorStateAdapter sets up. For example, with 7 items the
        // dividers at positions 2, 5 and 6 are hidden.
        if (helper.adapterPosition % 3 == 2 || helper.adapterPosition == itemCount - 1) {
            dividerView.visibility = View.INVISIBLE
        } else {
            dividerView.visibility = View.VISIBLE
        }
        val stateIcon = helper.getView<ImageView>(R.id.iv_apartment_state)
        stateIcon.setImageDrawable(getStateIcon(apartmentState))
        // The icon stays visible even when getStateIcon returns null for an unknown model, so the
        // cell then shows an empty image area.
        stateIcon.visibility = View.VISIBLE
        helper.getView<LinearLayout>(R.id.ll_apartment).setOnClickListener {
            listener.onAreaSelected(apartmentState.apartment)
        }
    }

    private fun getStateIcon(apartmentState: ApartmentState): Drawable? {
        // Each known model maps its own state number to a drawable, and any unlisted number falls
        // to that model's default icon. For example, under "MODEL_RECEIVE" a state of 0 and a
        // state of 1 both show the wait-receive icon. Any other model string returns null.
        return when (model) {
            "MODEL_CHECK" -> {
                val iconId = when (apartmentState.checkState) {
                    2 -> R.mipmap.house_ic_apartment_checking
                    3 -> R.mipmap.house_ic_apartment_check
                    else -> R.mipmap.house_ic_apartment_not_check
                }
                ContextCompat.getDrawable(context, iconId)
            }
            "MODEL_RECEIVE" -> {
                val iconId = when (apartmentState.repossessionState) {
                    1 -> R.mipmap.ic_apartment_wait_receive
                    2 -> R.mipmap.ic_apartment_receive
                    3 -> R.mipmap.ic_apartment_checking
                    4 -> R.mipmap.ic_apartment_reject
                    else -> R.mipmap.ic_apartment_wait_receive
                }
                ContextCompat.getDrawable(context, iconId)
            }
            "MODEL_ISSUE" -> {
                val iconId = when (apartmentState.issueState) {
                    1 -> R.mipmap.ic_apartment_ok
                    2 -> R.mipmap.ic_apartment_repair
                    3 -> R.mipmap.ic_apartment_audit
                    4 -> R.mipmap.ic_apartment_pass_audit
                    else -> R.mipmap.ic_apartment_ok
                }
                ContextCompat.getDrawable(context, iconId)
            }
            else -> null
        }
    }
}
