/*
 * Describes a status filter row: a custom name, a selected key and a data-changed listener shown
 * in a StatusFilterView built in code. Each setter calls onMutation and then stores its value.
 * bind writes the name, assigns the key straight to the view's selectedKey field and sets the
 * listener, in full or only for what differs from the previous model. handlePostBind then notifies
 * the bound listener, validates the model and calls syncSelection, so that call follows every bind
 * path. unbind removes the view's data-changed listener.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class StatusFilterViewModel extends EpoxyModel<StatusFilterView> implements GeneratedModel<StatusFilterView>, StatusFilterViewModelBuilder {
    private OnModelBoundListener<StatusFilterViewModel, StatusFilterView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<StatusFilterViewModel, StatusFilterView> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<StatusFilterViewModel, StatusFilterView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<StatusFilterViewModel, StatusFilterView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Nullable. A null key matches only another null key, and Integer.equals compares values, so
     * two separate Integer objects both holding 3 count as equal.
     */
    private Integer itemKey = null;
    /**
     * Never null itself; setCustomName only changes its value, which bind resolves with the view's
     * context.
     */
    private StringAttributeData customName = new StringAttributeData(null);
    /**
     * Compared only by presence in equals, hashCode and the partial bind.
     */
    private StatusFilterView.OnDataChangedListener onDataChangedListener = null;

    public StatusFilterViewModel() {
    }

    // Unbinds the view, notifies the unbound listener and clears the view's listener.
    public void unbind(StatusFilterView view) {
        super.unbind(view);
        if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
            this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, view);
        }

        // Cleared after the unbound listener runs, so a recycled view no longer reports data
        // changes to this model's listener.
        view.setOnDataChangedListener(null);
    }

    public StatusFilterViewModel customName(CharSequence customName) {
        this.setCustomName(customName);
        return this;
    }

    /**
     * Builder alias for setItemKey; null is accepted.
     */
    public StatusFilterViewModel itemKey(Integer itemKey) {
        this.setItemKey(itemKey);
        return this;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof StatusFilterViewModel)) {
            return false;
        } else if (!super.equals(object)) {
            return false;
        } else {
            StatusFilterViewModel other = (StatusFilterViewModel)object;
            if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (other.onModelBoundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (other.onModelUnboundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (other.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (other.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else {
                // The labelled block lets either matching case, equal values or both null, skip
                // the shared return false.
                itemKeyCheck: {
                    if (this.itemKey != null) {
                        if (this.itemKey.equals(other.itemKey)) {
                            break itemKeyCheck;
                        }
                    } else if (other.itemKey == null) {
                        break itemKeyCheck;
                    }

                    return false;
                }

                if (this.customName != null) {
                    if (!this.customName.equals(other.customName)) {
                        return false;
                    }
                } else if (other.customName != null) {
                    return false;
                }

                if ((this.onDataChangedListener == null) != (other.onDataChangedListener == null)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Uses the same fields as equals. Example: base hash h, no listeners, key hash k and name hash
     * n give 31^7·h + 31^2·k + 31·n, because the final listener step multiplies everything once
     * more.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.itemKey != null ? this.itemKey.hashCode() : 0);
        result = 31 * result + (this.customName != null ? this.customName.hashCode() : 0);
        result = 31 * result + (this.onDataChangedListener != null ? 1 : 0);
        return result;
    }

    public String toString() {
        return "StatusFilterViewModel_{itemKey_Integer=" + this.itemKey + ", customName_StringAttributeData=" + this.customName + ", onDataChangedListener_OnDataChangeListener=" + this.onDataChangedListener + "}" + super.toString();
    }

    public StatusFilterViewModel setCustomName(CharSequence customName) {
        this.onMutation();
        this.customName.setValue(customName);
        return this;
    }

    public StatusFilterViewModel setItemKey(Integer itemKey) {
        this.onMutation();
        this.itemKey = itemKey;
        return this;
    }

    public StatusFilterViewModel id(CharSequence key) {
        this.setKey(key);
        return this;
    }

    public EpoxyModel id(long id) {
        this.setId(id);
        return this;
    }

    /**
     * Builder alias that stores the listener through setOnDataChangedListener.
     */
    public StatusFilterViewModel onResetDataListener(StatusFilterView.OnDataChangedListener listener) {
        this.setOnDataChangedListener(listener);
        return this;
    }

    // Adds the model to the controller.
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    // Creates the filter view programmatically.
    protected StatusFilterView buildView(ViewGroup parent) {
        StatusFilterView view = new StatusFilterView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return view;
    }

    public void handlePreBind(EpoxyViewHolder holder, StatusFilterView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    // Binds the model's data to the view.
    public void bind(StatusFilterView view) {
        super.bind(view);
        view.setCustomName(this.customName.toString(view.getContext()));
        // selectedKey is a field on the view and is written directly. syncSelection in
        // handlePostBind runs after this assignment.
        view.selectedKey = this.itemKey;
        view.setOnDataChangedListener(this.onDataChangedListener);
    }

    // Binds only what changed compared to the previous model.
    public void bind(StatusFilterView view, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so the full bind
        // runs.
        if (!(previousModel instanceof StatusFilterViewModel)) {
            this.bind(view);
        } else {
            StatusFilterViewModel previous = (StatusFilterViewModel)previousModel;
            super.bind(view);
            if (this.customName != null) {
                if (!this.customName.equals(previous.customName)) {
                    view.setCustomName(this.customName.toString(view.getContext()));
                }
            } else if (previous.customName != null) {
                view.setCustomName(this.customName.toString(view.getContext()));
            }

            // Example: previous key 2 and new key 2 skip the write. A new null key after a
            // previous key of 2 writes null to selectedKey.
            if (this.itemKey != null) {
                if (!this.itemKey.equals(previous.itemKey)) {
                    view.selectedKey = this.itemKey;
                }
            } else if (previous.itemKey != null) {
                view.selectedKey = this.itemKey;
            }

            // The listener is set again only when one model has a listener and the other does not.
            if ((this.onDataChangedListener == null) != (previous.onDataChangedListener == null)) {
                view.setOnDataChangedListener(this.onDataChangedListener);
            }

        }
    }

    // Runs after binding: notifies the bound listener, validates the model and syncs the view.
    public void handlePostBind(StatusFilterView view, int position) {
        if (this.onModelBoundListener_epoxyGeneratedModel != null) {
            this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, view, position);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Runs after validation on every bind, including partial binds that left selectedKey
        // untouched.
        view.syncSelection();
    }

    public StatusFilterViewModel setOnDataChangedListener(StatusFilterView.OnDataChangedListener listener) {
        this.onMutation();
        this.onDataChangedListener = listener;
        return this;
    }

    public StatusFilterViewModel setId(long id) {
        super.id(id);
        return this;
    }

    public StatusFilterViewModel setKey(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * The view is built in buildView, so there is no layout resource, and calling this always
     * throws.
     */
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * The view takes every span, so in a grid it fills the whole width.
     */
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    protected int getViewType() {
        return 0;
    }
}
