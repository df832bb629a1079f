/*
 * Lists inspection tasks in a paged list and lets the user batch-select them. setFilterCondition
 * clones the condition, empties the list and loads the first page. Later pages come from the
 * load-more module. Each query runs on an IO thread with an offset equal to the rows already
 * shown, and its result is appended on the main thread. convert binds each row's titles, status,
 * issue count and checkbox. The checkbox listener, selectAllTasks and isSameCategoryAsSelected all
 * share the selectedTaskIds set and the sameCategoryLimit flag, and every checkbox change posts a
 * BatchSelectCountEvent on RxBus.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.CategoryAttachmentService;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.domain.rxbus.BatchSelectCountEvent;
import cn.nordalix.keyprocedure.support.CategoryIconHelper;
import cn.nordalix.keyprocedure.support.TaskStatusHelper;
import cn.nordalix.keyprocedure.manager.InspectionLotManager;
import cn.nordalix.keyprocedure.manager.IssueManager;
import cn.nordalix.keyprocedure.manager.KeyProCategoryPropertyManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.ui.activity.biz.TaskDetailActivity;
import cn.nordalix.keyprocedure.widget.CategoryTypeFlagView;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeyProTaskAdapter
        extends BaseQuickAdapter<KeyProTask, BaseViewHolder>
        implements LoadMoreModule {

    private Context context;
    private boolean showCategoryInfo = true;
    private boolean showCategoryGuide = true;
    private boolean selectMode = false;
    /**
     * Ids of checked tasks. enterSelectMode may replace this with the caller's own set, which is
     * then mutated in place; resetSelection swaps in a fresh empty set instead.
     */
    private Set<Long> selectedTaskIds = new HashSet<>();
    /**
     * When true, a task may join the selection only if its category key matches a task already
     * selected. enableSameCategoryLimit sets it and only resetSelection clears it.
     */
    private boolean sameCategoryLimit = false;
    /**
     * Private clone of the caller's condition. While it is null, loadMoreTasks does nothing.
     */
    private TaskFilterCondition filterCondition;
    /**
     * Handle of the page query in flight. It becomes null once that query delivers a result or an
     * error.
     */
    private io.reactivex.disposables.Disposable loadDisposable;

    public KeyProTaskAdapter(Context context, List<KeyProTask> taskList, boolean showCategoryInfo) {
        // Every row is bound from keyprocedure_item_task_list, and showCategoryInfo chooses which
        // title layout convert fills.
        super(R.layout.keyprocedure_item_task_list, taskList);

        this.context = context;
        this.showCategoryInfo = showCategoryInfo;
    }

    private void clearData() {
        setList((Collection<KeyProTask>)null);
    }

    private void setupLoadMore() {
        // This listener is registered again on each setFilterCondition, and the module calls it
        // when the list needs its next page.
        getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreTasks();
            }
        });
    }

    private void loadMoreTasks() {
        // Without a condition there is nothing to page through, as happens before
        // setFilterCondition is first called.
        if (filterCondition == null) {
            return;
        }

        // A query still running is disposed so it cannot append a stale page. Its loading dialog
        // is closed before the new one opens.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            LoadingDialog.getInstance().dismiss();
        }

        LoadingDialog.getInstance().show(context);
        loadDisposable = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<KeyProTask>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<KeyProTask>> listTaskObserver) throws Exception {
                // Example: if getData() holds 40 tasks, this asks for offset 40 with limit 20, i.e. rows
                // 40 to 59. The offset is read when the query runs, not when it is scheduled.
                TaskFilterCondition moreFilterCondition = filterCondition.clone();
                moreFilterCondition.setLimit(20);
                moreFilterCondition.setOffset(getData().size());

                // queryTaskList runs here on the IO scheduler. Anything it throws reaches the
                // error consumer below.
                listTaskObserver.onNext(KeyProTaskService.getInstance().queryTaskList(moreFilterCondition));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<KeyProTask>>() {
                    @Override
                    public void accept(List<KeyProTask> taskList) throws Exception {
                        // Clearing the handle first marks that no query is in flight, so the next
                        // load has nothing to dispose.
                        loadDisposable = null;
                        // Only an empty page ends paging. For example, a page of 7 rows is
                        // appended and marked complete, so another load can still happen; the next
                        // query then returns 0 rows and loadMoreEnd closes the list.
                        if (taskList.size() > 0) {
                            addData((Collection<KeyProTask>)taskList);
                            getLoadMoreModule().loadMoreComplete();
                        } else {
                            getLoadMoreModule().loadMoreEnd();
                        }

                        LoadingDialog.getInstance().dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        loadDisposable = null;
                        // No rows were added, so a retry asks for the same offset again. Paging is
                        // reported as failed rather than ended.
                        getLoadMoreModule().loadMoreFail();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    /**
     * Leaves select mode, drops the same-category limit and replaces the selection with a new set,
     * so a set passed to enterSelectMode keeps its contents. All rows are then rebound so their
     * checkboxes hide.
     */
    public void resetSelection() {
        sameCategoryLimit = false;
        selectMode = false;
        selectedTaskIds = new HashSet<>();
        notifyDataSetChanged();
    }

    /**
     * Affects later selections only; ids already in the set are not checked again.
     */
    public void enableSameCategoryLimit() {
        this.sameCategoryLimit = true;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Only acts in select mode. It walks the loaded rows in order and adds ids until one fails the
     * category check, then shows a toast and stops. Example with an empty selection and rows A1,
     * A2, B1, A3: A1 and A2 are added, B1 triggers the toast, and A3 is never reached.
     */
    public void selectAllTasks() {
        if (selectMode) {
            for (KeyProTask task : getData()) {
                if (sameCategoryLimit && !isSameCategoryAsSelected(task.getId())) {
                    ToastUtil.showToast(context, context.getString(R.string.keyprocedure_can_only_select_same_category_task));
                    break;
                } else {
                    selectedTaskIds.add(task.getId());
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyProTask item) {
        final Category category = item.getCategory();
        KeyProInspectionLot inspectionLot = item.getInspectionLot();
        // The user's highest role on this task. Both the status text and the issue count below use
        // it.
        int roleType = TaskRoleHelper.getInstance().getHighestRoleType(
                UserPreferences.getInstance().getUserId(), item.getId());

        // Titles and flags are reset first because a recycled row may still hold the previous
        // task's values. With showCategoryInfo on and no category, the title stays empty.
        helper.setText(R.id.tv_task_title, "");
        helper.setText(R.id.tv_task_second_title, "");
        CategoryTypeFlagView categoryTypeFlagView = helper.getView(R.id.view_category_type_flag);
        categoryTypeFlagView.setFlagVisibility(false, false);
        if (showCategoryInfo) {
            if (category != null) {
                helper.setText(R.id.tv_task_title, category.getName());

                categoryTypeFlagView.setFlagVisibility(
                        KeyProCategoryPropertyManager.getInstance().isFigureProgressTen(category.getKey()),
                        KeyProCategoryPropertyManager.getInstance().isTypeTen(category.getKey()));
            }

            // In this layout the second line is the lot display name, a space, then the area
            // names.
            helper.setText(R.id.tv_task_second_title,
                    InspectionLotManager.getInstance().getDisplayName(inspectionLot) + " "
                            + InspectionLotManager.getInstance().getAreaNames(inspectionLot)
            );
        } else {
            helper.setText(R.id.tv_task_title,
                    InspectionLotManager.getInstance().getDisplayName(inspectionLot));

            helper.setText(R.id.tv_task_second_title,
                    InspectionLotManager.getInstance().getAreaNames(inspectionLot)
            );
        }

        TaskStatusHelper.StatusInfo statusInfo = TaskStatusHelper.buildStatusInfo(context, item, roleType);
        helper.setText(R.id.tv_task_status, statusInfo.getStatusText());

        CheckBox checkBox = helper.getView(R.id.cb_select);
        // The listener is detached before setChecked, so rebinding a recycled row cannot fire the
        // old row's listener and change the selection.
        checkBox.setOnCheckedChangeListener(null);

        if (selectMode) {
            helper.setGone(R.id.cb_select, false);
            checkBox.setChecked(selectedTaskIds.contains(item.getId()));
        } else {
            helper.setGone(R.id.cb_select, true);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean selected) {
                if (selected) {
                    if (sameCategoryLimit) {
                        if (isSameCategoryAsSelected(item.getId())) {
                            selectedTaskIds.add(item.getId());
                        } else {
                            // Unchecking here calls this listener again with selected false. That
                            // call removes the id, which was never added, and posts its own event.
                            checkBox.setChecked(false);
                            ToastUtil.showToast(context, context.getString(R.string.keyprocedure_can_only_select_same_category_task));
                        }
                    } else {
                        selectedTaskIds.add(item.getId());
                    }
                } else {
                    selectedTaskIds.remove(item.getId());
                }

                // Posted after every change, rejected ones included, so subscribers can recount
                // from the shared set.
                RxBus.getInstance().post(new BatchSelectCountEvent());
            }
        });

        TextView tvCategoryGuide = helper.getView(R.id.tv_category_guide);
        if (showCategoryGuide) {
            tvCategoryGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCategoryGuide(category);
                }
            });
        } else {
            tvCategoryGuide.setVisibility(View.INVISIBLE);
        }

        View taskDetail = helper.getView(R.id.tv_task_detail);
        taskDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the click happens, from the task this row was bound to.
                Long taskId = item.getId();
                TaskDetailActivity.start(context, taskId);
            }
        });

        int waitDealIssueCount = IssueManager.getInstance().countIssuesByStatus(item.getId(), null, roleType);
        helper.setText(R.id.tv_wait_deal_issue_count, String.valueOf(waitDealIssueCount));
    }

    /**
     * Returns true when nothing is selected yet. Otherwise it compares the category key of the
     * given task with that of one set member, the first one the iterator returns. That member is a
     * fair sample only while the limit has kept every selection in one category. Both tasks are
     * loaded through KeyProTaskService on each call.
     */
    private boolean isSameCategoryAsSelected(Long taskId) {
        if (selectedTaskIds.isEmpty()) {
            return true;
        }

        List<Long> selectTaskIdList = new ArrayList<>(selectedTaskIds);
        KeyProTask selectedTask = KeyProTaskService.getInstance().loadTask(selectTaskIdList.get(0));
        KeyProTask newTask = KeyProTaskService.getInstance().loadTask(taskId);

        return ObjectUtil.isEqual(selectedTask.getCategory_key(), newTask.getCategory_key());
    }

    /**
     * The caller's set becomes the live selection, so ids checked later also show up in that set.
     * The same-category limit is left as it was.
     */
    public void enterSelectMode(Set<Long> selectedTaskIds) {
        this.selectMode = true;
        this.selectedTaskIds = selectedTaskIds;

        notifyDataSetChanged();
    }

    private void openCategoryGuide(Category category) {
        if (category == null) {
            ToastUtil.showToast(context, R.string.keyprocedure_no_related_category);
            return;
        }

        // Type 1 attachments are fetched through the service that ARouter provides. The detail
        // screen opens when either the description or this list is non-empty; for example, a
        // category with no description but two attachments still opens.
        List<CategoryAttachment> categoryAttachment = ARouter.getInstance()
                .navigation(CategoryAttachmentService.class).listByItemKeyAndType(category.getKey(), 1);

        if (TextUtils.isEmpty(category.getDesc()) && categoryAttachment.isEmpty()) {
            ToastUtil.showToast(context, R.string.keyprocedure_no_category_guide);
        } else {
            CategoryIconHelper.openCategoryDetail(context, category);
        }
    }

    /**
     * clearData runs before the first load because the load's offset is taken from getData().size() at
     * query time. The caller's condition is kept as a clone.
     */
    public void setFilterCondition(TaskFilterCondition filterCondition) {
        this.filterCondition = filterCondition.clone();

        clearData();
        setupLoadMore();
        // The first page loads right away rather than waiting for the list to request it.
        loadMoreTasks();
    }
}
