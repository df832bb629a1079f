/*
 * Lets the user pick one completion-time range: no limit, today, the last seven days, or a custom
 * span from a bottom date-range dialog. The constructors build nothing, so
 * initView(FragmentManager) must run first to load the labels and build the adapter, the dialog
 * and the tap handler. Taps keep exactly one option selected, and getSelectedItem turns that
 * option into a TimeScope based on server time.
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

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Calendar;

/**
 * 整改完成时间筛选控件
 *
 */

public class RepairFinishTimeFilterView extends BaseMultiChoiceFilterView<String> {

    /**
     * Null until initView(FragmentManager) runs, so getSelectedItem must not be called before
     * then.
     */
    private String noLimitLabel;
    /**
     * Starts as the resource text and is replaced by the picked range; the custom row reads it
     * through getTimeOptionLabel whenever it is drawn.
     */
    private String customTimeLabel;
    private SelectDateRangeBottomDialogFragment dateRangeDialog;
    /**
     * Epoch millis of the last confirmed range, 0 until then; the custom option becomes selected
     * only after a pick, so both are set whenever it is selected.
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

    public void initView() {
        choiceState.selectOnly(0);
        notifyConditionChanged();
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_repair_finish_time;
    }

    public void initView(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        noLimitLabel = getContext().getString(R.string.no_limit);
        customTimeLabel = getContext().getString(R.string.building_custom_check_time);

        // The base list holds every option key, not just the chosen ones: position 0 keeps the
        // localized no-limit text, and the rest are fixed keys.
        selectedItems.add(noLimitLabel);
        selectedItems.add("TODAY");
        selectedItems.add("LAST_SEVEN_DAYS");
        selectedItems.add("CUSTOM_CHECK_TIME");

        this.choiceState = new ChoiceState<String>(getContext(), selectedItems) {
            @Override
            protected String getItemText(int position) {
                if (position == 0) {
                    return noLimitLabel;
                }
                return getTimeOptionLabel(dataList.get(position));
            }
        };

        // Built once; the range fields are passed by value, so the dialog gets their values at
        // this moment (0 and 0 on the first call).
        dateRangeDialog = new SelectDateRangeBottomDialogFragment(
                new SelectDateRangeBottomDialogFragment.DateRangeListener() {
                    @Override
                    public void onDateRangeSelected(long beginTime, long endTime) {
                        customBeginTime = beginTime;
                        customEndTime = endTime;

                        customTimeLabel = DateUtil.formatMillisWithPattern(beginTime, "yyyy.MM.dd") + " - " + DateUtil.formatMillisWithPattern(endTime, "yyyy.MM.dd");

                        int customPosition = RepairFinishTimeFilterView.this.selectedItems.indexOf("CUSTOM_CHECK_TIME");
                        // If custom is already selected, the selection stays and only the range
                        // and label change; refresh then redraws the row with the new text.
                        if (!RepairFinishTimeFilterView.this.choiceState.isSelected(customPosition)) {
                            RepairFinishTimeFilterView.this.choiceState.clearSelection();
                            RepairFinishTimeFilterView.this.choiceState.select(customPosition);
                        }

                        RepairFinishTimeFilterView.this.choiceState.refresh();
                        RepairFinishTimeFilterView.this.notifyConditionChanged();
                    }

                    @Override
                    public void onDismiss() {

                    }
                }, null, null, customBeginTime, customEndTime);

        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                // No limit wins outright, custom defers to the dialog callback, and any other
                // option becomes the only choice or, if tapped while selected, falls back to no
                // limit.
                if (position == 0) {
                    RepairFinishTimeFilterView.this.choiceState.selectOnly(0);
                    RepairFinishTimeFilterView.this.notifyConditionChanged();
                } else if ("CUSTOM_CHECK_TIME".equals((String) RepairFinishTimeFilterView.this.selectedItems.get(position))) {
                    String tag = SelectDateRangeBottomDialogFragment.Companion.getTAG();
                    dateRangeDialog.show(RepairFinishTimeFilterView.this.fragmentManager, tag);
                    VdsAgent.showDialogFragment(dateRangeDialog, RepairFinishTimeFilterView.this.fragmentManager, tag);
                    // The custom option is selected, and the change reported, only from
                    // onDateRangeSelected.
                } else {
                    if (RepairFinishTimeFilterView.this.choiceState.isSelected(position)) {
                        RepairFinishTimeFilterView.this.choiceState.selectOnly(0);
                        RepairFinishTimeFilterView.this.notifyConditionChanged();
                    } else {
                        RepairFinishTimeFilterView.this.choiceState.clearSelection();
                        RepairFinishTimeFilterView.this.choiceState.select(position);
                        RepairFinishTimeFilterView.this.notifyConditionChanged();
                    }
                }
            }
        }));

        recyclerView.setAdapter(choiceState);
        choiceState.selectOnly(0);
    }

    /**
     * Reads the first selected key, which is the only one under the tap rules; an empty selection
     * would make get(0) fail. Returns null for no limit and an empty TimeScope for an unknown key.
     */
    public TimeScope getSelectedItem() {
        TimeScope result = new TimeScope();
        // noinspection unchecked
        String finishTimeName = (String) choiceState.getSelectedItems().get(0);
        long currentTimeMillis = ServerTimeHelper.getServerTimeMillis();
        if (noLimitLabel.equals(finishTimeName)) {
            result = null;
        } else if ("TODAY".equals(finishTimeName)) {
            result.setBegin(DateUtil.getStartOfDayMillis(currentTimeMillis));
            result.setEnd(DateUtil.getEndOfDayMillis(currentTimeMillis));
        } else if ("LAST_SEVEN_DAYS".equals(finishTimeName)) {
            // Calendar uses the device time zone. Going back seven days and taking that day's
            // start spans eight days including today: a server time on the 10th gives the start of
            // the 3rd through the end of the 10th.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimeMillis);
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            result.setBegin(DateUtil.getStartOfDayMillis(calendar.getTimeInMillis()));
            result.setEnd(DateUtil.getEndOfDayMillis(currentTimeMillis));
        } else if ("CUSTOM_CHECK_TIME".equals(finishTimeName)) {
            // Both ends widen to whole days, so a one-day pick covers that day from its start to
            // its end.
            result.setBegin(DateUtil.getStartOfDayMillis(customBeginTime));
            result.setEnd(DateUtil.getEndOfDayMillis(customEndTime));
        }
        return result;
    }

    /**
     * Unknown keys, including the no-limit text, give an empty string.
     */
    public String getTimeOptionLabel(String name) {
        String display = "";
        switch (name) {
            case "TODAY": display = getContext().getString(R.string.today); break;
            case "LAST_SEVEN_DAYS": display = getContext().getString(R.string.building_last_seven_days); break;
            case "CUSTOM_CHECK_TIME": display = customTimeLabel; break;
        }
        return display;
    }
}
