/*
 * Binds a layout of three LinearLayouts and a LineChart, giving the chart and one layout to
 * LineChartBinding and keeping the other two itself. No variables are bound, so the binding cycle
 * only resets mDirtyFlags.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.keyprocedure.R;

import com.github.mikephil.charting.charts.LineChart;

public class LineChartBindingImpl extends LineChartBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the chart has an id entry, slot 3; slots 0 to 2 are the LinearLayouts filled from
        // their binding tags.
        sViewsWithIds.put(R.id.line_chart, 3);
    }
    // views
    private final LinearLayout rootLayout2;
    private final LinearLayout chartContainer;

    // state
    private long mDirtyFlags = -1L;

    public LineChartBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 entries: three layouts plus the chart.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LineChartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LineChart) bindings[3]
            , (LinearLayout) bindings[1]
            );
        // this.rootLayout is the inherited field set by super from slot 1, so this line must stay
        // after the super call.
        this.rootLayout.setTag(null);
        // Slot 0, distinct from the inherited rootLayout above.
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.chartContainer = (LinearLayout) bindings[2];
        this.chartContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

}
