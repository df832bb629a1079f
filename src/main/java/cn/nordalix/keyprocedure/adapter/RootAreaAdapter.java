/*
 * Shows root areas as a plain list of names; the public constructor supplies the fixed row layout,
 * so callers pass only the data.
 */
package cn.nordalix.keyprocedure.adapter;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RootAreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

    private RootAreaAdapter(int layoutResId, List<Area> data) {
        super(layoutResId, data);
    }

    public RootAreaAdapter(List<Area> data) {
        this(R.layout.keyprocedure_item_select_root_area, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        helper.setText(R.id.tv_area_name, item.getName());
    }
}
