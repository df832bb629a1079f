/*
 * Describes one full-width multi-select row for an Epoxy list. itemList is required and checked in
 * addTo, while the other values are optional. buildView creates a BasicMultiSelectItemRow in code
 * and bind copies the stored values onto it; the two-argument bind writes only values that differ
 * from a previous model of the same class. handlePostBind calls the row's updateResultView after
 * all values are set, and unbind clears the selection listener. Each setter calls onMutation
 * before writing, and equals and hashCode cover the same values so Epoxy can detect changes.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizcore.entity.biz.BasicItemEntity;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;
import java.util.List;

public class BasicMultiSelectItemRowModel extends EpoxyModel<BasicMultiSelectItemRow> implements GeneratedModel<BasicMultiSelectItemRow>, BasicMultiSelectItemRowModelBuilder {
    /**
     * Only bit 0 is used, marking that itemList was given a value.
     */
    private final BitSet assignedFlags = new BitSet(8);
    private List<BasicItemEntity> itemList;
    private CharSequence title = null;
    private List<Integer> selectedItemIdList = null;
    /**
     * Boxed and null by default; bind copies it as is to the row's arrowEnabled.
     */
    private Boolean clickable = null;
    private boolean isKeyRequired = false;
    private boolean isLastItem = false;
    /**
     * Starts out holding null; title(CharSequence) writes its value here, and bind turns it into
     * text using the view's context.
     */
    private StringAttributeData titleAttributeData = new StringAttributeData(null);
    private BasicMultiSelectItemRow.SelectionListener onSelectListener = null;
    private OnModelBoundListener<BasicMultiSelectItemRowModel, BasicMultiSelectItemRow> onModelBoundListener;
    private OnModelUnboundListener<BasicMultiSelectItemRowModel, BasicMultiSelectItemRow> onModelUnboundListener;
    private OnModelVisibilityStateChangedListener<BasicMultiSelectItemRowModel, BasicMultiSelectItemRow> onModelVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<BasicMultiSelectItemRowModel, BasicMultiSelectItemRow> onModelVisibilityChangedListener;

    @Override
    public void addTo(EpoxyController modelCollector) {
        super.addTo(modelCollector);
        addWithDebugValidation(modelCollector);
        // itemList is the only required value; a model added without one throws
        // IllegalStateException after the base add.
        if (!assignedFlags.get(0)) {
            throw new IllegalStateException("A value is required for itemList");
        }
    }

    @Override
    protected BasicMultiSelectItemRow buildView(ViewGroup apppkg) {
        // Builds the row from the parent's context, filling the parent's width and wrapping its
        // content height.
        BasicMultiSelectItemRow v = new BasicMultiSelectItemRow(apppkg.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }


    /**
     * Sets a stable ID for this model.
     *
     * @param stableId A stable ID.
     */
    public BasicMultiSelectItemRowModel withStableId(long stableId) {
        super.id(stableId);
        return this;
    }


    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicMultiSelectItemRow previouslyBoundModel, int position) {
        // Epoxy's check fails if this model's state changed between being added to the controller
        // and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }


    @Override
    public void bind(BasicMultiSelectItemRow object) {
        // Full bind: every value is written whatever the row held before, so a recycled row keeps
        // nothing from its previous model.
        super.bind(object);
        object.setTitle(title);
        object.listener = onSelectListener;
        object.setDottedLineVisible(isLastItem);
        object.selectedIds = selectedItemIdList;
        object.arrowEnabled = clickable;
        // The text resolved from titleAttributeData goes to setTitle after the title field did, so
        // this is the later of the two setTitle calls.
        object.setTitle(titleAttributeData.toString(object.getContext()));
        object.items = itemList;
        object.setStarsVisible(isKeyRequired);
    }


    @Override
    public void bind(BasicMultiSelectItemRow object, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so the full bind is
        // used instead.
        if (!(previousModel instanceof BasicMultiSelectItemRowModel)) {
            bind(object);
            return;
        }
        BasicMultiSelectItemRowModel that = (BasicMultiSelectItemRowModel) previousModel;
        super.bind(object);
        if (title != null ? !title.equals(that.title) : that.title != null) {
            object.setTitle(title);
        }
        // The listener is compared only by null-ness, so swapping one non-null listener for
        // another does not reassign it in this path.
        if ((onSelectListener == null) != (that.onSelectListener == null)) {
            object.listener = onSelectListener;
        }
        if (isLastItem != that.isLastItem) {
            object.setDottedLineVisible(isLastItem);
        }
        // List equality compares elements in order: ids [1, 2] against [2, 1] count as a change,
        // while a new list [1, 2] against [1, 2] does not.
        if (selectedItemIdList != null ? !selectedItemIdList.equals(that.selectedItemIdList) : that.selectedItemIdList != null) {
            object.selectedIds = selectedItemIdList;
        }
        if (clickable != null ? !clickable.equals(that.clickable) : that.clickable != null) {
            object.arrowEnabled = clickable;
        }
        // StringAttributeData is compared by its own equals; when it differs, the text is resolved
        // again with the row's context.
        if (titleAttributeData != null ? !titleAttributeData.equals(that.titleAttributeData) : that.titleAttributeData != null) {
            object.setTitle(titleAttributeData.toString(object.getContext()));
        }
        if (itemList != null ? !itemList.equals(that.itemList) : that.itemList != null) {
            object.items = itemList;
        }
        if (isKeyRequired != that.isKeyRequired) {
            object.setStarsVisible(isKeyRequired);
        }
    }

    @Override
    public void handlePostBind(BasicMultiSelectItemRow object, int position) {
        // Order matters: the bound listener sees the filled row, the check then confirms nothing
        // changed this model, and only then does updateResultView run with every value in place.
        OnModelBoundListener<BasicMultiSelectItemRowModel, BasicMultiSelectItemRow> listener = onModelBoundListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.updateResultView();
    }


    @Override
    public void unbind(BasicMultiSelectItemRow object) {
        super.unbind(object);
        OnModelUnboundListener<BasicMultiSelectItemRowModel, BasicMultiSelectItemRow> listener = onModelUnboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
        // Clearing the listener keeps a recycled row from calling back into this model's listener.
        object.listener = null;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the whole span makes the row take a full grid line; with 3 columns it spans
        // all 3.
        return totalSpanCount;
    }

    /**
     * @param baseItemEntities 必填  Default: null
     */
    @Override
    public BasicMultiSelectItemRowModel setItemList(List<BasicItemEntity> baseItemEntities) {
        // Delegates to itemList, so the null check and bit 0 apply.
        itemList(baseItemEntities);
        return this;
    }

    /**
     * @param baseItemEntities 必填  Default: null
     */
    public BasicMultiSelectItemRowModel itemList(List<BasicItemEntity> baseItemEntities) {
        // Null is rejected before bit 0 is set, so addTo still fails when only null was passed.
        if (baseItemEntities == null) {
            throw new IllegalArgumentException("itemList cannot be null");
        }
        assignedFlags.set(0);
        // onMutation runs before the write so that Epoxy can reject changes to a model that has
        // already been added.
        onMutation();
        this.itemList = baseItemEntities;
        return this;
    }


    /**
     * @param title 选填
     */
    @Override
    public BasicMultiSelectItemRowModel setTitle(CharSequence title) {
        this.title(title);
        return this;
    }

    /**
     * @param title 选填
     */
    public BasicMultiSelectItemRowModel title(CharSequence title) {
        // Writes into titleAttributeData rather than replacing it, so the same holder object stays
        // in place across calls.
        onMutation();
        this.titleAttributeData.setValue(title);
        return this;
    }


    /**
     * @param selectedItemIdList selectedItemIdList
     */
    public BasicMultiSelectItemRowModel selectedItemIdList(List<Integer> selectedItemIdList) {
        // Null is accepted; bind then passes null to the row's selectedIds.
        onMutation();
        this.selectedItemIdList = selectedItemIdList;
        return this;
    }

    @Override
    public BasicMultiSelectItemRowModel setSelectedItemIdList(List<Integer> selectedItemIdList) {
        selectedItemIdList(selectedItemIdList);
        return this;
    }

    @Override
    public BasicMultiSelectItemRowModel setClickable(Boolean clickable) {
        clickable(clickable);
        return this;
    }

    @Override
    public BasicMultiSelectItemRowModel setKeyRequired(boolean isKeyRequired) {
        keyRequired(isKeyRequired);
        return this;
    }

    @Override
    public BasicMultiSelectItemRowModel setOnSelectListener(BasicMultiSelectItemRow.SelectionListener onSelectListener) {
        onSelectListener(onSelectListener);
        return this;
    }

    /**
     * @param clickable clickable
     */
    public BasicMultiSelectItemRowModel clickable(Boolean clickable) {
        // Null is accepted and is passed on to the row's arrowEnabled unchanged.
        onMutation();
        this.clickable = clickable;
        return this;
    }



    /**
     * @param keyRequired isKeyRequired
     */
    public BasicMultiSelectItemRowModel keyRequired(boolean keyRequired) {
        onMutation();
        this.isKeyRequired = keyRequired;
        return this;
    }

    /**
     * @param onSelectListener onSelectListener
     */
    public BasicMultiSelectItemRowModel onSelectListener(BasicMultiSelectItemRow.SelectionListener onSelectListener) {
        onMutation();
        this.onSelectListener = onSelectListener;
        return this;
    }

    @Override
    public BasicMultiSelectItemRowModel setStableId(CharSequence id) {
        // Delegates to stableId, which sets the Epoxy id from the CharSequence.
        stableId(id);
        return this;
    }

    /**
     * Sets a stable ID for this model.
     *
     * @param id A stable ID.
     */
    public BasicMultiSelectItemRowModel stableId(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel id(long id) {
        // Overrides the base id(long) to route through withStableId, which calls super.id and
        // returns this model.
        return withStableId(id);
    }

    @Override
    protected int getDefaultLayout() {
        // No layout resource is inflated for this model; views come only from buildView.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }



    // View type for the programmatically created view
    @Override
    protected int getViewType() {
        // Reports 0 as the view type, since there is no layout id to use.
        return 0;
    }

    @Override
    public String toString() {
        return "BasicMultiSelectItemRowModel_{" +
                "itemList_List=" + itemList +
                ", titleStr_CharSequence=" + title +
                ", selectedItemIdList_List=" + selectedItemIdList +
                ", clickable_Boolean=" + clickable +
                ", isKeyRequired_Boolean=" + isKeyRequired +
                ", isLastItem_Boolean=" + isLastItem +
                ", title_StringAttributeData=" + titleAttributeData +
                ", onSelectListener_OnMultiSelectListener=" + onSelectListener +
                "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Base equality comes first, then the lifecycle listeners and the selection listener by
        // null-ness only, then each attribute with null-checked equals.
        if (this == o) return true;
        if (!(o instanceof BasicMultiSelectItemRowModel)) return false;
        if (!super.equals(o)) return false;

        BasicMultiSelectItemRowModel that = (BasicMultiSelectItemRowModel) o;

        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
        }
        if (itemList != null ? !itemList.equals(that.itemList) : that.itemList != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (selectedItemIdList != null ? !selectedItemIdList.equals(that.selectedItemIdList) : that.selectedItemIdList != null) {
            return false;
        }
        if (clickable != null ? !clickable.equals(that.clickable) : that.clickable != null) {
            return false;
        }
        if (isKeyRequired != that.isKeyRequired) {
            return false;
        }
        if (isLastItem != that.isLastItem) {
            return false;
        }
        if (titleAttributeData != null ? !titleAttributeData.equals(that.titleAttributeData) : that.titleAttributeData != null) {
            return false;
        }
        return (onSelectListener == null) == (that.onSelectListener == null);
    }

    @Override
    public int hashCode() {
        // Combines the same values as equals with the multiplier 31, so models that are equal also
        // hash alike; listeners count only as 1 or 0.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (itemList != null ? itemList.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (selectedItemIdList != null ? selectedItemIdList.hashCode() : 0);
        result = 31 * result + (clickable != null ? clickable.hashCode() : 0);
        result = 31 * result + (isKeyRequired ? 1 : 0);
        result = 31 * result + (isLastItem ? 1 : 0);
        result = 31 * result + (titleAttributeData != null ? titleAttributeData.hashCode() : 0);
        result = 31 * result + (onSelectListener != null ? 1 : 0);
        return result;
    }

}
