/*
 * Offers a single time-range choice for a destroy-time filter and returns it as a TimeScope: no
 * limit, today, last seven days, or a custom range chosen in a bottom-sheet date dialog. Call
 * setup once with a FragmentManager before any other method. It adds the options, creates
 * choiceState and the dialog, and installs the tap handler. The handler keeps one option selected.
 * The dialog listener stores the range, relabels the custom row and reports the change.
 * getSelectedItem reads the first selected option and turns it into begin and end millis from
 * server time or the stored range.
 */
package cn.nordalix.house.widget.filter.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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

public class DestroyTimeFilterView extends BaseMultiChoiceFilterView<String> {

    /**
     * "No limit" text, used directly as the value of row 0, so getSelectedItem matches on it
     * instead of on a key.
     */
    private String noLimitLabel;
    /**
     * Text of the custom row. It starts from a resource string and becomes the picked range text
     * after the dialog reports a selection.
     */
    private String customRangeLabel;
    private SelectDateRangeBottomDialogFragment dateRangeDialog;
    /**
     * Bounds of the picked custom range in millis; still 0 when setup constructs the dialog with
     * them.
     */
    private long customBeginTime = 0;
    private long customEndTime = 0;
    private FragmentManager fragmentManager;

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

    public void setup(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        noLimitLabel = getContext().getString(R.string.no_limit);
        customRangeLabel = getContext().getString(R.string.building_custom_check_time);
        // Row 0 holds the no-limit text; the rest are fixed keys that getOptionLabel turns into
        // display text.
        selectedItems.add(noLimitLabel);
        selectedItems.add("TODAY");
        selectedItems.add("LAST_SEVEN_DAYS");
        selectedItems.add("CUSTOM_CHECK_TIME");

        choiceState = new ChoiceState<String>(getContext(), selectedItems) {
            @Override
            protected String getItemText(int position) {
                if (position == 0) {
                    return noLimitLabel;
                } else {
                    return getOptionLabel(dataList.get(position));
                }
            }
        };

        // After a range is confirmed, the listener keeps both ends and sets the row label to the
        // two dates in yyyy.MM.dd form joined by " - ". It then selects only the custom row,
        // refreshes the list to draw that label, and reports the change.
        dateRangeDialog = new SelectDateRangeBottomDialogFragment(
                new SelectDateRangeBottomDialogFragment.DateRangeListener() {
                    @Override
                    public void onDateRangeSelected(long startTime, long endTime) {
                        customBeginTime = startTime;
                        customEndTime = endTime;
                        customRangeLabel = DateUtil.formatMillisWithPattern(customBeginTime,
                                "yyyy.MM.dd") + " - " + DateUtil
                                .formatMillisWithPattern(customEndTime,
                                        "yyyy.MM.dd");
                        choiceState.selectOnly(selectedItems.indexOf("CUSTOM_CHECK_TIME"));
                        choiceState.refresh();
                        notifyConditionChanged();
                    }

                    @Override
                    public void onDismiss() {

                    }
                }, null, null, customBeginTime, customEndTime);

        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                // Row 0 selects no limit. Tapping a row that is already selected falls back to no
                // limit. Any other row clears the rest and becomes the single selection.
                if (position == 0) {
                    choiceState.selectOnly(0);
                    notifyConditionChanged();
                } else if ("CUSTOM_CHECK_TIME"
                        .equals(selectedItems.get(position))) {
                    String tag = SelectDateRangeBottomDialogFragment.Companion.getTAG();
                    dateRangeDialog
                            .show(DestroyTimeFilterView.this.fragmentManager, tag);
                    VdsAgent.showDialogFragment(dateRangeDialog,
                            DestroyTimeFilterView.this.fragmentManager, tag);
                    // Nothing is reported here. The listener selects the option and reports once a
                    // range is picked, and a dismissed dialog leaves the previous choice.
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
        choiceState.selectOnly(0);
    }

    /**
     * Turns a key into display text. Unmatched values, such as the no-limit text, become "", so
     * getItemText answers row 0 on its own.
     */
    public String getOptionLabel(String optionValue) {
        switch (optionValue) {
            case "TODAY":
                return getContext().getString(R.string.today);
            case "CUSTOM_CHECK_TIME":
                return customRangeLabel;
            case "LAST_SEVEN_DAYS":
                return getContext().getString(R.string.building_last_seven_days);
            default:
                return "";
        }
    }

    /**
     * Gives null for no limit and otherwise a begin/end pair. Only the first selected entry is
     * read, which holds because taps leave a single selection. "Today" covers the current
     * server-time day from its start to its end.
     */
    public TimeScope getSelectedItem() {
        TimeScope selectedTimeScope = new TimeScope();
        String selectedItem = (String) choiceState.getSelectedItems().get(0);
        long nowInMillis = ServerTimeHelper.getServerTimeMillis();
        if (noLimitLabel.equals(selectedItem)) {
            selectedTimeScope = null;
        } else if ("TODAY".equals(selectedItem)) {
            selectedTimeScope.setBegin(DateUtil.getStartOfDayMillis(nowInMillis));
            selectedTimeScope.setEnd(DateUtil.getEndOfDayMillis(nowInMillis));
        } else if ("LAST_SEVEN_DAYS".equals(selectedItem)) {
            // Stepping back seven days before taking the start of day makes, for example, day 10
            // yield a range from the start of day 3 through the end of day 10.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(nowInMillis);
            calendar.add(Calendar.DATE, -7);
            selectedTimeScope
                    .setBegin(DateUtil.getStartOfDayMillis(calendar.getTimeInMillis()));
            selectedTimeScope.setEnd(DateUtil.getEndOfDayMillis(nowInMillis));
        } else if ("CUSTOM_CHECK_TIME".equals(selectedItem)) {
            // The picked custom range is stretched to whole days at both ends.
            selectedTimeScope.setBegin(DateUtil.getStartOfDayMillis(customBeginTime));
            selectedTimeScope.setEnd(DateUtil.getEndOfDayMillis(customEndTime));
        }

        return selectedTimeScope;
    }

    /**
     * Resets to no limit and reports it; the last custom range stays stored.
     */
    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

}
