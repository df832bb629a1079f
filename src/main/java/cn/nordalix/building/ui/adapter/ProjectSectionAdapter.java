/*
 * Binds project sections into a two-type list where titles and contents use separate layouts, and
 * both show the section name in tv_name.
 */
package cn.nordalix.building.ui.adapter;

import cn.nordalix.building.R;
import cn.nordalix.publicui.entity.bo.vo.ProjectSection;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ProjectSectionAdapter extends ConfigurableMultiItemAdapter<ProjectSection> {

    public ProjectSectionAdapter(List<ProjectSection> data) {
        super(data);
    }

    @Override
    protected void registerItemTypes() {

        // Title items use the parent layout and content items use the child layout.
        addItemType(Companion.getTitleType(), R.layout.building_item_spinner_parent);
        addItemType(Companion.getContentType(), R.layout.building_item_spinner_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectSection item) {
        helper.setText(R.id.tv_name, item.getName());
    }

}
