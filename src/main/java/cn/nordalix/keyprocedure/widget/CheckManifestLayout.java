/*
 * Shows a paged list of tasks filtered by one batch-check status, plus a batch control bar for
 * selecting tasks and opening CheckDetailActivity on them. setCheckType must be called first,
 * because it creates mAdapter and wires the list, the bar and the listeners, and every loading
 * method reads mAdapter. loadTasks builds a query from mType, the user filter in mCondition and
 * the adapter's current row count. It runs that query off the main thread, appends the page, and
 * reports the total to TaskCountListener. A normal item click stores its position so that
 * refreshClickedTask can later reload that one task in place.
 */
package cn.nordalix.keyprocedure.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.WorkRecordHelper;
import cn.nordalix.keyprocedure.binding.IssueListBinding;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.domain.enumeration.BatchCheckStatusEnum;
import cn.nordalix.keyprocedure.adapter.TaskCheckTrackAdapter;
import cn.nordalix.keyprocedure.ui.activity.biz.CheckDetailActivity;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ToastUtil;
import cn.nordalix.widget.dialog.LoadingDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CheckManifestLayout extends LinearLayout {

    private IssueListBinding mBinding;
    private View mRootView;
    /**
     * One of "BY_WAIT_CHECK", "BY_CHECK_PASS" or "BY_NOT_PASS". It picks the status filter, the
     * bar listener and the button text. Any other value sets no status filter and no batch
     * actions.
     */
    private String mType = "BY_WAIT_CHECK";
    private TaskCheckTrackAdapter mAdapter;
    /**
     * loadTasks writes mTasks and mTaskCount on a worker thread and reads them back on the main
     * thread in onComplete. They hold only the latest page and its total.
     */
    private List<KeyProTask> mTasks;
    private int mTaskCount;
    private TaskCountListener mTaskCountListener;
    /**
     * Only the area id and category key of this user filter reach a query. applyFilter stores the
     * clone() result rather than the caller's object.
     */
    private TaskFilterCondition mCondition = new TaskFilterCondition();
    /**
     * Adapter position of the last task opened outside select mode, or null when there is none to
     * refresh.
     */
    private Integer mClickedPosition;
    private BatchControlBar2 mLinlBatchControlBar;

    public CheckManifestLayout(Context context) {
        this(context, null);
    }

    /**
     * The primary action enters select mode. The tertiary action opens the detail screen for the
     * selected ids, or shows a toast when nothing is selected. The secondary action leaves select
     * mode, clears the ids and resets the button text to carry no count.
     */
    private void initNoPassBatchControl() {
        mLinlBatchControlBar.setNoPassBatchEventListener(new BatchControlBar2.NoPassBatchEventListener() {
            @Override
            public void onPrimaryAction(boolean isEditMode) {
                mAdapter.setSelectable(true);
            }

            @Override
            public void onTertiaryAction() {
                List<Long> selectedTaskIds = mAdapter.getSelectedIds();
                if (selectedTaskIds.size() > 0) {
                    // The cast needs the hosting context to be an Activity; any other context
                    // throws ClassCastException here.
                    CheckDetailActivity.startWithTasks((Activity) getContext(), selectedTaskIds);
                } else {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.keyprocedure_please_select_task));
                }
            }

            @Override
            public void onSecondaryAction() {
                mAdapter.setSelectable(false);
                mAdapter.clearSelectedIds();
                updateBatchButtonText(0);
            }
        });
    }

    /**
     * Same as the not-pass bar, plus onExtraAction. That action needs at least one selected task,
     * because selectSimilarTasks starts from the adapter's last selected id.
     */
    private void initWaitCheckBatchControl() {
        mLinlBatchControlBar.setWaitCheckBatchEventListener(new BatchControlBar2.WaitCheckBatchEventListener() {
            @Override
            public void onPrimaryAction(boolean isEditMode) {
                mAdapter.setSelectable(true);
            }

            @Override
            public void onSelectAction() {
                List<Long> selectedTaskIds = mAdapter.getSelectedIds();
                if (selectedTaskIds.size() > 0) {
                    CheckDetailActivity.startWithTasks((Activity) getContext(), selectedTaskIds);
                } else {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.keyprocedure_please_select_task));
                }
            }

            @Override
            public void onExtraAction() {
                if (mAdapter.getSelectedIds().size() > 0) {
                    selectSimilarTasks();
                } else {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.keyprocedure_please_select_task));
                }
            }

            @Override
            public void onReloadAction() {
                mAdapter.setSelectable(false);
                mAdapter.clearSelectedIds();
                updateBatchButtonText(0);
            }
        });
    }


    public void setOnTaskCountChangeListener(TaskCountListener listener) {
        mTaskCountListener = listener;
    }

    public CheckManifestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated layout becomes this view's child. mAdapter stays
        // null until setCheckType runs.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.keyprocedure_layout_check_manifest, this, true);
        bindViews();
    }

    /**
     * Returns a new condition each time, or null when there is no current user id. Callers return
     * early on null, so no loading dialog opens and nothing is queried.
     */
    private TaskFilterCondition buildFilterCondition() {
        TaskFilterCondition condition = new TaskFilterCondition();
        if (mCondition.getFilterViewAreaIdInPath() != null) {
            condition.setFilterViewAreaIdInPath(mCondition.getFilterViewAreaIdInPath());
        }
        if (mCondition.getFilterViewCategoryKeyInPath() != null) {
            condition.setFilterViewCategoryKeyInPath(mCondition.getFilterViewCategoryKeyInPath());
        }
        // Results are sorted by update time, so the offset-based pages stay in a consistent order
        // between calls.
        condition.setSortByUpdateAt(true);
        Long groupId = CurrentTaskState.getInstance().getCurrentUserId();
        if (groupId == null) {
            return null;
        }
        condition.setProjectId(groupId);

        switch (mType) {
            case "BY_WAIT_CHECK":
                condition.setBatchCheckStatusEnum(BatchCheckStatusEnum.WAIT_CHECK);   //待审核
                break;
            case "BY_CHECK_PASS":
                condition.setBatchCheckStatusEnum(BatchCheckStatusEnum.CHECK_PASS);   //审核通过
                break;
            case "BY_NOT_PASS":
                condition.setBatchCheckStatusEnum(BatchCheckStatusEnum.NOT_PASS);   //审核不通过
                break;
            default:
                break;
        }
        // A page holds 10 tasks.
        condition.setLimit(10);
        // Paging offset: tasks already held by mAdapter.getData() are skipped, so with 20 loaded and a
        // limit of 10, the next query returns the 21st to 30th matches.
        condition.setOffset(mAdapter.getData().size());
        return condition;
    }

    private void bindViews() {
        mRootView = mBinding.getRoot();
        mLinlBatchControlBar = mRootView.findViewById(R.id.linl_batch_control_bar);
    }

    // 选中与最后选中的任务类别相同且完成时间相同(非0)的任务
    private void selectSimilarTasks() {
        // Starts from the same status and filter, then clears limit and offset so the search
        // covers every matching task, not just the pages already loaded.
        final TaskFilterCondition condition = buildFilterCondition();
        if (condition == null) {
            return;
        }
        condition.setLimit(null);
        condition.setOffset(null);
        LoadingDialog.getInstance().show(getContext());
        Observable.create(new ObservableOnSubscribe<List<Long>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Long>> emitter) throws Exception {
                // The last selected id is put first and skipped in the loop, so it appears exactly
                // once. Example: if it finished at T (not 0), another task of the same category
                // that also finished at T is added, while tasks whose finish time is 0 are never
                // added.
                Long selectId = mAdapter.getLastSelectedId();
                KeyProTask keyProTask = KeyProTaskService.getInstance().loadTask(selectId);
                condition.setCategoryKey(keyProTask.getCategory_key());
                List<KeyProTask> taskList = KeyProTaskService.getInstance().queryTaskList(condition);
                List<Long> selectedIdList = new ArrayList<>();
                selectedIdList.add(selectId);
                Long selectCreateTime = WorkRecordHelper.getInstance().getFinishedCreateAt(keyProTask);
                if (!ListUtils.isEmpty(taskList)) {
                    for (KeyProTask beanItem : taskList) {
                        if (selectId.equals(beanItem.getId())) continue;
                        Long taskCreateTime = WorkRecordHelper.getInstance().getFinishedCreateAt(beanItem);
                        if (selectCreateTime.equals(taskCreateTime) && !taskCreateTime.equals(0L)) {
                            selectedIdList.add(beanItem.getId());
                        }
                    }
                }
                // Emits a single list; only onNext is handled below.
                emitter.onNext(selectedIdList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Long>>() {
            @Override
            public void accept(List<Long> selectedIdList) throws Exception {
                // Replaces the current selection with the computed list, then shows the new count
                // on the button.
                mAdapter.setSelectedIds(selectedIdList);
                updateBatchButtonText(mAdapter.getSelectedIds().size());
                LoadingDialog.getInstance().dismiss();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the selection is left as it was and only the dialog closes.
                LoadingDialog.getInstance().dismiss();
            }
        });
    }

    private void loadTasks() {
        final TaskFilterCondition condition = buildFilterCondition();
        if (condition == null) {
            return;
        }
        // The count is reset before querying. On error the listener is not called, so the caller
        // keeps its previous count.
        mTaskCount = 0;
        LoadingDialog.getInstance().show(getContext());
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Runs on a new thread; the results are read only after observeOn hands control
                // back to the main thread.
                mTasks = KeyProTaskService.getInstance().queryTaskList(condition);
                mTaskCount = KeyProTaskService.getInstance().countTasks(condition);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                // The listener receives countTasks for the whole status and filter, not the size
                // of this page.
                if (mTaskCountListener != null)
                    mTaskCountListener.onTaskCountChanged(mType, mTaskCount);
                // A non-empty page is appended and load-more is marked complete. An empty page
                // marks the end, which stops further load-more requests.
                if (!ListUtils.isEmpty(mTasks)) {
                    mAdapter.addData((Collection) mTasks);
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                }
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.getInstance().dismiss();
                // On failure the rows already shown are kept and load-more is marked failed.
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    public void refreshList() {

        // Posting runs mAdapter.notifyDataSetChanged() after the current callback returns rather than inside it. A
        // Handler built without a Looper binds to the calling thread, so this must be called on a
        // thread with a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads the task synchronously on the calling thread and swaps it in at the same position.
     * If that position is now past the end of the list, nothing changes and mClickedPosition stays
     * set.
     */
    public void refreshClickedTask() {

        if (mClickedPosition != null) {
            if (mClickedPosition < mAdapter.getItemCount()) {
                KeyProTask task = mAdapter.getData().get(mClickedPosition);
                KeyProTask refreshTask = KeyProTaskService.getInstance().loadTask(task.getId());
                mAdapter.getData().set(mClickedPosition, refreshTask);
                mAdapter.notifyItemChanged(mClickedPosition);
                mClickedPosition = null;
            }
        }
    }

    public void setCheckType(String type) {
        mType = type;
        // Each call builds a new adapter with an empty list. Whenever the adapter calls its
        // refresh listener, loadTasks fetches the page that starts after the rows already loaded.
        mAdapter = new TaskCheckTrackAdapter(getContext(), new ArrayList<KeyProTask>(), type);
        mAdapter.setRefreshListener(new TaskCheckTrackAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks();
            }
        });

        mBinding.rvIssueList.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rvIssueList.setAdapter(mAdapter);

        switch (type) {
            case "BY_WAIT_CHECK":
                initWaitCheckBatchControl();
                break;
            case "BY_CHECK_PASS":
                // Tasks that passed the check have no batch actions, so the bar is hidden.
                mLinlBatchControlBar.setVisibility(GONE);
                break;
            case "BY_NOT_PASS":
                initNoPassBatchControl();
                break;
            default:
                break;
        }

        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // In select mode a click is left to the adapter and no detail screen opens.
                if (!mAdapter.isSelectable()) {
                    KeyProTask clickedTask = (KeyProTask) mAdapter.getItem(position);
                    if (clickedTask == null) {
                        return;
                    }
                    mClickedPosition = position;
                    CheckDetailActivity.startWithTask((Activity) getContext(), clickedTask);
                }
            }
        });
        mLinlBatchControlBar.setType(type);
        mAdapter.setSelectionListener(new TaskCheckTrackAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Passing null makes updateBatchButtonText count the selection itself.
                updateBatchButtonText(null);
                int selectedTaskCount = mAdapter.getSelectedIds().size();
                // The whole list is redrawn only when the selection falls to one or none; other
                // counts change only the button text.
                if (selectedTaskCount == 1 || selectedTaskCount == 0) {
                    refreshList();
                }
            }
        });
    }

    /**
     * Passing null means the count is read from the adapter. Example: 3 selected in
     * "BY_WAIT_CHECK" gives keyprocedure_batch_check followed by keyprocedure_count_arg formatted
     * with 3. A count of 0 gives the label alone. "BY_CHECK_PASS" changes no text.
     */
    private void updateBatchButtonText(Integer selectedCount) {
        if (selectedCount == null) {
            selectedCount = mAdapter.getSelectedIds().size();
        }
        String countString = selectedCount > 0 ? getContext().getString(R.string.keyprocedure_count_arg, selectedCount) : "";
        switch (mType) {
            case "BY_WAIT_CHECK":
                mLinlBatchControlBar.setTVBatchCheckText(getContext().getString(R.string.keyprocedure_batch_check) + countString);
                break;
            case "BY_NOT_PASS":
                mLinlBatchControlBar.setTVBatchReworkText(getContext().getString(R.string.keyprocedure_batch_rework) + countString);
                break;
            default:
                break;
        }
    }

    public void refresh() {
        // Runs the bar's current action, clears the selection, then loads using an offset equal to
        // the current row count.
        mLinlBatchControlBar.performCurrentAction();
        mAdapter.clearSelection();
        loadTasks();
    }

    public void applyFilter(TaskFilterCondition condition) {
        mAdapter.clearSelection();
        mCondition = condition.clone();
        loadTasks();
    }

    public interface TaskCountListener {
        void onTaskCountChanged(String type, int count);
    }
}
