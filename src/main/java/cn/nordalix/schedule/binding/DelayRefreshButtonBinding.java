/*
 * Binds an observable visibility flag and a click listener onto the action button of a
 * refresh-list layout whose button, recycler, root layout and swipe layout are held by
 * RefreshListBinding. setVisible registers its ObservableBoolean so later toggles reach
 * onFieldChange, while setClickListener only stores the listener and marks a bit. executeBindings
 * reads and clears the dirty bits under the lock, then shows or hides the button and routes its
 * clicks through one reused ClickListenerWrapper. Bit 0x1 is visibility, 0x2 the listener and 0x4
 * a full refresh.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DelayRefreshButtonBinding extends RefreshListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 2 and 3 are found by id; slot 0 (root layout) and slot 1 (button) come from
        // binding tags.
        viewsWithIds.put(R.id.delaySwipeRefreshLayout, 2);
        viewsWithIds.put(R.id.delayRecyclerView, 3);
    }

    /**
     * Lazily created wrapper kept across binds, so the button keeps the same listener object while
     * only the target listener changes.
     */
    private ClickListenerWrapper clickHandler;
    private long dirtyFlags = -1L;

    public DelayRefreshButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private DelayRefreshButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, for the visibility observable registered in slot 0.
        super(bindingComponent, root, 1, (Button) bindings[1], (RecyclerView) bindings[3],
                (RelativeLayout) bindings[0], (SwipeRefreshLayout) bindings[2]);

        actionButton.setTag(null);
        contentLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is matched by both write-out masks, so a full refresh re-applies visibility and
            // the listener.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (ScheduleBindingIds.visible == variableId) {
            setVisible((ObservableBoolean) variable);
        } else if (ScheduleBindingIds.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVisible(ObservableBoolean visible) {
        // Registers slot 0 so a later set() on the flag marks bit 0x1 through onChangeVisible.
        updateRegistration(0, visible);
        refreshState = visible;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.visible);
        super.requestRebind();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // A plain listener is not observable, so nothing is registered; only bit 0x2 triggers the
        // update.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ScheduleBindingIds.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVisible((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVisible(ObservableBoolean object, int fieldId) {
        if (fieldId == ScheduleBindingIds._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean refreshState = this.refreshState;
        ClickListenerWrapper clickListenerWrapper = null;
        View.OnClickListener clickListener = this.clickListener;
        int refreshStateVisibleViewGONE = 0;

        if ((dirtyFlags & 0x5L) != 0) {
            // A null holder counts as false, so the button stays hidden until a flag is supplied.
            boolean refreshStateGet = refreshState != null ? refreshState.get() : false;
            if ((dirtyFlags & 0x5L) != 0) {
                if (refreshStateGet) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // true maps to VISIBLE and false to GONE, so a hidden button also takes no layout
            // space.
            refreshStateVisibleViewGONE = refreshStateGet ? View.VISIBLE : View.GONE;
        }
        // With a null listener no wrapper is prepared, clickListenerWrapper stays null and the
        // button's click listener is cleared below.
        if ((dirtyFlags & 0x6L) != 0 && clickListener != null) {
            // reuse one wrapper instance across rebinds
            ClickListenerWrapper handler = this.clickHandler;
            if (handler == null) {
                handler = new ClickListenerWrapper();
                this.clickHandler = handler;
            }
            clickListenerWrapper = handler.setListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.actionButton.setOnClickListener(clickListenerWrapper);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            Button actionButton = this.actionButton;
            actionButton.setVisibility(refreshStateVisibleViewGONE);
            // Reports the visibility change to VdsAgent after it has been applied to the button.
            VdsAgent.onSetViewVisibility(actionButton, refreshStateVisibleViewGONE);
        }
    }

    /**
     * Forwards clicks to the stored listener after reporting them to VdsAgent; one instance is
     * reused for the life of the binding.
     */
    public static class ClickListenerWrapper implements View.OnClickListener {
        private View.OnClickListener listener;

        /**
         * Returns null for a null listener so the caller can pass the result straight to
         * setOnClickListener and clear it; otherwise returns this instance.
         */
        public DelayRefreshButtonBinding.ClickListenerWrapper setListener(View.OnClickListener value) {
            this.listener = value;
            if (value == null) {
                return null;
            } else {
                return this;
            }
        }

        @Override
        @Instrumented
        public void onClick(View arg0) {
            VdsAgent.onClick(this, arg0);
            // The binding attaches this wrapper only after setListener has stored a non-null
            // listener.
            this.listener.onClick(arg0);
        }
    }

}
