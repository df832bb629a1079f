/*
 * Binds a layout whose root LinearLayout holds a TabLayout and a ViewPager, handing those two
 * views to TabPagerBinding so callers reach them as tabLayout and viewPager. The public
 * constructor maps the view tree once into a three-slot array, and the private one unpacks it,
 * clears the root's tag, tags the root with this binding and requests a first pass. The layout has
 * no variables, so a binding pass only clears the dirty flags.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.schedule.R;

import com.google.android.material.tabs.TabLayout;

public class LateNotificationBinding extends TabPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 of the mapped array receive the views with these ids; slot 0 is the root.
        sViewsWithIds.put(R.id.frgMsgNotificationLateTabLayout, 1);
        sViewsWithIds.put(R.id.frgMsgNotificationLateViewPager, 2);
    }
    // views
    private final LinearLayout rootLayout;

    public LateNotificationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LateNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TabLayout) bindings[1]
            , (ViewPager) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Every variable id is reported as accepted even though nothing is stored, so this never
        // returns false.
        boolean variableSet = true;
        return variableSet;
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
