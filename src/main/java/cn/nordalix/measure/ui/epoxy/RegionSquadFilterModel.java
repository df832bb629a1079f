/*
 * Epoxy model that builds a RegionSquadFilterView and binds to it a selected squad id, a task id,
 * a display name and a SquadChangedListener. bind(view) sets selectedSquadId, sets the name, calls
 * loadSquads with the task id and attaches the listener. bind(view, previousModel) repeats each
 * step only for attributes that changed, so loadSquads runs again only when the task id differs.
 * Checks around binding reject changes made after the model was added, and unbind detaches the
 * listener.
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
 * Serves as its own RegionSquadFilterBuilder; each builder method forwards to a setter here and
 * returns this.
 */
public class RegionSquadFilterModel extends EpoxyModel<RegionSquadFilterView> implements GeneratedModel<RegionSquadFilterView>, RegionSquadFilterBuilder {
    /**
     * Of these four listeners only null-ness counts in equals and hashCode; boundListener fires in
     * handlePostBind and unboundListener in unbind.
     */
    private OnModelBoundListener<RegionSquadFilterModel, RegionSquadFilterView> boundListener;
    private OnModelUnboundListener<RegionSquadFilterModel, RegionSquadFilterView> unboundListener;
    private OnModelVisibilityStateChangedListener<RegionSquadFilterModel, RegionSquadFilterView> visibilityChangedListener;
    private OnModelVisibilityChangedListener<RegionSquadFilterModel, RegionSquadFilterView> visibilityStateChangedListener;
    /**
     * Null means no squad chosen. Values are compared with Long.equals, so two separate Long
     * objects holding 5 match.
     */
    private Long selectedSquadId = null;
    /**
     * Passed to loadSquads as is, null included; a change in it makes the models unequal and
     * triggers a reload in the partial bind.
     */
    private Long taskId = null;
    /**
     * Starts with a null value and is never reassigned here, so the null checks on it take the
     * non-null branch.
     */
    private StringAttributeData customName = new StringAttributeData((CharSequence) null);
    /**
     * Compared by null-ness only, so replacing one non-null listener with another does not
     * register as a change.
     */
    private RegionSquadFilterView.SquadChangedListener onDataChangedListener = null;

    public RegionSquadFilterModel setTaskIdValue(Long taskId) {
        // Every setter calls onMutation() before changing its field; keep that order.
        onMutation();
        this.taskId = taskId;
        return this;
    }

    public RegionSquadFilterModel setSelectedSquadIdValue(Long selectedSquadId) {
        onMutation();
        this.selectedSquadId = selectedSquadId;
        return this;
    }

    public RegionSquadFilterModel setCustomNameAttribute(CharSequence customName) {
        onMutation();
        // Changes the text inside the existing StringAttributeData; bind turns it into text with
        // the view's context.
        this.customName.setValue(customName);
        return this;
    }

    public RegionSquadFilterModel setDataChangedListenerValue(RegionSquadFilterView.SquadChangedListener dataChangedListener) {
        onMutation();
        this.onDataChangedListener = dataChangedListener;
        return this;
    }

    /**
     * The base id() sets the id Epoxy uses to pair this model with its previous version.
     */
    public RegionSquadFilterModel setIdString(CharSequence id) {
        super.id(id);
        return this;
    }

    public RegionSquadFilterModel setIdLong(long id) {
        super.id(id);
        return this;
    }

    /**
     * There is no layout resource; the view is built by the buildView(ViewGroup) override.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * The row fills every column; with spanCount 2 it spans both.
     */
    @Override
    public int getSpanSize(int spanCount, int position, int spanSize) {
        return spanCount;
    }

