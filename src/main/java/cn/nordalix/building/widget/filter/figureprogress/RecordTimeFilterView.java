/*
 * Lets the user pick a start and an end date on two fixed chips, each of which opens one shared
 * date picker when empty and clears its date when tapped while set. A chip's selected flag marks
 * that its date is set, while labels hold either the placeholder or the formatted date. setup must
 * run first, because it builds the adapter, the picker and the tap handling that initView and the
 * reset helpers use. Changes notify listeners, and the end time is reported one day later than the
 * picked date.
 */
package cn.nordalix.building.widget.filter.figureprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.nordalix.building.R;
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import com.growingio.android.sdk.autoburry.VdsAgent;

import common.base.util.display.DensityUtil;

import java.util.Calendar;

public class RecordTimeFilterView extends BaseMultiChoiceFilterView<String> {
    /**
     * Epoch milliseconds of the picked start date; 0 means unset.
     */
    private long startTime = 0;
    private long endTime = 0;
    private String startLabel;
    private String endLabel;
    /**
     * This records which chip opened the picker, so the single shared callback knows which end to
     * update.
     */
    private String pendingKey = "";
    private FragmentManager fragmentManager;
    /**
     * One picker instance serves both chips; pendingKey tells the two uses apart.
     */
    private SelectDateBottomDialogFragment datePicker;

    public RecordTimeFilterView(Context context) {
        this(context, null);
    }

    public RecordTimeFilterView(Context context, AttributeSet as) {
        super(context, as);
    }

    @Override
    protected int getTitleResId() {
        return R.string.building_figure_filter_time;
    }

    private void resetStart() {
        startLabel = getContext().getString(R.string.building_figure_filter_time_start);
        startTime = 0;
        // Positions 0 and 1 match the order of the keys added in setup.
        choiceState.unselect(0);
    }

    private void resetEnd() {
        endLabel = getContext().getString(R.string.building_figure_filter_time_end);
        endTime = 0;
        choiceState.unselect(1);
    }

    public void setup(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        startLabel = getContext().getString(R.string.building_figure_filter_time_start);
        endLabel = getContext().getString(R.string.building_figure_filter_time_end);
        // These keys are the adapter data; getLabelForKey maps each one to the text currently
        // shown.
        selectedItems.add("START_TIME");
        selectedItems.add("END_TIME");

        choiceState = new ChoiceState<String>(getContext(), selectedItems) {
            @Override
            protected String getItemText(int position) {
                return getLabelForKey(dataList.get(position));
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_multic_choice_flow3;
            }

            @Override
            public ChoiceState.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(RecordTimeFilterView.this.getContext()).inflate(getItemLayoutId(), parent, false);
                // Each chip is half of the screen width minus 50 dp. For example, a 1080 px screen
                // at 3 px per dp gives (1080 - 150) / 2 = 465 px.
                itemView.setLayoutParams(new ViewGroup.LayoutParams((DensityUtil.getScreenWidth(RecordTimeFilterView.this.getContext())
                        - DensityUtil.dp2px(RecordTimeFilterView.this.getContext(), 50.0f)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ChoiceState.ViewHolder<>(itemView);
            }
        };

        // The picker opens on today at midnight and allows dates from one year before to one year
        // after that midnight.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        now.add(Calendar.DAY_OF_MONTH, 0);
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(now.getTime());
        minDate.add(Calendar.YEAR, -1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTime(now.getTime());
        maxDate.add(Calendar.YEAR, 1);

        datePicker = new SelectDateBottomDialogFragment(now.getTimeInMillis(), new SelectDateBottomDialogFragment.DateSelectCallback() {
            @Override
            public void onSelected(long selectedDate) {

                if ("START_TIME".equals(pendingKey)) {
                    // A selected date of 0 clears that end and unselects its chip; any other value
                    // stores the time and formats it as the label.
                    if (selectedDate == 0) {
                        resetStart();
                    } else {
                        startTime = selectedDate;
                        startLabel = DateUtil.formatDate(selectedDate);
                        choiceState.select(0);
                    }

                } else if ("END_TIME".equals(pendingKey)) {
                    if (selectedDate == 0) {
                        resetEnd();
                    } else {
                        endTime = selectedDate;
                        endLabel = DateUtil.formatDate(selectedDate);
                        choiceState.select(1);
                    }
                }
                // The refresh redraws the label text, because labels live outside the adapter
                // data.
                choiceState.refresh();
                notifyConditionChanged();
            }

            @Override
            public void onDismiss() {

            }
        }, minDate.getTimeInMillis(), maxDate.getTimeInMillis());

        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                // The tapped position indexes the key list, so 0 opens or clears the start and 1
                // the end.
                pendingKey = selectedItems.get(position);
                if ("START_TIME".equals(pendingKey)) {
                    if (!choiceState.isSelected(position)) {
                        DialogFragment fragment = datePicker;
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        String tag = SelectDateBottomDialogFragment.Companion.getTAG();
                        VdsAgent.showDialogFragment(fragment, transaction, tag, fragment.show(transaction, tag));
                    } else {
                        startLabel = getContext().getString(R.string.building_figure_filter_time_start);
                        startTime = 0;
                        choiceState.unselect(position);
                        choiceState.refresh();
                        notifyConditionChanged();
                    }
                } else if ("END_TIME".equals(pendingKey)) {
                    if (!choiceState.isSelected(position)) {
                        DialogFragment fragment = datePicker;
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        String tag = SelectDateBottomDialogFragment.Companion.getTAG();
                        VdsAgent.showDialogFragment(fragment, transaction, tag, fragment.show(transaction, tag));
                    } else {
                        endLabel = getContext().getString(R.string.building_figure_filter_time_end);
                        endTime = 0;
                        choiceState.unselect(position);
                        choiceState.refresh();
                        notifyConditionChanged();
                    }
                }
            }
        }));
        recyclerView.setAdapter(choiceState);
        // Both chips start unselected, matching startTime and endTime of 0.
        choiceState.clearSelection();
    }

    public void initView() {
        // Both helpers only unselect and reset labels, so the single notification below reports
        // the cleared range once.
        resetStart();
        resetEnd();
        notifyConditionChanged();
    }

    public String getLabelForKey(String key) {
        switch (key) {
            case "START_TIME":
                return startLabel;
            case "END_TIME":
                return endLabel;
        }
        // Any key other than the two known ones shows as empty text.
        return "";
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        if (endTime == 0)
            return endTime;
        // Adds 86,400,000 ms (24 h) so the range covers the whole end day. For example, a midnight
        // pick D is returned as D plus 24 h, while an unset end stays 0.
        return endTime + 86400000L;
    }

}
