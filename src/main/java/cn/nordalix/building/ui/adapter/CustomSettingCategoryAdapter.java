/*
 * Lists custom settings by value and highlights the one whose id matches selectedSetting.
 * setSelectedSetting only stores the choice, so the caller must refresh the list for the highlight
 * to move.
 */
package cn.nordalix.building.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting;
import cn.nordalix.building.R;

import common.ui.adapter.base.BaseListAdapter;

import java.util.List;

public class CustomSettingCategoryAdapter extends BaseListAdapter<BuildingProjCustomSetting> {

    private BuildingProjCustomSetting selectedSetting = null;

    public CustomSettingCategoryAdapter(Context context, List<BuildingProjCustomSetting> list) {
        super(context, list);
    }

    /**
     * The color is reset to the normal black on every bind before the selected check, because
     * recycled views may still carry the highlight color. Matching is by id with equals, not by
     * object identity.
     */
    @Override
    public View bindView(int postion, View convertView, BaseListAdapter<BuildingProjCustomSetting>.ViewHolder viewHolder) {
        TextView tvSettingName = (TextView) viewHolder.getView(R.id.tv_setting_name);
        BuildingProjCustomSetting projectCustomSetting = getItem(postion);
        tvSettingName.setText(projectCustomSetting.getValue());
        tvSettingName.setTextColor(context.getResources().getColor(R.color.base_text_black_3));
        if (selectedSetting != null && selectedSetting.getId().equals(projectCustomSetting.getId())) {
            tvSettingName.setTextColor(context.getResources().getColor(R.color.selectable_text_selected));
        }
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.building_item_custom_setting_category;
    }

    /**
     * Does not notify; rows keep their old colors until the list is rebound.
     */
    public void setSelectedSetting(BuildingProjCustomSetting selectedSetting) {
        this.selectedSetting = selectedSetting;
    }
}
