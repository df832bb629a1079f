/*
 * Describes a single-choice filter entry for an Epoxy list, offering options from a map of integer
 * ids to texts. Callers must supply that map and may set a default label, a display name, and
 * select and reset listeners. Epoxy then builds an OrderSelectItemFilterView in code and copies
 * the values onto it. bind(object) copies everything, bind(object, previousModel) copies only what
 * differs from the previous model, and handlePostBind ends each bind by calling resetData. A
 * BitSet records whether the map was set so that addTo can reject a model without one.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import java.util.BitSet;
import java.util.Map;

/**
 * Epoxy model that creates an {@link OrderSelectItemFilterView} in code and binds its values and listeners.
 */
public class OrderSelectItemFilterViewModel extends com.airbnb.epoxy.EpoxyModel<OrderSelectItemFilterView>
        implements com.airbnb.epoxy.GeneratedModel<OrderSelectItemFilterView>, OrderSelectItemFilterViewModelBuilder {

    // Bit 1 marks that the required item map has been set.
    private final BitSet validationFlags_epoxyGeneratedModel = new BitSet(5);
    /**
     * Epoxy lifecycle listeners; equals and hashCode count them only by whether they are null.
     */
    private com.airbnb.epoxy.OnModelBoundListener<OrderSelectItemFilterViewModel, OrderSelectItemFilterView> onModelBoundListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelUnboundListener<OrderSelectItemFilterViewModel, OrderSelectItemFilterView> onModelUnboundListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<OrderSelectItemFilterViewModel, OrderSelectItemFilterView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<OrderSelectItemFilterViewModel, OrderSelectItemFilterView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Optional label written straight to the view's defaultLabel field; it is null by default and,
     * unlike the map, is not checked by addTo.
     */
    private String itemValueStr_String = null;
    /**
     * Has no default. withItemIdToItemTextMap rejects null, and addTo(controller) throws until a map
     * has been set.
     */
    private Map<Integer, String> itemIdToItemTextMap_Map;
    /**
     * Display name, resolved against the view's Context at bind time.
     */
    private com.airbnb.epoxy.StringAttributeData customName_StringAttributeData = new com.airbnb.epoxy.StringAttributeData(null);
    /**
     * Set through the builder method onSelectListener; bind writes it straight to the view's
     * itemSelectedListener field.
     */
    private OrderSelectItemFilterView.OnItemSelectedListener onSelectListener_OnItemSelectedListener = null;
    private OrderSelectItemFilterView.OnResetDataListener onResetDataListener_OnResetDataListener = null;

    @Override
    public void unbind(OrderSelectItemFilterView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // itemSelectedListener is a plain field, so it is nulled directly, while the reset
        // listener goes through its setter. Both are cleared so a recycled view keeps no callbacks
        // from this model.
        object.itemSelectedListener = null;
        object.setOnResetDataListener(null);
    }

    @Override
    public OrderSelectItemFilterViewModel itemValueStr(String itemValueStr) {
        withItemValueStr(itemValueStr);
        return this;
    }

    @Override
    public OrderSelectItemFilterViewModel customName(CharSequence customName) {
        withCustomName(customName);
        return this;
    }

    /**
     * Matches on base state, label, the whole map, the name and listener null-ness. Map.equals
     * compares entries regardless of map class or order, so a HashMap and a LinkedHashMap holding
     * the same pairs are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof OrderSelectItemFilterViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        OrderSelectItemFilterViewModel that = (OrderSelectItemFilterViewModel) o;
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
        if (itemValueStr_String != null ? !itemValueStr_String.equals(that.itemValueStr_String) : that.itemValueStr_String != null) {
            return false;
        }
        if (itemIdToItemTextMap_Map != null ? !itemIdToItemTextMap_Map.equals(that.itemIdToItemTextMap_Map) : that.itemIdToItemTextMap_Map != null) {
            return false;
        }
        if (customName_StringAttributeData != null ? !customName_StringAttributeData.equals(that.customName_StringAttributeData) : that.customName_StringAttributeData != null) {
            return false;
        }
        if ((onSelectListener_OnItemSelectedListener == null) != (that.onSelectListener_OnItemSelectedListener == null)) {
            return false;
        }
        return (onResetDataListener_OnResetDataListener == null) == (that.onResetDataListener_OnResetDataListener == null);
    }

    /**
     * Mirrors equals. The map contributes Map.hashCode, the sum of its entries' hashes, each being
     * key hash XOR value hash. For example, {1="A"} gives 1 ^ 65 = 64. Because Epoxy rechecks this
     * value around binding, editing the map's contents after addTo can make binding throw.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (itemValueStr_String != null ? itemValueStr_String.hashCode() : 0);
        result = 31 * result + (itemIdToItemTextMap_Map != null ? itemIdToItemTextMap_Map.hashCode() : 0);
        result = 31 * result + (customName_StringAttributeData != null ? customName_StringAttributeData.hashCode() : 0);
        result = 31 * result + (onSelectListener_OnItemSelectedListener != null ? 1 : 0);
        result = 31 * result + (onResetDataListener_OnResetDataListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OrderSelectItemFilterViewModel_{" +
                "itemValueStr_String=" + itemValueStr_String +
                ", itemIdToItemTextMap_Map=" + itemIdToItemTextMap_Map +
                ", customName_StringAttributeData=" + customName_StringAttributeData +
                ", onSelectListener_OnSelectListener=" + onSelectListener_OnItemSelectedListener +
                ", onResetDataListener_OnResetDataListener=" + onResetDataListener_OnResetDataListener +
                "}" + super.toString();
    }

    public OrderSelectItemFilterViewModel withCustomName(CharSequence customName) {
        onMutation();
        this.customName_StringAttributeData.setValue(customName);
        return this;
    }

    @Override
    public OrderSelectItemFilterViewModel id(CharSequence id) {
        withId(id);
        return this;
    }

    @Override
    public com.airbnb.epoxy.EpoxyModel id(long id) {
        withId(id);
        return this;
    }

    /**
     * Optional value with no validation flag, so it may stay null.
     */
    public OrderSelectItemFilterViewModel withItemValueStr(String itemValueStr) {
        onMutation();
        this.itemValueStr_String = itemValueStr;
        return this;
    }

    /**
     * Delegates to the checked setter, so a null map is rejected here as well.
     */
    @Override
    public OrderSelectItemFilterViewModel itemIdToItemTextMap(Map itemIdToItemTextMap) {
        withItemIdToItemTextMap(itemIdToItemTextMap);
        return this;
    }

    @Override
    public OrderSelectItemFilterViewModel onResetDataListener(OrderSelectItemFilterView.OnResetDataListener onResetDataListener) {
        withOnResetDataListener(onResetDataListener);
        return this;
    }

    @Override
    public OrderSelectItemFilterViewModel onSelectListener(OrderSelectItemFilterView.OnItemSelectedListener onSelectListener) {
        withOnSelectListener(onSelectListener);
        return this;
    }

    /**
     * The model is added and its hash recorded before the map check, so a missing map surfaces as
     * an IllegalStateException only after the model is already in the controller.
     */
    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!validationFlags_epoxyGeneratedModel.get(1)) {
            throw new IllegalStateException("A value is required for itemIdToItemTextMap");
        }
    }

    @Override
    protected OrderSelectItemFilterView buildView(ViewGroup parent) {
        // The view is built in code from the parent's Context, so no layout resource is used.
        OrderSelectItemFilterView view = new OrderSelectItemFilterView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, OrderSelectItemFilterView object, int position) {
        // Throws if the hash differs from the one recorded in addTo, meaning a setter ran after
        // the model was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind for a fresh view or a previous model of another class. The listener, label and
     * options are plain field writes; only the reset listener and the name use setters. resetData
     * in handlePostBind runs after all of them, so the view sees the final options and label
     * together.
     */
    @Override
    public void bind(OrderSelectItemFilterView object) {
        super.bind(object);
        object.itemSelectedListener = onSelectListener_OnItemSelectedListener;
        object.setOnResetDataListener(onResetDataListener_OnResetDataListener);
        object.defaultLabel = itemValueStr_String;
        object.setCustomName(customName_StringAttributeData.toString(object.getContext()));
        // The map is shared with the view by reference, not copied.
        object.options = itemIdToItemTextMap_Map;
    }

    /**
     * Writes only values that differ from previousModel, using the tests from equals. For example,
     * replacing {1="A"} with an equal new map writes nothing for options, while {1="A", 2="B"}
     * replaces it. Listeners are rewritten only on a switch between null and non-null.
     */
    @Override
    public void bind(OrderSelectItemFilterView object, com.airbnb.epoxy.EpoxyModel previousModel) {
        if (!(previousModel instanceof OrderSelectItemFilterViewModel)) {
            bind(object);
            return;
        }
        OrderSelectItemFilterViewModel that = (OrderSelectItemFilterViewModel) previousModel;
        super.bind(object);
        if ((onSelectListener_OnItemSelectedListener == null) != (that.onSelectListener_OnItemSelectedListener == null)) {
            object.itemSelectedListener = onSelectListener_OnItemSelectedListener;
        }
        if ((onResetDataListener_OnResetDataListener == null) != (that.onResetDataListener_OnResetDataListener == null)) {
            object.setOnResetDataListener(onResetDataListener_OnResetDataListener);
        }
        if (itemValueStr_String != null ? !itemValueStr_String.equals(that.itemValueStr_String) : that.itemValueStr_String != null) {
            object.defaultLabel = itemValueStr_String;
        }
        if (customName_StringAttributeData != null ? !customName_StringAttributeData.equals(that.customName_StringAttributeData) : that.customName_StringAttributeData != null) {
            object.setCustomName(customName_StringAttributeData.toString(object.getContext()));
        }
        if (itemIdToItemTextMap_Map != null ? !itemIdToItemTextMap_Map.equals(that.itemIdToItemTextMap_Map) : that.itemIdToItemTextMap_Map != null) {
            object.options = itemIdToItemTextMap_Map;
        }
    }

    /**
     * Runs after either bind variant: it notifies the bound listener, checks the model was not
     * mutated during binding, then resets the view's data.
     */
    @Override
    public void handlePostBind(OrderSelectItemFilterView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Runs after every bind, including partial binds that wrote no field.
        object.resetData();
    }

    public OrderSelectItemFilterViewModel withItemIdToItemTextMap(Map<Integer, String> itemIdToItemTextMap) {
        // Null is rejected before the flag is set and before onMutation(), so a failed call leaves the
        // model unchanged and the check in addTo(controller) still fails.
        if (itemIdToItemTextMap == null) {
            throw new IllegalArgumentException("itemIdToItemTextMap cannot be null");
        }
        // Once set, the flag stays set for this model, since nothing in this class clears it.
        validationFlags_epoxyGeneratedModel.set(1);
        onMutation();
        this.itemIdToItemTextMap_Map = itemIdToItemTextMap;
        return this;
    }

    public OrderSelectItemFilterViewModel withOnSelectListener(OrderSelectItemFilterView.OnItemSelectedListener onSelectListener) {
        onMutation();
        this.onSelectListener_OnItemSelectedListener = onSelectListener;
        return this;
    }

    public OrderSelectItemFilterViewModel withOnResetDataListener(OrderSelectItemFilterView.OnResetDataListener onResetDataListener) {
        onMutation();
        this.onResetDataListener_OnResetDataListener = onResetDataListener;
        return this;
    }

    /**
     * Ids go straight to the base class; the CharSequence form becomes a long id there.
     */
    public OrderSelectItemFilterViewModel withId(long id) {
        super.id(id);
        return this;
    }

    public OrderSelectItemFilterViewModel withId(CharSequence id) {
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
