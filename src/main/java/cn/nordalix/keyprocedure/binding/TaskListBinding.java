/*
 * Holds the task list screen's child views as final fields, each set once by the protected
 * constructor and then read directly instead of being looked up by id. The ViewDataBinding base
 * keeps the root view, the binding component and the count of local fields it tracks; only a
 * subclass can build an instance, passing every view in.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.widget.AreaTaskListLayout;
import cn.nordalix.keyprocedure.widget.BatchControlBar;
import cn.nordalix.keyprocedure.widget.CategoryTaskListLayout;
import cn.nordalix.keyprocedure.widget.PlanTaskListLayout;
import cn.nordalix.keyprocedure.widget.biz.CategoryTaskSortAndFilterBar;

/**
 * Binding of keyprocedure_fragment_category_task_list: its views with ids, in id order.
 */
public abstract class TaskListBinding extends ViewDataBinding {

    public final AreaTaskListLayout layoutAreaTaskList;

    public final BatchControlBar layoutBatchControlBar;

    public final CategoryTaskListLayout layoutCategoryTaskList;

    public final PlanTaskListLayout layoutPlanTaskList;

    public final CategoryTaskSortAndFilterBar layoutTaskSortBar;

    public final RecyclerView rvTaskByDate;

    /**
     * Each of the six view parameters has a distinct type, so passing them in the wrong order
     * fails to compile.
     */
    protected TaskListBinding(Object _bindingComponent, View _root, int _localFieldCount, AreaTaskListLayout layoutAreaTaskList, BatchControlBar layoutBatchControlBar, CategoryTaskListLayout layoutCategoryTaskList, PlanTaskListLayout layoutPlanTaskList, CategoryTaskSortAndFilterBar layoutTaskSortBar, RecyclerView rvTaskByDate) {
        // The base is set up first; the final fields below must each be assigned exactly once
        // here.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutAreaTaskList = layoutAreaTaskList;
        this.layoutBatchControlBar = layoutBatchControlBar;
        this.layoutCategoryTaskList = layoutCategoryTaskList;
        this.layoutPlanTaskList = layoutPlanTaskList;
        this.layoutTaskSortBar = layoutTaskSortBar;
        this.rvTaskByDate = rvTaskByDate;
    }
}
