/*
 * Browses task areas level by level, with a card for each child area and a row for the area at the
 * end of the current path. The cards and that row both ask IssueCountLoader for an issue count.
 * Each uses its own filter condition built from the current task, user and project, and tags the
 * count view with the key it passes. Children are limited to availableAreas, while the end-of-path
 * row appears only for areas in selectableAreas; both lists must be set before the tree loads or
 * the path changes.
 */
package cn.nordalix.measure.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.MeasureTaskContext;
import cn.nordalix.measure.domain.issue.FilterIssueCondition;
import cn.nordalix.measure.domain.issue.IssueConditionBuilder;
import cn.nordalix.measure.keyboard.IssueCountLoader;
import cn.nordalix.widget.tree.BaseLevelTreeView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Iterator;
import java.util.List;

public class TaskAreaTreeView extends BaseLevelTreeView<Area> {
    protected List<Area> selectableAreas;
    protected List<Area> availableAreas;
    private LinearLayout selfNodeRoot;
    private TextView selfNodeNameView;
    private SelfNodeClickListener selfNodeClickListener;
    private TextView breakIssueCountView;
    /**
     * As a field initializer this runs only after the base constructor returns; the constructor
     * then narrows it with the project id. refreshPath overwrites its area id on each path change.
     */
    private FilterIssueCondition filterCondition = IssueConditionBuilder.buildBaseIssueFilterCondition(
            MeasureTaskContext.getInstance().getTaskId(), UserPreferences.getInstance().getUserId());

    public TaskAreaTreeView(Context context) {
        this(context, null);
    }

    public TaskAreaTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterCondition.setTaskFilterId(MeasureTaskContext.getInstance().getProjectId());
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new DefaultAreaCardAdapter(this, getContext(), null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.measure_layout_task_area_tree_view;
    }

    @Override
    protected void initView() {
        // The self-row lookups come after the base setup, and refreshPath relies on these three
        // fields being set.
        super.initView();
        selfNodeRoot = (LinearLayout) findViewById(R.id.ll_current_self_node_root);
        selfNodeNameView = selfNodeRoot.findViewById(R.id.tv_name);
        breakIssueCountView = selfNodeRoot.findViewById(R.id.tv_break_issue_count);

        selfNodeNameView.setTextColor(getContext().getResources().getColor(R.color.theme_primary));
    }

    @Override
    protected void onPathChanged() {
        super.onPathChanged();
        // Runs after the base handling and reads pathNodes to rebuild the self row.
        refreshPath();
    }

    @Override
    public List<Area> loadChildren(Area parent) {
        // Children not in availableAreas are removed in place from the sorted list the service
        // returned.
        List<Area> children = ARouter.getInstance().navigation(AreaBaseService.class).getSortedChildAreas(parent.getId());
        for (Iterator<Area> i = children.iterator(); i.hasNext(); ) {
            Area area = i.next();
            if (!availableAreas.contains(area)) i.remove();
        }

        return children;
    }

    @Override
    public String getNodeText(Area area) {
        return area.getName();
    }

    private void refreshPath() {
        if (pathNodes.size() > 0) {
            // Only the last path entry matters: for a path A > B the row shows B, and only when
            // selectableAreas contains B.
            final Area lastArea = pathNodes.get(pathNodes.size() - 1);
            if (selectableAreas.contains(lastArea)) {
                this.selfNodeRoot.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(this.selfNodeRoot, VISIBLE);
                selfNodeNameView.setText(getContext().getString(R.string.measure_area_self_level_name, lastArea.getName()));

                filterCondition.setAreaId(lastArea.getId());
                // Tag -1 matches the key -1 passed to executeCount, the same tag-and-key pairing
                // the cards make with adapter positions.
                String tagSelfIssueCount = String.valueOf(-1);
                this.breakIssueCountView.setTag(Integer.valueOf(tagSelfIssueCount));
                IssueCountLoader.getInstance().executeCount(
                        -1, breakIssueCountView, filterCondition, R.string.measure_break_issue_count);
                // Replaced on every refresh. It captures lastArea, so it reports the id of the
                // area shown when the row was built, and does nothing while selfNodeClickListener
                // is null.
                this.selfNodeRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (selfNodeClickListener != null) {
                            selfNodeClickListener.onSelfNodeClick(lastArea.getId());
                        }
                    }
                });
            } else {
                this.selfNodeRoot.setVisibility(GONE);
                VdsAgent.onSetViewVisibility(this.selfNodeRoot, GONE);
            }
        } else {
            this.selfNodeRoot.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(this.selfNodeRoot, GONE);
        }
    }

    /**
     * Non-static inner class, so every instance is bound to an enclosing TaskAreaTreeView.
     */
    public abstract class AreaCardAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
        /**
         * One condition object serves all rows of this adapter.
         */
        private FilterIssueCondition cardFilterCondition =
                IssueConditionBuilder.buildBaseIssueFilterCondition(MeasureTaskContext.getInstance().getTaskId(),
                        UserPreferences.getInstance().getUserId());

        public AreaCardAdapter(Context context, List<Area> data) {
            super(R.layout.measure_item_task_area_card_view, data);
            cardFilterCondition.setTaskFilterId(MeasureTaskContext.getInstance().getProjectId());
        }

        @Override
        protected void convert(BaseViewHolder helper, Area item) {
            TextView textView = helper.getView(R.id.tv_name);
            textView.setText(item.getName());

            // The shared condition's path area id is overwritten with this item's id just before
            // executeCount; row 3 is tagged 3 and counted under key 3.
            cardFilterCondition.setAreaIdInPath(item.getId());
            TextView breakIssueView = helper.getView(R.id.tv_break_issue_count);
            String tagBreakIssueCount = String.valueOf(helper.getAdapterPosition());
            breakIssueView.setTag(Integer.valueOf(tagBreakIssueCount));
            IssueCountLoader.getInstance().executeCount(
                    helper.getAdapterPosition(), breakIssueView, cardFilterCondition, R.string.measure_break_issue_count);
        }
    }

    public interface SelfNodeClickListener {
        /**
         * Gets the id of the area in the end-of-path row.
         */
        void onSelfNodeClick(Long areaId);
    }
}
