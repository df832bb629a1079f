/*
 * Shows the stage filter as a single chip whose text is either a chosen stage or check item, or
 * the all label. A category key and a check item key are kept alongside it. initView must run
 * before setStage or selectAll, because it builds the adapter those methods refresh. Each change
 * notifies listeners so the parent can copy both keys.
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

public class RecordStageFilterView extends BaseMultiChoiceFilterView<String> {
    private String stageName;
    private OnClearListener resultListener;
    /**
     * This is empty when the stage was set by check item or reset to all. It stays null until the
     * first setStage.
     */
    private String categoryKey;
    /**
     * This is empty when the stage was set by category or reset to all.
     */
    private String checkItemKey;

    public RecordStageFilterView(Context context) {
        this(context, null);
    }

    public RecordStageFilterView(Context context, AttributeSet as) {
        super(context, as);
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_figure_stage;
    }

    public void setResultListener(OnClearListener resultListener) {
        this.resultListener = resultListener;
    }

    public String getCategory_key() {
        return categoryKey;
    }

    public String getCheck_item_key() {
        return checkItemKey;
    }

    public void setStage(String category_key, String check_item_key, String name) {
        this.stageName = name;
        this.categoryKey = category_key;
        this.checkItemKey = check_item_key;
        // The selection list is also the adapter's data, so the chip list always holds just the
        // current stage name.
        selectedItems.clear();
        selectedItems.add(this.stageName);
        choiceState.refresh();
        notifyConditionChanged();
    }

    public void selectAll() {
        setStage("", "", getContext().getString(R.string.all));
        // setStage has already notified, so listeners run twice for each selectAll.
        notifyConditionChanged();
    }

    public void initView() {
        stageName = getContext().getString(R.string.all);
        selectedItems.add(stageName);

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

        // If the chip already shows the all label, the tap goes to the result listener, which must
        // be set first. Otherwise the tap clears both keys and restores the all label.
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                if (getContext().getString(R.string.all).equals(stageName)) {
                    resultListener.onClear();
                } else {
                    setStage("", "", getContext().getString(R.string.all));
                }
            }
        }));
        recyclerView.setAdapter(choiceState);
        choiceState.select(0);
    }
}
