/*
 * Renders a list of HouseProjCustomSetting entries as text rows that show each setting's value,
 * and tints the entry whose id matches the one stored by setSelected. setSelected only stores the
 * reference, so the highlight shows on the next bind.
 */
package cn.nordalix.house.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.house.HouseProjCustomSetting;
import cn.nordalix.house.R;

import common.ui.adapter.base.BaseListAdapter;

import java.util.List;

public class CustomSettingAdapter extends BaseListAdapter<HouseProjCustomSetting> {

    private HouseProjCustomSetting selectedSetting = null;

    public CustomSettingAdapter(Context context, List<HouseProjCustomSetting> categoryList) {
        super(context, categoryList);
    }

    @Override
    public View bindView(int position, View convertView, BaseListAdapter<HouseProjCustomSetting>.ViewHolder holder) {

        TextView tv = (TextView) holder.getView(R.id.tv_setting_name);

        HouseProjCustomSetting setting = getItem(position);
        tv.setText(setting.getValue());
        // The default color is applied on every bind before the selection check, so a recycled row
        // that was once highlighted goes back to the normal color.
        tv.setTextColor(context.getResources().getColor(R.color.base_text_black_3));
        // The match is by id through equals, not by reference, so a different object with the same
        // id still counts as selected. The selected entry's id must not be null.
        if (selectedSetting != null && selectedSetting.getId().equals(setting.getId()))
            tv.setTextColor(context.getResources().getColor(R.color.selectable_text_selected));

        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_item_custom_setting_category;
    }

    public void setSelected(HouseProjCustomSetting selected) {
        this.selectedSetting = selected;
    }
}
