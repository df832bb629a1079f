/*
 * Describes, for Epoxy, one full-width filter row built in code as a BasicItemFilterView, carrying
 * an item value, a custom name and two listeners. Each setter calls onMutation() and stores a
 * field; the builder methods delegate to those setters. After addTo registers the model, Epoxy
 * creates the view with buildView and bind copies every field onto it. The two-argument bind
 * pushes only what differs from the previous model. handlePreBind and handlePostBind check that
 * the state covered by hashCode did not change between adding and binding, and unbind clears both
 * listeners from the view.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.widget.filter.OnClearListener;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class BasicItemFilterViewModel extends EpoxyModel<BasicItemFilterView>
        implements GeneratedModel<BasicItemFilterView>, BasicItemFilterModelBuilder {
    /**
     * Nothing in this class assigns these four Epoxy listeners. They count in equals and hashCode
     * only by whether they are null, and the bind and unbind ones are called from handlePostBind
     * and unbind.
     */
    private OnModelVisibilityChangedListener<BasicItemFilterViewModel, BasicItemFilterView> onVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<BasicItemFilterViewModel, BasicItemFilterView> onVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelUnboundListener<BasicItemFilterViewModel, BasicItemFilterView> onUnbindListener_epoxyGeneratedModel;
    private OnModelBoundListener<BasicItemFilterViewModel, BasicItemFilterView> onBindListener_epoxyGeneratedModel;
    /**
     * Written straight into the view's public itemValueStr field on bind; a null value matches
     * only another null in equals.
     */
    private String itemValueStr_String = null;
    /**
     * Created once and never reassigned, so it is never null. setCustomName changes its content
     * through setValue, and bind turns it into text using the view's context.
     */
    private StringAttributeData customName_StringAttributeData = new StringAttributeData((CharSequence)null);
    /**
     * Passed to the view by setMOnStartActivityForResultListener on bind and cleared there on
     * unbind; only whether it is null counts in equals and hashCode.
     */
    private OnClearListener mOnStartActivityForResultListener_OnStartActivityForResultListener = null;
    private BasicItemFilterView.OnResetDataListener onResetDataListener_OnResetDataListener = null;

    @Override
    public BasicItemFilterViewModel itemValue(String itemValueStr) {
        this.setItemValue(itemValueStr);
        return this;
    }

    @Override
    public BasicItemFilterViewModel customName(CharSequence customName) {
        this.setCustomName(customName);
        return this;
    }

    /**
     * Compares the superclass state, then the six listeners only by null-ness, and itemValue and
     * customName by value. Two models holding different non-null listeners are therefore equal,
     * and Epoxy's diff sees no change when one listener replaces another.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof BasicItemFilterViewModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            BasicItemFilterViewModel that = (BasicItemFilterViewModel)o;
            if ((this.onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else if (this.itemValueStr_String != null) {
                if (!this.itemValueStr_String.equals(that.itemValueStr_String)) {
                    return false;
                }
            } else if (that.itemValueStr_String != null) {
                return false;
            }

            if (this.customName_StringAttributeData != null) {
                if (!this.customName_StringAttributeData.equals(that.customName_StringAttributeData)) {
                    return false;
                }
            } else if (that.customName_StringAttributeData != null) {
                return false;
            }

            if ((this.mOnStartActivityForResultListener_OnStartActivityForResultListener == null) != (that.mOnStartActivityForResultListener_OnStartActivityForResultListener == null)) {
                return false;
            } else {
                return (this.onResetDataListener_OnResetDataListener == null) == (that.onResetDataListener_OnResetDataListener == null);
            }
        }
    }

    /**
     * Folds the fields with multiplier 31 in the same order as equals, so equal models get equal
     * hashes. Each listener adds 1 when present and 0 when absent: with super.hashCode() h and
     * only the bind listener set, the first step gives 31*h + 1, and the next three steps each
     * multiply by 31 and add 0.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onBindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.itemValueStr_String != null ? this.itemValueStr_String.hashCode() : 0);
        result = 31 * result + (this.customName_StringAttributeData != null ? this.customName_StringAttributeData.hashCode() : 0);
        result = 31 * result + (this.mOnStartActivityForResultListener_OnStartActivityForResultListener != null ? 1 : 0);
        result = 31 * result + (this.onResetDataListener_OnResetDataListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BasicItemFilterViewModel_{itemValueStr_String=" + this.itemValueStr_String + ", customName_StringAttributeData=" + this.customName_StringAttributeData + ", mOnStartActivityForResultListener_OnStartActivityForResultListener=" + this.mOnStartActivityForResultListener_OnStartActivityForResultListener + ", onResetDataListener_OnResetDataListener=" + this.onResetDataListener_OnResetDataListener + "}" + super.toString();
    }

    /**
     * Runs the superclass step and the optional unbind callback first. It then nulls both
     * listeners on the view, so a recycled view keeps no callback from this model.
     */
    @Override
    public void unbind(BasicItemFilterView object) {
        super.unbind(object);
        if (this.onUnbindListener_epoxyGeneratedModel != null) {
            this.onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }

        object.setMOnStartActivityForResultListener(null);
        object.setOnResetDataListener(null);
    }

    /**
     * Calls onMutation() before changing state, as every setter here does, and returns this model for
     * chaining.
     */
    public BasicItemFilterViewModel setCustomName(CharSequence customName) {
        this.onMutation();
        this.customName_StringAttributeData.setValue(customName);
        return this;
    }

    @Override
    public BasicItemFilterViewModel modelId(CharSequence id) {
        this.id(id);
        return this;
    }

    public BasicItemFilterViewModel setItemValue(String itemValueStr) {
        this.onMutation();
        this.itemValueStr_String = itemValueStr;
        return this;
    }

    @Override
    public BasicItemFilterViewModel onStartActivityForResultListener(OnClearListener onStartActivityForResultListener) {
        this.setOnStartActivityForResultListener(onStartActivityForResultListener);
        return this;
    }

    @Override
    public BasicItemFilterViewModel onResetDataListener(BasicItemFilterView.OnResetDataListener onResetDataListener) {
        this.setOnResetDataListener(onResetDataListener);
        return this;
    }

    /**
     * After the superclass adds the model, addWithDebugValidation registers it for Epoxy's check
     * that compares its state when added with its state when bound.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    /**
     * In Android, -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the row fills the parent's width
     * and takes the height of its content.
     */
    @Override
    protected BasicItemFilterView buildView(ViewGroup parent) {
        BasicItemFilterView v = new BasicItemFilterView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return v;
    }

    /**
     * Reports the given message if a field covered by hashCode changed after addTo, which is why
     * every setter calls onMutation before writing.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicItemFilterView object, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Full bind: pushes every field to the view and resolves customName to text with the view's
     * context.
     */
    @Override
    public void bind(BasicItemFilterView object) {
        super.bind(object);
        object.setOnResetDataListener(this.onResetDataListener_OnResetDataListener);
        object.itemValueStr = this.itemValueStr_String;
        object.setCustomName(this.customName_StringAttributeData.toString(object.getContext()));
        object.setMOnStartActivityForResultListener(this.mOnStartActivityForResultListener_OnStartActivityForResultListener);
    }

    /**
     * A previous model of another type gets a full bind; otherwise only changed values are pushed.
     * A listener is pushed only when it switches between null and non-null, so a new non-null
     * listener replacing an old non-null one leaves the old one on the view.
     */
    @Override
    public void bind(BasicItemFilterView object, EpoxyModel previousModel) {
        if (!(previousModel instanceof BasicItemFilterViewModel)) {
            this.bind(object);
        } else {
            BasicItemFilterViewModel that = (BasicItemFilterViewModel)previousModel;
            super.bind(object);
            if ((this.onResetDataListener_OnResetDataListener == null) != (that.onResetDataListener_OnResetDataListener == null)) {
                object.setOnResetDataListener(this.onResetDataListener_OnResetDataListener);
            }

            // Example: previous "a" and new null skip the first branch, and the else-if writes
            // null to the view; if both are null, nothing is written.
            if (this.itemValueStr_String != null) {
                if (!this.itemValueStr_String.equals(that.itemValueStr_String)) {
                    object.itemValueStr = this.itemValueStr_String;
                }
            } else if (that.itemValueStr_String != null) {
                object.itemValueStr = this.itemValueStr_String;
            }

            // This field is never null, so only the equals branch can fire, and the view's name is
            // reset only when the text data differs.
            if (this.customName_StringAttributeData != null) {
                if (!this.customName_StringAttributeData.equals(that.customName_StringAttributeData)) {
                    object.setCustomName(this.customName_StringAttributeData.toString(object.getContext()));
                }
            } else if (that.customName_StringAttributeData != null) {
                object.setCustomName(this.customName_StringAttributeData.toString(object.getContext()));
            }

            if ((this.mOnStartActivityForResultListener_OnStartActivityForResultListener == null) != (that.mOnStartActivityForResultListener_OnStartActivityForResultListener == null)) {
                object.setMOnStartActivityForResultListener(this.mOnStartActivityForResultListener_OnStartActivityForResultListener);
            }

        }
    }

    /**
     * Calls the bound callback, checks again that binding left the model unchanged, then calls
     * resetNodeList on the view.
     */
    @Override
    public void handlePostBind(BasicItemFilterView object, int position) {
        if (this.onBindListener_epoxyGeneratedModel != null) {
            this.onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.resetNodeList();
    }

    public BasicItemFilterViewModel setOnStartActivityForResultListener(OnClearListener mOnStartActivityForResultListener) {
        this.onMutation();
        this.mOnStartActivityForResultListener_OnStartActivityForResultListener = mOnStartActivityForResultListener;
        return this;
    }

    public BasicItemFilterViewModel setOnResetDataListener(BasicItemFilterView.OnResetDataListener onResetDataListener) {
        this.onMutation();
        this.onResetDataListener_OnResetDataListener = onResetDataListener;
        return this;
    }

    /**
     * Both id overloads narrow the return type so that chained calls keep this model's type.
     */
    public BasicItemFilterViewModel id(long id) {
        super.id(id);
        return this;
    }

    public BasicItemFilterViewModel id(CharSequence id) {
        super.id(id);
        return this;
    }

    /**
     * Always throws, because the view comes from buildView(ViewGroup) and no layout id exists.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returning the full span count makes the row take a whole grid row, for example 3 of 3
     * columns.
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
