/*
 * Connects a RegionZoneFilterView to Epoxy's model pipeline. Builder-style setters record the
 * selected statuses, a name held in a StringAttributeData and a change listener, and each setter
 * calls onMutation first. bind copies these values onto the view. The view is built in code by
 * buildView rather than inflated, and handlePreBind and handlePostBind check that no setter ran
 * between addTo and the end of binding. equals and hashCode compare the list and name by value but
 * the listeners only by whether they are set, and the diffing bind(view, previousModel) uses the
 * same comparisons to push only changed fields.
 */
package cn.nordalix.measure.ui.epoxy;

import android.view.ViewGroup;

import cn.nordalix.measure.domain.region.RegionZoneFilterStatus;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

public class RegionZoneFilterViewModel extends EpoxyModel<RegionZoneFilterView> implements GeneratedModel<RegionZoneFilterView>, RegionZoneFilterBuilder {

    /**
     * Optional callbacks run from handlePostBind and unbind; equals and hashCode look only at
     * whether each one is null.
     */
    private OnModelBoundListener<RegionZoneFilterViewModel, RegionZoneFilterView> boundListener;
    private OnModelUnboundListener<RegionZoneFilterViewModel, RegionZoneFilterView> unboundListener;

    /**
     * In the shown code these two are read only by equals and hashCode, as presence flags.
     */
    private OnModelVisibilityChangedListener<RegionZoneFilterViewModel, RegionZoneFilterView> visibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<RegionZoneFilterViewModel, RegionZoneFilterView> visibilityStateChangedListener_epoxyGeneratedModel;
    /**
     * Null until set; bind hands this same reference to the view's selectedStatuses field without
     * copying it.
     */
    private List<? extends RegionZoneFilterStatus> selectedStatusList = null;
    /**
     * Created once and never replaced; setCustomNameValue changes its value in place, and bind
     * resolves it to text with the view's Context.
     */
    private StringAttributeData customName = new StringAttributeData(null);
    private RegionZoneFilterView.ZoneStatusChangedListener onDataChangedListener = null;

    @Override
    public void unbind(RegionZoneFilterView object) {
        super.unbind(object);
        OnModelUnboundListener<RegionZoneFilterViewModel, RegionZoneFilterView> unboundListener = this.unboundListener;
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
        object.setOnDataChangedListener(null);
    }

