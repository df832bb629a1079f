/*
 * Chip-flow filter whose selection lives in a ChoiceState that subclasses assign; until they do,
 * every selection method returns without effect. The layout comes from getLayoutResId, which the
 * constructor calls, so an override must return a layout holding tv_title and rv_container and
 * must not rely on subclass fields. Each selection method drops calls that ClickThrottle reports
 * as too fast, changes the ChoiceState, and then tells the listener through
 * notifyConditionChanged. Position 0 acts as the 'all' choice in toggleItem.
 */
package cn.nordalix.widget.filter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.widget.R;
import cn.nordalix.widget.adapter.ChoiceState;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiChoiceFilterView<T> extends LinearLayout {

    protected List<T> selectedItems = new ArrayList<>();
    protected TextView titleView;
    protected RecyclerView recyclerView;
    protected ChoiceState choiceState;
    protected OnSelectionChangedListener conditionChangeListener;

    public BaseMultiChoiceFilterView(Context context) {
        super(context);
        initView();
    }

    public BaseMultiChoiceFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(getTitleResId());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_container);
        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(getContext());
        builder.setRowStrategy(1);
        ChipsLayoutManager layoutManager = builder.build();
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.base_common_gap_16), getResources()
                .getDimensionPixelOffset(R.dimen.base_common_gap_16)));
        recyclerView.setLayoutManager(layoutManager);
    }

    protected abstract int getTitleResId();

    public int getLayoutResId() {
        return R.layout.view_multi_choice_flow_view;
    }

    public void setOnConditionChangeListener(OnSelectionChangedListener listener) {
        this.conditionChangeListener = listener;
    }

    public void setTitleName(String titleName) {
        if (!TextUtils.isEmpty(titleName)) {
            titleView.setText(titleName);
        }
    }

    public void notifyConditionChanged() {
        if (this.conditionChangeListener != null) {
            this.conditionChangeListener.onSelectionChanged();
        }
    }

    /**
     * Forbid saving state of this View
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is restored, and dispatchSaveInstanceState below freezes only
        // itself, so child views such as the chip list are not restored from a previous state.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    /**
     * Unlike toggleItem, this goes through selectOnly and never unselects; a throttled call or one
     * made before choiceState is set changes nothing and notifies no one.
     */
    public void setSingleSelection(int checkPosition) {
        if (choiceState == null) {
            return;
        }
        if (ClickThrottle.isFastClick()) {
            return;
        }

        choiceState.selectOnly(checkPosition);
        notifyConditionChanged();
    }

    public void toggleItem(int position) {
        if (choiceState == null) {
            return;
        }
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // Position 0 is selected here and never toggled off, and any unselected chip is selected;
        // only a selected non-zero chip falls through to be unselected. Example: with only chip 2
        // selected, toggling 2 unselects it, hasSelection turns false, and selection falls back to
        // chip 0 alone.
        if (!choiceState.isSelected(position) || position == 0) {
            choiceState.select(position);
            notifyConditionChanged();
            return;
        }

        choiceState.unselect(position);
        if (!choiceState.hasSelection()) {
            // 全不选等价于全选
            choiceState.selectOnly(0);
        }
        notifyConditionChanged();
    }

    /**
     * Adds a selection without ever removing one, and notifies even if the position was already
     * selected.
     */
    public void selectItem(int position) {
        if (choiceState == null) {
            return;
        }
        if (ClickThrottle.isFastClick()) {
            return;
        }

        choiceState.select(position);
        notifyConditionChanged();
    }
}
