/*
 * Provides a start/end date-range filter of two chips titled with the plan start time string, and
 * otherwise works the same way as NodePlanEndTimeFilterView. setupFilter has to run first: it
 * keeps the fragment manager, puts START_TIME and END_TIME at positions 0 and 1 of the data list,
 * and creates the adapter, the shared date picker and the tap listener. A tap on an unselected
 * chip records its key and opens the picker, and a tap on a selected chip clears that bound
 * directly. The picker callback writes the value named by the recorded key, then redraws and
 * notifies listeners, while getStartTime and getEndTime expose the result with 0 as no bound.
 */
package cn.nordalix.plan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.base.util.display.DensityUtil;

import cn.nordalix.plan.R;
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Calendar;

public class NodePlanStartTimeFilterView extends BaseMultiChoiceFilterView<String> {

    /**
     * Start day in milliseconds from the picker, or 0 when no lower bound is set.
     */
    private long startTime = 0;
    /**
     * End day as picked, or 0 when unset; getEndTime adds one day to any nonzero value.
     */
    private long endTime = 0;
    /**
     * Text drawn on the two chips: a placeholder resource string until a date is picked, then the
     * formatted date.
     */
    private String startTimeText;
    private String endTimeText;
    /**
     * Single picker shared by both chips; selectedKey decides which field its result lands in.
     */
    private SelectDateBottomDialogFragment dateDialog;
    private FragmentManager fragmentManager;
    /**
     * Holds START_TIME or END_TIME after a tap; while it is still empty, a picker result updates
     * neither bound.
     */
    private String selectedKey = "";

    public NodePlanStartTimeFilterView(Context context) {
        this(context, null);
    }

    public NodePlanStartTimeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleResId() {
        return R.string.plan_node_filter_plan_start_time;
    }

    /**
     * Clears the start bound to 0, restores its placeholder and unselects position 0, without
     * redrawing the list.
     */
    private void resetStartTime() {
        startTimeText = getContext().getString(R.string.plan_node_filter_start_time);
        startTime = 0;
        choiceState.unselect(0);
    }

    /**
     * Clears the end bound the same way at position 1.
     */
    private void resetEndTime() {
        endTimeText = getContext().getString(R.string.plan_node_filter_end_time);
        endTime = 0;
        choiceState.unselect(1);
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * An unset end (0) is returned as is; a set one gets 86,400,000 ms added, so an endTime of T
     * yields T + 86,400,000. That constant, 3600 * 24 * 1000, stays within int range before the
     * addition to long.
     */
    public long getEndTime() {
        if (endTime == 0) {
            return endTime;
        } else {
            // 选择的是开始时间，所以给结束时间加 24 小时
            return endTime + (3600 * 24 * 1000);
        }
    }

    /**
     * Has to be called before initView and before any tap, because it creates choiceState and the
     * picker; calling it a second time would append the two keys again.
     */
    @SuppressWarnings("SyntheticAccessor")
    public void setupFilter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

        startTimeText = getContext().getString(R.string.plan_node_filter_start_time);
        endTimeText = getContext().getString(R.string.plan_node_filter_end_time);

        // The data list and the adapter share selectedItems, so START_TIME sits at position 0 and
        // END_TIME at 1, matching the indexes used by the reset methods and by select in the
        // callback.
        selectedItems.add("START_TIME");
        selectedItems.add("END_TIME");

        choiceState = new ChoiceState<String>(getContext(), selectedItems) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_multic_choice_flow3;
            }

            @Override
            protected String getItemText(int position) {
                // Reads the label fields at bind time, which is why every change is followed by
                // choiceState.refresh().
                return NodePlanStartTimeFilterView.this.getTextForKey(dataList.get(position));
            }

