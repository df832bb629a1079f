/*
 * Epoxy model that builds a RegionDifferentResultFilterView and binds three values to it: a
 * display name, a nullable Boolean flag (onlyShowDifferentResult) and an OnDataChangedListener.
 * The chainable setters record values on the model. bind(view) pushes all three to the view, and
 * bind(view, previousModel) pushes only those that differ from a previous model of this class.
 * handlePreBind and handlePostBind check that the model's state has not changed since it was added
 * to a controller. unbind detaches the listener from the view. equals and hashCode decide whether
 * Epoxy sees the row as changed.
 */
package cn.nordalix.measure.ui.epoxy;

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

/**
 * The model is its own builder: each RegionDifferentResultFilterViewModelBuilder method forwards
 * to a matching setter here and returns this instance.
 */
public class RegionDifferentResultFilterModel extends EpoxyModel<RegionDifferentResultFilterView> implements GeneratedModel<RegionDifferentResultFilterView>, RegionDifferentResultFilterViewModelBuilder {
    /**
     * Only whether each of these four listeners is set counts in equals and hashCode.
     * boundListener fires in handlePostBind and unboundListener fires in unbind.
     */
    private OnModelBoundListener<RegionDifferentResultFilterModel, RegionDifferentResultFilterView> boundListener;
    private OnModelUnboundListener<RegionDifferentResultFilterModel, RegionDifferentResultFilterView> unboundListener;
    private OnModelVisibilityStateChangedListener<RegionDifferentResultFilterModel, RegionDifferentResultFilterView> visibilityChangedListener;
    private OnModelVisibilityChangedListener<RegionDifferentResultFilterModel, RegionDifferentResultFilterView> visibilityStateChangedListener;
    /**
     * Null means unset. Null and any Boolean are treated as different, both in equals and in the
     * partial bind.
     */
    private Boolean onlyShowDifferentResult = null;
    /**
     * This StringAttributeData starts with a null value and is never reassigned here, only updated
     * through setValue, so the null checks on it in equals and bind always take the non-null
     * branch.
     */
    private StringAttributeData customName = new StringAttributeData((CharSequence) null);
    /**
     * Compared only by null-ness, so replacing one non-null listener with another changes neither
     * equals nor hashCode.
     */
    private RegionDifferentResultFilterView.OnDataChangedListener onDataChangedListener = null;

    public RegionDifferentResultFilterModel setCustomNameAttribute(CharSequence customName) {
        // Every setter calls onMutation() before writing its field; keep that call first when adding
        // setters.
        onMutation();
        // The text is stored on the existing StringAttributeData rather than in a new object; bind
        // later turns it into text with the view's context.
        this.customName.setValue(customName);
        return this;
    }

    public RegionDifferentResultFilterModel setCheckedValue(Boolean differentResultSelected) {
        onMutation();
        this.onlyShowDifferentResult = differentResultSelected;
        return this;
    }

    public RegionDifferentResultFilterModel setDataChangedListenerValue(RegionDifferentResultFilterView.OnDataChangedListener dataChangedListener) {
        onMutation();
        this.onDataChangedListener = dataChangedListener;
        return this;
    }

    /**
     * Both id setters go through the base id(), which Epoxy uses to pair this model with its
     * previous version when diffing.
     */
    public RegionDifferentResultFilterModel setIdString(CharSequence id) {
        super.id(id);
        return this;
    }

    public RegionDifferentResultFilterModel setIdLong(long id) {
        super.id(id);
        return this;
    }

    /**
     * There is no layout resource; the view comes from the buildView(ViewGroup) override below.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returning spanCount makes the row fill a grid's full width whatever spanSize was asked for;
     * with spanCount 4 it takes all 4 columns.
     */
    @Override
    public int getSpanSize(int spanCount, int position, int spanSize) {
        return spanCount;
    }

