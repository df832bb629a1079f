/*
 * Describes, for Epoxy, a full-width selection filter row built in code as a
 * BasicSelectItemFilterView, carrying a title, the item list to choose from, the current item
 * value, a custom name and two listeners. Setters call onMutation() and store a field. setItemList
 * also marks that the required list was supplied, and addTo rejects a model without it. bind
 * copies the fields onto the view's public fields and setters, and the two-argument bind pushes
 * only what differs from the previous model. handlePreBind and handlePostBind check that the
 * hashed state did not change, and unbind clears both listeners from the view.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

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

public class BasicSelectItemFilterViewModel extends EpoxyModel<BasicSelectItemFilterView>
        implements GeneratedModel<BasicSelectItemFilterView>, BasicSelectItemFilterViewModelBuilder {
    /**
     * Nothing in this class assigns these four Epoxy listeners. They count in equals and hashCode
     * only by null-ness, and the bind and unbind ones are called from handlePostBind and unbind.
     */
    private OnModelVisibilityChangedListener<BasicSelectItemFilterViewModel, BasicSelectItemFilterView> onVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<BasicSelectItemFilterViewModel, BasicSelectItemFilterView> onVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelUnboundListener<BasicSelectItemFilterViewModel, BasicSelectItemFilterView> onUnbindListener_epoxyGeneratedModel;
    private OnModelBoundListener<BasicSelectItemFilterViewModel, BasicSelectItemFilterView> onBindListener_epoxyGeneratedModel;
    // bit 2 records that itemList has been set
    private final BitSet requiredFieldsSet_epoxyGeneratedModel = new BitSet(6);
    /**
     * Assigned only by title(...), which has no separate setter; bind writes it to the view's
     * public titleStr field.
     */
    private CharSequence title_CharSequence = null;
    private String itemValueStr_String = null;
    /**
     * Stays null until setItemList runs, and that method never stores null. bind hands the same
     * list reference to the view.
     */
    private List<BasicItemEntity> itemList_List;
    /**
     * Created once and never reassigned, so it is never null. Its text is resolved with the view's
     * context on bind.
     */
    private StringAttributeData customName_StringAttributeData = new StringAttributeData((CharSequence)null);
    /**
     * Written straight to the view's public onSelectListener field on bind and nulled there on
     * unbind.
     */
    private BasicSelectItemFilterView.OnItemSelectedListener onSelectListener_OnSelectListener = null;
    private BasicSelectItemFilterView.OnResetDataListener onResetDataListener_OnResetDataListener = null;

    @Override
    public BasicSelectItemFilterViewModel itemValue(String itemValueStr) {
        this.setItemValue(itemValueStr);
        return this;
    }

    @Override
    public BasicSelectItemFilterViewModel customName(CharSequence customName) {
        this.setCustomName(customName);
        return this;
    }

    /**
     * Compares title, itemValue, itemList and customName by value and all six listeners by
     * null-ness only. Swapping one non-null listener for another therefore leaves two models
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof BasicSelectItemFilterViewModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            BasicSelectItemFilterViewModel that = (BasicSelectItemFilterViewModel)o;
            if ((this.onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else {
                if (this.title_CharSequence != null) {
                    if (!this.title_CharSequence.equals(that.title_CharSequence)) {
                        return false;
                    }
                } else if (that.title_CharSequence != null) {
                    return false;
                }

                if (this.itemValueStr_String != null) {
                    if (!this.itemValueStr_String.equals(that.itemValueStr_String)) {
                        return false;
                    }
                } else if (that.itemValueStr_String != null) {
                    return false;
                }

                // Uses List.equals, element by element, so a different list object with equal
                // elements counts as unchanged.
                if (this.itemList_List != null) {
                    if (!this.itemList_List.equals(that.itemList_List)) {
                        return false;
                    }
                } else if (that.itemList_List != null) {
                    return false;
                }

                if (this.customName_StringAttributeData != null) {
                    if (!this.customName_StringAttributeData.equals(that.customName_StringAttributeData)) {
                        return false;
                    }
                } else if (that.customName_StringAttributeData != null) {
                    return false;
                }

                if ((this.onSelectListener_OnSelectListener == null) != (that.onSelectListener_OnSelectListener == null)) {
                    return false;
                } else {
                    return (this.onResetDataListener_OnResetDataListener == null) == (that.onResetDataListener_OnResetDataListener == null);
                }
            }
        }
    }

    /**
     * Folds the fields in equals order with multiplier 31, adding 0 for a null field or an absent
     * listener and 1 for a present listener. Example: with everything else the same, a model with
     * only onSelectListener set ends 31 higher than one with no listeners, while a model with only
     * onResetDataListener set ends 1 higher, because the onSelectListener 1 is multiplied once
     * more.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onBindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.title_CharSequence != null ? this.title_CharSequence.hashCode() : 0);
        result = 31 * result + (this.itemValueStr_String != null ? this.itemValueStr_String.hashCode() : 0);
        result = 31 * result + (this.itemList_List != null ? this.itemList_List.hashCode() : 0);
        result = 31 * result + (this.customName_StringAttributeData != null ? this.customName_StringAttributeData.hashCode() : 0);
        result = 31 * result + (this.onSelectListener_OnSelectListener != null ? 1 : 0);
        result = 31 * result + (this.onResetDataListener_OnResetDataListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BasicSelectItemFilterViewModel_{titleStr_CharSequence=" + this.title_CharSequence + ", itemValueStr_String=" + this.itemValueStr_String + ", itemList_List=" + this.itemList_List + ", customName_StringAttributeData=" + this.customName_StringAttributeData + ", onSelectListener_OnSelectListener=" + this.onSelectListener_OnSelectListener + ", onResetDataListener_OnResetDataListener=" + this.onResetDataListener_OnResetDataListener + "}" + super.toString();
    }

    /**
     * Clears the selection listener as a field and the reset listener through its setter, so a
     * recycled view keeps neither callback.
     */
    @Override
    public void unbind(BasicSelectItemFilterView object) {
        super.unbind(object);
        if (this.onUnbindListener_epoxyGeneratedModel != null) {
            this.onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }

        object.onSelectListener = null;
        object.setOnResetDataListener(null);
    }

    /**
     * Calls onMutation() before changing state and returns this model for chaining.
     */
    public BasicSelectItemFilterViewModel setCustomName(CharSequence customName) {
        this.onMutation();
        this.customName_StringAttributeData.setValue(customName);
        return this;
    }

    /**
     * Stores the title for the view and returns the builder.
     */
    @Override
    public BasicSelectItemFilterViewModel title(CharSequence title) {
        this.onMutation();
        this.title_CharSequence = title;
        return this;
    }

    public BasicSelectItemFilterViewModel setItemValue(String itemValueStr) {
        this.onMutation();
        this.itemValueStr_String = itemValueStr;
        return this;
    }

    /**
     * Builder form of setItemList, so a null list throws IllegalArgumentException here too.
     */
    @Override
    public BasicSelectItemFilterViewModel itemList(List<BasicItemEntity> itemList) {
        this.setItemList(itemList);
        return this;
    }

    @Override
    public BasicSelectItemFilterViewModel onResetDataListener(BasicSelectItemFilterView.OnResetDataListener onResetDataListener) {
        this.setOnResetDataListener(onResetDataListener);
        return this;
    }

    @Override
    public BasicSelectItemFilterViewModel onSelectListener(BasicSelectItemFilterView.OnItemSelectedListener onSelectListener) {
        this.setOnSelectListener(onSelectListener);
        return this;
    }

    /**
     * The superclass step and addWithDebugValidation(controller) run first. The call then throws IllegalStateException
     * unless setItemList has recorded bit 2.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
        if (!this.requiredFieldsSet_epoxyGeneratedModel.get(2)) {
            throw new IllegalStateException("A value is required for itemList");
        }
    }

    /**
     * -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, height set by content.
     */
    @Override
    protected BasicSelectItemFilterView buildView(ViewGroup parent) {
        BasicSelectItemFilterView v = new BasicSelectItemFilterView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return v;
    }

    /**
     * Reports the given message if any field covered by hashCode changed between addTo and
     * binding.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicSelectItemFilterView object, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind: assigns titleStr, onSelectListener, itemValueStr and itemList as public view
     * fields, and sets the reset listener and the resolved custom name through setters.
     */
    @Override
    public void bind(BasicSelectItemFilterView object) {
        super.bind(object);
        object.titleStr = this.title_CharSequence;
        object.onSelectListener = this.onSelectListener_OnSelectListener;
        object.setOnResetDataListener(this.onResetDataListener_OnResetDataListener);
        object.itemValueStr = this.itemValueStr_String;
        object.setCustomName(this.customName_StringAttributeData.toString(object.getContext()));
        object.itemList = this.itemList_List;
    }

    /**
     * A previous model of another type gets a full bind. Otherwise each value is compared with the
     * previous model's value and written only when it differs.
     */
    @Override
    public void bind(BasicSelectItemFilterView object, EpoxyModel previousModel) {
        if (!(previousModel instanceof BasicSelectItemFilterViewModel)) {
            this.bind(object);
        } else {
            BasicSelectItemFilterViewModel that = (BasicSelectItemFilterViewModel)previousModel;
            super.bind(object);
            if (this.title_CharSequence != null) {
                if (!this.title_CharSequence.equals(that.title_CharSequence)) {
                    object.titleStr = this.title_CharSequence;
                }
            } else if (that.title_CharSequence != null) {
                object.titleStr = this.title_CharSequence;
            }

            // Pushed only on a switch between null and non-null; a different non-null listener on
            // the new model is not handed to the view.
            if ((this.onSelectListener_OnSelectListener == null) != (that.onSelectListener_OnSelectListener == null)) {
                object.onSelectListener = this.onSelectListener_OnSelectListener;
            }

            if ((this.onResetDataListener_OnResetDataListener == null) != (that.onResetDataListener_OnResetDataListener == null)) {
                object.setOnResetDataListener(this.onResetDataListener_OnResetDataListener);
            }

            // Example: previous "x" and new null skip the first branch, and the else-if writes
            // null; two nulls write nothing.
            if (this.itemValueStr_String != null) {
                if (!this.itemValueStr_String.equals(that.itemValueStr_String)) {
                    object.itemValueStr = this.itemValueStr_String;
                }
            } else if (that.itemValueStr_String != null) {
                object.itemValueStr = this.itemValueStr_String;
            }

            if (this.customName_StringAttributeData != null) {
                if (!this.customName_StringAttributeData.equals(that.customName_StringAttributeData)) {
                    object.setCustomName(this.customName_StringAttributeData.toString(object.getContext()));
                }
            } else if (that.customName_StringAttributeData != null) {
                object.setCustomName(this.customName_StringAttributeData.toString(object.getContext()));
            }

            // The view's list is replaced only when List.equals finds a difference, so an equal
            // but separate list leaves the old reference on the view.
            if (this.itemList_List != null) {
                if (!this.itemList_List.equals(that.itemList_List)) {
                    object.itemList = this.itemList_List;
                }
            } else if (that.itemList_List != null) {
                object.itemList = this.itemList_List;
            }

        }
    }

    /**
     * Calls the bound callback, checks again that binding left the model unchanged, then calls
     * resetNodeList on the view.
     */
    @Override
    public void handlePostBind(BasicSelectItemFilterView object, int position) {
        if (this.onBindListener_epoxyGeneratedModel != null) {
            this.onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.resetNodeList();
    }

    /**
     * Rejects null before touching any state, so a null argument leaves the model as it was.
     * Otherwise it sets bit 2, calls onMutation and stores the reference.
     */
    public BasicSelectItemFilterViewModel setItemList(List<BasicItemEntity> itemList) {
        if (itemList == null) {
            throw new IllegalArgumentException("itemList cannot be null");
        } else {
            this.requiredFieldsSet_epoxyGeneratedModel.set(2);
            this.onMutation();
            this.itemList_List = itemList;
            return this;
        }
    }

    public BasicSelectItemFilterViewModel setOnSelectListener(BasicSelectItemFilterView.OnItemSelectedListener onSelectListener) {
        this.onMutation();
        this.onSelectListener_OnSelectListener = onSelectListener;
        return this;
    }

    public BasicSelectItemFilterViewModel setOnResetDataListener(BasicSelectItemFilterView.OnResetDataListener onResetDataListener) {
        this.onMutation();
        this.onResetDataListener_OnResetDataListener = onResetDataListener;
        return this;
    }

    /**
     * Both id overloads narrow the return type so that chained calls keep this model's type.
     */
    public BasicSelectItemFilterViewModel id(long id) {
        super.id(id);
        return this;
    }

    public BasicSelectItemFilterViewModel id(CharSequence id) {
        super.id(id);
        return this;
    }

    /**
     * Always throws, because the view is created in buildView(ViewGroup) rather than from a layout
     * resource.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returns the whole span count, so the row fills a grid row, for example 2 of 2 columns.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Returns a fixed 0 instead of a layout id, which getDefaultLayout cannot supply.
     */
    @Override
    protected int getViewType() {
        return 0;
    }
}
