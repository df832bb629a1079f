/*
 * Offers a single-pick filter on repair finish time with four options (no limit, today, last seven
 * days and a custom date range) and turns the pick into a TimeScope. The constructors build
 * nothing, so setup must run before any other method: it creates the option list, the ChoiceState
 * adapter, the date range dialog and the tap handling. Taps either change the selection directly
 * or open the dialog. The dialog callback stores the custom bounds and relabels the custom option,
 * and getSelectedItem reads the single selection back as a begin and end in milliseconds.
 */
package cn.nordalix.house.widget.filter.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.house.R;
import cn.nordalix.publicui.ui.fragment.SelectDateRangeBottomDialogFragment;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Calendar;

public class RepairFinishTimeFilterView extends BaseMultiChoiceFilterView<String> {
    /**
     * Localized no-limit text, used both as the first option value and as its display text; null
     * until setup runs.
     */
    private String noLimitLabel;
    /**
     * Display text of the custom option; it starts as a localized string and is replaced by the
     * picked range in yyyy.MM.dd - yyyy.MM.dd form.
     */
    private String customTimeLabel;
    private SelectDateRangeBottomDialogFragment dateRangeDialog;
    /**
     * Bounds picked in the dialog, in milliseconds, and 0 until a range is chosen.
     */
    private long customBeginTime = 0;
    private long customEndTime = 0;
    private FragmentManager fragmentManager;

    public RepairFinishTimeFilterView(Context context) {
        this(context, null);
    }

    public RepairFinishTimeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Reads only the first selected option, so at least one option must be selected, and returns
     * null for no limit. Today spans the start to the end of the current server day. Last seven
     * days moves seven calendar days back: at 10:00 on the 15th, begin is the start of the 8th and
     * end is the end of the 15th. The custom option widens the picked bounds to whole days.
     */
    public TimeScope getSelectedItem() {
        TimeScope scope = new TimeScope();
        String selectedItem = (String) choiceState.getSelectedItems().get(0);
        long todayTimeMillis = ServerTimeHelper.getServerTimeMillis();
        if (noLimitLabel.equals(selectedItem)) {
            scope = null;
        } else if ("TODAY".equals(selectedItem)) {
            scope.setBegin(DateUtil.getStartOfDayMillis(todayTimeMillis));
            scope.setEnd(DateUtil.getEndOfDayMillis(todayTimeMillis));
        } else if ("LAST_SEVEN_DAYS".equals(selectedItem)) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(todayTimeMillis);
            cal.add(Calendar.DAY_OF_MONTH, -7);
            scope.setBegin(DateUtil.getStartOfDayMillis(cal.getTimeInMillis()));
            scope.setEnd(DateUtil.getEndOfDayMillis(todayTimeMillis));
        } else if ("CUSTOM_CHECK_TIME".equals(selectedItem)) {
            scope.setBegin(DateUtil.getStartOfDayMillis(customBeginTime));
            scope.setEnd(DateUtil.getEndOfDayMillis(customEndTime));
        }
        return scope;
    }

    /**
     * Resets to no limit and notifies listeners; choiceState exists only after setup.
     */
    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_repair_finish_time;
    }

    /**
     * Keeps the fragment manager for showing the date range dialog later. Every option value is a
     * fixed key except the first, which is the localized no-limit text.
     */
    public void setup(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        noLimitLabel = getContext().getString(R.string.no_limit);
        customTimeLabel = getContext().getString(R.string.building_custom_check_time);
        selectedItems.add(noLimitLabel);
        selectedItems.add("TODAY");
        selectedItems.add("LAST_SEVEN_DAYS");
        selectedItems.add("CUSTOM_CHECK_TIME");

        // Index 0 is answered directly because labelFor has no case for the no-limit text and
        // would return an empty string.
        choiceState = new ChoiceState<String>(getContext(), selectedItems) {

            @Override
            protected String getItemText(int index) {
                if (index == 0) {
                    return noLimitLabel;
                }
                return labelFor(dataList.get(index));
            }
        };

        // The dialog is given the custom bounds current at setup time, which are 0 on first setup.
        dateRangeDialog = new SelectDateRangeBottomDialogFragment(new SelectDateRangeBottomDialogFragment.DateRangeListener() {
            @Override
            public void onDateRangeSelected(long startDateTime, long endDateTime) {
                customBeginTime = startDateTime;
                customEndTime = endDateTime;
                customTimeLabel = DateUtil.formatMillisWithPattern(customBeginTime, "yyyy.MM.dd")
                        + " - " + DateUtil.formatMillisWithPattern(customEndTime, "yyyy.MM.dd");
                // The custom option becomes selected only here, once a range is chosen, not on the
                // tap that opened the dialog.
                choiceState.selectOnly(selectedItems.indexOf("CUSTOM_CHECK_TIME"));
                // The new label shows only after refresh, which makes the adapter ask getItemText
                // again.
                choiceState.refresh();
                notifyConditionChanged();
            }

            // Dismissal itself changes nothing in this view.
            @Override
            public void onDismiss() {

            }
        }, null, null, customBeginTime, customEndTime);

        // Taps keep exactly one option selected: no limit selects itself, the custom option opens
        // the dialog, tapping the already selected preset falls back to no limit, and any other
        // preset replaces the selection.
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                if (position == 0) {
                    choiceState.selectOnly(0);
                    notifyConditionChanged();
                } else if ("CUSTOM_CHECK_TIME".equals(selectedItems.get(position))) {
                    DialogFragment dialog = dateRangeDialog;
                    FragmentManager manager = RepairFinishTimeFilterView.this.fragmentManager;
                    String tag = SelectDateRangeBottomDialogFragment.Companion.getTAG();
                    dialog.show(manager, tag);
                    // After showing, the same dialog, manager and tag are also passed to VdsAgent.
                    VdsAgent.showDialogFragment(dialog, manager, tag);
                } else if (choiceState.isSelected(position)) {
                    choiceState.selectOnly(0);
                    notifyConditionChanged();
                } else {
                    choiceState.clearSelection();
                    choiceState.select(position);
                    notifyConditionChanged();
                }
            }
        }));
        recyclerView.setAdapter(choiceState);
        // Starts on no limit without notifying listeners.
        choiceState.selectOnly(0);
    }

    /**
     * Unknown values, including the no-limit text, give an empty string. The custom key returns
     * the current customTimeLabel, so its text follows the last picked range.
     */
    public String labelFor(String item) {
        switch (item) {
            case "TODAY":
                return getContext().getString(R.string.today);
            case "LAST_SEVEN_DAYS":
                return getContext().getString(R.string.building_last_seven_days);
            case "CUSTOM_CHECK_TIME":
                return customTimeLabel;
            default:
                return "";
        }
    }
}
