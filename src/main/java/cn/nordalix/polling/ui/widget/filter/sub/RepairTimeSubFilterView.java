/*
 * Presents five fixed repair-time ranges as filter options. The items are plain string keys, and
 * getItemTitle turns each key into a localized label only when it is displayed. The keys therefore
 * stay independent of language while the labels follow the resources.
 */
package cn.nordalix.polling.ui.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.polling.R;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import java.util.ArrayList;
import java.util.List;

public class RepairTimeSubFilterView extends BaseSubFilterItemView<String> {

    public RepairTimeSubFilterView(Context context) {
        super(context);
    }

    public RepairTimeSubFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getItemTitle(String parent) {
        String title = "";
        // Switching on a String calls hashCode on it, so a null key throws NullPointerException.
        // An unknown key falls through to default and yields the empty title.
        switch (parent) {
            case "EXCEED":
                title = getResources().getString(R.string.exceed);
                break;
            case "RECENT":
                title = getResources().getString(R.string.recent);
                break;
            case "THREE_TO_SEVEN":
                title = getResources().getString(R.string.two_to_seven);
                break;
            case "LONG":
                title = getResources().getString(R.string.longer);
                break;
            case "NO_TIME":
                title = getResources().getString(R.string.uncertain);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public int getItemTitleResId() {
        return R.string.corrective_time;
    }

    @Override
    public List<String> getChildren(String parent) {
        // Returns null for every key, so the time options supply no child entries.
        return null;
    }

    public void showTimeOptions(OnNodeSelectListener listener) {
        // Keys must match the case labels in getItemTitle exactly; a key added here without a
        // matching case shows a blank title.
        List<String> list = new ArrayList<>();
        list.add("EXCEED");
        list.add("RECENT");
        list.add("THREE_TO_SEVEN");
        list.add("LONG");
        list.add("NO_TIME");
        itemAdapter.setData(list);

        // The listener is registered after the data is set, the reverse of the order used in the
        // issue-state view.
        setOnFilterNodeSelectListener(listener);
    }
}