            @Override
            public ChoiceState.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(NodePlanStartTimeFilterView.this.getContext())
                        .inflate(getItemLayoutId(), parent, false);
                // Width for two chips side by side: (screen width - 50dp) / 2, e.g. (1080 - 150) /
                // 2 = 465 px on a 1080 px screen where 50dp is 150 px.
                int width = (DensityUtil.getScreenWidth(NodePlanStartTimeFilterView.this.getContext())
                        - DensityUtil.dp2px(NodePlanStartTimeFilterView.this.getContext(), 50)) / 2;
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                return new ChoiceState.ViewHolder<>(view);
            }
        };

        // Local midnight of the current day, which is the picker's first constructor argument.
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.HOUR_OF_DAY, 0);
        maxCalendar.set(Calendar.MINUTE, 0);
        maxCalendar.set(Calendar.SECOND, 0);
        maxCalendar.set(Calendar.MILLISECOND, 0);
        maxCalendar.add(Calendar.DATE, 0);
        // The lower and upper limits handed to the picker lie one year before and one year after
        // that midnight.
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTime(maxCalendar.getTime());
        minCalendar.add(Calendar.YEAR, -1);
        Calendar maxYearCalendar = Calendar.getInstance();
        maxYearCalendar.setTime(maxCalendar.getTime());
        maxYearCalendar.add(Calendar.YEAR, 1);
        dateDialog = new SelectDateBottomDialogFragment(
                maxCalendar.getTimeInMillis(),
                new SelectDateBottomDialogFragment.DateSelectCallback() {
                    // Closing the picker without picking changes nothing.
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onSelected(long millisecondDay) {
                        // A 0 result resets the chosen bound; a nonzero result is stored, turned
                        // into label text with DateUtil.formatDate, and selects that chip.
                        if ("START_TIME".equals(selectedKey)) {
                            if (millisecondDay == 0) {
                                resetStartTime();
                            } else {
                                startTime = millisecondDay;
                                startTimeText = DateUtil.formatDate(millisecondDay);
                                choiceState.select(0);
                            }
                        } else if ("END_TIME".equals(selectedKey)) {
                            if (millisecondDay == 0) {
                                resetEndTime();
                            } else {
                                endTime = millisecondDay;
                                endTimeText = DateUtil.formatDate(millisecondDay);
                                choiceState.select(1);
                            }
                        }
                        // Happens after either branch, or neither, so the list is redrawn and
                        // listeners are notified on every picker result.
                        choiceState.refresh();
                        notifyConditionChanged();
                    }
                },
                minCalendar.getTimeInMillis(),
                maxYearCalendar.getTimeInMillis());
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                // Set before the picker opens, because the picker's callback has no other way to
                // know which chip was tapped.
                selectedKey = selectedItems.get(position);
                if ("START_TIME".equals(selectedKey)) {
                    // Unselected opens the picker; selected resets the start bound right away,
                    // redraws and notifies.
                    if (!choiceState.isSelected(position)) {
                        DialogFragment instance = dateDialog;
                        FragmentTransaction transaction = NodePlanStartTimeFilterView.this.fragmentManager.beginTransaction();
                        String tag = SelectDateBottomDialogFragment.Companion.getTAG();
                        // The show call runs as an argument, so the dialog is displayed and its
                        // commit id is then passed to VdsAgent with the same dialog, transaction
                        // and tag.
                        VdsAgent.showDialogFragment(instance, transaction, tag, instance.show(transaction, tag));
                    } else {
                        startTimeText = getContext().getString(R.string.plan_node_filter_start_time);
                        startTime = 0;
                        choiceState.unselect(position);
                        choiceState.refresh();
                        notifyConditionChanged();
                    }
                } else if ("END_TIME".equals(selectedKey)) {
                    // The end chip toggles the same way: it opens the picker when unselected and
                    // otherwise clears endTime and its label.
                    if (!choiceState.isSelected(position)) {
                        DialogFragment instance = dateDialog;
                        FragmentTransaction transaction = NodePlanStartTimeFilterView.this.fragmentManager.beginTransaction();
                        String tag = SelectDateBottomDialogFragment.Companion.getTAG();
                        VdsAgent.showDialogFragment(instance, transaction, tag, instance.show(transaction, tag));
                    } else {
                        endTimeText = getContext().getString(R.string.plan_node_filter_end_time);
                        endTime = 0;
                        choiceState.unselect(position);
                        choiceState.refresh();
                        notifyConditionChanged();
                    }
                }
            }
        }));
        // Selection is cleared after the adapter is set, so neither chip starts selected.
        recyclerView.setAdapter(choiceState);
        choiceState.clearSelection();
    }

    /**
     * Clears both bounds to 0 and restores their placeholders, then notifies listeners; it relies
     * on setupFilter having created choiceState.
     */
    public void initView() {
        resetStartTime();
        resetEndTime();
        notifyConditionChanged();
    }

    /**
     * Returns the current label for a chip key, or an empty string for any key other than the two.
     */
    public String getTextForKey(String key) {
        switch (key) {
            case "START_TIME":
                return startTimeText;
            case "END_TIME":
                return endTimeText;
            default:
                return "";
        }
    }
}
