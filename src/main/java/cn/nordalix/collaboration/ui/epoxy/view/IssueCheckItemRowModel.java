/*
 * Describes one check-item row for an Epoxy list. The caller sets a title, a list of check items,
 * a key-required flag and a selection listener through chained setters, then adds the model to a
 * controller. Epoxy then builds an IssueCheckItemRow in code and copies those values onto it.
 * bind(object) copies every value, while bind(object, previousModel) copies only the values that
 * differ from the model last shown in that view. handlePostBind then asks the view to rebuild its
 * check items once every value is in place.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;

import java.util.List;

/**
 * Epoxy model that creates an {@link IssueCheckItemRow} in code and binds its values and listener.
 */
public class IssueCheckItemRowModel extends com.airbnb.epoxy.EpoxyModel<IssueCheckItemRow>
        implements com.airbnb.epoxy.GeneratedModel<IssueCheckItemRow>, IssueCheckItemRowModelBuilder {

    /**
     * Epoxy lifecycle listeners; equals and hashCode count them only by whether they are null, not
     * by identity.
     */
    private com.airbnb.epoxy.OnModelBoundListener<IssueCheckItemRowModel, IssueCheckItemRow> onModelBoundListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelUnboundListener<IssueCheckItemRowModel, IssueCheckItemRow> onModelUnboundListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<IssueCheckItemRowModel, IssueCheckItemRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<IssueCheckItemRowModel, IssueCheckItemRow> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Null until set; bind writes it straight to the view's checkItems field, and the view only
     * acts on it when handlePostBind calls bindCheckItems.
     */
    private List<CheckItemInfo> checkItemInfoList_List = null;
    private boolean isKeyRequired_Boolean = false;
    /**
     * Holds the title text and resolves it against the view's Context at bind time; it starts with
     * a null value and is updated in place, never replaced.
     */
    private com.airbnb.epoxy.StringAttributeData nameTitle_StringAttributeData = new com.airbnb.epoxy.StringAttributeData(null);
    private IssueCheckItemRow.OnSelectListener onSelectListener_OnSelectListener = null;

    @Override
    public void unbind(IssueCheckItemRow object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // The listener is cleared so a recycled view cannot call back into a model it no longer
        // shows.
        object.setOnSelectListener(null);
    }

    @Override
    public IssueCheckItemRowModel checkItemInfoList(List checkItemInfoList) {
        withCheckItemInfoList(checkItemInfoList);
        return this;
    }

    /**
     * Two models are equal when the base state checked by super.equals and every bound value
     * match. Listeners only need to agree on being null or not, so a fresh lambda created on each
     * build does not count as a change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof IssueCheckItemRowModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        IssueCheckItemRowModel that = (IssueCheckItemRowModel) o;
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
        // Null-safe list comparison: two null lists match, and otherwise List.equals compares the
        // elements in order.
        if (checkItemInfoList_List != null ? !checkItemInfoList_List.equals(that.checkItemInfoList_List) : that.checkItemInfoList_List != null) {
            return false;
        }
        if (isKeyRequired_Boolean != that.isKeyRequired_Boolean) {
            return false;
        }
        if (nameTitle_StringAttributeData != null ? !nameTitle_StringAttributeData.equals(that.nameTitle_StringAttributeData) : that.nameTitle_StringAttributeData != null) {
            return false;
        }
        return (onSelectListener_OnSelectListener == null) == (that.onSelectListener_OnSelectListener == null);
    }

    /**
     * Built field for field like equals, so equal models hash alike. Epoxy records this value when
     * the model is added and compares it again around binding, so it must move whenever a bound
     * value does. Each step multiplies by 31 and adds one field's share. For example, turning
     * isKeyRequired from false to true with everything else fixed raises the result by 31 × 31 =
     * 961, because two more steps follow it; int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (checkItemInfoList_List != null ? checkItemInfoList_List.hashCode() : 0);
        result = 31 * result + (isKeyRequired_Boolean ? 1 : 0);
        result = 31 * result + (nameTitle_StringAttributeData != null ? nameTitle_StringAttributeData.hashCode() : 0);
        result = 31 * result + (onSelectListener_OnSelectListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IssueCheckItemRowModel_{" +
                "checkItemInfoList_List=" + checkItemInfoList_List +
                ", isKeyRequired_Boolean=" + isKeyRequired_Boolean +
                ", nameTitle_StringAttributeData=" + nameTitle_StringAttributeData +
                ", onSelectListener_OnSelectListener=" + onSelectListener_OnSelectListener +
                "}" + super.toString();
    }

    @Override
    public IssueCheckItemRowModel nameTitle(CharSequence nameTitle) {
        withNameTitle(nameTitle);
        return this;
    }

    /**
     * onMutation() runs first, so once the model has been added to a controller Epoxy rejects the
     * change before the field is touched. The list is kept by reference, so later edits to its
     * contents change hashCode and can trip the bind-time checks.
     */
    public IssueCheckItemRowModel withCheckItemInfoList(List<CheckItemInfo> checkItemInfoList) {
        onMutation();
        this.checkItemInfoList_List = checkItemInfoList;
        return this;
    }

    /**
     * Writes into the existing StringAttributeData rather than replacing it, so the field is never
     * null when bind reads it.
     */
    public IssueCheckItemRowModel withNameTitle(CharSequence nameTitle) {
        onMutation();
        this.nameTitle_StringAttributeData.setValue(nameTitle);
        return this;
    }

    @Override
    public IssueCheckItemRowModel id(CharSequence id) {
        withId(id);
        return this;
    }

    /**
     * Returns the base EpoxyModel type, so a chain that continues after it sees only base-class
     * methods.
     */
    @Override
    public com.airbnb.epoxy.EpoxyModel id(long id) {
        withId(id);
        return this;
    }

    @Override
    public IssueCheckItemRowModel isKeyRequired(boolean isKeyRequired) {
        // The builder's isKeyRequired maps onto keyRequired, which guards the change with
        // onMutation() like the other setters.
        keyRequired(isKeyRequired);
        return this;
    }

    @Override
    public IssueCheckItemRowModel onSelectListener(IssueCheckItemRow.OnSelectListener onSelectListener) {
        withOnSelectListener(onSelectListener);
        return this;
    }

    /**
     * Adds the model to the controller first, then records its hash for the checks in
     * handlePreBind and handlePostBind.
     */
    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected IssueCheckItemRow buildView(ViewGroup parent) {
        // The view is created in code from the parent's Context, which is why getDefaultLayout()
        // is never needed; margin-capable params let the parent apply margins.
        IssueCheckItemRow view = new IssueCheckItemRow(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, IssueCheckItemRow object, int position) {
        // Throws if the hash differs from the one recorded in addTo, meaning a setter changed the
        // model after it was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind, used for a fresh view or when the previous model was of another class. checkItems
     * is a plain field write, so the view rebuilds its items only later in handlePostBind, after
     * the title and star flag are also set.
     */
    @Override
    public void bind(IssueCheckItemRow object) {
        super.bind(object);
        object.checkItems = checkItemInfoList_List;
        object.setOnSelectListener(onSelectListener_OnSelectListener);
        // The title is resolved with the view's Context at bind time rather than stored as a
        // String.
        object.setNameTitle(nameTitle_StringAttributeData.toString(object.getContext()));
        object.setStarsVisible(isKeyRequired_Boolean);
    }

    /**
     * Partial bind: each value is pushed to the view only if it differs from previousModel, using
     * the same tests as equals. For example, if only the title changed, just setNameTitle runs. A
     * listener is re-applied only when it switches between null and non-null, so swapping one
     * non-null listener for another leaves the earlier one on the view.
     */
    @Override
    public void bind(IssueCheckItemRow object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of another class has nothing comparable, so every value is bound.
        if (!(previousModel instanceof IssueCheckItemRowModel)) {
            bind(object);
            return;
        }
        IssueCheckItemRowModel that = (IssueCheckItemRowModel) previousModel;
        super.bind(object);
        if (checkItemInfoList_List != null ? !checkItemInfoList_List.equals(that.checkItemInfoList_List) : that.checkItemInfoList_List != null) {
            object.checkItems = checkItemInfoList_List;
        }
        if ((onSelectListener_OnSelectListener == null) != (that.onSelectListener_OnSelectListener == null)) {
            object.setOnSelectListener(onSelectListener_OnSelectListener);
        }
        if (nameTitle_StringAttributeData != null ? !nameTitle_StringAttributeData.equals(that.nameTitle_StringAttributeData) : that.nameTitle_StringAttributeData != null) {
            object.setNameTitle(nameTitle_StringAttributeData.toString(object.getContext()));
        }
        if (isKeyRequired_Boolean != that.isKeyRequired_Boolean) {
            object.setStarsVisible(isKeyRequired_Boolean);
        }
    }

    /**
     * Runs after either bind variant. It notifies the bound listener, checks that the listener did
     * not mutate the model, and then calls bindCheckItems so the view works from the final
     * checkItems value.
     */
    @Override
    public void handlePostBind(IssueCheckItemRow object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.bindCheckItems();
    }

    /**
     * Drives the star marker through setStarsVisible at bind time.
     */
    public IssueCheckItemRowModel keyRequired(boolean isKeyRequired) {
        onMutation();
        this.isKeyRequired_Boolean = isKeyRequired;
        return this;
    }

    public IssueCheckItemRowModel withOnSelectListener(IssueCheckItemRow.OnSelectListener onSelectListener) {
        onMutation();
        this.onSelectListener_OnSelectListener = onSelectListener;
        return this;
    }

    /**
     * Ids go straight to the base class; the CharSequence form is turned into a long id there.
     */
    public IssueCheckItemRowModel withId(long id) {
        super.id(id);
        return this;
    }

    public IssueCheckItemRowModel withId(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // There is no layout resource, because the view is built in code by buildView(ViewGroup). This
        // always throws.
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