    /**
     * A fixed view type is returned instead of one derived from the layout, whose getter here
     * throws.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public void bind(RegionDifferentResultFilterView view) {
        super.bind(view);
        view.setCustomName(this.customName.toString(view.getContext()));
        // The flag is written straight to the view's field with no setter call; handlePostBind
        // then calls updateSelection after every bind.
        view.differentResultSelected = this.onlyShowDifferentResult;
        view.setOnDataChangedListener(this.onDataChangedListener);
    }

    @Override
    public void bind(RegionDifferentResultFilterView view, EpoxyModel previousModel) {
        // A null or different-class previous model gives nothing to compare against, so the full
        // bind runs.
        if (!(previousModel instanceof RegionDifferentResultFilterModel)) {
            this.bind(view);
        } else {
            RegionDifferentResultFilterModel that = (RegionDifferentResultFilterModel) previousModel;
            super.bind(view);
            // Each attribute is pushed only when it differs from the previous model; if only the
            // flag went from false to true, just differentResultSelected is written and the name
            // and listener calls are skipped.
            if (this.customName != null ? !this.customName.equals(that.customName) : that.customName != null) {
                view.setCustomName(this.customName.toString(view.getContext()));
            }
            if (this.onlyShowDifferentResult != null ? !this.onlyShowDifferentResult.equals(that.onlyShowDifferentResult) : that.onlyShowDifferentResult != null) {
                view.differentResultSelected = this.onlyShowDifferentResult;
            }
            // As in equals, the listener is compared by null-ness only: moving from one non-null
            // listener to another leaves the view's current listener in place.
            if ((this.onDataChangedListener == null) != (that.onDataChangedListener == null)) {
                view.setOnDataChangedListener(this.onDataChangedListener);
            }
        }

    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, RegionDifferentResultFilterView object, int position) {
        // Fails the bind if the model's state no longer matches what was recorded when it was
        // added, which catches setter calls made after addTo.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(RegionDifferentResultFilterView view, int position) {
        // The bound listener runs before the second state check, so a listener that mutates this
        // model makes that check fail.
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, view, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Runs after both bind paths, including a partial bind that skipped the flag.
        view.updateSelection();
    }

    @Override
    public void unbind(RegionDifferentResultFilterView view) {
        super.unbind(view);
        if (this.unboundListener != null) {
            this.unboundListener.onModelUnbound(this, view);
        }
        // Clearing the listener keeps a recycled view from calling this model's listener once
        // another model takes the view.
        view.setOnDataChangedListener(null);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RegionDifferentResultFilterModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            RegionDifferentResultFilterModel that = (RegionDifferentResultFilterModel) o;
            if ((this.boundListener == null) != (that.boundListener == null)) {
                return false;
            } else if ((this.unboundListener == null) != (that.unboundListener == null)) {
                return false;
            } else if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
                return false;
            } else if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
                return false;
            } else {
                if (this.onlyShowDifferentResult != null) {
                    if (!this.onlyShowDifferentResult.equals(that.onlyShowDifferentResult)) {
                        return false;
                    }
                } else if (that.onlyShowDifferentResult != null) {
                    return false;
                }

                if (this.customName != null) {
                    if (!this.customName.equals(that.customName)) {
                        return false;
                    }
                } else if (that.customName != null) {
                    return false;
                }

                if ((this.onDataChangedListener == null) != (that.onDataChangedListener == null)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals: each listener adds only 1 or 0. For example, with base hash 0, no
        // listeners, flag TRUE (Boolean hash 1231) and a set data listener, the result is 31 * (31
        // * 1231 + c) + 1 = 1182992 + 31c, where c is the name's hash.
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.boundListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.unboundListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.visibilityChangedListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.visibilityStateChangedListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.onlyShowDifferentResult != null ? this.onlyShowDifferentResult.hashCode() : 0);
        hashCode = 31 * hashCode + (this.customName != null ? this.customName.hashCode() : 0);
        hashCode = 31 * hashCode + (this.onDataChangedListener != null ? 1 : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return "RegionDifferentResultFilterViewModel_{" + "onlyShowDifferentResult_Boolean=" + this.onlyShowDifferentResult + ", customName_StringAttributeData=" + this.customName + ", onDataChangedListener_OnDataChangeListener=" + this.onDataChangedListener + "}" + super.toString();
    }

    @Override
    protected RegionDifferentResultFilterView buildView(ViewGroup parent) {
        RegionDifferentResultFilterView filterView = new RegionDifferentResultFilterView(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the view takes the parent's full width and
        // its height comes from its content.
        filterView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return filterView;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo registers the model first, then addWithDebugValidation records its state for
        // the later validateStateHasNotChangedSinceAdded checks.
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    public EpoxyModel id(long arg0) {
        this.setIdLong(arg0);
        return this;
    }

    @Override
    public RegionDifferentResultFilterViewModelBuilder setOnDataChangedListener(RegionDifferentResultFilterView.OnDataChangedListener arg0) {
        // The builder methods call the *Value and *Attribute setters, so onMutation also runs on
        // these paths.
        this.setDataChangedListenerValue(arg0);
        return this;
    }

    @Override
    public RegionDifferentResultFilterViewModelBuilder setChecked(Boolean arg0) {
        this.setCheckedValue(arg0);
        return this;
    }

    @Override
    public RegionDifferentResultFilterViewModelBuilder setCustomName(CharSequence arg0) {
        this.setCustomNameAttribute(arg0);
        return this;
    }

    @Override
    public RegionDifferentResultFilterViewModelBuilder setId(CharSequence arg0) {
        this.setIdString(arg0);
        return this;
    }
}
