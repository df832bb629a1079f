/*
 * Builds an IssueStatisticsBinding from an inflated view tree. The public constructor has
 * mapBindings walk the root and fill a 17-slot array, using sIncludes for the two included time
 * span layouts and sViewsWithIds for views found by id. The private constructor then casts each
 * slot into its field. The binding has no variables of its own, so rebinding only clears
 * mDirtyFlags and forwards work to the two nested DateRangeRadioBinding instances. Local fields 0
 * and 1 observe those nested bindings, and a change in either sets its own bit in mDirtyFlags.
 */
package cn.nordalix.building.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.BR;
import cn.nordalix.building.R;
import cn.nordalix.widget.databinding.DateRangeRadioBinding;

import com.github.mikephil.charting.charts.PieChart;

public class IssueStatisticsBindingImpl extends IssueStatisticsBinding {

    /**
     * Seventeen slots, matching the size handed to mapBindings; slots 7 and 8 are filled by the
     * includes set up below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(17);
    static {
        // the time span layout is included twice, into the containers at index 2 and 4
        sIncludes.setIncludes(2, new String[] {"item_module_widget_time_span"}
            , new int[] {7}
            , new int[] {cn.nordalix.widget.R.layout.item_module_widget_time_span});
        sIncludes.setIncludes(4, new String[] {"item_module_widget_time_span"}
            , new int[] {8}
            , new int[] {cn.nordalix.widget.R.layout.item_module_widget_time_span});
    }

    /**
     * Maps view ids to array slots. Slots 0 to 4 are not listed here, and the constructor clears
     * the tags on those views after mapping.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_no_data, 5);
        sViewsWithIds.put(R.id.layout_more_detail, 6);
        sViewsWithIds.put(R.id.ll_category, 9);
        sViewsWithIds.put(R.id.ll_issue_num, 10);
        sViewsWithIds.put(R.id.tv_find_issue, 11);
        sViewsWithIds.put(R.id.ll_record_num, 12);
        sViewsWithIds.put(R.id.tv_finish_rate, 13);
        sViewsWithIds.put(R.id.ll_finish_rate, 14);
        sViewsWithIds.put(R.id.tv_timely_rate, 15);
        sViewsWithIds.put(R.id.pie_chart, 16);
    }

    /**
     * Bit 0x1 marks a change in timeSpanFirst, 0x2 one in timeSpanSecond, and 0x4 a full
     * invalidation. Starting at -1 sets every bit, so the binding counts as pending until its
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout contentLayout;

    private final LinearLayout sectionLayout;

    private final LinearLayout headerLayout;

    public IssueStatisticsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has to exist before super can receive the views, so it is built inside the
        // this(...) call, which must be the first statement.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private IssueStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, one per nested binding. Slots map to fields out of
        // order: slot 8 becomes timeSpanFirst and slot 7 timeSpanSecond, slot 3 becomes
        // timelyRateLayout and slot 1 reportLayout.
        super(bindingComponent, root, 2, (DateRangeRadioBinding)bindings[8], (View)bindings[6], (View)bindings[5], (DateRangeRadioBinding)bindings[7], (LinearLayout)bindings[9], (LinearLayout)bindings[3], (LinearLayout)bindings[14], (LinearLayout)bindings[10], (LinearLayout)bindings[1], (LinearLayout)bindings[12], (PieChart)bindings[16], (TextView)bindings[11], (TextView)bindings[13], (TextView)bindings[15]);
        // Clears the tags on the views mapped into slots 0 to 4; the root then gets its own tag
        // from setRootTag.
        this.timelyRateLayout.setTag(null);
        this.reportLayout.setTag(null);
        this.contentLayout = (LinearLayout)bindings[0];
        this.contentLayout.setTag(null);
        this.sectionLayout = (LinearLayout)bindings[2];
        this.sectionLayout.setTag(null);
        this.headerLayout = (LinearLayout)bindings[4];
        this.headerLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind once the fields are in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        timeSpanSecond.invalidateAll();
        timeSpanFirst.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (timeSpanSecond.hasPendingBindings()) {
            return true;
        }
        if (timeSpanFirst.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _variable, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTimeSpanFirst((DateRangeRadioBinding) _variable, variableId);
            case 1 :
                return onChangeTimeSpanSecond((DateRangeRadioBinding) _variable, variableId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets bit 0x1 and returns true; a change to a single
     * property of the nested binding returns false and leaves the flags alone.
     */
    private boolean onChangeTimeSpanFirst(DateRangeRadioBinding TimeSpanFirst, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as onChangeTimeSpanFirst, using bit 0x2.
     */
    private boolean onChangeTimeSpanSecond(DateRangeRadioBinding TimeSpanSecond, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(timeSpanSecond);
        ViewDataBinding.executeBindingsOn(timeSpanFirst);
    }
}
