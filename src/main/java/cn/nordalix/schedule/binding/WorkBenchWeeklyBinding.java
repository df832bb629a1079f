/*
 * Binds a weekly workbench layout whose RelativeLayout root holds a HorizontalScrollView, a
 * LinearLayout, a plain View and a FrameLayout, all handed to MonthlyPagerBaseBinding. The public
 * constructor maps the tree into a five-slot array, with slot 0 the root and slots 1 to 4 the
 * id-mapped views. It then clears the root's tag, tags the root with this binding and requests a
 * first pass. No view is written while binding: executeBindings only clears the dirty flags.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

public class WorkBenchWeeklyBinding extends MonthlyPagerBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.nordalix.schedule.R.id.frgWorkBenchWeeklyHS, 1);
        sViewsWithIds.put(cn.nordalix.schedule.R.id.frgWorkBenchWeeklyTabLayout, 2);
        sViewsWithIds.put(cn.nordalix.schedule.R.id.weekly_divide_line, 3);
        sViewsWithIds.put(cn.nordalix.schedule.R.id.weekly_frame_layout, 4);
    }

    public WorkBenchWeeklyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WorkBenchWeeklyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order, with the root from slot 0
        // passed last.
        super(bindingComponent, root, 0
            , (android.widget.HorizontalScrollView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh here, and executeBindings clears every bit
                // regardless of which one is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the clickListener id is claimed; any other id returns false.
        if (cn.nordalix.schedule.ScheduleBindingIds.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
