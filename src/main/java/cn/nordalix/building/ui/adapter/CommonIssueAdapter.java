/*
 * Shows each issue string in one row of the given layout. When the list is empty it reports a
 * single row holding a "no common issue" string in the secondary text color. The list is the
 * caller's own, so changes the caller makes show after a notify.
 */
package cn.nordalix.building.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.nordalix.building.R;

import java.util.List;

public class CommonIssueAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layoutResId;
    private List<String> issues;

    public CommonIssueAdapter(Context context, int textViewResourceId, List<String> issues) {
        super(context, textViewResourceId, issues);
        this.context = context;
        this.layoutResId = textViewResourceId;
        this.issues = issues;
    }

    /**
     * An empty list still yields one row, so the placeholder text is drawn in place of a blank
     * list.
     */
    @Override
    public int getCount() {
        if (issues.size() == 0) {
            return 1;
        } else {
            return issues.size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String issue = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =
                    LayoutInflater.from(context).inflate(layoutResId, null, false);
            viewHolder.textView =
                    convertView.findViewById(R.id.tv_common_issue);
            // The layout's original colors are saved on first inflate, so a recycled view that
            // once showed the gray placeholder can get them back.
            viewHolder.defaultColors = viewHolder.textView.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(issue);
        // Color follows the list state rather than the row, because the placeholder row only
        // exists while the list is empty.
        if (issues.isEmpty()) {
            viewHolder.textView.setTextColor(
                    context.getResources().getColor(R.color.second_text_color));
        } else {
            viewHolder.textView.setTextColor(viewHolder.defaultColors);
        }
        return convertView;
    }

    /**
     * Returns the placeholder string when the list is empty; this matches getCount's single row at
     * position 0.
     */
    @Override
    public String getItem(int position) {
        if (issues.size() == 0) {
            return context.getString(R.string.building_no_common_issue);
        } else {
            return issues.get(position);
        }
    }

    class ViewHolder {
        TextView textView;
        ColorStateList defaultColors;
    }
}
