/*
 * Shows a drill-down list of areas with issue counts, driven by a DataFilterCondition.
 * setFilterCondition loads the top-level areas and resets all navigation state. Tapping an area
 * row descends into its child areas that have issues, and tapping a row's own-issue count shows
 * that area's own issues and hides the list. The handlers share four pieces of state: pathAreas is
 * the breadcrumb, areaStack keeps the list of each level above, currentAreas is the list shown,
 * and selfIssueLabel marks own-issue mode. Tapping the breadcrumb card steps back, leaving
 * own-issue mode first.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.manager.IssueManager;
import cn.nordalix.keyprocedure.binding.CardListBinding;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.adapter.AreaIssueCountAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class AreaIssueListLayout extends LinearLayout {
    /**
     * One snapshot of the shown area list per level descended; drillIntoArea pushes here together
     * with pathAreas and the back handler pops both, so they stay paired.
     */
    private Stack<List<Area>> areaStack = new Stack<>();
    /**
     * Breadcrumb of areas descended into, root first; the last entry is the level whose children
     * are now listed.
     */
    private List<Area> pathAreas = new LinkedList<>();
    /**
     * Area list handed to the adapter; it is cleared and refilled in place rather than replaced.
     */
    private List<Area> currentAreas = new ArrayList<>();
    /**
     * Non-null only while an area's own issues are shown with the area list hidden; it holds the
     * text appended to the breadcrumb.
     */
    private String selfIssueLabel = null;
    private View rootView;
    private CardListBinding binding;
    private AreaIssueCountAdapter areaAdapter;

    private OnAreaIssueOpenListener openListener;
    /**
     * Set by setFilterCondition and cloned by drillIntoArea, so it must be set before any area row
     * is tapped.
     */
    private DataFilterCondition filterCondition;

    public AreaIssueListLayout(Context context) {
        this(context, null);
    }

    public AreaIssueListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated at construction, so the binding and adapter exist as soon as the
        // view does.
        initViews();
    }

    private void setAreaRecyclerViewVisible(boolean isVisible) {
        if (isVisible) {
            binding.listArea.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.listArea, View.VISIBLE);
        } else {
            binding.listArea.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(binding.listArea, View.GONE);
        }
    }

    public void setOnAreaIssueOpenListener(OnAreaIssueOpenListener listener) {
        this.openListener = listener;
    }

    /**
     * Rebuilds the breadcrumb text from scratch. With path [A, B] and label "C-3" the card reads
     * "A/B-C-3": "A" uses the secondary text color and "/B", the last entry, uses
     * base_text_black_3. The card is hidden when there is neither a path nor a label.
     */
    private void refreshPathLabel() {
        if (pathAreas.size() <= 0 && selfIssueLabel == null) {
            binding.cardFilter.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(binding.cardFilter, View.GONE);
        } else {
            binding.cardFilter.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.cardFilter, View.VISIBLE);
            binding.textNoData.setText("");
            for (int i = 0; i < pathAreas.size(); i++) {
                String text = pathAreas.get(i).getName();
                if (i != 0) {
                    // Each segment after the first carries its own "/" separator, so the separator
                    // takes the color of the segment that follows it.
                    text = "/" + text;
                }
                if (i == pathAreas.size() - 1) {
                    SpannableString span = new SpannableString(text);
                    int color = getContext().getResources().getColor(R.color.base_text_black_3);
                    span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.textNoData.append(span);
                } else {
                    SpannableString span = new SpannableString(text);
                    int color = getContext().getResources().getColor(R.color.theme_secondary_text);
                    span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.textNoData.append(span);
                }
            }
            if (selfIssueLabel != null) {
                // The dash is added only when a path exists; with no path the label stands alone.
                if (pathAreas.size() > 0) {
                    binding.textNoData.append("-");
                }
                binding.textNoData.append(selfIssueLabel);
            }
        }
    }

    private void notifyAreaOpened(Area area) {
        if (openListener != null) {
            openListener.onAreaOpened(area);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.keyprocedure_layout_area_issue_list, this, true);
        rootView = binding.getRoot();
        // Back navigation: one tap undoes one step, own-issue mode first, otherwise one drill
        // level.
        binding.cardFilter.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 先退出本区域问题，否则返回上一级区域
                if (selfIssueLabel != null) {
                    setAreaRecyclerViewVisible(true);
                    selfIssueLabel = null;
                    refreshPathLabel();
                } else {
                    if (pathAreas.size() > 0) {
                        pathAreas.remove(pathAreas.size() - 1);
                    }
                    refreshPathLabel();
                    if (!areaStack.isEmpty()) {
                        currentAreas.clear();
                        currentAreas.addAll(areaStack.pop());
                    }
                }
                // Runs in both branches, so the adapter is rebound and the listener hears
                // onAreaIssueListUpdated after every back step.
                refreshAreaList();
            }
        });

        areaAdapter = new AreaIssueCountAdapter(getContext(), null);
        binding.listArea.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.listArea.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Area area = areaAdapter.getData().get(position);
                drillIntoArea(area);
            }
        });
        areaAdapter.addChildClickViewIds(new int[]{R.id.tv_self_issue_count});
        areaAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_self_issue_count) {
                    Area area = areaAdapter.getItem(position);
                    notifyAreaOpened(area);
                    // The label joins the area name and the count view's current text, e.g. area
                    // "B" with text "3" gives "B-3". This step changes neither path nor stack and
                    // does not call refreshAreaList, so onAreaIssueListUpdated is not fired.
                    selfIssueLabel = area.getName() + "-" + ((TextView) view).getText().toString();
                    refreshPathLabel();
                    setAreaRecyclerViewVisible(false);
                }
            }
        });
    }

    /**
     * Rebinds the adapter to currentAreas and then tells the listener; drilling, stepping back and
     * setFilterCondition all end here.
     */
    private void refreshAreaList() {
        areaAdapter.setList(currentAreas);
        if (openListener != null) {
            openListener.onAreaIssueListUpdated();
        }
    }

    private void drillIntoArea(Area area) {
        // Narrows a clone of the filter to this area, queries its issues, and keeps only child
        // areas that contain those issues.
        DataFilterCondition selfFilter = filterCondition.clone();
        selfFilter.setAreaIdInPath(area.getId());
        List<KeyProIssue> selfIssues = IssueManager.getInstance().queryIssues(selfFilter);
        List<Area> children = AreaManager.getInstance().findChildAreasWithIssues(area, selfIssues);
        // An area with no child holding those issues leaves all state unchanged and notifies
        // nobody.
        if (children.isEmpty()) {
            return; // 没有带有问题的子区域
        }

        pathAreas.add(area);
        refreshPathLabel();
        // A copy is pushed because currentAreas itself is cleared and refilled next; pushing the
        // same list would lose this level.
        areaStack.push(new ArrayList<>(currentAreas));

        if (!children.isEmpty()) {
            currentAreas.clear();
            currentAreas.addAll(children);
        }

        // onAreaOpened therefore precedes onAreaIssueListUpdated for the same drill.
        notifyAreaOpened(area);
        refreshAreaList();
    }

    /**
     * Starts over at the root: top-level areas are rebuilt from the issues matching the new
     * filter, and the stack, path and own-issue label are reset before the label, list and list
     * visibility are refreshed.
     */
    public void setFilterCondition(DataFilterCondition filterCondition) {
        this.filterCondition = filterCondition;
        areaAdapter.setFilterCondition(filterCondition);
        List<KeyProIssue> issues = IssueManager.getInstance().queryIssues(filterCondition);
        List<Area> newAreas = AreaManager.getInstance().findAreasByIssues(issues);
        currentAreas.clear();
        currentAreas.addAll(newAreas);
        areaStack.clear();
        pathAreas.clear();
        selfIssueLabel = null;
        refreshPathLabel();
        refreshAreaList();
        setAreaRecyclerViewVisible(true);
    }

    public interface OnAreaIssueOpenListener {
        void onAreaOpened(Area area);

        void onAreaIssueListUpdated();
    }

}
