/*
 * An Epoxy model that drives one IssueListStatusFilterView. It holds the selected issue status, a
 * custom name and a data-changed listener. Each builder setter calls onMutation before it stores a
 * value. bind copies all three values onto the view, while the two-argument bind copies only those
 * that changed since the previous model. handlePostBind then asks the view to refresh its
 * selection, and unbind clears the listener so a recycled view no longer calls back. equals and
 * hashCode compare listeners only by whether they are set, so Epoxy's diffing ignores a swap
 * between two non-null listeners.
 */
package cn.nordalix.measure.ui.epoxy;

import android.view.ViewGroup;

import cn.nordalix.measure.domain.enumeration.IssueStatusEnum;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class IssueListStatusFilterViewModel extends EpoxyModel<IssueListStatusFilterView>
        implements GeneratedModel<IssueListStatusFilterView>, IssueListStatusFilterViewModelBuilder {

    private OnModelBoundListener<IssueListStatusFilterViewModel, IssueListStatusFilterView>
            onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<IssueListStatusFilterViewModel, IssueListStatusFilterView>
            onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<IssueListStatusFilterViewModel, IssueListStatusFilterView>
            onVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<IssueListStatusFilterViewModel, IssueListStatusFilterView>
            onVisibilityStateChangedListener_epoxyGeneratedModel;
    /**
     * Null until setStatus runs; bind writes it straight to the view's selectedStatus field rather
     * than through a setter.
     */
    private IssueStatusEnum itemSelected_IssueStatusEnum = null;
    /**
     * Holds a null value until setCustomName runs; its text is resolved against the view's context
     * only at bind time.
     */
    private StringAttributeData customName_StringAttributeData = new StringAttributeData(null);
    /**
     * Compared and hashed by presence only, never by identity.
     */
    private IssueListStatusFilterView.OnDataChangedListener onDataChangedListener_OnDataChangeListener = null;

    @Override
    public void unbind(IssueListStatusFilterView object) {
        // Clears the view's listener after the unbound callback, so a recycled view cannot report
        // changes to this model's handler.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.setOnDataChangedListener(null);
    }

    @Override
    public IssueListStatusFilterViewModelBuilder setCustomName(CharSequence moduleKey) {
        setCustomNameAttribute(moduleKey);
        return this;
    }

    /**
     * Listeners count only by null or non-null. Two models that differ only in which non-null
     * listener they hold are equal, so Epoxy will not rebind for that difference.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof IssueListStatusFilterViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        IssueListStatusFilterViewModel that = (IssueListStatusFilterViewModel) o;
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
        if (itemSelected_IssueStatusEnum != null
                ? !itemSelected_IssueStatusEnum.equals(that.itemSelected_IssueStatusEnum)
                : that.itemSelected_IssueStatusEnum != null) {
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
     * Adds 1 or 0 for each listener, matching equals, which checks presence only; equal models
     * therefore always hash the same.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (itemSelected_IssueStatusEnum != null
                ? itemSelected_IssueStatusEnum.hashCode() : 0);
        result = 31 * result + (customName_StringAttributeData != null
                ? customName_StringAttributeData.hashCode() : 0);
        result = 31 * result + (onDataChangedListener_OnDataChangeListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IssueListStatusFilterViewModel_{"
                + "itemSelected_IssueStatusEnum=" + itemSelected_IssueStatusEnum
                + ", customName_StringAttributeData=" + customName_StringAttributeData
                + ", onDataChangedListener_OnDataChangeListener="
                + onDataChangedListener_OnDataChangeListener
                + "}" + super.toString();
    }

    /**
     * onMutation comes first so Epoxy can reject the change if the model was already added to a
     * controller.
     */
    public IssueListStatusFilterViewModel setCustomNameAttribute(CharSequence customName) {
        onMutation();
        this.customName_StringAttributeData.setValue(customName);
        return this;
    }

    @Override
    public IssueListStatusFilterViewModelBuilder setId(CharSequence key) {
        setIdString(key);
        return this;
    }

    /**
     * Goes through setIdLong, which calls super.id, so this override never calls itself.
     */
    @Override
    public EpoxyModel id(long key) {
        setIdLong(key);
        return this;
    }

    @Override
    public IssueListStatusFilterViewModelBuilder setStatus(IssueStatusEnum itemSelected) {
        setStatusValue(itemSelected);
        return this;
    }

    public IssueListStatusFilterViewModel setStatusValue(IssueStatusEnum itemSelected) {
        onMutation();
        // Every setter calls onMutation() before writing its field; keep that order when adding attributes.
        this.itemSelected_IssueStatusEnum = itemSelected;
        return this;
    }

    @Override
    public IssueListStatusFilterViewModelBuilder setOnDataChangedListener(
            IssueListStatusFilterView.OnDataChangedListener onDataChangedListener) {
        setDataChangedListenerValue(onDataChangedListener);
        return this;
    }

    public IssueListStatusFilterViewModel setDataChangedListenerValue(
            IssueListStatusFilterView.OnDataChangedListener onDataChangedListener) {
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
    protected IssueListStatusFilterView buildView(ViewGroup parent) {
        // The view is built in code at full parent width with wrapped height, and has no layout
        // resource.
        IssueListStatusFilterView filterView = new IssueListStatusFilterView(parent.getContext());
        filterView.setLayoutParams(
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return filterView;
    }


    @Override
    public void handlePreBind(EpoxyViewHolder holder, IssueListStatusFilterView object, int position) {
        // Throws if the model changed between addTo and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind: all three attributes are copied. The custom name is turned into text using the
     * view's context.
     */
    @Override
    public void bind(IssueListStatusFilterView object) {
        super.bind(object);
        object.selectedStatus = itemSelected_IssueStatusEnum;
        object.setCustomName(customName_StringAttributeData.toString(object.getContext()));
        object.setOnDataChangedListener(onDataChangedListener_OnDataChangeListener);
    }

    /**
     * Falls back to a full bind when the previous model is of another class. Otherwise it copies
     * only what differs. For example, if only the status moved from one value to another, the name
     * and listener on the view are left untouched. The listener is replaced only when it changes
     * between null and non-null.
     */
    @Override
    public void bind(IssueListStatusFilterView object, EpoxyModel previousModel) {
        if (!(previousModel instanceof IssueListStatusFilterViewModel)) {
            bind(object);
            return;
        }
        IssueListStatusFilterViewModel that = (IssueListStatusFilterViewModel) previousModel;
        super.bind(object);
        if (itemSelected_IssueStatusEnum != null
                ? !itemSelected_IssueStatusEnum.equals(that.itemSelected_IssueStatusEnum)
                : that.itemSelected_IssueStatusEnum != null) {
            object.selectedStatus = itemSelected_IssueStatusEnum;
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
    public void handlePostBind(IssueListStatusFilterView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.updateSelection();
    }


    @Override
    public int getSpanSize(int width, int height, int position) {
        // Returning the full span count makes the filter fill a whole row in a grid layout.
        return width;
    }

    @Override
    protected int getDefaultLayout() {
        // Always throws, because the view comes from buildView(ViewGroup) rather than a layout resource.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }


    @Override
    protected int getViewType() {
        return 0;
    }

    /**
     * Calls super.id directly so the long id is set without going back through this class's
     * id(long) override.
     */
    public IssueListStatusFilterViewModel setIdLong(long key) {
        super.id(key);
        return this;
    }

    /**
     * Sets a string id through the base class; setId in the builder interface leads here.
     */
    public IssueListStatusFilterViewModel setIdString(CharSequence key) {
        super.id(key);
        return this;
    }
}
