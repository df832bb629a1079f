/*
 * Feeds a list of ProjectSection items to a two-kind list with parent rows and child rows, each
 * bound by writing the section's name into one text view.
 */
package cn.nordalix.plan.adapter;

import cn.nordalix.plan.R;
import cn.nordalix.publicui.entity.bo.vo.ProjectSection;
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ProjectSectionSpinnerAdapter extends ConfigurableMultiItemAdapter<ProjectSection> {

    public ProjectSectionSpinnerAdapter(List<ProjectSection> data) {
        super(data);
    }

    @Override
    protected void registerItemTypes() {
        addItemType(ConfigurableMultiItemAdapter.Companion.getTitleType(), R.layout.plan_item_spinner_parent);
        addItemType(ConfigurableMultiItemAdapter.Companion.getContentType(), R.layout.plan_item_spinner_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectSection section) {
        // The same convert runs for title and content rows, so each of the two layouts is expected
        // to hold a tv_name view.
        helper.setText(R.id.tv_name, section.getName());
    }
}
