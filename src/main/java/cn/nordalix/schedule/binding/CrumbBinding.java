/*
 * Binds an action button's visibility and its click listener to two variables. setCrumbVisible
 * registers the observable as slot 0, so later set() calls re-enter through onFieldChange. Both
 * setters OR a bit into mDirtyFlags and request a rebind. executeBindings takes and clears the
 * flags under the lock, then recomputes only what is dirty: 0x1 covers visibility and 0x2 the
 * listener, while 0x4 from invalidateAll covers both.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class CrumbBinding extends ButtonRecyclerBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the refresh layout and the recycler view are found by id. Slot 1, the action
        // button, is found by its binding tag, which the constructor then clears.
        sViewsWithIds.put(R.id.crumbSwipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.crumbRecyclerView, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout layoutRoot;
    // listeners
    private ClickListenerImpl clickListener2;

    public CrumbBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CrumbBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, the one crumbVisible is registered under in
        // setCrumbVisible.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            );
        this.actionButton.setTag(null);
        this.layoutRoot = (android.widget.RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Holds -1 only until the constructor's invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1L;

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
        switch (localFieldId) {
            case 0 :
                return onChangeCrumbVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * An ObservableBoolean reports a value change as _all. Only in that case is bit 0x1 set and
     * true returned, and a true return makes the framework schedule a rebind.
     */
    private boolean onChangeCrumbVisible(androidx.databinding.ObservableBoolean CrumbVisible, int fieldId) {
        if (fieldId == ScheduleBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than crumbVisible and clickListener, so the caller can
        // tell the variable was not taken. A value of the wrong type fails its cast here.
        boolean variableSet = true;
        if (ScheduleBindingIds.crumbVisible == variableId) {
            setCrumbVisible((androidx.databinding.ObservableBoolean) variable);
        }
        else if (ScheduleBindingIds.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    public void setCrumbVisible(@Nullable androidx.databinding.ObservableBoolean crumbVisible) {
        // Moves the slot-0 change listener from any previous observable to this one; passing null
        // just stops listening.
        updateRegistration(0, crumbVisible);
        this.crumbVisible = crumbVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.crumbVisible);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ScheduleBindingIds.clickListener);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int crumbVisibleInt0Int8 = 0;
        androidx.databinding.ObservableBoolean crumbVisible = this.crumbVisible;
        boolean crumbVisibleB = false;
        ClickListenerImpl clickListenerValue = null;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // Mask 0x5 is the crumbVisible bit plus the full-invalidate bit. A null crumbVisible reads
        // as false, giving 8 (GONE); true gives 0 (VISIBLE).
        if ((dirtyFlags & 0x5L) != 0) {



                if (crumbVisible != null) {
                    // read crumbVisible.get()
                    crumbVisibleB = crumbVisible.get();
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(crumbVisibleB) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read crumbVisible.get() ? 0 : 8
                crumbVisibleInt0Int8 = ((crumbVisibleB) ? (0) : (8));
        }


        // When clickListener is null the wrapper is skipped and clickListenerValue stays null, so
        // the button's listener is removed below. One wrapper instance is reused across rebinds
        // and only has its target swapped.
        if ((dirtyFlags & 0x6L) != 0 && clickListener != null) {


                if (this.clickListener2 == null) {
                    this.clickListener2 = new ClickListenerImpl();
                }
                clickListenerValue = this.clickListener2.setListener(clickListener);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.actionButton.setOnClickListener(clickListenerValue);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.actionButton.setVisibility(crumbVisibleInt0Int8);
            // The same visibility value is also passed to VdsAgent once the view itself is
            // updated.
            VdsAgent.onSetViewVisibility(this.actionButton, crumbVisibleInt0Int8);
        }
    }
    // Listener Stub Implementations
    public static class ClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Listener installed on the button; it forwards each click to the listener held here.
         */
        private android.view.View.OnClickListener listener;
        public ClickListenerImpl setListener(android.view.View.OnClickListener value) {
            this.listener = value;
            // Returns null instead of the wrapper when value is null, so executeBindings never
            // installs a wrapper with nothing to forward to.
            return value == null? null : this;
        }
        @Override
        @Instrumented
        public void onClick(android.view.View arg0) 
        { VdsAgent.onClick(this, arg0); 
            // Forwards the click after notifying VdsAgent.
            this.listener.onClick(arg0); 
        }
    }
}
