/*
 * Binds a Gantt table layout that declares no variables. mapBindings fills an eight-slot array:
 * slot 0 is the root, and slots 1 to 7 are the id-bearing views listed in the static block. The
 * constructor hands seven of them to GanttBaseBinding in the order that constructor expects. Since
 * no expression is bound, executeBindings only clears mDirtyFlags, and the only pending state is
 * the one invalidateAll sets.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;

public class ScheduleGanttTableBinding extends GanttBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Values are array indexes, not view order in the layout. The constructor casts by these
        // indexes, so a change here must be matched there.
        sViewsWithIds.put(R.id.layoutTable, 1);
        sViewsWithIds.put(R.id.layoutLeft, 2);
        sViewsWithIds.put(R.id.textMonth, 3);
        sViewsWithIds.put(R.id.layoutRight, 4);
        sViewsWithIds.put(R.id.table, 5);
        sViewsWithIds.put(R.id.layout_empty, 6);
        sViewsWithIds.put(R.id.tv_hint, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout layoutRoot;

    public ScheduleGanttTableBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ScheduleGanttTableBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not the slot numbers. For example, the
        // empty-state layout (slot 6) is passed first and the table (slot 5) fifth.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (com.inqbarna.xganttable.GanttTable) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.layoutRoot = (android.widget.RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Overwritten to 0x1 by invalidateAll during construction.
     */
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
         // Accepts any id without storing a value.
         boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
