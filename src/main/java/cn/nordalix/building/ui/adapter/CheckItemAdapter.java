/*
 * Shows each check-item node as one row with its trimmed name, backed by a list that updateData
 * refills in place.
 */
package cn.nordalix.building.ui.adapter;

import cn.nordalix.building.R;
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode;
import cn.nordalix.util.common.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CheckItemAdapter extends BaseQuickAdapter<CategoryCheckItemNode, BaseViewHolder> {
    private List<CategoryCheckItemNode> nodes;

    public CheckItemAdapter(ArrayList<CategoryCheckItemNode> nodes) {
        super(R.layout.building_item_select_check_item, nodes);
        this.nodes = nodes;
    }

    /**
     * Clears and refills the list passed to the constructor, so any caller holding that list sees
     * the same contents; null or empty input leaves it empty before the redraw.
     */
    public void updateData(List<CategoryCheckItemNode> nodes) {
        this.nodes.clear();
        if (!ListUtils.isEmpty(nodes)) {
            this.nodes.addAll(nodes);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryCheckItemNode item) {
        helper.setText(R.id.tv_name, item.getName().trim());
    }
}
