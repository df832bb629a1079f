/*
 * Lists check items by their trimmed names and shows an arrow on rows whose item has children.
 * getLayoutId names the row layout, and bindView fills the views it finds through the holder.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.keyprocedure.R;

import common.ui.adapter.base.BaseListAdapter;

import java.util.List;

public class SelectCheckItemAdapter extends BaseListAdapter<CheckItem> {

    public SelectCheckItemAdapter(Context context, List<CheckItem> data) {
        super(context, data);
    }

    @Override
    public View bindView(int position, View convertView, BaseListAdapter<CheckItem>.ViewHolder holder) {
        TextView tvCheckItem = (TextView)holder.getView(R.id.tv_show_item_name);
        ImageView ivItem = (ImageView)holder.getView(R.id.iv_show_item_arrow);
        // Trimming removes leading and trailing whitespace, so padded names line up in the list.
        String showItemName = getItem(position).getName().trim();
        tvCheckItem.setText(showItemName);
        List<CheckItem> children = getItem(position).getChildren();
        // An empty children list hides the arrow with GONE, so a leaf row takes no space for it.
        if(!children.isEmpty()) {
            ivItem.setVisibility(View.VISIBLE);
        } else {
            ivItem.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.keyprocedure_item_select_check_item;
    }


}
