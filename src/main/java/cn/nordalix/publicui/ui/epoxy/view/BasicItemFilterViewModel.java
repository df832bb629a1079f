/*
 * Holds the settings for one BasicItemFilterView in an Epoxy list and writes them into the view.
 * The set methods chain through apply methods that record each value. addTo registers the model,
 * bind copies the values into the view, handlePostBind asks the view to refreshNodes, and unbind
 * clears the view's two listeners. The two listeners are compared only by whether they are null,
 * while the three text values are compared by content; this decides both equality and which fields
 * a partial bind rewrites.
 */
package cn.nordalix.publicui.ui.epoxy.view;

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

/**
 * Epoxy model for {@link BasicItemFilterView}, whose view is built in code.
 */
public class BasicItemFilterViewModel
        extends EpoxyModel<BasicItemFilterView>
        implements GeneratedModel<BasicItemFilterView>, BasicItemFilterViewBuilder {

    /**
     * equals and hashCode count only whether each of these four Epoxy listeners is null;
     * handlePostBind and unbind call the bound and unbound ones when they are set.
     */
    private OnModelBoundListener<BasicItemFilterViewModel, BasicItemFilterView> boundListener;
    private OnModelUnboundListener<BasicItemFilterViewModel, BasicItemFilterView> unboundListener;
    private OnModelVisibilityStateChangedListener<BasicItemFilterViewModel, BasicItemFilterView> visibilityChangedListener;
    private OnModelVisibilityChangedListener<BasicItemFilterViewModel, BasicItemFilterView> visibilityStateChangedListener;
    /**
     * bind writes itemValue to the view's selectedName and defaultItemValue to its defaultName.
     */
    private String itemValueStr_String = null;
    private String defaultItemValueStr_String = null;
    /**
     * Created non-null and changed only through setValue, so the null checks on it always take the
     * non-null branch.
     */
    private StringAttributeData customName_StringAttributeData = new StringAttributeData(null);
    /**
     * Stored by its setter, but equality, hashing and partial binds look only at whether it is
     * null.
     */
    private OnClearListener mOnStartActivityForResultListener_OnStartActivityForResultListener = null;
    private cn.nordalix.publicui.ui.epoxy.view.BasicItemFilterView.OnResetDataListener onResetDataListener_OnResetDataListener = null;

    @Override
    protected int getDefaultLayout() {
        // Views come only from buildView(ViewGroup) below; there is no layout resource.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanSize, int position, int itemCount) {
        // Returning the whole span count makes the view fill a full line in a grid layout.
        return totalSpanSize;
    }

    @Override
    protected int getViewType() {
        // Returns 0 rather than a layout id, because there is no layout resource.
        return 0;
    }

    /**
     * Like every apply method, this calls super.onMutation() before writing its field.
     */
    public BasicItemFilterViewModel applyItemValue(String itemValue) {
        super.onMutation();
        itemValueStr_String = itemValue;
        return this;
    }

    public BasicItemFilterViewModel applyDefaultItemValue(String defaultItemValue) {
        super.onMutation();
        defaultItemValueStr_String = defaultItemValue;
        return this;
    }

    /**
     * Stores the CharSequence as the custom name text that bind shows.
     */
    public BasicItemFilterViewModel applyCustomNameRes(CharSequence customName_text) {
        super.onMutation();
        this.customName_StringAttributeData.setValue(customName_text);
        return this;
    }

    public BasicItemFilterViewModel applyOnStartActivityForResultListener(OnClearListener mOnStartActivityForResultListener) {
        super.onMutation();
        mOnStartActivityForResultListener_OnStartActivityForResultListener = mOnStartActivityForResultListener;
        return this;
    }

    public BasicItemFilterViewModel applyOnResetDataListener(BasicItemFilterView.OnResetDataListener onResetDataListener) {
        super.onMutation();
        onResetDataListener_OnResetDataListener = onResetDataListener;
        return this;
    }

    @Override
    public BasicItemFilterViewModel setItemValue(String itemValue) {
        applyItemValue(itemValue);
        return this;
    }

    @Override
    public BasicItemFilterViewModel setDefaultItemValue(String defaultItemValue) {
        applyDefaultItemValue(defaultItemValue);
        return this;
    }

    public BasicItemFilterViewModel setId(long id) {
        super.id(id);
        return this;
    }

    /**
     * Uses the given text as the model id.
     */
    public BasicItemFilterViewModel applyCustomName(CharSequence customName) {
        // Only the model id is set from this text; the text that is shown comes from
        // setCustomNameRes.
        super.id(customName);
        return this;
    }

    @Override
    public BasicItemFilterViewModel setCustomName(CharSequence customName) {
        applyCustomName(customName);
        return this;
    }

    @Override
    public BasicItemFilterViewModel setCustomNameRes(CharSequence customName) {
        applyCustomNameRes(customName);
        return this;
    }

    @Override
    public BasicItemFilterViewModel setOnStartActivityForResultListener(OnClearListener mOnStartActivityForResultListener) {
        applyOnStartActivityForResultListener(mOnStartActivityForResultListener);
        return this;
    }

    @Override
    public BasicItemFilterViewModel setOnResetDataListener(BasicItemFilterView.OnResetDataListener onResetDataListener) {
        applyOnResetDataListener(onResetDataListener);
        return this;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Records the state at the moment of adding, so that later changes can be detected in
        // handlePreBind and handlePostBind.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder savedState, BasicItemFilterView dataBindingHolder, int position) {
        // Throws if any field changed after addTo, because equals and hashCode must still describe
        // the state that was diffed.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }


    @Override
    protected BasicItemFilterView buildView(ViewGroup parent) {
        BasicItemFilterView basicItemFilterView = new BasicItemFilterView(parent.getContext());
        // Full width and wrapped height, with margin support from the parent.
        basicItemFilterView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return basicItemFilterView;
    }

    @Override
    public void bind(BasicItemFilterView dataBinding) {
        // A full bind writes all five values; the two-argument bind falls back to this when the
        // previous model is of another class.
        super.bind(dataBinding);
        dataBinding.setOnResetDataListener(this.onResetDataListener_OnResetDataListener);
        dataBinding.selectedName = (this.itemValueStr_String);
        dataBinding.setCustomName(customName_StringAttributeData.toString(dataBinding.getContext()));
        dataBinding.setMOnStartActivityForResultListener(this.mOnStartActivityForResultListener_OnStartActivityForResultListener);
        dataBinding.defaultName = (this.defaultItemValueStr_String);
    }

    @Override
    public void bind(BasicItemFilterView dataBinding, EpoxyModel previousModel) {
        // Without a previous model of this class there is nothing to compare against, so
        // everything is written.
        if (!(previousModel instanceof BasicItemFilterViewModel)) {
            bind(dataBinding);
            return;
        }
        BasicItemFilterViewModel that = (BasicItemFilterViewModel) previousModel;
        super.bind(dataBinding);
        // The listener is compared only by whether it is null, so a partial bind rewrites it only
        // when it has been set or cleared since the previous model.
        if ((onResetDataListener_OnResetDataListener == null) != (that.onResetDataListener_OnResetDataListener == null)) {
            dataBinding.setOnResetDataListener(this.onResetDataListener_OnResetDataListener);
        }
        // Strings compare by content; a changed itemValue updates only selectedName.
        if ((itemValueStr_String != null) ? !itemValueStr_String.equals(that.itemValueStr_String) : that.itemValueStr_String != null) {
            dataBinding.selectedName = (this.itemValueStr_String);
        }
        if ((customName_StringAttributeData != null) ? !customName_StringAttributeData.equals(that.customName_StringAttributeData) : that.customName_StringAttributeData != null) {
            dataBinding.setCustomName(customName_StringAttributeData.toString(dataBinding.getContext()));
        }
        if ((mOnStartActivityForResultListener_OnStartActivityForResultListener == null) != (that.mOnStartActivityForResultListener_OnStartActivityForResultListener == null)) {
            dataBinding.setMOnStartActivityForResultListener(this.mOnStartActivityForResultListener_OnStartActivityForResultListener);
        }
        // Same null-safe content check; a change updates only defaultName.
        if ((defaultItemValueStr_String != null) ? !defaultItemValueStr_String.equals(that.defaultItemValueStr_String) : that.defaultItemValueStr_String != null) {
            dataBinding.defaultName = (this.defaultItemValueStr_String);
        }
    }

    @Override
    public void handlePostBind(final BasicItemFilterView dataBinding, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, dataBinding, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // refreshNodes runs on every bind, full or partial, after the bound callback and the
        // validation.
        dataBinding.refreshNodes();
    }

    @Override
    public void unbind(BasicItemFilterView dataBinding) {
        super.unbind(dataBinding);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, dataBinding);
        }
        // Clearing both listeners means the view holds neither callback from this model after it
        // has been unbound.
        dataBinding.setMOnStartActivityForResultListener(null);
        dataBinding.setOnResetDataListener(null);
    }


    @Override
    public EpoxyModel<BasicItemFilterView> id(long id) {
        // setId calls super.id directly, so this forwarding does not loop.
        setId(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BasicItemFilterViewModel)) return false;
        // super.equals checks the state kept by EpoxyModel before the fields declared here.
        if (!super.equals(o)) return false;
        BasicItemFilterViewModel that = (BasicItemFilterViewModel) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        if ((itemValueStr_String != null) ? !itemValueStr_String.equals(that.itemValueStr_String) : that.itemValueStr_String != null) {
            return false;
        }
        if ((defaultItemValueStr_String != null) ? !defaultItemValueStr_String.equals(that.defaultItemValueStr_String) : that.defaultItemValueStr_String != null) {
            return false;
        }
        if ((customName_StringAttributeData != null) ? !customName_StringAttributeData.equals(that.customName_StringAttributeData) : that.customName_StringAttributeData != null) {
            return false;
        }
        // Presence only, as in bind and hashCode: two models that differ only in which non-null
        // listener they hold are equal.
        if ((mOnStartActivityForResultListener_OnStartActivityForResultListener == null) != (that.mOnStartActivityForResultListener_OnStartActivityForResultListener == null)) {
            return false;
        }
        if ((onResetDataListener_OnResetDataListener == null) != (that.onResetDataListener_OnResetDataListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses multiplier 31 over the same fields as equals, and the listeners add 1 or 0 by
        // presence, so equal models always hash alike.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + ((itemValueStr_String != null ? itemValueStr_String.hashCode() : 0));
        result = 31 * result + ((defaultItemValueStr_String != null ? defaultItemValueStr_String.hashCode() : 0));
        result = 31 * result + ((customName_StringAttributeData != null ? customName_StringAttributeData.hashCode() : 0));
        result = 31 * result + (mOnStartActivityForResultListener_OnStartActivityForResultListener != null ? 1 : 0);
        result = 31 * result + (onResetDataListener_OnResetDataListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists the attribute fields and then appends EpoxyModel's own string.
        return "BasicItemFilterViewModel_{" +
                "itemValueStr_String=" + itemValueStr_String +
                ", defaultItemValueStr_String=" + defaultItemValueStr_String +
                ", customName_StringAttributeData=" + customName_StringAttributeData +
                ", mOnStartActivityForResultListener_OnStartActivityForResultListener=" + mOnStartActivityForResultListener_OnStartActivityForResultListener +
                ", onResetDataListener_OnResetDataListener=" + onResetDataListener_OnResetDataListener +
                "}" + super.toString();
    }
}
