/*
 * Feeds statistics buildings into a spinner. The closed spinner uses the platform's simple item
 * layout, while the drop-down rows use a custom layout. The row whose index was last passed to
 * setSelectedPosition gets the theme color.
 */
package cn.nordalix.building.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsBuilding;

import java.util.List;

public class StatisticsBuildingAdapter extends ArrayAdapter<StatisticsBuilding> {

    private Context context;
    private List<StatisticsBuilding> items;
    /**
     * Defaults to 0, so the first row is tinted until another value is set; -1 tints no row.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public StatisticsBuildingAdapter(Context context, List<StatisticsBuilding> objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.context = context;
        this.items = objects;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.building_item_statistics_date_range, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        // getDimension returns pixels, so the pixel unit is used here. Size and default color are
        // reapplied on every bind because a recycled view may still carry the highlight color from
        // another position.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base_text_size_14));
        holder.nameView.setTextColor(context.getResources().getColor(R.color.second_text_color));
        if (position == selectedPosition && selectedPosition != -1) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_primary));
        }
        return convertView;
    }

    /**
     * 使convertView中显示选中的Item属性
     */
    class ViewHolder {
        TextView nameView;
    }
}
