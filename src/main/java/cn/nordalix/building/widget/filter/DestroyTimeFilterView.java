/*
 * Offers a destroy time filter that keeps one row selected: no limit, today, the last seven days,
 * or a custom range picked in a bottom date dialog. setupView fills the option list, builds the
 * adapter, the date dialog and the tap handling, and must run before initView or getSelectedItem,
 * since both use the choice state it creates. Taps and the dialog callback change the selection
 * and call notifyConditionChanged. A listener then calls getSelectedItem, which turns the selected
 * key into a TimeScope based on the server clock, or into null for no limit.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.building.R;
import cn.nordalix.publicui.ui.fragment.SelectDateRangeBottomDialogFragment;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.Calendar;

public class DestroyTimeFilterView extends BaseMultiChoiceFilterView<String> {
    private String noLimitText;
    private String customCheckTimeText;
    private FragmentManager fragmentManager;
    private SelectDateRangeBottomDialogFragment dateRangeDialog;
    /**
     * Raw millis from the last picked range. Both stay 0 until the dialog reports a range, and
     * getSelectedItem widens them to whole days.
     */
    private long customBeginTime = 0;
    private long customEndTime = 0;

    public DestroyTimeFilterView(Context context) {
        this(context, null);
    }

    public DestroyTimeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_destroy_time;
    }

    public void initView() {
        // position 0 is the "no limit" option
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    public void setupView(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        noLimitText = getContext().getString(R.string.no_limit);
        customCheckTimeText = getContext().getString(R.string.building_custom_check_time);
        // selectedItems holds the option keys in row order, so a row index is also an option
        // index: 0 is no limit and 3 is the custom range.
        selectedItems.add(noLimitText);
        selectedItems.add("TODAY");
        selectedItems.add("LAST_SEVEN_DAYS");
        selectedItems.add("CUSTOM_CHECK_TIME");
        // Row 0 shows the localized no-limit text directly. Other rows map their key through
        // getOptionText, so the custom row's label follows customCheckTimeText as it changes.
        choiceState = new ChoiceState<String>(getContext(), selectedItems) {
            @Override
            protected String getItemText(int position) {
                if (position == 0) {
                    return noLimitText;
                }
                return getOptionText(dataList.get(position));
            }
        };

        // Built once, with the custom bounds as they are at setup time (0 before any pick), and
        // shown again on every tap of the custom row.
        dateRangeDialog = new SelectDateRangeBottomDialogFragment(new SelectDateRangeBottomDialogFragment.DateRangeListener() {
            @Override
            public void onDateRangeSelected(long beginDateMillis, long endDateMillis) {
                customBeginTime = beginDateMillis;
                customEndTime = endDateMillis;
                String beginDateTime = DateUtil.formatMillisWithPattern(beginDateMillis, "yyyy.MM.dd");
                String endDateTime = DateUtil.formatMillisWithPattern(endDateMillis, "yyyy.MM.dd");
                customCheckTimeText = beginDateTime + " - " + endDateTime;
                // Clearing first keeps a single row selected. notifyDataSetChanged redraws the
                // custom row with the new range label before listeners read the condition.
                choiceState.clearSelection();
                choiceState.select(selectedItems.indexOf("CUSTOM_CHECK_TIME"));
                choiceState.notifyDataSetChanged();
                notifyConditionChanged();
            }

            @Override
            public void onDismiss() {

            }
        }, null, null, customBeginTime, customEndTime);

        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                if (position == 0) {
                    choiceState.selectOnly(0);
                    notifyConditionChanged();
                } else {
                    String selectedItem = selectedItems.get(position);
                    if ("CUSTOM_CHECK_TIME".equals(selectedItem)) {
                        // the condition is applied once a date range has been picked
                        dateRangeDialog.show(fragmentManager, SelectDateRangeBottomDialogFragment.Companion.getTAG());
                        // Tapping the custom row only opens the dialog; the listener selects it
                        // and notifies once a range is picked. The other rows toggle back to "no
                        // limit" instead.
                    } else {
                        // Tapping an unselected preset replaces the selection with it. Tapping the
                        // preset that is already selected falls back to no limit, so one row stays
                        // selected either way.
                        if (!choiceState.isSelected(position)) {
                            choiceState.clearSelection();
                            choiceState.select(position);
                            notifyConditionChanged();
                        } else {
                            choiceState.selectOnly(0);
                            notifyConditionChanged();
                        }
                    }
                }
            }
        }));
        recyclerView.setAdapter(choiceState);
        // Sets the default row without notifying, so building the view pushes no condition to
        // listeners; initView is the reset that notifies.
        choiceState.selectOnly(0);
    }

    public TimeScope getSelectedItem() {
        TimeScope timeScope = new TimeScope();
        // Reads only the first selected row. Every path in this class leaves exactly one row
        // selected.
        String selectedItem = (String) choiceState.getSelectedItems().get(0);
        long currentTime = ServerTimeHelper.getServerTimeMillis();
        if (noLimitText.equals(selectedItem)) {
            timeScope = null;
        } else if ("TODAY".equals(selectedItem)) {
            timeScope.setBegin(DateUtil.getStartOfDayMillis(currentTime));
            timeScope.setEnd(DateUtil.getEndOfDayMillis(currentTime));
        } else if ("LAST_SEVEN_DAYS".equals(selectedItem)) {
            // Calendar applies the device's default time zone to the server time. With today as
            // day 10, the range runs from the start of day 3 to the end of day 10, which covers
            // eight calendar days.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTime);
            calendar.add(Calendar.DATE, -7);
            timeScope.setBegin(DateUtil.getStartOfDayMillis(calendar.getTimeInMillis()));
            timeScope.setEnd(DateUtil.getEndOfDayMillis(currentTime));
        } else if ("CUSTOM_CHECK_TIME".equals(selectedItem)) {
            // This row is selected only once a range has been picked.
            timeScope.setBegin(DateUtil.getStartOfDayMillis(customBeginTime));
            timeScope.setEnd(DateUtil.getEndOfDayMillis(customEndTime));
        }
        return timeScope;
    }

    public String getOptionText(String key) {
        // A key that matches no case yields an empty label.
        String text = "";
        switch (key) {
            case "TODAY":
                text = getContext().getString(R.string.today);
                break;
            case "LAST_SEVEN_DAYS":
                text = getContext().getString(R.string.building_last_seven_days);
                break;
            case "CUSTOM_CHECK_TIME":
                text = customCheckTimeText;
                break;
        }
        return text;
    }
}
