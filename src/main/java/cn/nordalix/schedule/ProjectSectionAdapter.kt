/*
 * Lists ProjectSection items with separate layouts for title rows and content rows. Both kinds
 * bind only the name into tv_name, so the layout alone tells them apart.
 */
package cn.nordalix.schedule

import cn.nordalix.schedule.entity.ProjectSection
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProjectSectionAdapter(data: List<ProjectSection>?) : ConfigurableMultiItemAdapter<ProjectSection>(data) {

    override fun registerItemTypes() {
        addItemType(ConfigurableMultiItemAdapter.titleType, R.layout.schedule_item_spinner_parent)
        addItemType(ConfigurableMultiItemAdapter.contentType, R.layout.schedule_item_spinner_child)
    }

    override fun convert(helper: BaseViewHolder, item: ProjectSection) {
        helper.setText(R.id.tv_name, item.name)
    }
}
