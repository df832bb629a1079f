/*
 * Filter panel for the polling issue list in which sub-filters for issue state, area, category,
 * repair time and repairer each write their choice into one shared PollingIssueFilterCondition.
 * initContent finds the sub-views, and setupFilters, which uses them, creates the condition and
 * wires every listener for a given task. show snapshots a clone of the condition, isValid reports
 * whether anything changed since that snapshot, and getResult reports whether any criterion is set
 * at all. Callers read the final choice through getFilterCondition.
 */
package cn.nordalix.polling.ui.widget.filter;

import android.content.Context;
import android.text.TextUtils;

import common.base.constant.BizConstant;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask;
import cn.nordalix.polling.R;
import cn.nordalix.polling.biz.helper.PollingIssueFilterHelper;
import cn.nordalix.polling.biz.service.role.TaskRoleService;
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition;
import cn.nordalix.polling.ui.widget.filter.sub.AreaMultiChoiceSubFilterView;
import cn.nordalix.polling.ui.widget.filter.sub.CategoryMultiChoiceSubFilterView;
import cn.nordalix.polling.ui.widget.filter.sub.IssueStateSubFilterView;
import cn.nordalix.polling.ui.widget.filter.sub.RepairTimeSubFilterView;
import cn.nordalix.polling.ui.widget.filter.sub.RepairerSubFilterView;
import cn.nordalix.util.common.CollectionUtils;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.filter.BaseSubFilterItemView;
import cn.nordalix.widget.filter.BaseSubTreeMultiChoiceView;

import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

public class IssueListFilterView extends BaseFilterView {

    /**
     * Live condition edited by every listener; each setupFilters call replaces it with a fresh
     * one, dropping earlier choices.
     */
    private PollingIssueFilterCondition filterCondition;
    /**
     * Copy taken in show, used only as the baseline for isValid.
     */
    private PollingIssueFilterCondition originalCondition;
    private IssueStateSubFilterView stateFilterView;
    private AreaMultiChoiceSubFilterView areaFilterView;
    private CategoryMultiChoiceSubFilterView categoryFilterView;
    private RepairTimeSubFilterView repairTimeFilterView;
    private RepairerSubFilterView repairerFilterView;

    public IssueListFilterView(Context context) {
        super(context);
    }

