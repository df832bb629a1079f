/*
 * Binds a main text, a sub text and a required flag onto an issue-area row. Each setter stores its
 * value, sets a dirty bit and requests a rebind. executeBindings later takes and clears the bits
 * and writes only the affected views. The required flag shows or hides a bracketed "required"
 * label, whose text is written only on a full rebind. Views are resolved once in the constructor
 * from the slot array that mapBindings fills.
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

import com.growingio.android.sdk.autoburry.VdsAgent;

public class IssueAreaBinding  extends IssueItemBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    private final LinearLayout rootLayout;
    private final TextView requiredView;

    /**
     * Bits 1, 2 and 4 mark mainText, subText and required as changed, and 8 asks for a full
     * rebind. The initial -1 is replaced with 8 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public IssueAreaBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 8-slot array; slots 4 to 7 are looked up by the ids put in VIEW_IDS
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_IDS));
    }

    private IssueAreaBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Slots 2 to 7 reach the base class in its parameter order, so slot 2 becomes titleView
        // and slot 3 becomes valueView.
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[3]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.requiredView = (TextView) bindings[1];
        this.requiredView.setTag((Object) null);
        this.titleView.setTag((Object)null);
        this.valueView.setTag((Object)null);

        // setRootTag attaches this binding to the root view after the mapped views' tags are
        // cleared.
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings writes the label text, its
        // visibility and both texts even if no setter was called.
        invalidateAll();
    }

    @Override
    public void setMainText(String mainText) {
        // Only the field and the dirty bit change here; the view is written later by
        // executeBindings, which requestRebind schedules.
        this.mainText = mainText;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.mainText);
        super.requestRebind();
    }

    @Override
    public void setSubText(String subText) {
        this.subText = subText;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.subText);
        super.requestRebind();
    }

    @Override
    public void setRequired(boolean required) {
        this.required = required;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.required);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String mainText = this.mainText;
        String subText = this.subText;
        boolean required = this.required;
        int requiredVisiable = 0;
        // Mask 0xc is required bit 4 plus full bit 8. required true gives 0 (VISIBLE) and false
        // gives 8 (GONE); for example, flags 8 with required never set hides the label.
        if ((dirtyFlags & 0xcL) != 0L) {
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= required ? 0x20L : 0x10L;
            }
            requiredVisiable = required ? 0 : 8;
        }
        // The label text depends on no variable, so only a full rebind builds it as "(" + the
        // required string + ")".
        if ((8L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.requiredView, "(" + this.requiredView.getResources().getString(R.string.required) + ")");
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            this.requiredView.setVisibility(requiredVisiable);
            // The new visibility is also passed to VdsAgent after the view is updated.
            VdsAgent.onSetViewVisibility(this.requiredView, requiredVisiable);
        }
        // Mask 9 is mainText bit 1 plus full bit 8, and mask 0xa is subText bit 2 plus 8.
        if ((9L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, mainText);
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            TextViewBindingAdapter.setText(this.valueView, subText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false and change nothing; a null for required throws on unboxing.
        if (BR.mainText == variableId) {
            setMainText((String)variable);
        } else if (BR.subText == variableId) {
            setSubText((String)variable);
        } else if (BR.required == variableId) {
            setRequired((Boolean)variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so there is nothing to react to.
        return false;
    }

    static {
        INCLUDES = null;
        // Maps each layout id to the slot that mapBindings fills for it.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.ll_area, 4);
        VIEW_IDS.put(R.id.iv_area, 5);
        VIEW_IDS.put(R.id.ll_plan, 6);
        VIEW_IDS.put(R.id.iv_tile, 7);
    }
}
