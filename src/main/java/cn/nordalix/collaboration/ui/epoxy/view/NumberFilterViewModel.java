/*
 * Describes a number-range filter entry for an Epoxy list. Callers set a display name, minimum and
 * maximum texts, and select and reset listeners, then add the model to a controller. Epoxy builds
 * a NumberFilterView in code and copies the values onto it. bind(object) copies everything,
 * bind(object, previousModel) copies only what differs from the model previously in that view, and
 * handlePostBind then calls refreshAdapter. hashCode is recorded when the model is added and
 * compared before and after binding, so every setter must run before addTo.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

/**
 * Epoxy model that creates a {@link NumberFilterView} in code and binds its values and listeners.
 */
public class NumberFilterViewModel extends com.airbnb.epoxy.EpoxyModel<NumberFilterView>
        implements com.airbnb.epoxy.GeneratedModel<NumberFilterView>, NumberFilterModelBuilder {

    /**
     * Epoxy lifecycle listeners; equals and hashCode count them only by whether they are null.
     */
    private com.airbnb.epoxy.OnModelBoundListener<NumberFilterViewModel, NumberFilterView> onModelBoundListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelUnboundListener<NumberFilterViewModel, NumberFilterView> onModelUnboundListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<NumberFilterViewModel, NumberFilterView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<NumberFilterViewModel, NumberFilterView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Both number texts stay as strings with no parsing, start null, and are written straight to
     * the view's minValueText and maxValueText fields.
     */
    private String minNumStr_String = null;
    private String maxNumStr_String = null;
    /**
     * Display name, resolved against the view's Context at bind time; it starts with a null value.
     */
    private com.airbnb.epoxy.StringAttributeData customName_StringAttributeData = new com.airbnb.epoxy.StringAttributeData(null);
    private NumberFilterView.OnSelectDataListener onSelectDataListener_OnSelectDataListener = null;
    private NumberFilterView.OnResetDataListener onResetDataListener_OnResetDataListener = null;

    @Override
    public void unbind(NumberFilterView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // Both listeners are cleared so a recycled view does not keep calling this model's
        // callbacks.
        object.setOnSelectDataListener(null);
        object.setOnResetDataListener(null);
    }

    @Override
    public NumberFilterViewModel customName(CharSequence customName) {
        withCustomName(customName);
        return this;
    }

    /**
     * Matches on base state, both number texts, the name and the null-ness of each listener. A new
     * listener object of the same null-ness still counts as equal, so rebuilding lambdas on each
     * pass does not mark the model changed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof NumberFilterViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NumberFilterViewModel that = (NumberFilterViewModel) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Null-safe: two null texts match; otherwise String.equals applies, so "5" and "05" differ
        // even though they name the same number.
        if (minNumStr_String != null ? !minNumStr_String.equals(that.minNumStr_String) : that.minNumStr_String != null) {
            return false;
        }
        if (maxNumStr_String != null ? !maxNumStr_String.equals(that.maxNumStr_String) : that.maxNumStr_String != null) {
            return false;
        }
        if (customName_StringAttributeData != null ? !customName_StringAttributeData.equals(that.customName_StringAttributeData) : that.customName_StringAttributeData != null) {
            return false;
        }
        if ((onSelectDataListener_OnSelectDataListener == null) != (that.onSelectDataListener_OnSelectDataListener == null)) {
            return false;
        }
        return (onResetDataListener_OnResetDataListener == null) == (that.onResetDataListener_OnResetDataListener == null);
    }

    @Override
    public NumberFilterViewModel maxNumStr(String maxNumStr) {
        withMaxNumStr(maxNumStr);
        return this;
    }

    /**
     * Follows equals field for field. Epoxy records the value in addTo and rechecks it in
     * handlePreBind and handlePostBind, which throw if it moved. For example, with all else fixed,
     * changing minNumStr from null to "5" adds 53 × 31^4 = 48,946,613, because "5".hashCode() is
     * 53 and four more steps follow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (minNumStr_String != null ? minNumStr_String.hashCode() : 0);
        result = 31 * result + (maxNumStr_String != null ? maxNumStr_String.hashCode() : 0);
        result = 31 * result + (customName_StringAttributeData != null ? customName_StringAttributeData.hashCode() : 0);
        result = 31 * result + (onSelectDataListener_OnSelectDataListener != null ? 1 : 0);
        result = 31 * result + (onResetDataListener_OnResetDataListener != null ? 1 : 0);
        return result;
    }

    @Override
    public NumberFilterViewModel minNumStr(String minNumStr) {
        withMinNumStr(minNumStr);
        return this;
    }

    @Override
    public String toString() {
        return "NumberFilterViewModel_{" +
                "minNumStr_String=" + minNumStr_String +
                ", maxNumStr_String=" + maxNumStr_String +
                ", customName_StringAttributeData=" + customName_StringAttributeData +
                ", onSelectDataListener_OnSelectDataListener=" + onSelectDataListener_OnSelectDataListener +
                ", onResetDataListener_OnResetDataListener=" + onResetDataListener_OnResetDataListener +
                "}" + super.toString();
    }

    /**
     * Like every with-setter here, onMutation() is called before the field changes.
     */
    public NumberFilterViewModel withCustomName(CharSequence customName) {
        onMutation();
        // Writes into the existing holder instead of replacing it, so
        // customName_StringAttributeData is never null.
        this.customName_StringAttributeData.setValue(customName);
        return this;
    }

    /**
     * Stored as given; null is allowed and is passed to the view unchanged on the next bind.
     */
    public NumberFilterViewModel withMaxNumStr(String maxNumStr) {
        onMutation();
        this.maxNumStr_String = maxNumStr;
        return this;
    }

    /**
     * No ordering against the maximum is checked; the two texts are set and bound independently.
     */
    public NumberFilterViewModel withMinNumStr(String minNumStr) {
        onMutation();
        this.minNumStr_String = minNumStr;
        return this;
    }

    @Override
    public NumberFilterViewModel id(CharSequence id) {
        withId(id);
        return this;
    }

    /**
     * Returns the base EpoxyModel type, so a chain continuing after it loses the model-specific
     * setters.
     */
    @Override
    public com.airbnb.epoxy.EpoxyModel id(long id) {
        withId(id);
        return this;
    }

    @Override
    public NumberFilterViewModel onResetDataListener(NumberFilterView.OnResetDataListener onResetDataListener) {
        withOnResetDataListener(onResetDataListener);
        return this;
    }

    @Override
    public NumberFilterViewModel onSelectDataListener(NumberFilterView.OnSelectDataListener onSelectDataListener) {
        withOnSelectDataListener(onSelectDataListener);
        return this;
    }

    /**
     * The model is added first and its hash recorded afterwards, for the checks around binding.
     */
    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected NumberFilterView buildView(ViewGroup parent) {
        // The view is built in code from the parent's Context, so no layout resource is used.
        NumberFilterView view = new NumberFilterView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, NumberFilterView object, int position) {
        // Throws if the hash differs from the one recorded in addTo, meaning a setter ran after
        // the model was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind for a fresh view or a previous model of another class. The two number texts are
     * plain field writes with no view update of their own, so they take effect through
     * refreshAdapter in handlePostBind; the name and listeners go through setters.
     */
    @Override
    public void bind(NumberFilterView object) {
        super.bind(object);
        object.maxValueText = maxNumStr_String;
        object.setOnResetDataListener(onResetDataListener_OnResetDataListener);
        object.minValueText = minNumStr_String;
        object.setCustomName(customName_StringAttributeData.toString(object.getContext()));
        object.setOnSelectDataListener(onSelectDataListener_OnSelectDataListener);
    }

    /**
     * Partial bind: pushes only values that differ from previousModel, using the same tests as
     * equals. For example, if only maxNumStr changed from "10" to "20", only maxValueText is
     * written, and refreshAdapter then runs as usual. Listeners are re-applied only when they
     * switch between null and non-null.
     */
    @Override
    public void bind(NumberFilterView object, com.airbnb.epoxy.EpoxyModel previousModel) {
        if (!(previousModel instanceof NumberFilterViewModel)) {
            bind(object);
            return;
        }
        NumberFilterViewModel that = (NumberFilterViewModel) previousModel;
        super.bind(object);
        if (maxNumStr_String != null ? !maxNumStr_String.equals(that.maxNumStr_String) : that.maxNumStr_String != null) {
            object.maxValueText = maxNumStr_String;
        }
        if ((onResetDataListener_OnResetDataListener == null) != (that.onResetDataListener_OnResetDataListener == null)) {
            object.setOnResetDataListener(onResetDataListener_OnResetDataListener);
        }
        if (minNumStr_String != null ? !minNumStr_String.equals(that.minNumStr_String) : that.minNumStr_String != null) {
            object.minValueText = minNumStr_String;
        }
        if (customName_StringAttributeData != null ? !customName_StringAttributeData.equals(that.customName_StringAttributeData) : that.customName_StringAttributeData != null) {
            object.setCustomName(customName_StringAttributeData.toString(object.getContext()));
        }
        if ((onSelectDataListener_OnSelectDataListener == null) != (that.onSelectDataListener_OnSelectDataListener == null)) {
            object.setOnSelectDataListener(onSelectDataListener_OnSelectDataListener);
        }
    }

    /**
     * Runs after either bind variant: it notifies the bound listener, checks the listener did not
     * mutate the model, then refreshes the view.
     */
    @Override
    public void handlePostBind(NumberFilterView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called after every bind, even when the partial bind wrote nothing, so refreshAdapter
        // runs once per bind after every field has been written.
        object.refreshAdapter();
    }

    public NumberFilterViewModel withOnSelectDataListener(NumberFilterView.OnSelectDataListener onSelectDataListener) {
        onMutation();
        this.onSelectDataListener_OnSelectDataListener = onSelectDataListener;
        return this;
    }

    public NumberFilterViewModel withOnResetDataListener(NumberFilterView.OnResetDataListener onResetDataListener) {
        onMutation();
        this.onResetDataListener_OnResetDataListener = onResetDataListener;
        return this;
    }

    /**
     * Ids go straight to the base class; the CharSequence form becomes a long id there.
     */
    public NumberFilterViewModel withId(long id) {
        super.id(id);
        return this;
    }

    public NumberFilterViewModel withId(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // The view is built in code by buildView(ViewGroup), so there is no layout resource to return and
        // this always throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returning 0 keeps the view type from being taken from getDefaultLayout(), which throws here.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    // Always takes the full span.
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }
}