    /**
     * Returns true as soon as one of the eight criteria differs from the snapshot, and false when
     * all match; show must have run first, since originalCondition is null until then.
     */
    @Override
    protected boolean isValid() {
        // 检查数据变更
        if (!CollectionUtils.isEqual(originalCondition.getAreaIdInPathList(),
                filterCondition.getAreaIdInPathList())) {
            return true;
        }
        if (!ObjectUtil.isEqual(filterCondition.getStatus(),
                originalCondition.getStatus())) {
            return true;
        }
        if (!CollectionUtils.isEqual(filterCondition.getStatusList(),
                originalCondition.getStatusList())) {
            return true;
        }
        if (!CollectionUtils.isEqual(filterCondition.getCategoryKeyInPathList(),
                originalCondition.getCategoryKeyInPathList())) {
            return true;
        }
        if (!ObjectUtil.isEqual(filterCondition.getRepairEmpty(),
                originalCondition.getRepairEmpty())) {
            return true;
        }
        if (!ObjectUtil.isEqual(filterCondition.getRepairTimeBegin(),
                originalCondition.getRepairTimeBegin())) {
            return true;
        }
        if (!ObjectUtil.isEqual(filterCondition.getRepairTimeEnd(),
                originalCondition.getRepairTimeEnd())) {
            return true;
        }
        if (!ObjectUtil.isEqual(filterCondition.getRepairerId(),
                originalCondition.getRepairerId())) {
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
        // 备份出来一份数据
        originalCondition = filterCondition.clone();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.polling_layout_issue_filter_view;
    }

    public PollingIssueFilterCondition getFilterCondition() {
        return filterCondition;
    }

    public void setupFilters(final PollingTask pollingTask, boolean showRepairTime, boolean showCategory) {
        filterCondition = PollingIssueFilterHelper.createFilterCondition();

        // 状态过滤器
        stateFilterView.showStateOptions(new BaseSubFilterItemView.OnNodeSelectListener<IssueStateSubFilterView.IssueStateItem>() {
            @Override
            public void onNodeSelected(IssueStateSubFilterView.IssueStateItem node) {
                // A null node means no state is chosen and clears the single status criterion.
                if (node == null) {
                    filterCondition.setStatus(null);
                } else {
                    filterCondition.setStatus(node.getId());
                }
            }
        });
        // 构件类型
        if (showCategory) {
            categoryFilterView.setVisibility(VISIBLE);
            categoryFilterView.loadCategories(pollingTask.getId(),
                    new BaseSubTreeMultiChoiceView.CheckListener<String>() {
                @Override
                public void onItemChecked(String item, boolean checked) {
                    // An indeterminate tree clears the criterion, a fully checked tree becomes a
                    // one-item list holding TOP_ID, and any other state takes the checked path
                    // list. Category keys are strings, hence String.valueOf, while the area filter
                    // stores TOP_ID as a Long.
                    if (categoryFilterView.isIndeterminate()) {
                        filterCondition.setCategoryKeyInPathList(null);
                    } else if (categoryFilterView.isAllChecked()) {
                        List<String> pathList = new ArrayList<>();
                        pathList.add(String.valueOf(BizConstant.TOP_ID));
                        filterCondition.setCategoryKeyInPathList(pathList);
                    } else {
                        filterCondition.setCategoryKeyInPathList(categoryFilterView.getCheckedPathList());
                    }
                }
            });
        } else {
            // A hidden category filter gets no listener, so its criterion keeps whatever
            // createFilterCondition set.
            categoryFilterView.setVisibility(GONE);
        }

        // 整改时间
        if (showRepairTime) {
            repairTimeFilterView.setVisibility(VISIBLE);
            repairTimeFilterView.showTimeOptions(new BaseSubFilterItemView.OnNodeSelectListener<String>() {
                @Override
                public void onNodeSelected(String node) {
                    // An empty choice clears the repair-empty flag, both time bounds and the
                    // status list together, because within this class the status list is set only
                    // by this filter.
                    if (TextUtils.isEmpty(node)) {
                        filterCondition.setRepairEmpty(null);
                        filterCondition.setRepairTimeBegin(null);
                        filterCondition.setRepairTimeEnd(null);
                        filterCondition.setStatusList(null);
                    } else {
                        // The helper fills the repair fields from the chosen option, then the
                        // status list is replaced with the codes 20 and 30, so any time option
                        // adds both a time criterion and a status criterion.
                        PollingIssueFilterHelper.applyRepairTimeFilter(node, filterCondition);
                        List<Integer> statusList = new ArrayList<>();
                        statusList.add(20);
                        statusList.add(30);
                        filterCondition.setStatusList(statusList);
                    }
                }
            });
        } else {
            repairTimeFilterView.setVisibility(GONE);
        }

        // 整改人
        List<User> repairers =
                com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskRoleService.class)
                        .getUsersByRoleType(pollingTask.getId(), 2);
        // Options are the task's users with role type 2, fetched once from TaskRoleService through
        // ARouter when setupFilters runs; choosing none clears repairerId.
        repairerFilterView.showRepairerOptions(repairers,
                new BaseSubFilterItemView.OnNodeSelectListener<User>() {
                    @Override
                    public void onNodeSelected(User node) {
                        if (node != null) {
                            filterCondition.setRepairerId(node.getId());
                        } else {
                            filterCondition.setRepairerId(null);
                        }
                    }
                });
        // 首次触发时在后台加载区域数据
        areaFilterView.setOnTreeCheckListener(new BaseSubTreeMultiChoiceView.ExpandListener() {
            @Override
            public void onExpand() {
                // do nothing
            }

            @Override
            public void onCollapse() {
                // After the first load the data model exists, so later collapses return here and
                // the tree loads only once.
                if (areaFilterView.hasDataModel()) {
                    return;
                }
                // The loading dialog and hidden bottom bar stay in place until the completion
                // action below restores both.
                LoadingDialog.getInstance().show(getContext());
                areaFilterView.setBottomVisible(false);
                // loadTaskAreas runs on an io thread, and initView runs afterwards on the main
                // thread to build the tree from the loaded data.
                io.reactivex.Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(io.reactivex.CompletableEmitter e) throws Exception {
                        areaFilterView.loadTaskAreas(pollingTask);
                        e.onComplete();
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        areaFilterView.initView();
                        areaFilterView.setBottomVisible(true);
                        LoadingDialog.getInstance().dismiss();
                    }
                });
            }
        });
        // 点击区域完成之后
        areaFilterView.setOnTreeSelectListener(new BaseSubTreeMultiChoiceView.CheckListener<Long>() {
            @Override
            public void onItemChecked(Long key, boolean isChecked) {
                // Same three cases as the category filter, but the top key stays a Long:
                // indeterminate clears, fully checked becomes [TOP_ID], anything else takes the
                // checked paths.
                if (areaFilterView.isIndeterminate()) {
                    filterCondition.setAreaIdInPathList(null);
                } else if (areaFilterView.isAllChecked()) {
                    List<Long> pathList = new ArrayList<>();
                    pathList.add(BizConstant.TOP_ID);
                    filterCondition.setAreaIdInPathList(pathList);
                } else {
                    filterCondition.setAreaIdInPathList(areaFilterView.getCheckedPathList());
                }
            }
        });
    }

    @Override
    protected void initContent() {
        // Must run before setupFilters and setStateFilterVisible, which both use these fields.
        stateFilterView = (IssueStateSubFilterView) findViewById(R.id.issue_state_filter_view);
        areaFilterView = (AreaMultiChoiceSubFilterView) findViewById(R.id.area_filter_view);
        categoryFilterView =
                (CategoryMultiChoiceSubFilterView) findViewById(R.id.category_sub_filter_view);
        repairTimeFilterView =
                (RepairTimeSubFilterView) findViewById(R.id.repair_time_sub_filter_view);
        repairerFilterView =
                (RepairerSubFilterView) findViewById(R.id.repairer_sub_filter_view);
    }

    @Override
    protected boolean getResult() {
        // Unlike isValid, this looks at the condition alone: true if any list is non-empty or any
        // single value is non-null, otherwise false. For example, a chosen repairer with nothing
        // else set gives true, and an empty area list counts as unset.
        if (!ListUtils.isEmpty(filterCondition.getAreaIdInPathList())) {
            return true;
        }
        if (filterCondition.getStatus() != null) {
            return true;
        }
        if (!ListUtils.isEmpty(filterCondition.getStatusList())) {
            return true;
        }
        if (!ListUtils.isEmpty(filterCondition.getCategoryKeyInPathList())) {
            return true;
        }
        if (filterCondition.getRepairEmpty() != null) {
            return true;
        }
        if (filterCondition.getRepairTimeBegin() != null) {
            return true;
        }
        if (filterCondition.getRepairTimeEnd() != null) {
            return true;
        }
        if (filterCondition.getRepairerId() != null) {
            return true;
        }
        return false;
    }

    /**
     * Hiding the state filter does not clear a status already chosen, so getResult and isValid
     * still count it.
     */
    public void setStateFilterVisible(boolean visible) {
        if (visible) {
            stateFilterView.setVisibility(VISIBLE);
        } else {
            stateFilterView.setVisibility(GONE);
        }
    }
}
