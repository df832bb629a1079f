/*
 * Binds a sectioned module list that mixes category titles, category hints and module items,
 * choosing the layout from each section's itemType. Module rows show an icon and a name, and their
 * add icon is visible only while addMode is true. setAddMode only stores the flag, so rows on
 * screen keep their old state until they are bound again.
 */
package cn.nordalix.combine.adapter

import cn.nordalix.combine.R
import cn.nordalix.combine.entity.ModuleClassifySection
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ModuleClassifyAdapter(data: MutableList<ModuleClassifySection>):
        BaseMultiItemQuickAdapter<ModuleClassifySection, BaseViewHolder>(data) {
    //添加模式 管理模块分类的添加模式
    private var addMode = false

    companion object {
        private const val TYPE_MODULE_ITEM = 1
        private const val TYPE_CLASSIFY_TITLE = 2
        private const val TYPE_CLASSIFY_HINT = 3
    }

    init {
        addItemType(TYPE_MODULE_ITEM, R.layout.combine_item_module)
        addItemType(TYPE_CLASSIFY_TITLE, R.layout.combine_item_module_classify_title)
        addItemType(TYPE_CLASSIFY_HINT, R.layout.combine_item_module_classify_hint)
    }

    override fun convert(holder: BaseViewHolder, item: ModuleClassifySection) {
        when (item.itemType) {
            TYPE_MODULE_ITEM -> {
                val moduleItem = item.moduleItem
                // moduleItem is asserted non-null, so a module-type section without one throws
                // here.
                moduleItem!!.loadIconToImageView(context, holder.getView(R.id.iv_module_icon))
                holder.setText(R.id.tv_module_name, moduleItem.name)
                // When addMode is false, the add icon is hidden.
                holder.setGone(R.id.iv_module_classify_add, !addMode)
            }
            TYPE_CLASSIFY_TITLE -> holder.setText(R.id.tv_module_classify_title, item.title)
            TYPE_CLASSIFY_HINT -> holder.setText(R.id.tv_classify_hint, item.hint)
        }
    }

    fun setAddMode(addMode: Boolean) {
        this.addMode = addMode
    }
}
