/*
 * Binds one row per floor, with its name and a nested three-column grid of that floor's
 * apartments. The nested grid is handled by ApartmentStateAdapter, which receives this adapter's
 * current model and listener.
 */
package cn.nordalix.house.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import cn.nordalix.house.R
import cn.nordalix.house.domain.area.FloorState
import cn.nordalix.widget.recyclerview.AddListenerOnceRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FloorStateAdapter(data: MutableList<FloorState>, private val listener: AreaSelectListener) :
        BaseQuickAdapter<FloorState, BaseViewHolder>(R.layout.house_item_floor_state, data) {
    /**
     * With the default empty model, ApartmentStateAdapter shows no state icons, so setModel should
     * be called before rows are bound.
     */
    private var model: String = ""

    fun setModel(model: String) {
        // The model is read only when a row is bound, so rows that are already on screen keep the
        // old model until they are bound again.
        this.model = model
    }

    override fun convert(helper: BaseViewHolder, item: FloorState) {
        helper.setText(R.id.tv_name, item.area.name)
        // A fresh nested adapter is created on every bind, so apartment cells always reflect the
        // current item and model.
        helper.getView<AddListenerOnceRecyclerView>(R.id.rv_apartment_list).adapter = ApartmentStateAdapter(item.apartmentStateList, model, listener)
        helper.getView<AddListenerOnceRecyclerView>(R.id.rv_apartment_list).layoutManager = GridLayoutManager(context, 3)
    }
}
