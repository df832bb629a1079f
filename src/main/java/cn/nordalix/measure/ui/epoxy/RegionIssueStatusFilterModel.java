/*
 * Epoxy model that builds a RegionIssueStatusFilterView and binds to it one selected
 * RegionIssueFilterStatus, a display name and an IssueStatusChangedListener. The chainable setters
 * store values on the model. bind(view) copies all three to the view, and bind(view,
 * previousModel) copies only those that differ from a previous model of this class. State checks
 * before and after binding reject changes made after the model was added. handlePostBind ends with
 * syncSelection on the view, and unbind removes the listener.
 */
package cn.nordalix.measure.ui.epoxy;

import android.view.ViewGroup;

import cn.nordalix.measure.domain.region.RegionIssueFilterStatus;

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
 * Acts as its own RegionIssueStatusFilterBuilder: every builder method forwards to a setter here
 * and returns this.
 */
public class RegionIssueStatusFilterModel extends EpoxyModel<RegionIssueStatusFilterView> implements GeneratedModel<RegionIssueStatusFilterView>, RegionIssueStatusFilterBuilder {
    /**
     * equals and hashCode use only whether these four listeners are set. boundListener is called
     * in handlePostBind and unboundListener in unbind.
     */
    private OnModelBoundListener<RegionIssueStatusFilterModel, RegionIssueStatusFilterView> boundListener;
    private OnModelUnboundListener<RegionIssueStatusFilterModel, RegionIssueStatusFilterView> unboundListener;
    private OnModelVisibilityStateChangedListener<RegionIssueStatusFilterModel, RegionIssueStatusFilterView> visibilityChangedListener;
    private OnModelVisibilityChangedListener<RegionIssueStatusFilterModel, RegionIssueStatusFilterView> visibilityStateChangedListener;
    /**
     * One status or null, set through setSelectedStatuses or setStatusValue. Null and any status
     * are unequal in equals and in the partial bind.
     */
    private RegionIssueFilterStatus selectedStatus = null;
    /**
     * Created with a null value and never reassigned in this class, so its null checks below
     * always go the non-null way.
     */
    private StringAttributeData customName = new StringAttributeData((CharSequence) null);
    /**
     * Only null-ness matters in equals, hashCode and the partial bind; a different non-null
     * listener counts as the same.
     */
    private RegionIssueStatusFilterView.IssueStatusChangedListener onDataChangedListener = null;

    public RegionIssueStatusFilterModel setCustomNameAttribute(CharSequence customName) {
        // onMutation() is called ahead of each field write in every setter.
        onMutation();
        // Updates the text held by the existing StringAttributeData; bind resolves it with the
        // view's context.
        this.customName.setValue(customName);
        return this;
    }

    public RegionIssueStatusFilterModel setStatusValue(RegionIssueFilterStatus selectedStatus) {
        onMutation();
        this.selectedStatus = selectedStatus;
        return this;
    }

    public RegionIssueStatusFilterModel setDataChangedListenerValue(RegionIssueStatusFilterView.IssueStatusChangedListener dataChangedListener) {
        onMutation();
        this.onDataChangedListener = dataChangedListener;
        return this;
    }

    /**
     * Both id setters use the base id(), which lets Epoxy match this model to its previous
     * version.
     */
    public RegionIssueStatusFilterModel setIdString(CharSequence id) {
        super.id(id);
        return this;
    }

    public RegionIssueStatusFilterModel setIdLong(long id) {
        super.id(id);
        return this;
    }

    /**
     * There is no layout resource; the view is created by the buildView(ViewGroup) override.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * The row always spans the whole grid; with spanCount 3 it takes all 3 columns.
     */
    @Override
    public int getSpanSize(int spanCount, int position, int spanSize) {
        return spanCount;
    }

