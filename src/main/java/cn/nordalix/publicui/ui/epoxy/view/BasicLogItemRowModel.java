/*
 * Holds a photo string and two message texts for one BasicLogItemRow in an Epoxy list and writes
 * them into the view. The chained set methods go through apply methods that record each value.
 * addTo registers the model, and bind copies logPhotos, message2 and message1 into the view; on a
 * partial bind, only the values that changed are copied. setMessage sets only the model id, while
 * setMessage1 and setMessage2 set the texts that are shown. Unlike the other two row models here,
 * nothing is called on the view after binding.
 */
package cn.nordalix.publicui.ui.epoxy.view;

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
 * Epoxy model for {@link BasicLogItemRow}, whose view is built in code.
 */
public class BasicLogItemRowModel
        extends EpoxyModel<BasicLogItemRow>
        implements GeneratedModel<BasicLogItemRow>, BasicLogItemRowBuilder {

    /**
     * equals and hashCode count only whether each of these four listeners is null; the bound and
     * unbound ones are called when they are set.
     */
    private OnModelBoundListener<BasicLogItemRowModel, BasicLogItemRow> boundListener;
    private OnModelUnboundListener<BasicLogItemRowModel, BasicLogItemRow> unboundListener;
    private OnModelVisibilityStateChangedListener<BasicLogItemRowModel, BasicLogItemRow> visibilityChangedListener;
    private OnModelVisibilityChangedListener<BasicLogItemRowModel, BasicLogItemRow> visibilityStateChangedListener;
    /**
     * Compared by content in equals and in partial binds, and passed to the view as a single
     * String.
     */
    private String logPhotos_String = null;
    /**
     * Both message holders are created non-null and changed only through setValue, so their null
     * checks always take the non-null branch.
     */
    private StringAttributeData message1_StringAttributeData = new StringAttributeData(null);
    private StringAttributeData message2_StringAttributeData = new StringAttributeData(null);

    @Override
    protected int getDefaultLayout() {
        // Views come only from buildView(ViewGroup) below; there is no layout resource.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanSize, int position, int itemCount) {
        // Returning the whole span count makes the row fill a full line in a grid layout.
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
    public BasicLogItemRowModel applyLogPhotos(String logPhotos) {
        super.onMutation();
        logPhotos_String = logPhotos;
        return this;
    }

    /**
     * Each message text goes into its own StringAttributeData, which is resolved against the
     * view's Context at bind time.
     */
    public BasicLogItemRowModel applyMessage1Text(CharSequence message1_text) {
        super.onMutation();
        this.message1_StringAttributeData.setValue(message1_text);
        return this;
    }

    public BasicLogItemRowModel applyMessage2Text(CharSequence message2_text) {
        super.onMutation();
        this.message2_StringAttributeData.setValue(message2_text);
        return this;
    }

    public BasicLogItemRowModel setId(long id) {
        super.id(id);
        return this;
    }

    /**
     * Uses the given text as the model id.
     */
    public BasicLogItemRowModel applyMessage(CharSequence message_text) {
        // Only the model id is derived from this text; it is not stored in either message field.
        super.id(message_text);
        return this;
    }

    @Override
    public BasicLogItemRowModel setMessage(CharSequence message_text) {
        applyMessage(message_text);
        return this;
    }

    @Override
    public BasicLogItemRowModel setLogPhotos(String logPhotos) {
        applyLogPhotos(logPhotos);
        return this;
    }

    @Override
    public BasicLogItemRowModel setMessage1(CharSequence message_text) {
        applyMessage1Text(message_text);
        return this;
    }

    @Override
    public BasicLogItemRowModel setMessage2(CharSequence message_text) {
        applyMessage2Text(message_text);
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
    public void handlePreBind(EpoxyViewHolder savedState, BasicLogItemRow dataBindingHolder, int position) {
        // Throws if a field changed after addTo, because the diff was computed from the earlier
        // state.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }


    @Override
    protected BasicLogItemRow buildView(ViewGroup parent) {
        BasicLogItemRow basicLogItemRow = new BasicLogItemRow(parent.getContext());
        // Full width and wrapped height, with margin support from the parent.
        basicLogItemRow.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return basicLogItemRow;
    }

    @Override
    public void bind(BasicLogItemRow dataBinding) {
        // Writes all three values, setting message2 before message1, the same order the partial
        // bind uses.
        super.bind(dataBinding);
        dataBinding.setLogPhotos(this.logPhotos_String);
        dataBinding.setMessage2(message2_StringAttributeData.toString(dataBinding.getContext()));
        dataBinding.setMessage1(message1_StringAttributeData.toString(dataBinding.getContext()));
    }

    @Override
    public void bind(BasicLogItemRow dataBinding, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so all fields are
        // written.
        if (!(previousModel instanceof BasicLogItemRowModel)) {
            bind(dataBinding);
            return;
        }
        BasicLogItemRowModel that = (BasicLogItemRowModel) previousModel;
        super.bind(dataBinding);
        // Each check writes its value only when it differs from the previous model. Example: if
        // only message1 changed, setMessage1 is the only setter called.
        if ((logPhotos_String != null) ? !logPhotos_String.equals(that.logPhotos_String) : that.logPhotos_String != null) {
            dataBinding.setLogPhotos(this.logPhotos_String);
        }
        if ((message2_StringAttributeData != null) ? !message2_StringAttributeData.equals(that.message2_StringAttributeData) : that.message2_StringAttributeData != null) {
            dataBinding.setMessage2(message2_StringAttributeData.toString(dataBinding.getContext()));
        }
        if ((message1_StringAttributeData != null) ? !message1_StringAttributeData.equals(that.message1_StringAttributeData) : that.message1_StringAttributeData != null) {
            dataBinding.setMessage1(message1_StringAttributeData.toString(dataBinding.getContext()));
        }
    }

    @Override
    public void handlePostBind(final BasicLogItemRow dataBinding, int position) {
        // Only the bound callback and the validation run here; this row has no refresh step after
        // binding.
        if (boundListener != null) {
            boundListener.onModelBound(this, dataBinding, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(BasicLogItemRow dataBinding) {
        // Notifies the unbound listener only; no value on the view is cleared.
        super.unbind(dataBinding);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, dataBinding);
        }
    }


    @Override
    public EpoxyModel<BasicLogItemRow> id(long id) {
        // setId calls super.id directly, so this forwarding does not loop.
        setId(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BasicLogItemRowModel)) return false;
        // super.equals checks the state kept by EpoxyModel before the fields declared here.
        if (!super.equals(o)) return false;
        BasicLogItemRowModel that = (BasicLogItemRowModel) o;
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
        // logPhotos is compared by content, so a different String object with the same characters
        // keeps the models equal.
        if ((logPhotos_String != null) ? !logPhotos_String.equals(that.logPhotos_String) : that.logPhotos_String != null) {
            return false;
        }
        if ((message1_StringAttributeData != null) ? !message1_StringAttributeData.equals(that.message1_StringAttributeData) : that.message1_StringAttributeData != null) {
            return false;
        }
        if ((message2_StringAttributeData != null) ? !message2_StringAttributeData.equals(that.message2_StringAttributeData) : that.message2_StringAttributeData != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplier 31 over the same fields as equals; each listener adds 1 or 0 by presence.
        // Example: with base hash h and only boundListener set, the first step gives 31*h + 1.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + ((logPhotos_String != null ? logPhotos_String.hashCode() : 0));
        result = 31 * result + ((message1_StringAttributeData != null ? message1_StringAttributeData.hashCode() : 0));
        result = 31 * result + ((message2_StringAttributeData != null ? message2_StringAttributeData.hashCode() : 0));
        return result;
    }

    @Override
    public String toString() {
        // Lists the three attribute fields and then appends EpoxyModel's own string.
        return "BasicLogItemRowModel_{" +
                "logPhotos_String=" + logPhotos_String +
                ", message1_StringAttributeData=" + message1_StringAttributeData +
                ", message2_StringAttributeData=" + message2_StringAttributeData +
                "}" + super.toString();
    }
}
