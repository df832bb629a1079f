/*
 * Binds a layout that declares no variables. The constructor fills a three-slot view array, hands
 * the frame and tab strip to AdjustFrameBaseBinding, keeps the root, and marks the binding dirty.
 * executeBindings then only clears the flags, so hasPendingBindings is true from construction
 * until the first rebind runs.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;

public class AdjustTabBinding extends AdjustFrameBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each value is the array index that mapBindings writes the view with that id into. The
        // constructor casts by these same indexes, so changing a number here means changing the
        // matching cast.
        sViewsWithIds.put(R.id.frgAdjustTabLayout, 1);
        sViewsWithIds.put(R.id.adjust_frame_layout, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;

    public AdjustTabBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdjustTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1 before
     * any rebind can run.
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
         boolean variableSet = true;
            // No variable is stored, and every id is reported as accepted.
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
