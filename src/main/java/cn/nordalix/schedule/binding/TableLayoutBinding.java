/*
 * Binds a table screen. mapBindings collects four views: the root RelativeLayout in slot 0, the
 * TableFixHeaders table in slot 1, the layout_empty RelativeLayout in slot 2 and the tv_hint text
 * in slot 3. Slots 1 to 3 go to the base class. No variables are bound, so executeBindings only
 * clears the dirty flags.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;

import com.inqbarna.tablefixheaders.TableFixHeaders;

public class TableLayoutBinding extends TableFixBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.table, 1);
        sViewsWithIds.put(R.id.layout_empty, 2);
        sViewsWithIds.put(R.id.tv_hint, 3);
    }

    @NonNull
    private final RelativeLayout rootLayout3;
    /**
     * It starts at -1 so hasPendingBindings is true until the first executeBindings. The
     * constructor's call to invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public TableLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TableLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The arguments follow the base constructor's order, not slot order, so slot 2 is passed
        // before slot 1.
        super(bindingComponent, root, 0,
                (RelativeLayout) bindings[2],
                (TableFixHeaders) bindings[1],
                (TextView) bindings[3]
        );
        this.rootLayout3 = (RelativeLayout) bindings[0];
        this.rootLayout3.setTag(null);
        // The root is marked as bound to this object after its tag is cleared.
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
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared under the same lock as hasPendingBindings, which then reports false.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
