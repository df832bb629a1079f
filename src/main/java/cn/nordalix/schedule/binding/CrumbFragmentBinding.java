/*
 * Binds a breadcrumb layout. mapBindings collects three views: the root RelativeLayout in slot 0,
 * the crumb view in slot 1 and the fragment container in slot 2. Slots 1 and 2 go to the base
 * class. setVariable recognises only the click listener id, and executeBindings just clears the
 * dirty flags.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;
import cn.nordalix.schedule.widget.BreadCrumbCustomView;

public class CrumbFragmentBinding extends BreadCrumbBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.crumbView, 1);
        sViewsWithIds.put(R.id.frag_container, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * It starts nonzero so hasPendingBindings is true before the first executeBindings. The
     * constructor's call to invalidateAll then sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public CrumbFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CrumbFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0,
                (BreadCrumbCustomView) bindings[1],
                (LinearLayout) bindings[2]
        );
        // The root is kept in this class rather than the base. Clearing its tag and then calling
        // setRootTag lets the root be looked up as bound to this object.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true only for ScheduleBindingIds.clickListener, and any other id yields false. A
        // value of the wrong type fails the cast with a ClassCastException.
        if (ScheduleBindingIds.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags under the same lock as hasPendingBindings, which reports false from
        // then on.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
