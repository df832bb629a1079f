/*
 * Builds a PersonSelectBinding from an inflated view tree. The public constructor has mapBindings
 * fill a 10-slot array, with sViewsWithIds placing views found by id into slots 2 to 9. The
 * private constructor casts each slot to its field. With no included layouts, observed fields or
 * variables, the rebind cycle only sets and clears the single bit in mDirtyFlags.
 */
package cn.nordalix.building.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.building.R;
import cn.nordalix.widget.ListSideBar;

public class PersonSelectBindingImpl extends PersonSelectBinding {

    /**
     * Null because nothing is included into this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 0 and 1 are not listed here; they are the root RelativeLayout and mainLayout, whose
     * tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv_person_list, 2);
        sViewsWithIds.put(R.id.side_bar_person_list, 3);
        sViewsWithIds.put(R.id.cv_bottom, 4);
        sViewsWithIds.put(R.id.layout_repair_person, 5);
        sViewsWithIds.put(R.id.tv_select_result_title, 6);
        sViewsWithIds.put(R.id.tv_select_result, 7);
        sViewsWithIds.put(R.id.rv_selected_person_list, 8);
        sViewsWithIds.put(R.id.tv_clear_person, 9);
    }

    /**
     * Bit 0x1 means a rebind is pending; -1 at construction already has it set before
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mainLayout;

    public PersonSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PersonSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing is observed. Slot 0 becomes rootLayout, and slot
        // 1 is kept privately as mainLayout.
        super(bindingComponent, root, 0, (CardView)bindings[4], (LinearLayout)bindings[5], (RecyclerView)bindings[2], (RecyclerView)bindings[8], (ListSideBar)bindings[3], (RelativeLayout)bindings[0], (TextView)bindings[9], (TextView)bindings[7], (TextView)bindings[6]);
        mainLayout = (LinearLayout)bindings[1];
        mainLayout.setTag(null);
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

}
