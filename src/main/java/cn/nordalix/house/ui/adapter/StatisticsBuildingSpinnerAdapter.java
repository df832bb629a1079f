/*
 * Supplies building names to a spinner and draws the open drop-down with a custom row layout that
 * highlights the position set through setSelectedPosition. The closed spinner uses ArrayAdapter's
 * default view with simple_spinner_item, which shows each building's toString.
 */
package cn.nordalix.house.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsBuilding;

import java.util.List;

public class StatisticsBuildingSpinnerAdapter extends ArrayAdapter<StatisticsBuilding> {
    private Context context;
    private List<StatisticsBuilding> buildings;
    /**
     * Defaults to 0, so the first building is highlighted until a position is set; -1 turns
     * highlighting off.
     */
    private int selectedPosition;

    public StatisticsBuildingSpinnerAdapter(Context context, List<StatisticsBuilding> buildings) {
        super(context, android.R.layout.simple_spinner_item, buildings);
        this.context = context;
        this.buildings = buildings;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getDropDownView(final int position, View convertView,
                                ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the ViewHolder stored as the view's tag, so tv_name is looked
        // up once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.house_item_statistics_date_range, parent, false);
            holder.textView = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(buildings.get(position).getName());
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base_text_size_14));
        // The normal color is applied on every bind before the highlight check, so a recycled row
        // that was highlighted goes back to the secondary color.
        holder.textView.setTextColor(context.getResources().getColor(R.color.second_text_color));
        if (position == selectedPosition && selectedPosition != -1) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.theme_primary));
        }

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
