/*
 * Binds a layout of three cards and a text view to CardViewBinding's fields and binds no
 * variables. Construction maps the tree once, clears the root LinearLayout's tag, registers the
 * binding on the root and marks it dirty. The rebind that follows runs executeBindings, which only
 * zeroes mDirtyFlags.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.keyprocedure.R;

public class CardViewBindingImpl extends CardViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The four ids take slots 1 to 4; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_do_request_check, 1);
        sViewsWithIds.put(R.id.cv_request_check_follow_action, 2);
        sViewsWithIds.put(R.id.cv_check_manifest, 3);
        sViewsWithIds.put(R.id.tv_no_task_hint, 4);
    }
    // views
    private final LinearLayout rootLayout;

    // state
    private long mDirtyFlags = -1L;

    public CardViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 entries: the root plus four mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CardViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (cv_check_manifest) becomes checkManifestLayout, slot 1 requestCheckLayout, slot
        // 2 checkTrackLayout and slot 4 noPermissionText, matching the parent's parameter order.
        super(bindingComponent, root, 0
            , (CardView) bindings[3]
            , (CardView) bindings[1]
            , (CardView) bindings[2]
            , (TextView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Returns true while mDirtyFlags is nonzero, that is from construction, and after each
     * invalidateAll, until executeBindings has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

}
