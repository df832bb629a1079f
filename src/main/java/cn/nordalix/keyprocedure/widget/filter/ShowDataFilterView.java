/*
 * Builds a filter panel whose sections (issue status, record type, area and check-item tree) each
 * write the user's choice straight into one DataFilterCondition. bindCondition must run first: it
 * supplies that condition, records its data-type list as the baseline, wires each sub-view's
 * select listener and hides sections that do not apply. show then snapshots the condition. isValid
 * reports whether anything changed since that snapshot, and getResult reports whether any
 * restriction is in effect. Tapping a section title expands or collapses its panel, and the status
 * and record-type listeners collapse their panel through performClick after a choice.
 */
package cn.nordalix.keyprocedure.widget.filter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.domain.biz.CategoryCheckItemNode;
import cn.nordalix.keyprocedure.domain.biz.DataFilterCondition;
import cn.nordalix.keyprocedure.domain.biz.RecordType;
import cn.nordalix.keyprocedure.domain.enumeration.IssueStatusEnum;
import cn.nordalix.keyprocedure.widget.filter.sub.AreaSubFilterView;
import cn.nordalix.keyprocedure.widget.filter.sub.CategoryCheckItemSubFilterView;
import cn.nordalix.keyprocedure.widget.filter.sub.IssueStatusFilterView;
import cn.nordalix.keyprocedure.widget.filter.sub.RecordTypeFilterView;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ShowDataFilterView extends BaseFilterView {

    private LinearLayout statusTitleLayout;
    private TextView statusText;
    private ImageView statusIndicator;
    private IssueStatusFilterView issueStatusFilterView;
    private LinearLayout recordTypeTitleLayout;
    private TextView recordTypeText;
    private ImageView recordTypeIndicator;
    private RecordTypeFilterView recordTypeFilterView;
    private AreaSubFilterView areaFilterView;
    private CategoryCheckItemSubFilterView categoryCheckItemFilterView;

    /**
     * Baseline data-type list taken in bindCondition, when it is the condition's own list.
     * Handlers restore it or copy it and never edit it in place, because getResult and the ALL
     * reset both rely on it staying unchanged.
     */
    private List<String> dataTypeList;
    private DataFilterCondition filterCondition;
    /**
     * Copy of filterCondition taken in show. isValid compares the live condition against it.
     */
    private DataFilterCondition savedCondition;
    private boolean showCategoryFilter;

    public ShowDataFilterView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.keyprocedure_layout_show_data_filter_view;
    }

    @Override
    protected void initContent() {
        statusTitleLayout = (LinearLayout) findViewById(R.id.ll_status_filter_title);
        statusText = (TextView) findViewById(R.id.tv_status_filter_title);
        statusIndicator = (ImageView) findViewById(R.id.iv_status_filter_indicator);
        issueStatusFilterView = (IssueStatusFilterView) findViewById(R.id.issue_status_filter_view);
        statusTitleLayout.setOnClickListener(this);

        recordTypeTitleLayout = (LinearLayout) findViewById(R.id.ll_record_type_filter_title);
        recordTypeText = (TextView) findViewById(R.id.tv_record_type_filter_title);
        recordTypeIndicator = (ImageView) findViewById(R.id.iv_record_type_filter_indicator);
        recordTypeFilterView = (RecordTypeFilterView) findViewById(R.id.record_type_filter_view);
        recordTypeTitleLayout.setOnClickListener(this);

        areaFilterView = (AreaSubFilterView) findViewById(R.id.area_filter_view);

        categoryCheckItemFilterView = (CategoryCheckItemSubFilterView) findViewById(R.id.category_check_item_filter_view);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The base handler runs first, then the section whose title was tapped is toggled. The
        // select listeners in bindCondition reach this code through performClick to collapse their
        // panel.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_status_filter_title) {
            toggleStatusFilter();
        } else if (id == R.id.ll_record_type_filter_title) {
            initViews();
        }
    }

    /**
     * Expands or collapses the record-type panel and flips its arrow icon. It runs on each tap of
     * the record-type title.
     */
    private void initViews() {
        if (recordTypeFilterView.getVisibility() == View.VISIBLE) {
            recordTypeFilterView.setVisibility(View.GONE);
            // Every visibility change here is also reported to VdsAgent, matching the instrumented
            // onClick.
            VdsAgent.onSetViewVisibility(recordTypeFilterView, View.GONE);
            recordTypeIndicator.setBackgroundResource(R.drawable.ic_expanddown1);
        } else {
            recordTypeFilterView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(recordTypeFilterView, View.VISIBLE);
            recordTypeIndicator.setBackgroundResource(R.drawable.ic_expandup1);
        }
    }

    @Override
    protected boolean getResult() {
        // Returns true when any restriction is in effect. A data-type list that differs from the
        // bound one, or a non-empty role-type list, alone counts. Both lists must be non-null.
        if (filterCondition.getStatus() != null) {
            return true;
        }

        if (filterCondition.getTyp() != null) {
            return true;
        }

        if (filterCondition.getAreaIdInPath() != null) {
            return true;
        }

        if (filterCondition.getCategoryCheckItemNode() != null) {
            return true;
        }

        if (filterCondition.getCheckItemKey() != null) {
            return true;
        }

        // Example: with a baseline of [ISSUE, A], choosing a status with key 0 leaves [A]; sizes 1
        // and 2 differ, so flag is true. A live list of [A, ISSUE] has the same size and holds
        // both entries, so a change of order alone does not count.
        boolean flag = filterCondition.getDataTypeList().size() != dataTypeList.size()
                || !filterCondition.getDataTypeList().containsAll(dataTypeList);
        flag = flag || !filterCondition.getRoleTypeList().isEmpty()
                || filterCondition.getRoleTypeList().contains("ALL");

        return flag;
    }

    // 条件与上次打开时相比是否有变化
    @Override
    protected boolean isValid() {
        // Returns true at the first field that differs between the snapshot from show and the live
        // condition, checking status, typ, area, check-item node and key, then both lists. It
        // returns false only when every check passes.
        if (savedCondition.getStatus() != filterCondition.getStatus()) {
            return true;
        }

        if (savedCondition.getTyp() != filterCondition.getTyp()) {
            return true;
        }

        if (!ObjectUtil.isEqual(savedCondition.getAreaIdInPath(), filterCondition.getAreaIdInPath())) {
            return true;
        }

        // A null saved node is handled on its own branch, so equals is only called on a non-null
        // node. Null on both sides counts as unchanged.
        if (savedCondition.getCategoryCheckItemNode() == null) {
            if (filterCondition.getCategoryCheckItemNode() != null) {
                return true;
            }
        } else {
            if (!savedCondition.getCategoryCheckItemNode()
                    .equals(filterCondition.getCategoryCheckItemNode())) {
                return true;
            }
        }

        if (!ObjectUtil.isEqual(savedCondition.getCheckItemKey(), filterCondition.getCheckItemKey())) {
            return true;
        }

        // The lists are compared without regard to order: same size, and every saved entry present
        // in the new list. For example, [A, B] against [B, A] is no change, while [A, B] against
        // [A, C] is a change.
        List<String> selectedTypes = savedCondition.getDataTypeList();
        List<String> newSelectedTypes = filterCondition.getDataTypeList();
        if (selectedTypes.size() != newSelectedTypes.size()) {
            return true;
        }
        for (String type : selectedTypes) {
            if (!newSelectedTypes.contains(type)) {
                return true;
            }
        }

        // Role types get the same size-and-containment check as data types.
        List<Integer> selectedRoles = savedCondition.getRoleTypeList();
        List<Integer> newSelectedRoles = filterCondition.getRoleTypeList();
        if (selectedRoles.size() != newSelectedRoles.size()) {
            return true;
        }
        for (Integer roleType : selectedRoles) {
            if (!newSelectedRoles.contains(roleType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void show() {
        super.show();
        // The snapshot is taken after super.show(). filterCondition is dereferenced here without a
        // null check, so bindCondition must already have run.
        savedCondition = filterCondition.clone();
    }

    /**
     * Wires every sub-filter to write into data and must be called before show. currentRoleType is
     * read once from CurrentTaskState and passed to both the status view and the record-type view.
     */
    public void bindCondition(DataFilterCondition data, boolean showCategoryFilter) {
        filterCondition = data;
        dataTypeList = filterCondition.getDataTypeList();
        this.showCategoryFilter = showCategoryFilter;
        Long projectId = data.getProjectId();
        Long taskId = data.getTaskId();
        int currentRoleType = CurrentTaskState.getInstance().getRoleType();

        // 初始化问题状态过滤器
        if (dataTypeList.contains("ISSUE")) {
            // Status filtering is offered only when the baseline types include ISSUE; otherwise
            // the else branch hides both its title and its panel.
            issueStatusFilterView.setData(dataTypeList, currentRoleType, new IssueStatusFilterView.OnStatusSelectListener() {
                @Override
                public void onSelect(IssueStatusEnum ise) {
                    // A positive key restricts the condition to ISSUE with that status. Key 0
                    // leaves the status field as it is but removes ISSUE from a copy of the
                    // baseline, so the baseline itself is not modified. A negative key restores
                    // the baseline and clears the status.
                    if (ise.getKey() > 0) {
                        filterCondition.setDataType("ISSUE");
                        filterCondition.setStatus(ise.getKey());
                    } else if (ise.getKey() == 0) {
                        List<String> newDataTypeList = new ArrayList<>(dataTypeList);
                        newDataTypeList.remove("ISSUE");
                        filterCondition.setDataTypeList(newDataTypeList);
                    } else {
                        filterCondition.setDataTypeList(dataTypeList);
                        filterCondition.setStatus(null);
                    }

                    // The ALL entry shows the localized all-states string instead of its own
                    // value.
                    if(ise.getKey() == IssueStatusEnum.ALL.getKey()){
                        statusText.setText(getResources().getString(R.string.keyprocedure_all_state));
                    }else{
                        statusText.setText(ise.getValue());
                    }

                    // Simulates a tap on the status title, so onClick collapses the status panel
                    // after each choice.
                    statusTitleLayout.performClick();
                }
            });
        } else {
            statusTitleLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(statusTitleLayout, View.GONE);
            issueStatusFilterView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(issueStatusFilterView, View.GONE);
        }

        // 初始化类型过滤器
        recordTypeFilterView.setData(dataTypeList, currentRoleType, new RecordTypeFilterView.OnRecordTypeSelectListener() {
            @Override
            public void onSelect(RecordType type) {
                // A type whose data-type list contains ALL resets the condition to unfiltered:
                // null typ, the baseline list and an empty role list. Any other type copies its
                // typ and both of its lists into the condition.
                if (type.getDataTypeList().contains("ALL")) {
                    recordTypeText.setText(getContext().getString(R.string.keyprocedure_all_record_type));
                    filterCondition.setTyp(null);
                    filterCondition.setDataTypeList(dataTypeList);
                    filterCondition.setRoleTypeList(new ArrayList<>());
                } else {
                    recordTypeText.setText(type.getName());
                    filterCondition.setTyp(type.getTyp());
                    filterCondition.setDataTypeList(type.getDataTypeList());
                    filterCondition.setRoleTypeList(type.getRoleTypeList());
                }

                // Collapses the record-type panel through onClick once a type has been chosen.
                recordTypeTitleLayout.performClick();
            }
        });

        // 加载区域过滤器
        areaFilterView.loadAreas(projectId, taskId, new BaseSubFilterItemView.OnNodeSelectListener<Area>() {
            @Override
            public void onNodeSelected(Area data) {
                // A null selection clears the area restriction.
                if (data != null) {
                    filterCondition.setAreaIdInPath(data.getId());
                } else {
                    filterCondition.setAreaIdInPath(null);
                }
            }
        });


        // 加载检查项树过滤器
        if (showCategoryFilter) {
            // The check-item tree is loaded only when showCategoryFilter is set, and the selected
            // node is stored as given.
            categoryCheckItemFilterView.loadCheckItems(projectId, taskId, new BaseSubFilterItemView.OnNodeSelectListener<CategoryCheckItemNode>() {
                @Override
                public void onNodeSelected(CategoryCheckItemNode data) {
                    filterCondition.setCategoryCheckItemNode(data);
                }
            });
        } else {
            categoryCheckItemFilterView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(categoryCheckItemFilterView, View.GONE);
        }
    }

    /**
     * The same expand/collapse toggle as initViews, applied to the issue-status panel and its
     * arrow icon.
     */
    private void toggleStatusFilter() {
        if (issueStatusFilterView.getVisibility() == View.VISIBLE) {
            issueStatusFilterView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(issueStatusFilterView, View.GONE);
            statusIndicator.setBackgroundResource(R.drawable.ic_expanddown1);
        } else {
            issueStatusFilterView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(issueStatusFilterView, View.VISIBLE);
            statusIndicator.setBackgroundResource(R.drawable.ic_expandup1);
        }
    }
}
