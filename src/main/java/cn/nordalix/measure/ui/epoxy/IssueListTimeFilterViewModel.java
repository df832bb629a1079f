/*
 * An Epoxy model that drives one IssueListTimeFilterView. It holds the selected issue time, a
 * custom name and a data-changed listener. Each setter runs onMutation before it stores its value.
 * bind pushes all three onto the view, while the bind that takes a previous model pushes only the
 * ones that differ. handlePostBind then has the view update its selection, and unbind removes the
 * listener from the view. equals and hashCode treat each listener as present or absent only, so
 * changing one non-null listener for another does not make Epoxy rebind.
 */
package cn.nordalix.measure.ui.epoxy;

import android.view.ViewGroup;

import cn.nordalix.measure.domain.enumeration.IssueTimeEnum;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class IssueListTimeFilterViewModel extends EpoxyModel<IssueListTimeFilterView>
        implements GeneratedModel<IssueListTimeFilterView>, IssueListTimeFilterViewModelBuilder {

    private OnModelBoundListener<IssueListTimeFilterViewModel, IssueListTimeFilterView>
            onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<IssueListTimeFilterViewModel, IssueListTimeFilterView>
            onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<IssueListTimeFilterViewModel, IssueListTimeFilterView>
            onVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<IssueListTimeFilterViewModel, IssueListTimeFilterView>
            onVisibilityStateChangedListener_epoxyGeneratedModel;
    /**
     * Null until setTime runs; bind assigns it directly to the view's selectedTime field.
     */
    private IssueTimeEnum itemSelected_IssueTimeEnum = null;
    /**
     * Starts with a null value; it is turned into text with the view's context only during bind.
     */
    private StringAttributeData customName_StringAttributeData = new StringAttributeData(null);
    /**
     * equals, hashCode and the partial bind look only at whether this is null.
     */
    private IssueListTimeFilterView.OnDataChangedListener onDataChangedListener_OnDataChangeListener = null;

    @Override
    public void unbind(IssueListTimeFilterView object) {
        // The view's listener is nulled after the unbound callback, so a recycled view stops
        // calling this model's handler.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.setOnDataChangedListener(null);
    }

    @Override
    public IssueListTimeFilterViewModelBuilder setCustomName(CharSequence moduleKey) {
        setCustomNameAttribute(moduleKey);
        return this;
    }

    /**
     * Compares listener fields by presence only, so models differing just in which non-null
     * listener they carry count as equal, and diffing treats them as unchanged.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IssueListTimeFilterViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        IssueListTimeFilterViewModel that = (IssueListTimeFilterViewModel) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null)
                != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null)
                != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null)
                != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onVisibilityChangedListener_epoxyGeneratedModel == null)
                != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (itemSelected_IssueTimeEnum != null
                ? !itemSelected_IssueTimeEnum.equals(that.itemSelected_IssueTimeEnum)
                : that.itemSelected_IssueTimeEnum != null) {
            return false;
        }
        if (customName_StringAttributeData != null
                ? !customName_StringAttributeData.equals(that.customName_StringAttributeData)
                : that.customName_StringAttributeData != null) {
            return false;
        }
        return (onDataChangedListener_OnDataChangeListener == null)
                == (that.onDataChangedListener_OnDataChangeListener == null);
    }

    /**
     * Each listener adds 1 or 0, in step with equals, which keeps equal models on the same hash.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (itemSelected_IssueTimeEnum != null
                ? itemSelected_IssueTimeEnum.hashCode() : 0);
        result = 31 * result + (customName_StringAttributeData != null
                ? customName_StringAttributeData.hashCode() : 0);
        result = 31 * result + (onDataChangedListener_OnDataChangeListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IssueListTimeFilterViewModel_{"
                + "itemSelected_IssueTimeEnum=" + itemSelected_IssueTimeEnum
                + ", customName_StringAttributeData=" + customName_StringAttributeData
                + ", onDataChangedListener_OnDataChangeListener="
                + onDataChangedListener_OnDataChangeListener
                + "}" + super.toString();
    }

    /**
     * Calling onMutation before the write lets Epoxy refuse the change once the model is added to
     * a controller.
     */
    public IssueListTimeFilterViewModel setCustomNameAttribute(CharSequence customName) {
        onMutation();
        this.customName_StringAttributeData.setValue(customName);
        return this;
    }

    @Override
    public IssueListTimeFilterViewModelBuilder setId(CharSequence key) {
        setIdString(key);
        return this;
    }

    @Override
    public EpoxyModel id(long key) {
        setIdLong(key);
        return this;
    }

    @Override
    public IssueListTimeFilterViewModelBuilder setTime(IssueTimeEnum time) {
        setTimeValue(time);
        return this;
    }

    public IssueListTimeFilterViewModel setTimeValue(IssueTimeEnum time) {
        // onMutation() runs before the field changes, as in every setter here.
        onMutation();
        this.itemSelected_IssueTimeEnum = time;
        return this;
    }

    @Override
    public IssueListTimeFilterViewModelBuilder setOnDataChangedListener(
            IssueListTimeFilterView.OnDataChangedListener onDataChangedListener) {
        setDataChangedListenerValue(onDataChangedListener);
        return this;
    }

    public IssueListTimeFilterViewModel setDataChangedListenerValue(
            IssueListTimeFilterView.OnDataChangedListener onDataChangedListener) {
        onMutation();
        this.onDataChangedListener_OnDataChangeListener = onDataChangedListener;
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected IssueListTimeFilterView buildView(ViewGroup parent) {
        IssueListTimeFilterView timeFilterView = new IssueListTimeFilterView(parent.getContext());
        timeFilterView.setLayoutParams(
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return timeFilterView;
    }


    @Override
    public void handlePreBind(EpoxyViewHolder holder, IssueListTimeFilterView object, int position) {
        // Throws if the model was changed after addTo and before binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind: copies the time, the name resolved to text with the view's context, and the
     * listener.
     */
    @Override
    public void bind(IssueListTimeFilterView object) {
        super.bind(object);
        object.selectedTime = itemSelected_IssueTimeEnum;
        object.setCustomName(customName_StringAttributeData.toString(object.getContext()));
        object.setOnDataChangedListener(onDataChangedListener_OnDataChangeListener);
    }

    /**
     * Uses a full bind when the previous model is of another class. Otherwise it updates only what
     * changed. For example, with the same time and name and a listener that goes from null to set,
     * only setOnDataChangedListener runs. A listener swapped for another non-null one is not
     * reapplied.
     */
    @Override
    public void bind(IssueListTimeFilterView object, EpoxyModel previousModel) {
        if (!(previousModel instanceof IssueListTimeFilterViewModel)) {
            bind(object);
            return;
        }
        IssueListTimeFilterViewModel that = (IssueListTimeFilterViewModel) previousModel;
        super.bind(object);
        if (itemSelected_IssueTimeEnum != null
                ? !itemSelected_IssueTimeEnum.equals(that.itemSelected_IssueTimeEnum)
                : that.itemSelected_IssueTimeEnum != null) {
            object.selectedTime = itemSelected_IssueTimeEnum;
        }
        if (customName_StringAttributeData != null
                ? !customName_StringAttributeData.equals(that.customName_StringAttributeData)
                : that.customName_StringAttributeData != null) {
            object.setCustomName(customName_StringAttributeData.toString(object.getContext()));
        }
        if ((onDataChangedListener_OnDataChangeListener == null)
                != (that.onDataChangedListener_OnDataChangeListener == null)) {
            object.setOnDataChangedListener(onDataChangedListener_OnDataChangeListener);
        }
    }

    @Override
    public void handlePostBind(IssueListTimeFilterView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.updateSelection();
    }

    @Override
    public int getSpanSize(int width, int height, int position) {
        // Takes every span, so the filter fills a whole row in a grid.
        return width;
    }

    @Override
    protected int getDefaultLayout() {
        // Always throws, because the view is built in buildView(ViewGroup) and has no layout resource.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }


    @Override
    protected int getViewType() {
        return 0;
    }

    /**
     * Calls super.id so the long id is set without going back through the id(long) override above.
     */
    public IssueListTimeFilterViewModel setIdLong(long key) {
        super.id(key);
        return this;
    }

    /**
     * Sets a string id through the base class; the builder's setId comes here.
     */
    public IssueListTimeFilterViewModel setIdString(CharSequence key) {
        super.id(key);
        return this;
    }
}
