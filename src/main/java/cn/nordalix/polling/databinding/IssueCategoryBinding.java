/*
 * Binds one string onto the category label. setText stores it, marks bit 1 and requests a rebind.
 * executeBindings writes the label when bit 1 or the full-rebind bit 2 is set. The icon is only
 * looked up by id and gets no bound value.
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

import cn.nordalix.polling.BR;
import cn.nordalix.polling.R;

public class IssueCategoryBinding extends IssueCategoryBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    private final LinearLayout rootLayout;
    /**
     * Bit 1 marks a text change and bit 2 asks for a full rebind; the constructor's invalidateAll
     * replaces the initial -1 with 2.
     */
    private long mDirtyFlags = -1L;

    public IssueCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots are filled: 0 is the root, 1 is the label and 2 is the icon found by
        // R.id.iv_category.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private IssueCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2]
                , (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.label.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String text = this.text;
        // Mask 3 covers both the text bit and the full-rebind bit, so the first pass after
        // construction writes the label even if setText was never called.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.label, text);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.text is accepted; any other id returns false and changes nothing.
        if (BR.text == variableId) {
            setText((String) variable);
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
        VIEW_IDS.put(R.id.iv_category, 2);
    }
}
