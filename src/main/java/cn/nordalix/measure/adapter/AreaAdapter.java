/*
 * Shows a list of areas in which each row carries the area name, an optional next-level link and
 * an issue count that IssueCountLoader fills in. Subclasses decide through isLeafArea and
 * isSelectable whether a row can be clicked and whether it offers drilling down. Clicks go to an
 * OnAreaActionListener set after construction. The constructor builds a single
 * FilterIssueCondition from the current task, user and project. convert points that shared
 * condition at each row's area id just before that row's count is requested.
 */
package cn.nordalix.measure.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.measure.domain.issue.IssueConditionBuilder;
import cn.nordalix.measure.keyboard.IssueCountLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
    private Context context;
    private OnAreaActionListener listener;

    private FilterIssueCondition filterCondition;
    /**
     * Filled once in the constructor with isLeafArea for each initial area, keyed by area id.
     * Areas added later are not recorded. Because this runs inside the superclass constructor, a
     * subclass's isLeafArea executes before that subclass's own fields are assigned.
     */
    private Map<Long, Boolean> leafStates = new HashMap<>();

    public interface OnAreaActionListener {
        /**
         * Receives the area id, and is called only from rows that isSelectable accepted.
         */
        void onAreaClick(Long areaId);

        /**
         * Receives the row's adapter position, and is called only from rows that are not leaves.
         */
        void onNextLevelClick(int position);
    }

    public AreaAdapter(Context context, List<Area> data) {
        super(R.layout.measure_item_task_area, data);
        this.context = context;

        if (data != null) {
            for (Area area : data) {
                leafStates.put(area.getId(), isLeafArea(area));
            }
        }

        // The task id and user id are read from the singletons once, at construction. Later
        // changes to the task context are not seen by this adapter.
        filterCondition = IssueConditionBuilder.buildBaseIssueFilterCondition(MeasureTaskContext.getInstance().getTaskId(), UserPreferences.getInstance().getUserId());
        filterCondition.setTaskFilterId(MeasureTaskContext.getInstance().getProjectId());
    }

    public abstract boolean isLeafArea(Area item);

    public abstract boolean isSelectable(Area item);

    @Override
    protected void convert(BaseViewHolder helper, final Area item) {
        LinearLayout llAreaNameRoot = helper.getView(R.id.ll_area_name_root);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        // Each branch sets both the colour and the click listener. Clearing the listener on
        // non-selectable rows stops a recycled view from keeping the click handler of the row it
        // showed before.
        if (isSelectable(item)) {
            tvName.setTextColor(context.getResources().getColor(R.color.theme_primary));
            llAreaNameRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // If setAreaActionListener was never called, clicks are silently ignored.
                    if (listener != null) {
                        listener.onAreaClick(item.getId());
                    }
                }
            });
        } else {
            tvName.setTextColor(context.getResources().getColor(R.color.base_text_black_3));
            llAreaNameRoot.setOnClickListener(null);
        }

        TextView tvNextLevel = helper.getView(R.id.tv_next_level);
        if (isLeafArea(item)) {
            tvNextLevel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvNextLevel, View.GONE);
        } else {
            tvNextLevel.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvNextLevel, View.VISIBLE);
            tvNextLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        // The position is read when the click happens, not when the row is bound,
                        // so it reflects any moves made after binding.
                        listener.onNextLevelClick(helper.getAdapterPosition());
                    }
                }
            });
        }

        // This mutates the one condition shared by every row. The count request that follows
        // carries whatever area id was just set.
        filterCondition.setAreaId(item.getId());
        TextView tvBreakIssueCount = helper.getView(R.id.tv_break_issue_count);
        // Tags the count view with the same position that is passed as the loader's first
        // argument.
        tvBreakIssueCount.setTag(helper.getAdapterPosition());
        IssueCountLoader.getInstance().executeCount(helper.getAdapterPosition(), tvBreakIssueCount, filterCondition, R.string.measure_area_break_issue_count);
    }

    public void setAreaActionListener(OnAreaActionListener listener) {
        this.listener = listener;
    }
}