    @Override
    public RegionZoneFilterBuilder setCustomName(CharSequence param) {
        setCustomNameValue(param);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RegionZoneFilterViewModel)) return false;
        if (!super.equals(o)) return false;
        RegionZoneFilterViewModel that = (RegionZoneFilterViewModel) o;
        // Listeners are compared only by presence, so replacing one non-null listener with another
        // does not make two models unequal.
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener_epoxyGeneratedModel == null) != (that.visibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((visibilityChangedListener_epoxyGeneratedModel == null) != (that.visibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (selectedStatusList != null ? !selectedStatusList.equals(that.selectedStatusList) : that.selectedStatusList != null) {
            return false;
        }
        if (customName != null ? !customName.equals(that.customName) : that.customName != null) {
            return false;
        }
        if ((onDataChangedListener == null) != (that.onDataChangedListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public RegionZoneFilterBuilder setSelectedStatuses(List param) {
        setSelectedStatusList(param);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals: each listener adds 1 when set and 0 when null, so models with different
        // non-null listeners hash the same and hashCode stays consistent with equals.
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (selectedStatusList != null ? selectedStatusList.hashCode() : 0);
        result = 31 * result + (customName != null ? customName.hashCode() : 0);
        result = 31 * result + (onDataChangedListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RegionZoneFilterViewModel_{" +
                "selectedStatusList_List=" + selectedStatusList +
                ", customName_StringAttributeData=" + customName +
                ", onDataChangedListener_OnDataChangeListener=" + onDataChangedListener +
                "}" + super.toString();
    }

    public RegionZoneFilterViewModel setCustomNameValue(CharSequence customName) {
        // onMutation runs before every field change so Epoxy can detect edits to a model that has
        // already been added.
        onMutation();
        // Updates the held name object rather than replacing it; setId(CharSequence) sets a different
        // value through the superclass.
        this.customName.setValue(customName);
        return this;
    }

    public RegionZoneFilterViewModel setSelectedStatusList(List<? extends RegionZoneFilterStatus> selectedStatusList) {
        onMutation();
        this.selectedStatusList = selectedStatusList;
        return this;
    }

    @Override
    public RegionZoneFilterBuilder setId(CharSequence text) {
        setCustomNameText(text);
        return this;
    }

    @Override
    public EpoxyModel id(long id) {
        setModelId(id);
        return this;
    }

    @Override
    public RegionZoneFilterBuilder setDataChangedListener(RegionZoneFilterView.ZoneStatusChangedListener onDataChangedListener) {
        setOnDataChangedListener(onDataChangedListener);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }


    @Override
    protected RegionZoneFilterView buildView(ViewGroup parent) {
        // The width fills the parent and the height wraps content; MarginLayoutParams lets the
        // parent apply margins.
        RegionZoneFilterView v = new RegionZoneFilterView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, RegionZoneFilterView object, int position) {
        // Fails if a setter ran after addTo but before this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(RegionZoneFilterView object) {
        super.bind(object);
        // Unchecked cast from the wildcard list type; the view receives the same list object.
        object.selectedStatuses = (List<RegionZoneFilterStatus>) selectedStatusList;
        // If the name was never set, this resolves the null value held since construction.
        object.setCustomName(customName.toString(object.getContext()));
        object.setOnDataChangedListener(onDataChangedListener);
    }

    @Override
    public void bind(RegionZoneFilterView object, EpoxyModel previousModel) {
        // A previous model of another type cannot be diffed, so every field is bound.
        if (!(previousModel instanceof RegionZoneFilterViewModel)) {
            bind(object);
            return;
        }
        RegionZoneFilterViewModel that = (RegionZoneFilterViewModel) previousModel;
        super.bind(object);
        if (selectedStatusList != null ? !selectedStatusList.equals(that.selectedStatusList) : that.selectedStatusList != null) {
            object.selectedStatuses = (List<RegionZoneFilterStatus>) selectedStatusList;
        }
        if (customName != null ? !customName.equals(that.customName) : that.customName != null) {
            object.setCustomName(customName.toString(object.getContext()));
        }
        // Rebinds only when presence changes, for example from null to set; a different non-null
        // listener is not pushed here.
        if ((onDataChangedListener == null) != (that.onDataChangedListener == null)) {
            object.setOnDataChangedListener(onDataChangedListener);
        }
    }

    @Override
    public void handlePostBind(RegionZoneFilterView object, int position) {
        // Read into a local once before the null check and the call.
        OnModelBoundListener<RegionZoneFilterViewModel, RegionZoneFilterView> boundListener = this.boundListener;
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        // Runs after the bound listener, so a change that listener makes to the model is also
        // reported.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called last, after every bind path has assigned selectedStatuses, so the view syncs
        // against the final list.
        object.syncSelection();
    }

    public RegionZoneFilterViewModel setOnDataChangedListener(
            RegionZoneFilterView.ZoneStatusChangedListener onDataChangedListener) {
        onMutation();
        this.onDataChangedListener = onDataChangedListener;
        return this;
    }

    public RegionZoneFilterViewModel setModelId(long id) {
        super.id(id);
        return this;
    }

    public RegionZoneFilterViewModel setCustomNameText(CharSequence key) {
        super.id(key);
        return this;
    }


    /**
     * The view comes from buildView(ViewGroup), so asking for a layout id is an error.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int width, int height, int position) {
        // Returns its first argument unchanged, which Epoxy reads as the total span count, so the
        // item takes a full row.
        return width;
    }

    @Override
    protected int getViewType() {
        // Overridden so Epoxy never needs getDefaultLayout, which throws, to find a view type;
        // every instance reports 0.
        return 0;
    }

}
