/*
 * Binds the modules of one ModuleTitleBO as checkable rows and reports each check change to the
 * ModuleItemSelectListener, along with the title's teamId and projectId and the row position. The
 * checked flag is stored on each ModuleItemBO, so a rebound row takes its state from the data. The
 * selection background is visible only while an item is unchecked.
 */
package cn.nordalix.combine.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModuleEditAdapter(private val titleBo: ModuleTitleBO,private val listener: ModuleItemSelectListener):
        BaseQuickAdapter<ModuleItemBO, BaseViewHolder>(R.layout.combine_item_module_edit, titleBo.modules) {

    override fun convert(baseViewHolder: BaseViewHolder, bo: ModuleItemBO) {
        bo.loadIconToImageView(context, baseViewHolder.getView(R.id.iv_module_icon))
        baseViewHolder.setText(R.id.tv_module_name, bo.name)

        val ivSelectBg = baseViewHolder.getView<ImageView>(R.id.iv_selected_bg)
        ivSelectBg.visibility = if (bo.checked) View.GONE else View.VISIBLE

        val cb = baseViewHolder.getView<View>(R.id.cb_edit) as? AppCompatCheckBox
        if (cb != null) {
            // The listener is detached before isChecked is set, so rebinding a recycled row does
            // not fire the old listener and report a change the user never made.
            cb.setOnCheckedChangeListener(null)
            cb.isChecked = bo.checked
            cb.setOnCheckedChangeListener { _, isChecked ->
                bo.checked = isChecked
                ivSelectBg.visibility = if (bo.checked) View.GONE else View.VISIBLE
                listener.onModuleItemSelected(titleBo.teamId, titleBo.projectId, bo, baseViewHolder.adapterPosition, isChecked)
            }
        }
    }
}
