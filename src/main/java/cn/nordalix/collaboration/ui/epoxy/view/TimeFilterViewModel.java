/*
 * Describes an Epoxy list item for a time-range filter, with the view built in code. The item
 * holds start and end time strings, a custom name and two callbacks. A controller sets these
 * through the chained setters p, f, c and the two a overloads, then adds the model. At bind the
 * strings are written straight into the view's fields and the callbacks go through its setters;
 * handlePostBind then calls resetData so the view can act on those fields, and unbind removes both
 * callbacks. Setters go through onMutation, and the bind hooks revalidate the add-time state, so
 * the model must stay unchanged after being added.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.widget.filter.OnClearListener;

public class TimeFilterViewModel
        extends com.airbnb.epoxy.EpoxyModel<TimeFilterView>
        implements com.airbnb.epoxy.GeneratedModel<TimeFilterView>, TimeFilterViewModelBuilder {

    /**
     * Both time strings are compared with String.equals and pushed into public fields of the view;
     * null by default.
     */
    private String startTimeStr = null;
    private String endTimeStr = null;

    /**
     * Only mutated through setValue and never reassigned, so it is never null; it is resolved to a
     * String with the view's Context at bind time.
     */
    private com.airbnb.epoxy.StringAttributeData customName = new com.airbnb.epoxy.StringAttributeData(null);
    /**
     * Typed OnClearListener and handed to the view's setMOnStartActivityForResultListener.
     */
    private OnClearListener onStartActivityForResultListener = null;
    /**
     * Handed to setOnResetDataListener and removed from the view again at unbind.
     */
    private TimeFilterView.OnResetDataListener onResetDataListener = null;
    private com.airbnb.epoxy.OnModelBoundListener<TimeFilterViewModel, TimeFilterView> onModelBoundListener;
    private com.airbnb.epoxy.OnModelUnboundListener<TimeFilterViewModel, TimeFilterView> onModelUnboundListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<TimeFilterViewModel, TimeFilterView> onVisibilityStateChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<TimeFilterViewModel, TimeFilterView> onVisibilityChangedListener;

    @Override
    protected int getDefaultLayout() {
        // The view is made in buildView, so there is no layout resource and any request for one
        // throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected TimeFilterView buildView(ViewGroup parent) {
        TimeFilterView view = new TimeFilterView(parent.getContext());
        // Full parent width with height from content; MarginLayoutParams lets the parent apply
        // margins.
        view.setLayoutParams(
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Records the add-time state that the validate calls in the bind hooks compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, TimeFilterView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(TimeFilterView object) {
        super.bind(object);
        // Every property is pushed on a full bind, because a recycled view may still hold another
        // item's values.
        object.setOnResetDataListener(onResetDataListener);
        object.setCustomName(customName.toString(object.getContext()));
        // Direct field writes run no view code; resetData in handlePostBind comes afterwards.
        object.endTimeStr = endTimeStr;
        object.startTimeStr = startTimeStr;
        object.setMOnStartActivityForResultListener(
                onStartActivityForResultListener);
    }

    // Rebinds only the properties that differ from the previous model.
    @Override
    public void bind(TimeFilterView object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of another type cannot be diffed, so a full bind is done.
        if (!(previousModel instanceof TimeFilterViewModel)) {
            bind(object);
            return;
        }

        TimeFilterViewModel that = (TimeFilterViewModel) previousModel;
        super.bind(object);
        // Callbacks are reassigned only on a change between null and non-null, while values are
        // rebound when they differ by equals.
        if ((onResetDataListener == null) != (that.onResetDataListener == null)) {
            object.setOnResetDataListener(onResetDataListener);
        }
        if (customName != null ? !customName.equals(that.customName) : that.customName != null) {
            object.setCustomName(customName.toString(object.getContext()));
        }
        // Null-safe check: e.g. endTimeStr going from null to a value rebinds it, while two equal
        // strings skip the write.
        if (endTimeStr != null ? !endTimeStr.equals(that.endTimeStr) : that.endTimeStr != null) {
            object.endTimeStr = endTimeStr;
        }
        if (startTimeStr != null ? !startTimeStr.equals(that.startTimeStr) : that.startTimeStr != null) {
            object.startTimeStr = startTimeStr;
        }
        if ((onStartActivityForResultListener == null) != (that.onStartActivityForResultListener == null)) {
            object.setMOnStartActivityForResultListener(onStartActivityForResultListener);
        }
    }

    @Override
    public void handlePostBind(TimeFilterView object, int position) {
        com.airbnb.epoxy.OnModelBoundListener<TimeFilterViewModel, TimeFilterView> listener = onModelBoundListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Runs on every bind, partial or full, after the fields have been written, so the view
        // works from the current time strings.
        object.resetData();
    }

    @Override
    public void unbind(TimeFilterView object) {
        super.unbind(object);
        com.airbnb.epoxy.OnModelUnboundListener<TimeFilterViewModel, TimeFilterView> listener = onModelUnboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
        // Both callbacks are detached so a recycled view cannot reach this model's listeners.
        object.setMOnStartActivityForResultListener(null);
        object.setOnResetDataListener(null);
    }

    @Override
    public int getSpanSize(int i, int i1, int i2) {
        // Returns the first argument, the total span count, so the item spans the full width.
        return i;
    }

    @Override
    protected int getViewType() {
        // Zero instead of a layout id, because there is no layout; Epoxy then assigns the view
        // type.
        return 0;
    }

    /**
     * Sets endTimeStr; like every setter here it calls onMutation first, which rejects changes
     * once the model is added.
     */
    public TimeFilterViewModel f(String endTimeStr) {
        onMutation();
        this.endTimeStr = endTimeStr;
        return this;
    }

    /**
     * Sets startTimeStr, which reaches the view's public field at the next bind.
     */
    public TimeFilterViewModel p(String startTimeStr) {
        onMutation();
        this.startTimeStr = startTimeStr;
        return this;
    }

    /**
     * Overloaded by parameter type with the a below; this one stores the OnClearListener.
     */
    public TimeFilterViewModel a(OnClearListener onStartActivityForResultListener) {
        onMutation();
        this.onStartActivityForResultListener = onStartActivityForResultListener;
        return this;
    }

    /**
     * Stores the reset callback, which is bound through setOnResetDataListener.
     */
    public TimeFilterViewModel a(TimeFilterView.OnResetDataListener onResetDataListener) {
        onMutation();
        this.onResetDataListener = onResetDataListener;
        return this;
    }

    /**
     * Updates the existing attribute object through setValue instead of replacing it.
     */
    public TimeFilterViewModel c(CharSequence customName) {
        onMutation();
        this.customName.setValue(customName);
        return this;
    }

    @Override
    public TimeFilterViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TimeFilterViewModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    // Listeners are compared by presence only.
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TimeFilterViewModel)) return false;
        if (!super.equals(o)) return false;
        TimeFilterViewModel that = (TimeFilterViewModel) o;
        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        // The strings and the name are compared null-safely by equals; the two callbacks below are
        // compared by presence only, like the Epoxy listeners.
        if (startTimeStr != null ? !startTimeStr.equals(that.startTimeStr) : that.startTimeStr != null) {
            return false;
        }
        if (endTimeStr != null ? !endTimeStr.equals(that.endTimeStr) : that.endTimeStr != null) {
            return false;
        }
        if (customName != null ? !customName.equals(that.customName) : that.customName != null) {
            return false;
        }
        if ((onStartActivityForResultListener == null) != (that.onStartActivityForResultListener == null)) {
            return false;
        }
        if ((onResetDataListener == null) != (that.onResetDataListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        // Each step folds in one field as 31 * result + term, wrapping on int overflow, with
        // listeners giving 1 or 0; e.g. with super hash h and all four Epoxy listeners unset, the
        // value after these lines is h * 31^4.
        _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
        _result = 31 * _result + (onVisibilityStateChangedListener != null ? 1 : 0);
        _result = 31 * _result + (onVisibilityChangedListener != null ? 1 : 0);
        _result = 31 * _result + (startTimeStr != null ? startTimeStr.hashCode() : 0);
        _result = 31 * _result + (endTimeStr != null ? endTimeStr.hashCode() : 0);
        _result = 31 * _result + (customName != null ? customName.hashCode() : 0);
        _result = 31 * _result + (onStartActivityForResultListener != null ? 1 : 0);
        _result = 31 * _result + (onResetDataListener != null ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        // Field values come first, followed by the base model's string.
        return "TimeFilterViewModel_{"
                + "startTimeStr_String=" + startTimeStr
                + ", endTimeStr_String=" + endTimeStr
                + ", customName_StringAttributeData=" + customName
                + ", mOnStartActivityForResultListener_OnStartActivityForResultListener=" + onStartActivityForResultListener
                + ", onResetDataListener_OnResetDataListener=" + onResetDataListener
                + "}"
                + super.toString();
    }
}