    /**
     * Returns a fixed type rather than one taken from the layout, whose getter here throws.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public void bind(RegionIssueStatusFilterView view) {
        super.bind(view);
        // The status is assigned directly to the view's field; handlePostBind calls syncSelection
        // after every bind.
        view.selectedStatus = this.selectedStatus;
        view.setCustomName(this.customName.toString(view.getContext()));
        view.setOnDataChangedListener(this.onDataChangedListener);
    }

    @Override
    public void bind(RegionIssueStatusFilterView view, EpoxyModel previousModel) {
        // Without a previous model of this class there is nothing to compare, so all attributes
        // are bound.
        if (!(previousModel instanceof RegionIssueStatusFilterModel)) {
            this.bind(view);
        } else {
            RegionIssueStatusFilterModel that = (RegionIssueStatusFilterModel) previousModel;
            super.bind(view);
            // Only changed attributes reach the view; if only the status changed, just
            // selectedStatus is written and the name and listener are left alone.
            if (this.selectedStatus != null ? !this.selectedStatus.equals(that.selectedStatus) : that.selectedStatus != null) {
                view.selectedStatus = this.selectedStatus;
            }

            if (this.customName != null ? !this.customName.equals(that.customName) : that.customName != null) {
                view.setCustomName(this.customName.toString(view.getContext()));
            }

            // A swap between two non-null listeners is not seen here, matching the null-only
            // comparison in equals.
            if ((this.onDataChangedListener == null) != (that.onDataChangedListener == null)) {
                view.setOnDataChangedListener(this.onDataChangedListener);
            }
        }

    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, RegionIssueStatusFilterView object, int position) {
        // Throws if a setter changed the model between addTo and this bind.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(RegionIssueStatusFilterView view, int position) {
        // The listener runs before the state check, so changes it makes to the model are caught.
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, view, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Runs on both bind paths, even when the partial bind left selectedStatus untouched.
        view.syncSelection();
    }

    @Override
    public void unbind(RegionIssueStatusFilterView view) {
        super.unbind(view);
        if (this.unboundListener != null) {
            this.unboundListener.onModelUnbound(this, view);
        }
        // Detaching the listener stops a recycled view from reporting changes to this model's
        // listener.
        view.setOnDataChangedListener(null);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RegionIssueStatusFilterModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            RegionIssueStatusFilterModel that = (RegionIssueStatusFilterModel) o;
            if ((this.boundListener == null) != (that.boundListener == null)) {
                return false;
            } else if ((this.unboundListener == null) != (that.unboundListener == null)) {
                return false;
            } else if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
                return false;
            } else if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
                return false;
            } else {
                if (this.selectedStatus != null) {
                    if (!this.selectedStatus.equals(that.selectedStatus)) {
                        return false;
                    }
                } else if (that.selectedStatus != null) {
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
        // Mirrors equals, with listeners adding 1 or 0. For example, base hash 0, no listeners, no
        // status and no data listener leaves 0 until the name, giving c, and the last step gives
        // 31c, where c is the name's hash.
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.boundListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.unboundListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.visibilityChangedListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.visibilityStateChangedListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.selectedStatus != null ? this.selectedStatus.hashCode() : 0);
        hashCode = 31 * hashCode + (this.customName != null ? this.customName.hashCode() : 0);
        hashCode = 31 * hashCode + (this.onDataChangedListener != null ? 1 : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return "RegionIssueStatusFilterViewModel_{" + "itemSelected_RegionIssueFilterStatus=" + this.selectedStatus + ", customName_StringAttributeData=" + this.customName + ", onDataChangedListener_OnDataChangeListener=" + this.onDataChangedListener + "}" + super.toString();
    }

    @Override
    protected RegionIssueStatusFilterView buildView(ViewGroup parent) {
        RegionIssueStatusFilterView filterView = new RegionIssueStatusFilterView(parent.getContext());
        // Full parent width (-1, MATCH_PARENT) and content height (-2, WRAP_CONTENT).
        filterView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return filterView;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Registers with the controller first, then records the state that
        // validateStateHasNotChangedSinceAdded compares against.
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    public EpoxyModel id(long arg0) {
        // Sends the base id(long) through setIdLong and returns this model.
        this.setIdLong(arg0);
        return this;
    }

    @Override
    public RegionIssueStatusFilterBuilder setDataChangedListener(RegionIssueStatusFilterView.IssueStatusChangedListener arg0) {
        // Forwards to setDataChangedListenerValue, so onMutation runs here as well.
        this.setDataChangedListenerValue(arg0);
        return this;
    }

    @Override
    public RegionIssueStatusFilterBuilder setSelectedStatuses(RegionIssueFilterStatus arg0) {
        this.setStatusValue(arg0);
        return this;
    }

    @Override
    public RegionIssueStatusFilterBuilder setCustomName(CharSequence arg0) {
        this.setCustomNameAttribute(arg0);
        return this;
    }

    @Override
    public RegionIssueStatusFilterBuilder setId(CharSequence arg0) {
        this.setIdString(arg0);
        return this;
    }
}
