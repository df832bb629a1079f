/*
 * Builds and maintains the flat list of display items for a point's values, where item type 1 is a
 * value, 2 the add slot and 3 the group item used for padding. parseResultItems turns stored
 * comma-separated data into value items, and joinValues turns them back. refreshItems turns the
 * add slot into an empty value, moves or appends the add slot within count_max, and pads the
 * group's other points to a shared length. findAddEditText finds the add field among the on-screen
 * editors.
 */
package cn.nordalix.measure.numberparse;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointResultData;
import cn.nordalix.bizcore.db.dataobject.measure.MeasurePointRule;
import cn.nordalix.measure.domain.zone.GroupResultItem;
import cn.nordalix.measure.domain.zone.ValueShowItem;
import cn.nordalix.measure.widget.InputControlEditText;
import cn.nordalix.util.common.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ValueShowItemUtil {
    /**
     * validity becomes the item's result state; callers with no known state pass '*'.
     */
    public static ValueShowItem newValueItem(String value, int groupPosition, int valuePosition, char validity) {
        ValueShowItem valueShowItem = new ValueShowItem(1);
        valueShowItem.setValue(value);
        valueShowItem.setGroupPosition(groupPosition);
        valueShowItem.setValuePosition(valuePosition);
        valueShowItem.setResultState(validity);
        return valueShowItem;
    }

    public static ValueShowItem newGroupItem(int groupPosition) {
        ValueShowItem valueShowItem = new ValueShowItem(3);
        valueShowItem.setGroupPosition(groupPosition);
        return valueShowItem;
    }

    public static boolean hasValue(ValueShowItem valueShowItem) {
        return isValueItem(valueShowItem) && !TextUtils.isEmpty(valueShowItem.getValue());
    }

    public static boolean isValueItem(ValueShowItem valueShowItem) {
        return valueShowItem.getItemType() == 1;
    }

    /**
     * A group is counted only when its position equals the count so far, so positions must appear
     * in ascending order from 0: [0,0,1,2,2] gives 3, while [1,0] gives 1.
     */
    public static int countGroups(List<ValueShowItem> valueShowItems) {
        int count = 0;
        for (ValueShowItem valueShowItem : valueShowItems) {
            if (valueShowItem.getGroupPosition() == count) {
                count++;
            }
        }
        return count;
    }

    public static ValueShowItem newDefaultValueItem(String value, int groupPosition, int valuePosition) {
        return newValueItem(value, groupPosition, valuePosition, '*');
    }

    public static ValueShowItem newAddItem(int groupPosition) {
        ValueShowItem valueShowItem = new ValueShowItem(2);
        valueShowItem.setGroupPosition(groupPosition);
        return valueShowItem;
    }

    public static boolean isAddItem(ValueShowItem valueShowItem) {
        return valueShowItem.getItemType() == 2;
    }

    /**
     * 刷新分组中ValueItem和AddItem的状态和数量，另外刷新PointValueItemMap中的其他GroupValueItem的数量
     */
    public static void refreshItems(MeasurePointRule measurePointRule, int groupPosition, GroupResultItem groupResultItem) {
        //关闭最后一位AddItem,打开新的AddItem
        List<ValueShowItem> valueShowItems = groupResultItem.getPointValueItemMap().get(measurePointRule.getKey());
        boolean newAddItemFlag = false;
        // Only the first add item is handled; the loop breaks right after it.
        for (int i = 0; i < valueShowItems.size(); i++) {
            if (isAddItem(valueShowItems.get(i))) {
                valueShowItems.set(i, newDefaultValueItem("", groupPosition, i));
                // The slot after the old add item is overwritten rather than inserted, and only
                // while it lies inside both the list and count_max.
                if (i + 1 < valueShowItems.size() && i + 1 < measurePointRule.getCount_max()) {
                    valueShowItems.set(i + 1, newAddItem(groupPosition));
                    newAddItemFlag = true;
                }
                break;
            }
        }
        // With count_max 3, [value, add] becomes [value, value("")]; no next slot exists and size
        // 2 is below 3, so an add item is appended. With [value, value, add], the add becomes a
        // value and nothing is appended, because size 3 has reached the maximum.
        if (!newAddItemFlag && valueShowItems.size() < measurePointRule.getCount_max()) {
            valueShowItems.add(newAddItem(groupPosition));
        }

        groupResultItem.getGroupPointNumConfig().updateItemCountMax(valueShowItems.size());
        
        Map<String, List<ValueShowItem>> pointItemMap = groupResultItem.getPointValueItemMap();
        for (String key : pointItemMap.keySet()) {
            if (!key.equals(measurePointRule.getKey())) {
                // 补全其他GroupValueItem的数量
                List<ValueShowItem> tmpValueShowItems = pointItemMap.get(key);
                // When this list is already longer, the difference is negative and nothing is
                // added.
                int count = groupResultItem.getGroupPointNumConfig().getItemCountMax() - tmpValueShowItems.size();
                for (int i = 0; i < count; i++) {
                    tmpValueShowItems.add(newGroupItem(groupPosition));
                }
            }
        }
    }

    public static String joinValues(List<ValueShowItem> valueShowItems) {
        List<String> values = new ArrayList<>();
        for (ValueShowItem valueShowItem : valueShowItems) {
            // Add and group items and blank values are skipped, so ["1.2", "", add] joins to
            // "1.2".
            if (isValueItem(valueShowItem) && !StringUtil.isBlank(valueShowItem.getValue())) {
                values.add(valueShowItem.getValue());
            }
        }
        return TextUtils.join(",", values);
    }

    public static List<ValueShowItem> parseResultItems(MeasurePointResultData pointResultData, int groupPosition) {
        String data = pointResultData.getData();
        String validity = pointResultData.getSeq();
        List<ValueShowItem> valueShowItems = new ArrayList<>();
        List<String> values = Arrays.asList(TextUtils.split(data, ","));
        for (int i = 0; i < values.size(); i++) {
            // Each value takes the character at its own index in seq; data "3,4,5" with seq "10"
            // gives states '1', '0' and '*'.
            char state = '*';
            if (!TextUtils.isEmpty(validity) && validity.length() > i) {
                state = validity.charAt(i);
            }
            valueShowItems.add(newValueItem(values.get(i), groupPosition, i, state));
        }
        return valueShowItems;
    }

    public static InputControlEditText findAddEditText(InputControlEditText inputControlEditText) {
        if (inputControlEditText == null) {
            return null;
        }
        InputControlEditText addEditText = null;
        RecyclerView parent = (RecyclerView) inputControlEditText.getParent();
        // Scans from the last child backwards and returns the first whose tag is Integer 2.
        // Meeting a child that is not an InputControlEditText ends the search with null, and a
        // parent that is not a RecyclerView makes the cast throw.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            if (!(parent.getChildAt(i) instanceof InputControlEditText)) {
                return null;
            }
            InputControlEditText childEditText = (InputControlEditText) parent.getChildAt(i);
            if (Integer.valueOf(2).equals(childEditText.getTag())) {
                addEditText = childEditText;
                break;
            }
        }
        return addEditText;
    }
}
