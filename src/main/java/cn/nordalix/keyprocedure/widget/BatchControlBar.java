/*
 * Batch-operation bar for a task list that switches among three panels, the entry panel, the
 * action panel and the selection panel, by toggling the visibility of batchEntryLayout,
 * batchActionLayout and selectLayout. Opening the action panel looks up the user's role types once
 * on an io thread and reveals the matching action buttons on the main thread. Choosing an action,
 * or the check-item entry, moves to the selection panel and reports the change through
 * BatchEventListener. Confirm hands the listener the mode, the action type and a copy of the
 * selected ids. The id set is exposed live through getSelectedTaskIdSet, and while the view is
 * attached a BatchSelectCountEvent on RxBus refreshes the count shown on the confirm button.
 */
package cn.nordalix.keyprocedure.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cn.nordalix.bizbase.util.RxBus;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.binding.ViewBatchControlBarBinding;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.domain.rxbus.BatchSelectCountEvent;
import cn.nordalix.widget.dialog.AlertDialogs;
import cn.nordalix.widget.dialog.LoadingDialog;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BatchControlBar extends LinearLayout {
    private ViewBatchControlBarBinding binding;
    /**
     * True only after the check-item entry was chosen; showBatchBar and resetToNormal set it back
     * to false, and enterActionMode leaves it as it is.
     */
    private boolean selectMode = false;
    /**
     * 批量操作的动作类型
     */
    private Integer taskActionType;
    /**
     * Ids are filled from outside through the live set returned by getSelectedTaskIdSet; this
     * class only reads its size and clears it.
     */
    private Set<Long> selectedTaskIds = new HashSet<>();
    /**
     * Kept so onDetachedFromWindow can dispose the RxBus subscription made in onAttachedToWindow.
     */
    private Disposable busSubscription;
    /**
     * Starts as a no-op listener, so every callback in this class has a target before
     * setBatchEventListener is called.
     */
    private BatchEventListener batchEventListener = new BatchEventListener();
    /**
     * Role types written on the io thread by loadBatchStatus and read in onComplete on the main
     * thread.
     */
    private List<Integer> statusList;
    /**
     * Set only after a successful load, so a failed load is retried the next time the action panel
     * opens, while a successful one is never repeated for this view.
     */
    private boolean dataLoaded = false;

    public BatchControlBar(Context context) {
        this(context, null);
    }

    public BatchControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Returns the live set rather than a copy, so callers add and remove ids directly and
     * clearSelection empties what they hold.
     */
    public Set<Long> getSelectedTaskIdSet() {
        return selectedTaskIds;
    }

    public Integer getTaskActionType() {
        return taskActionType;
    }

    /**
     * The loading dialog covers the background lookup, and completion and error both dismiss it.
     */
    private void loadBatchStatus() {
        if (dataLoaded) {
            return;
        }
        LoadingDialog.getInstance().show(getContext());
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Role types come from the task's current user id paired with the logged-in user's
                // id from UserPreferences.
                statusList = TaskRoleHelper.getInstance().getUserRoleTypes(CurrentTaskState.getInstance().getCurrentUserId(), UserPreferences.getInstance().getUserId());
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                // 按状态显示对应的批量操作入口
                if (statusList.contains(10)) {
                    // Each role code reveals a pair of buttons; a list holding 10 and 30 shows
                    // action10, action20, action81 and action82, while the 51/52 pair stays
                    // hidden.
                    binding.action10Layout.setVisibility(VISIBLE);
                    binding.action20Layout.setVisibility(VISIBLE);
                }
                if (statusList.contains(20)) {
                    binding.action51Layout.setVisibility(VISIBLE);
                    binding.action52Layout.setVisibility(VISIBLE);
                }
                if (statusList.contains(30)) {
                    binding.action81Layout.setVisibility(VISIBLE);
                    binding.action82Layout.setVisibility(VISIBLE);
                }
                dataLoaded = true;
                LoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // On error the buttons stay hidden and dataLoaded stays false.
                e.printStackTrace();
                LoadingDialog.getInstance().dismiss();
            }
        });
    }


    private void initViews() {
        // The inflated layout is attached to this view, then the bar starts on the entry panel.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.keyprocedure_view_batch_control_bar, this, true);
        resetToNormal();
        // Action buttons stay hidden until loadBatchStatus reveals the ones the user's role types
        // allow.
        binding.action10Layout.setVisibility(GONE);
        binding.action20Layout.setVisibility(GONE);
        binding.action51Layout.setVisibility(GONE);
        binding.action52Layout.setVisibility(GONE);
        binding.action81Layout.setVisibility(GONE);
        binding.action82Layout.setVisibility(GONE);
        binding.batchEntryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBatchBar();
            }
        });
        binding.batchCheckItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterSelectMode();
            }
        });
        // Each action button passes its own action code to enterActionMode.
        binding.action10Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActionMode(10);
            }
        });
        binding.action20Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActionMode(20);
            }
        });
        binding.action51Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActionMode(51);
            }
        });
        binding.action52Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActionMode(52);
            }
        });
        binding.action81Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActionMode(81);
            }
        });
        binding.action82Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActionMode(82);
            }
        });
        binding.cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToNormal();
            }
        });
        binding.selectAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                batchEventListener.onSelectAll();
            }
        });
        binding.clearSelectionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared set and tells the listener, then returns to the action panel,
                // which also drops the action type and select mode.
                selectedTaskIds.clear();
                batchEventListener.onSelectionCleared();
                showBatchBar();
            }
        });

        binding.confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ArrayList gives the listener a snapshot, so later changes to
                // selectedTaskIds do not reach it.
                batchEventListener.onConfirmSelection(selectMode, taskActionType, new ArrayList<>(selectedTaskIds));
            }
        });
        // Draws the initial count label, which is 0 at this point.
        updateSelectedCount();
    }

    /**
     * setText first replaces the earlier label so appended counts do not pile up; with 3 ids the
     * button reads the ok string followed by the formatted count string holding "3", in
     * second_text_color.
     */
    private void updateSelectedCount() {
        binding.confirmView.setText(R.string.ok);
        Spannable count = new SpannableString(getContext().getString(R.string.keyprocedure_already_select_count, selectedTaskIds.size() + ""));
        count.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.second_text_color)), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.confirmView.append(count);
    }

    /**
     * Shows only the entry panel and drops the action type and select mode; the selection set is
     * kept.
     */
    private void resetToNormal() {
        binding.batchEntryLayout.setVisibility(VISIBLE);
        binding.batchActionLayout.setVisibility(GONE);
        binding.selectLayout.setVisibility(GONE);
        taskActionType = null;
        selectMode = false;
    }

    /**
     * Shows the action panel, loading the role-based buttons on first use, and clears the action
     * type and select mode so the next choice starts fresh.
     */
    private void showBatchBar() {
        loadBatchStatus();
        binding.batchEntryLayout.setVisibility(GONE);
        binding.batchActionLayout.setVisibility(VISIBLE);
        binding.selectLayout.setVisibility(GONE);
        taskActionType = null;
        selectMode = false;
    }

    private void enterSelectMode() {
        binding.batchEntryLayout.setVisibility(GONE);
        binding.batchActionLayout.setVisibility(GONE);
        binding.selectLayout.setVisibility(VISIBLE);
        selectMode = true;
        // Listeners get onSelectModeChanged(true) before onEnterSelectMode, then the count label
        // is redrawn for the current set.
        batchEventListener.onSelectModeChanged(true);
        batchEventListener.onEnterSelectMode();
        updateSelectedCount();
    }


    /**
     * Unlike enterSelectMode, this reports selectMode unchanged, then the new action type, and
     * then redraws the count.
     */
    private void enterActionMode(Integer taskActionType) {
        binding.batchEntryLayout.setVisibility(GONE);
        binding.batchActionLayout.setVisibility(GONE);
        binding.selectLayout.setVisibility(VISIBLE);
        this.taskActionType = taskActionType;
        batchEventListener.onSelectModeChanged(selectMode);
        batchEventListener.onActionTypeChanged(this.taskActionType);
        updateSelectedCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing on attach and disposing on detach ties the subscription to the window; a
        // reattached view subscribes again.
        subscribeEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribeEvents();
    }

    private void subscribeEvents() {
        // Only the arrival of a BatchSelectCountEvent matters; its content is ignored and the
        // label is rebuilt from selectedTaskIds.
        busSubscription = RxBus.getInstance().toObservable(BatchSelectCountEvent.class)
                .subscribe(new Consumer<BatchSelectCountEvent>() {
                    @Override
                    public void accept(BatchSelectCountEvent batchSelectCountEvent) {
                        updateSelectedCount();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void unsubscribeEvents() {
        // The guard makes a detach with no subscription, or an already disposed one, do nothing.
        if (busSubscription != null && !busSubscription.isDisposed()) {
            busSubscription.dispose();
        }
    }

    /**
     * Returns to the entry panel and empties the id set without notifying the listener.
     */
    public void clearSelection() {
        resetToNormal();
        selectedTaskIds.clear();
    }

    /**
     * Shows or hides the check-item entry that leads to enterSelectMode.
     */
    public void setBatchCheckItemActionEnable(boolean enable) {
        if (enable) {
            binding.batchCheckItemLayout.setVisibility(VISIBLE);
        } else {
            binding.batchCheckItemLayout.setVisibility(GONE);
        }
    }

    public void setBatchEventListener(BatchEventListener batchEventListener) {
        this.batchEventListener = batchEventListener;
    }

    /**
     * A class with empty methods rather than an interface, so a subclass overrides only the
     * callbacks it needs.
     */
    public static class BatchEventListener {
        public void onEnterSelectMode() {
        }

        public void onSelectModeChanged(boolean selectMode) {
        }

        public void onActionTypeChanged(Integer actionType) {
        }

        public void onConfirmSelection(boolean selectMode, Integer actionType, List<Long> selectedTaskId) {
        }

        public void onSelectAll() {
        }

        public void onSelectionCleared() {
        }
    }
}