    /**
     * A constant type avoids deriving one from the layout, whose getter here throws.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public void bind(RegionSquadFilterView view) {
        super.bind(view);
        // In both bind paths selectedSquadId is written to the view before loadSquads is called.
        view.selectedSquadId = this.selectedSquadId;
        view.setCustomName(this.customName.toString(view.getContext()));
        // The full bind calls loadSquads every time, even when taskId is null.
        view.loadSquads(this.taskId);
        view.setOnDataChangedListener(this.onDataChangedListener);
    }

    @Override
    public void bind(RegionSquadFilterView view, EpoxyModel previousModel) {
        // With no previous model of this class there is nothing to diff against, so every step
        // runs.
        if (!(previousModel instanceof RegionSquadFilterModel)) {
            this.bind(view);
        } else {
            RegionSquadFilterModel that = (RegionSquadFilterModel) previousModel;
            super.bind(view);
            if (this.selectedSquadId != null ? !this.selectedSquadId.equals(that.selectedSquadId) : that.selectedSquadId != null) {
                view.selectedSquadId = this.selectedSquadId;
            }

            if (this.customName != null ? !this.customName.equals(that.customName) : that.customName != null) {
                view.setCustomName(this.customName.toString(view.getContext()));
            }

            // A reload happens only on a change: taskId 7 to 7 skips loadSquads, while 7 to 9 or
            // null to 7 calls it with the new id.
            if (this.taskId != null ? !this.taskId.equals(that.taskId) : that.taskId != null) {
                view.loadSquads(this.taskId);
            }

            // Null-only comparison, as in equals: a new non-null listener replacing an old one is
            // not pushed.
            if ((this.onDataChangedListener == null) != (that.onDataChangedListener == null)) {
                view.setOnDataChangedListener(this.onDataChangedListener);
            }
        }

    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, RegionSquadFilterView object, int position) {
        // Throws if a setter changed the model after addTo and before this bind.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The bound listener runs first, then the check, then syncSelection.
     */
    @Override
    public void handlePostBind(RegionSquadFilterView view, int position) {
        if (this.boundListener != null) {
            // Runs before the state check, so a listener that changes the model makes the check
            // fail.
            this.boundListener.onModelBound(this, view, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called after both bind paths, including a partial bind that wrote nothing.
        view.syncSelection();
    }

    @Override
    public void unbind(RegionSquadFilterView view) {
        super.unbind(view);
        if (this.unboundListener != null) {
            this.unboundListener.onModelUnbound(this, view);
        }
        // Removing the listener prevents a recycled view from calling this model's listener.
        view.setOnDataChangedListener(null);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RegionSquadFilterModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            RegionSquadFilterModel that = (RegionSquadFilterModel) o;
            if ((this.boundListener == null) != (that.boundListener == null)) {
                return false;
            } else if ((this.unboundListener == null) != (that.unboundListener == null)) {
                return false;
            } else if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
                return false;
            } else if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
                return false;
            } else {
                if (this.selectedSquadId != null) {
                    if (!this.selectedSquadId.equals(that.selectedSquadId)) {
                        return false;
                    }
                } else if (that.selectedSquadId != null) {
                    return false;
                }

                if (this.taskId != null) {
                    if (!this.taskId.equals(that.taskId)) {
                        return false;
                    }
                } else if (that.taskId != null) {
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
        // Mirrors equals. For example, base hash 0, no listeners, selectedSquadId 3L and taskId 7L
        // give 3 after the squad step and 31 * 3 + 7 = 100 after the task step, then 31 * 100 + c
        // for name hash c, then 31 times that for a null listener.
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.boundListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.unboundListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.visibilityChangedListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.visibilityStateChangedListener != null ? 1 : 0);
        hashCode = 31 * hashCode + (this.selectedSquadId != null ? this.selectedSquadId.hashCode() : 0);
        hashCode = 31 * hashCode + (this.taskId != null ? this.taskId.hashCode() : 0);
        hashCode = 31 * hashCode + (this.customName != null ? this.customName.hashCode() : 0);
        hashCode = 31 * hashCode + (this.onDataChangedListener != null ? 1 : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return "RegionSquadFilterViewModel_{" + "itemSelected_Long=" + this.selectedSquadId + ", initWithTaskId_Long=" + this.taskId + ", customName_StringAttributeData=" + this.customName + ", onDataChangedListener_OnDataChangeListener=" + this.onDataChangedListener + "}" + super.toString();
    }

    @Override
    protected RegionSquadFilterView buildView(ViewGroup parent) {
        // Width matches the parent (-1) and height wraps content (-2).
        RegionSquadFilterView filterView = new RegionSquadFilterView(parent.getContext());
        filterView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return filterView;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Registration comes first, then addWithDebugValidation records the state used by the
        // later checks.
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    public EpoxyModel id(long arg0) {
        // Makes the base id(long) go through setIdLong and return this model.
        this.setIdLong(arg0);
        return this;
    }

    @Override
    public RegionSquadFilterBuilder setDataChangedListener(RegionSquadFilterView.SquadChangedListener arg0) {
        // The builder setters below all pass through the onMutation-guarded setters.
        this.setDataChangedListenerValue(arg0);
        return this;
    }

    @Override
    public RegionSquadFilterBuilder setTaskId(Long arg0) {
        this.setTaskIdValue(arg0);
        return this;
    }

    @Override
    public RegionSquadFilterBuilder setCustomName(CharSequence arg0) {
        this.setCustomNameAttribute(arg0);
        return this;
    }

    @Override
    public RegionSquadFilterBuilder setSelectedSquadId(Long arg0) {
        this.setSelectedSquadIdValue(arg0);
        return this;
    }

    @Override
    public RegionSquadFilterBuilder setId(CharSequence arg0) {
        this.setIdString(arg0);
        return this;
    }
}
