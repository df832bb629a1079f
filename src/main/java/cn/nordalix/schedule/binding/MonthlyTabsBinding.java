/*
 * Maps a monthly tabs layout onto the fields of MonthlyTabsBaseBinding; it has no observable
 * variables, so each binding pass only clears its dirty bits.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

public class MonthlyTabsBinding extends MonthlyTabsBaseBinding {

    private static final SparseIntArray viewsWithIds;

    private static final ViewDataBinding.IncludedLayouts includes = null;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are found by these ids; slot 0, the root layout, comes from its binding
        // tag.
        viewsWithIds.put(R.id.frgWorkBenchMonthlyHS, 1);
        viewsWithIds.put(R.id.frgWorkBenchMonthlyTabLayout, 2);
        viewsWithIds.put(R.id.monthly_divide_line, 3);
        viewsWithIds.put(R.id.month_frame_layout, 4);
    }

    private long dirtyFlags = -1L;

    public MonthlyTabsBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private MonthlyTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing observable is registered; array slots are reordered to
        // fit the base constructor's frame-before-divider order.
        super(bindingComponent, root, 0, (HorizontalScrollView) bindings[1], (LinearLayout) bindings[2],
                (FrameLayout) bindings[4], (View) bindings[3], (RelativeLayout) bindings[0]);

        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 serves as the full-refresh bit; executeBindings only resets the flags, so
            // this just marks a pending pass.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the clickListener id is accepted; any other id returns false.
        if (ScheduleBindingIds.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
