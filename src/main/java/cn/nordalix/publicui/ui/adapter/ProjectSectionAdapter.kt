/*
 * Binds project sections to a header layout and a content layout, registered under
 * ConfigurableMultiItemAdapter's title and content types. Null data becomes an empty list.
 */
package cn.nordalix.publicui.ui.adapter

import cn.nordalix.publicui.R
import cn.nordalix.publicui.entity.bo.vo.ProjectSection
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProjectSectionAdapter(data: MutableList<ProjectSection>?) :
    ConfigurableMultiItemAdapter<ProjectSection>(data ?: mutableListOf()) {

    override fun registerItemTypes() {
        addItemType(ConfigurableMultiItemAdapter.titleType, R.layout.item_project_section_header)
        addItemType(ConfigurableMultiItemAdapter.contentType, R.layout.item_project_section)
    }

    /**
     * Both item types only set tv_name from the section's name.
     */
    override fun convert(helper: BaseViewHolder, item: ProjectSection) {
        helper.setText(R.id.tv_name, item.name)
    }
}
