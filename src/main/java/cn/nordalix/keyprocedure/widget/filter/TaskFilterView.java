/*
 * Filters tasks by status, area and root category. bindCondition supplies the condition and
 * project id. On each show the panel snapshots the condition and, the first time with a project
 * id, loads areas and sorted root categories on an io thread. On the main thread it then fills the
 * three sub-views, whose listeners write each choice, or null, into the condition. isValid
 * compares the live condition with the snapshot from show, and getResult reports whether any of
 * the three choices is set.
 */
package cn.nordalix.keyprocedure.widget.filter;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.domain.enumeration.TaskFilterStatusEnum;
import cn.nordalix.keyprocedure.widget.filter.sub.AreaSubFilterView;
import cn.nordalix.keyprocedure.widget.filter.sub.CategorySubFilterView;
import cn.nordalix.keyprocedure.widget.filter.sub.TaskStatusSubFilterView;
import cn.nordalix.util.common.ObjectUtil;
import cn.nordalix.widget.dialog.LoadingDialog;
import cn.nordalix.widget.filter.BaseFilterView;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import com.growingio.android.sdk.autoburry.VdsAgent;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TaskFilterView extends BaseFilterView {
    private TaskStatusSubFilterView taskStatusFilterView;
    private AreaSubFilterView areaFilterView;
    private CategorySubFilterView categoryFilterView;

    private TaskFilterCondition filterCondition;
    private TaskFilterCondition savedCondition;
    /**
     * Set only after a successful load, so an error leaves it false and the next show tries again.
     */
    private boolean dataLoaded = false;
    private List<Area> areas;
    private List<Category> categories;
    /**
     * Set by bindCondition; loadFilterData does nothing while it is null.
     */
    private Long projectId;

    public TaskFilterView(Context context) {
        super(context);
    }

    private void loadFilterData() {
        if (projectId == null || dataLoaded) {
            return;
        }

        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                // Runs on an io thread. The results are stored in fields that onComplete reads on
                // the main thread after observeOn.
                areas = AreaManager.getInstance().findAreasForLot(projectId, null);
                categories = CategoryManager.getInstance().getSortedRootCategories(projectId);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The sub-views are filled on the main thread. Each listener stores its
                        // selection, or null when cleared, directly in filterCondition.
                        taskStatusFilterView.loadTaskStatuses(projectId, new BaseSubFilterItemView.OnNodeSelectListener<TaskFilterStatusEnum>() {
                            @Override
                            public void onNodeSelected(TaskFilterStatusEnum data) {
                                if (data != null) {
                                    filterCondition.setTaskFilterStatusEnum(data);
                                } else {
                                    filterCondition.setTaskFilterStatusEnum(null);
                                }
                            }
                        });
                        areaFilterView.setAreas(areas, new BaseSubFilterItemView.OnNodeSelectListener<Area>() {
                            @Override
                            public void onNodeSelected(Area data) {
                                if (data != null) {
                                    filterCondition.setFilterViewAreaIdInPath(data.getId());
                                } else {
                                    filterCondition.setFilterViewAreaIdInPath(null);
                                }
                            }
                        });
                        categoryFilterView.setCategories(categories, true, new BaseSubFilterItemView.OnNodeSelectListener<Category>() {
                            @Override
                            public void onNodeSelected(Category data) {
                                if (data != null) {
                                    filterCondition.setFilterViewCategoryKeyInPath(data.getKey());
                                } else {
                                    filterCondition.setFilterViewCategoryKeyInPath(null);
                                }
                            }
                        });

                        dataLoaded = true;
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog appears when the subscription starts and is dismissed
                        // on both completion and error.
                        LoadingDialog.getInstance().show(getContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.keyprocedure_layout_task_filter_view;
    }

    @Override
    protected void initContent() {
        taskStatusFilterView = (TaskStatusSubFilterView) findViewById(R.id.task_status_filter_view);
        areaFilterView = (AreaSubFilterView) findViewById(R.id.area_filter_view);
        categoryFilterView = (CategorySubFilterView) findViewById(R.id.category_filter_view);
    }

    /**
     * Sizes the view to the rectangle's height and places its top at the rectangle's top. For
     * example, top 200 and bottom 1400 give a height of 1200 and a top margin of 200. A zero or
     * negative height leaves the layout unchanged.
     */
    public void setFilterViewHeight(Rect keyboardRect) {
        if (keyboardRect.bottom - keyboardRect.top > 0) {
            FrameLayout.LayoutParams filterViewParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    keyboardRect.bottom - keyboardRect.top);
            filterViewParams.setMargins(0, keyboardRect.top, 0, 0);
            setLayoutParams(filterViewParams);
        }
    }

    @Override
    protected boolean getResult() {
        // With no bound condition nothing counts as active; otherwise any one of the three
        // selections being non-null does.
        if (filterCondition == null) {
            return false;
        }

        if (filterCondition.getTaskFilterStatusEnum() != null) {
            return true;
        }

        if (filterCondition.getFilterViewAreaIdInPath() != null) {
            return true;
        }

        if (filterCondition.getFilterViewCategoryKeyInPath() != null) {
            return true;
        }

        return false;
    }

    // 条件与上次打开时相比是否有变化
    @Override
    protected boolean isValid() {
        // Status enums are compared by identity, while area and category keys use
        // ObjectUtil.isEqual against the snapshot.
        if (filterCondition.getTaskFilterStatusEnum() != savedCondition.getTaskFilterStatusEnum()) {
            return true;
        }

        if (!ObjectUtil.isEqual(filterCondition.getFilterViewAreaIdInPath(), savedCondition.getFilterViewAreaIdInPath())) {
            return true;
        }

        if (!ObjectUtil.isEqual(filterCondition.getFilterViewCategoryKeyInPath(), savedCondition.getFilterViewCategoryKeyInPath())) {
            return true;
        }

        return false;
    }

    @Override
    public void show() {
        super.show();

        // The load is started before the snapshot but finishes asynchronously, so the snapshot
        // reflects the condition as it was when the panel opened.
        loadFilterData();
        if (filterCondition != null) {
            savedCondition = filterCondition.clone();
        }
    }

    /**
     * Hides only the task-status section; loadFilterData still loads and wires its statuses.
     */
    public void initViews() {
        taskStatusFilterView.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(taskStatusFilterView, GONE);
    }

    /**
     * Must run before show, because it supplies projectId, without which loadFilterData does
     * nothing. It also reads the role-type count from the status sub-view, so initContent must
     * already have run.
     */
    public void bindCondition(TaskFilterCondition data) {
        filterCondition = data;
        projectId = data.getProjectId();
        filterCondition.setRoleTypeCount(taskStatusFilterView.getRoleTypeCount());
    }
}
