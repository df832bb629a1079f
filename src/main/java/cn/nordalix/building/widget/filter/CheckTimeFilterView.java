/*
 * Single-choice filter for check time. Its entries live in the inherited selectedItems list: the
 * no-limit label at index 0, then the codes TODAY, LAST_SEVEN_DAYS and CUSTOM_CHECK_TIME. setup
 * builds choiceState and the date range dialog, so it must run before initView or getSelectedItem.
 * getSelectedItem turns the checked entry into a TimeScope using server time. The custom entry
 * takes its begin and end from the dialog and shows the picked range as its text.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.entity.biz.TimeScope;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.building.R;
import cn.nordalix.publicui.ui.fragment.SelectDateRangeBottomDialogFragment;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Calendar;

public class CheckTimeFilterView extends BaseMultiChoiceFilterView<String> {
    private String noLimitLabel;
    private String customTimeLabel;
    /**
     * Hold the last range picked in the dialog. They stay 0 until onDateRangeSelected runs.
     */
    private long customBegin = 0;
    private long customEnd = 0;
    private SelectDateRangeBottomDialogFragment dateRangeDialog;

    @Override
    protected int getTitleResId() {
        return R.string.building_check_time;
    }

    public CheckTimeFilterView(Context context) {
        this(context, null);
    }

    public CheckTimeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets to no limit and always notifies, even if no limit was already checked.
     */
    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    public void setup(FragmentManager fragmentManager) {
        noLimitLabel = getContext().getString(R.string.no_limit);
        customTimeLabel = getContext().getString(R.string.building_custom_check_time);
        // Index 0 holds the translated label itself, while the other entries hold fixed codes that
        // getOptionLabel maps to display text.
        selectedItems.add(noLimitLabel);
        selectedItems.add("TODAY");
        selectedItems.add("LAST_SEVEN_DAYS");
        selectedItems.add("CUSTOM_CHECK_TIME");
        choiceState = new ChoiceState<String>(getContext(), selectedItems) {
            @Override
            protected String getItemText(int index) {
                if (index == 0) {
                    return noLimitLabel;
                } else {
                    String option = selectedItems.get(index);
                    return getOptionLabel(option);
                }
            }
        };

        // The dialog is built once, using the custom range as it stands when setup runs, and is
        // reused on each tap.
        dateRangeDialog = new SelectDateRangeBottomDialogFragment(new SelectDateRangeBottomDialogFragment.DateRangeListener() {
            @Override
            public void onDateRangeSelected(long customBegin, long customEnd) {
                CheckTimeFilterView.this.customBegin = customBegin;
                CheckTimeFilterView.this.customEnd = customEnd;
                // The custom entry's text becomes the two picked dates, each formatted as
                // yyyy.MM.dd and joined by " - ". refresh redraws the list so the new text shows.
                CheckTimeFilterView.this.customTimeLabel = DateUtil.formatMillisWithPattern(customBegin, "yyyy.MM.dd") + " - "
                        + DateUtil.formatMillisWithPattern(customEnd, "yyyy.MM.dd");

                choiceState.selectOnly(selectedItems.indexOf("CUSTOM_CHECK_TIME"));
                choiceState.refresh();
                notifyConditionChanged();
            }

            @Override
            public void onDismiss() {

            }
        }, null, null, customBegin, customEnd);

        recyclerView.addOnItemTouchListener(
                new GestureHelper(new GestureHelper.SingleTapListener() {
                    @Override
                    public void onItemSingleTap(View v, int position) {
                        // Position 0 is the no-limit entry.
                        if (position == 0) {
                            choiceState.selectOnly(position);
                            notifyConditionChanged();
                        } else {
                            // The custom option opens the date dialog on every tap. It becomes the
                            // only checked item, and the condition is notified, only once a range
                            // is picked.
                            if ("CUSTOM_CHECK_TIME".equals(selectedItems.get(position))) {
                                DialogFragment fragment = dateRangeDialog;
                                String tag = SelectDateRangeBottomDialogFragment.Companion.getTAG();
                                fragment.show(fragmentManager, tag);
                                VdsAgent.showDialogFragment(fragment, fragmentManager, tag);
                            } else {
                                // Tapping the checked preset falls back to no limit. Tapping an
                                // unchecked one clears the rest and checks it alone.
                                if (choiceState.isSelected(position)) {
                                    choiceState.selectOnly(0);
                                    notifyConditionChanged();
                                } else {
                                    choiceState.clearSelection();
                                    choiceState.select(position);
                                    notifyConditionChanged();
                                }
                            }
                        }
                    }
                })
        );
        recyclerView.setAdapter(choiceState);
        // Checked after setting the adapter, so the filter opens on no limit.
        choiceState.selectOnly(0);
    }

    /**
     * Reads the first checked entry. Every tap path ends with selectOnly, or with clearSelection
     * followed by select, so one entry is checked. No limit yields null, not an empty TimeScope.
     */
    public TimeScope getSelectedItem() {
        TimeScope timeScope = new TimeScope();
        String selectedTimeOption = (String) choiceState.getSelectedItems().get(0);
        long currentTime = ServerTimeHelper.getServerTimeMillis();
        if (noLimitLabel.equals(selectedTimeOption)) {
            timeScope = null;
        } else if ("TODAY".equals(selectedTimeOption)) {
            timeScope.setBegin(DateUtil.getStartOfDayMillis(currentTime));
            timeScope.setEnd(DateUtil.getEndOfDayMillis(currentTime));
        } else if ("LAST_SEVEN_DAYS".equals(selectedTimeOption)) {
            // The begin is taken from the instant seven days before now and the end from now. A
            // call on day 10 of a month gets its begin from day 3 and its end from day 10.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTime);
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            timeScope.setBegin(DateUtil.getStartOfDayMillis(calendar.getTimeInMillis()));
            timeScope.setEnd(DateUtil.getEndOfDayMillis(currentTime));
        } else if ("CUSTOM_CHECK_TIME".equals(selectedTimeOption)) {
            // Within this class the custom entry is checked only in the dialog callback, so these
            // fields already hold the picked range.
            timeScope.setBegin(DateUtil.getStartOfDayMillis(customBegin));
            timeScope.setEnd(DateUtil.getEndOfDayMillis(customEnd));
        }
        return timeScope;
    }

    /**
     * Codes outside the three cases, including the no-limit label, map to empty text. getItemText
     * never passes index 0 here.
     */
    public String getOptionLabel(String option) {
        String optionLabel = "";
        switch (option) {
            case "TODAY":
                optionLabel = getContext().getString(R.string.today);
                break;
            case "LAST_SEVEN_DAYS":
                optionLabel = getContext().getString(R.string.building_last_seven_days);
                break;
            case "CUSTOM_CHECK_TIME":
                optionLabel = customTimeLabel;
                break;
        }
        return optionLabel;
    }
}
