/*
 * Builds the figure-progress record filter panel from five child filters (time, status, stage,
 * area and recipient). Whenever a child reports a change, its current value is copied into a
 * shared RecordFilterCondition. bindCondition must run before anything else touches the children
 * or the condition: it stores the condition that the listeners write into and builds the adapters
 * of the time, stage, area and recipient children. Callers can preset single values through the
 * set methods and reset everything through onReset. A notified close is refused while the date
 * range has only one end set.
 */
package cn.nordalix.building.widget.filter.figureprogress;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.condition.RecordFilterCondition;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.filter.BaseConditionFilterView3;
import cn.nordalix.widget.filter.OnClearListener;
import cn.nordalix.widget.filter.OnSelectionChangedListener;

public class FigureRecordFilterView extends BaseConditionFilterView3 {

    /**
     * The caller owns this condition and it is changed in place. It stays null until
     * bindCondition, so a child change before that would fail inside the listeners below.
     */
    private RecordFilterCondition filterCondition;
    private RecordTimeFilterView timeFilterView;
    private RecordStatusFilterView statusFilterView;
    private RecordStageFilterView stageFilterView;
    private RecordAreaFilterView areaFilterView;
    private RecordRecipientFilterView recipientFilterView;

    public FigureRecordFilterView(Context context) {
        super(context);
        initFilterViews();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.building_layout_figure_record_filter_view;
    }

    /**
     * Each listener overwrites only the fields its own child controls, so the condition always
     * holds the latest choice of every child without being rebuilt.
     */
    private void initFilterViews() {
        stageFilterView = (RecordStageFilterView) findViewById(R.id.record_stage_filter_view);
        areaFilterView = (RecordAreaFilterView) findViewById(R.id.record_area_filter_view);
        timeFilterView = (RecordTimeFilterView) findViewById(R.id.record_time_filter_view);
        recipientFilterView = (RecordRecipientFilterView) findViewById(R.id.record_recipient_filter_view);
        statusFilterView = (RecordStatusFilterView) findViewById(R.id.record_status_filter_view);
        timeFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Times are copied as epoch milliseconds, and 0 means that end is unset. The end
                // value already includes the extra day that RecordTimeFilterView.getEndTime adds.
                filterCondition.setStart_time(timeFilterView.getStartTime());
                filterCondition.setEnd_time(timeFilterView.getEndTime());
            }
        });
        statusFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                filterCondition.setCheck_status(statusFilterView.getCheckStatus());
            }
        });
        stageFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Both keys are always copied together. The stage setters below leave at most one
                // of them non-empty, so the other is written as an empty string.
                filterCondition.setCategory_key(stageFilterView.getCategory_key());
                filterCondition.setCheck_item_key(stageFilterView.getCheck_item_key());
            }
        });
        areaFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                filterCondition.setArea_id(areaFilterView.getAreaId());
            }
        });
        recipientFilterView.setOnConditionChangeListener(new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                filterCondition.setChecker_ids(recipientFilterView.getRecipientsIdStr());
            }
        });
    }

    @Override
    protected void initContent() {
    }

    @Override
    public void onReset() {
        // Each call below ends in a change notification, so the listeners write the defaults into
        // the condition: status ALL, both times 0, empty stage keys, area id 0 and empty recipient
        // ids.
        statusFilterView.initView();
        timeFilterView.initView();
        stageFilterView.selectAll();
        areaFilterView.selectAll();
        recipientFilterView.selectAll();
    }

    public void bindCondition(RecordFilterCondition filterCondition, FragmentManager fragmentManager) {
        this.filterCondition = filterCondition;
        // Here the time child builds its adapter and date picker and keeps the manager for showing
        // the picker later, so this must happen before its initView in onReset.
        timeFilterView.setup(fragmentManager);
        stageFilterView.initView();
        areaFilterView.initView();
        recipientFilterView.initView();
    }

    public void setStageResultListener(OnClearListener resultListener) {
        stageFilterView.setResultListener(resultListener);
    }

    public void setAreaResultListener(OnClearListener resultListener) {
        areaFilterView.setResultListener(resultListener);
    }

    public void setRecipientResultListener(OnClearListener resultListener) {
        recipientFilterView.setResultListener(resultListener);
    }

    public void initViews() {
        onReset();
    }

    public void setArea(long area_id, String name) {
        areaFilterView.setArea(area_id, name);
    }

    public void setCheckItem(String check_item_key, String check_item_name) {
        // An empty category key makes the check item the only stage key written to the condition;
        // setStageCategory below does the reverse.
        stageFilterView.setStage("", check_item_key, check_item_name);
    }

    public void setStageCategory(String category_key, String stage_name) {
        stageFilterView.setStage(category_key, "", stage_name);
    }

    public void setRecipient(String recipient_id, String recipient_name) {
        recipientFilterView.setRecipient(recipient_id, recipient_name);
    }

    public void setFilterViewHeight(Rect rect) {
        // The height is bottom minus top, and top becomes a top margin. For example, top 200 and
        // bottom 1800 give a panel 1600 px tall, placed 200 px down. A zero or negative height
        // leaves the layout params untouched.
        if (rect.bottom - rect.top > 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, rect.bottom - rect.top);
            layoutParams.setMargins(0, rect.top, 0, 0);
            this.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void hide(boolean notify) {
        // Only a notified close is checked. A start without an end, or an end without a start,
        // shows a tip and returns before super.hide, so the panel stays open; both set or both 0
        // passes.
        if (notify) {
            if (timeFilterView.getStartTime() != 0 && timeFilterView.getEndTime() == 0) {
                ToastUtil.showToast(getContext(), R.string.building_figure_end_time_empty_tip);
                return;
            }
            if (timeFilterView.getStartTime() == 0 && timeFilterView.getEndTime() != 0) {
                ToastUtil.showToast(getContext(), R.string.building_figure_start_time_empty_tip);
                return;
            }
        }
        super.hide(notify);
    }
}
