/*
 * Shows the area filter as a single chip holding either the chosen area's name or the all-areas
 * label, and keeps the matching area id, with 0 meaning all areas. initView must run once before
 * setArea or selectAll, because it creates the adapter. setArea replaces the only chip text and
 * notifies listeners.
 */
package cn.nordalix.building.widget.filter.figureprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.building.R;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.filter.OnClearListener;
import cn.nordalix.widget.gesture.GestureHelper;

public class RecordAreaFilterView extends BaseMultiChoiceFilterView<String> {
    private String areaName;
    private OnClearListener resultListener;
    /**
     * This is 0 after selectAll or a resetting tap; otherwise it is the id passed to setArea.
     */
    private long areaId;

    public RecordAreaFilterView(Context context) {
        this(context, null);
    }

    public RecordAreaFilterView(Context context, AttributeSet as) {
        super(context, as);
    }

    @Override
    protected int getTitleResId() {
        return R.string.part;
    }

    public void setResultListener(OnClearListener resultListener) {
        this.resultListener = resultListener;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setArea(long areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
        // The selection list is also the adapter's data, so clearing it and adding one name always
        // leaves exactly one chip.
        selectedItems.clear();
        selectedItems.add(this.areaName);
        choiceState.refresh();
        notifyConditionChanged();
    }

    public void selectAll() {
        setArea(0, getContext().getString(R.string.building_all_area));
        // setArea has already notified, so listeners run twice for each selectAll.
        notifyConditionChanged();
    }

    public void initView() {
        areaName = getContext().getString(R.string.building_all_area);
        selectedItems.add(areaName);

        choiceState = new ChoiceState<String>(getContext(), selectedItems) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_multic_choice_flow4;
            }

            @Override
            protected String getItemText(int position) {
                return dataList.get(position);
            }
        };

        // Tapping the chip while it shows all areas calls the result listener, which must already
        // be set through setResultListener. Tapping a specific area resets the chip to all areas
        // instead.
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                if (getContext().getString(R.string.building_all_area).equals(areaName)) {
                    resultListener.onClear();
                } else {
                    setArea(0, getContext().getString(R.string.building_all_area));
                }
            }
        }));
        recyclerView.setAdapter(choiceState);
        choiceState.select(0);
    }

}
