/*
 * Binds a single checked flag onto the condition layout, which shows or hides a bracketed
 * "required" label. setChecked stores the flag, marks bit 1 and requests a rebind. executeBindings
 * clears the bits and updates the label, and it writes the label's text only when the full-rebind
 * bit 2 is present. The icon and list are resolved by id and get no bound values here.
 */
package cn.nordalix.polling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.polling.BR;
import cn.nordalix.polling.R;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class IssueConditionBinding extends IssueConditionBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    private final LinearLayout rootLayout;
    private final TextView requiredView;
    /**
     * Bit 1 marks a checked change and bit 2 asks for a full rebind; the constructor's
     * invalidateAll replaces the initial -1 with 2.
     */
    private long mDirtyFlags = -1L;

    public IssueConditionBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots are filled: 0 is the root, 1 is the required label, and 2 and 3 are the icon
        // and list found by the ids in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }

    private IssueConditionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2]
                , (RecyclerView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.requiredView = (TextView) bindings[1];
        this.requiredView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and reset under the lock, so a setter running during this pass leaves
        // its bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean checked = this.checked;
        int requiredVisibility = 0;
        // checked true gives visibility 0 (VISIBLE) and false gives 8 (GONE). With flags 2 and
        // checked never set, the label starts hidden.
        if ((dirtyFlags & 3L) != 0) {
            if ((dirtyFlags & 3L) != 0) {
                dirtyFlags |= checked ? 8L : 4L;
            }
            requiredVisibility = checked ? 0 : 8;
        }
        // The label text depends on no variable, so only a full rebind writes it.
        if ((2L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.requiredView, "(" + this.requiredView.getResources().getString(R.string.required) + ")");
        }
        if ((dirtyFlags & 3L) != 0) {
            this.requiredView.setVisibility(requiredVisibility);
            // The visibility value is also passed to VdsAgent after the view changes.
            VdsAgent.onSetViewVisibility(this.requiredView, requiredVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A null variable throws on unboxing to boolean; unknown ids return false.
        if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        INCLUDES = null;
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.iv_condition, 2);
        VIEW_IDS.put(R.id.rv_condition, 3);
    }
}
