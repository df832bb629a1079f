/*
 * Keeps the team board's three text views in step with teamName, totalNum and doneNum, and drives
 * the two included time-range bindings. Each setter stores its value, sets one bit in mDirtyFlags
 * under the binding's lock and asks for a rebind. executeBindings later reads and clears the flags
 * in one step and rewrites only the texts whose bit, or the full-rebind bit, is set.
 * invalidateAll, hasPendingBindings and executeBindings each pass through to both included
 * bindings.
 */
package cn.nordalix.house.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.house.R;
import cn.nordalix.widget.databinding.DateRangeRadioBinding;

import com.github.mikephil.charting.charts.PieChart;

/**
 * Binding of house_fragment_board_team: the team board's three figures (doneNum in tvLeft, totalNum in
 * tvMiddle, teamName in tvRight) and its two time-range radio groups. Dirty bits: 0x1 teamName,
 * 0x2 totalNum, 0x4 doneNum, 0x8 full rebind.
 */
public class HouseBoardTeamBinding extends TeamBoardBinding {

    /**
     * Slot table for mapBindings: the root view is slot 0, the two included time-span layouts
     * under it take slots 1 and 2, and the views in sViewsWithIds take slots 3 to 11, twelve in
     * all.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0,
            new String[] {"item_module_widget_time_span", "item_module_widget_time_span"},
            new int[] {1, 2},
            new int[] {R.layout.item_module_widget_time_span, R.layout.item_module_widget_time_span});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_top, 3);
        sViewsWithIds.put(R.id.ll_left, 4);
        sViewsWithIds.put(R.id.tv_left, 5);
        sViewsWithIds.put(R.id.ll_middle, 6);
        sViewsWithIds.put(R.id.tv_middle, 7);
        sViewsWithIds.put(R.id.ll_right, 8);
        sViewsWithIds.put(R.id.tv_right, 9);
        sViewsWithIds.put(R.id.pie_chart, 10);
        sViewsWithIds.put(R.id.view_bottom, 11);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HouseBoardTeamBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private HouseBoardTeamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; there are none, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (View) bindings[11]
            , (View) bindings[3]
            , (DateRangeRadioBinding) bindings[2]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[8]
            , (DateRangeRadioBinding) bindings[1]
            , (PieChart) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than or-ed: 0x8 alone makes executeBindings rewrite all three texts,
            // so any single bits pending before are covered anyway.
            mDirtyFlags = 0x8L;
        }
        includeTotal.invalidateAll();
        includeProgress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return includeTotal.hasPendingBindings() || includeProgress.hasPendingBindings();
    }

    /**
     * The board's figures have no binding variable ids; they are set through their setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void setTeamName(String teamName) {
        this.mTeamName = teamName;
        synchronized (this) {
            // Set under the same lock that executeBindings uses to read and clear the flags, so a
            // bit set while a pass runs stays for the next pass.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setTotalNum(Integer totalNum) {
        this.mTotalNum = totalNum;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setDoneNum(Integer doneNum) {
        this.mDoneNum = doneNum;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setDoneNum only 0x4 is set, so 0x4 & 0xc passes and tvLeft is rewritten,
        // while 0x4 & 0xa and 0x4 & 0x9 are 0 and the other two keep their text; a null number
        // writes null text.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.tvLeft, mDoneNum == null ? null : String.valueOf(mDoneNum));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.tvMiddle, mTotalNum == null ? null : String.valueOf(mTotalNum));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.tvRight, mTeamName);
        }
        ViewDataBinding.executeBindingsOn(includeTotal);
        ViewDataBinding.executeBindingsOn(includeProgress);
    }
}
