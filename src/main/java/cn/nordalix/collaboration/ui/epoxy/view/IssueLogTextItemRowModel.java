/*
 * Epoxy model that holds a title, a value and a click listener for one IssueLogTextItemRow and
 * pushes them onto the row when Epoxy binds it. Setters record each change through onMutation, and
 * addTo enrolls the model for debug validation. handlePreBind and handlePostBind then check that
 * the model did not change after being added or during the bind. When the model previously bound
 * to the same row is of this class, only the attributes that differ are reapplied; otherwise every
 * attribute is set. unbind clears the row's click listener.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 操作记录文字项
 */
public class IssueLogTextItemRowModel extends com.airbnb.epoxy.EpoxyModel<IssueLogTextItemRow>
        implements com.airbnb.epoxy.GeneratedModel<IssueLogTextItemRow>, ClickableViewModelBuilder {

    /**
     * Lifecycle listeners: the bound and unbound ones are called in handlePostBind and unbind, and
     * equals and hashCode look only at whether each of the four is null.
     */
    private com.airbnb.epoxy.OnModelBoundListener<IssueLogTextItemRowModel, IssueLogTextItemRow> boundListener;
    private com.airbnb.epoxy.OnModelUnboundListener<IssueLogTextItemRowModel, IssueLogTextItemRow> unbindListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<IssueLogTextItemRowModel, IssueLogTextItemRow> visibilityStateListener;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<IssueLogTextItemRowModel, IssueLogTextItemRow> visibilityListener;
    /**
     * Text attributes created with a null default and filled in by setTitle and setValue; the bind
     * methods turn them into text using the row's Context.
     */
    private com.airbnb.epoxy.StringAttributeData title = new com.airbnb.epoxy.StringAttributeData(null);
    private com.airbnb.epoxy.StringAttributeData value = new com.airbnb.epoxy.StringAttributeData(null);

    /**
     * Compared only by null-ness in equals, hashCode and the diffing bind, so swapping one
     * non-null listener for another leaves the model equal to before.
     */
    private View.OnClickListener onClickListener = null;

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        // The base add runs first; the model is then enrolled for the add-time checks that
        // handlePreBind and handlePostBind run.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected IssueLogTextItemRow buildView(ViewGroup parent) {
        IssueLogTextItemRow row = new IssueLogTextItemRow(parent.getContext());
        // The row is built in code with no layout resource, so its layout params are set here:
        // full parent width, height wrapping its content.
        row.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, IssueLogTextItemRow row, int position) {
        // Runs before either bind and reports a model that was changed after addTo, for example by
        // a setter called once the model is in the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(IssueLogTextItemRow row) {
        super.bind(row);
        // Full bind pushes every attribute, so a row recycled from another model shows only this
        // model's data.
        row.setValue(value.toString(row.getContext()));
        row.setTitle(title.toString(row.getContext()));
        row.setonClickListener(onClickListener);
    }

    @Override
    public void bind(IssueLogTextItemRow row, com.airbnb.epoxy.EpoxyModel previousModel) {
        // Diffing only works against a model of this same class; any other previous model falls
        // back to the full bind.
        if (!(previousModel instanceof IssueLogTextItemRowModel)) {
            bind(row);
            return;
        }

        IssueLogTextItemRowModel that = (IssueLogTextItemRowModel) previousModel;
        super.bind(row);
        // Each attribute is reapplied only when it differs from the previous model's. Example:
        // previous title "A" and value "1", new title "A" and value "2": only setValue is called
        // and the title is left as it is.
        if ((value != null) ? !value.equals(that.value) : that.value != null) {
            row.setValue(value.toString(row.getContext()));
        }
        if ((title != null) ? !title.equals(that.title) : that.title != null) {
            row.setTitle(title.toString(row.getContext()));
        }
        // Only a change between null and non-null reassigns the listener, matching how equals
        // compares it.
        if ((onClickListener == null) != (that.onClickListener == null)) {
            row.setonClickListener(onClickListener);
        }
    }

    @Override
    public void handlePostBind(IssueLogTextItemRow row, int position) {
        // The bound listener runs before the second check, so a listener that changes the model
        // during binding is reported as well.
        if (boundListener != null) boundListener.onModelBound(this, row, position);
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(IssueLogTextItemRow row) {
        super.unbind(row);
        if (unbindListener != null) unbindListener.onModelUnbound(this, row);
        // Clears the click listener so a recycled row does not keep invoking this model's handler.
        row.setonClickListener(null);
    }

    @Override
    protected int getViewType() {
        // There is no layout id for a view built in code, so 0 is returned rather than a layout
        // resource.
        return 0;
    }

    @Override
    protected int getDefaultLayout() {
        // buildView constructs the row directly, so any request for a layout resource throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int itemWidth, int totalSpanSize, int position) {
        // Returns its first argument unchanged; the other two are not used.
        return itemWidth;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof IssueLogTextItemRowModel)) return false;
        if (!super.equals(o)) return false;
        IssueLogTextItemRowModel that = (IssueLogTextItemRowModel) o;
        // Listeners count only by whether they are set, while title and value compare by content;
        // hashCode follows the same rules so the two stay consistent.
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unbindListener == null) != (that.unbindListener == null)) return false;
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        if ((title != null) ? !title.equals(that.title) : that.title != null) return false;
        if ((value != null) ? !value.equals(that.value) : that.value != null) return false;
        if ((onClickListener == null) != (that.onClickListener == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals step by step: each listener adds 1 when set and 0 when not, each text
        // attribute adds its own hash. Example: two models differing only in which non-null click
        // listener they hold both add 1 at the last step and hash alike.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (onClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IssueLogTextItemRowModel_{" +
                "title_StringAttributeData=" + title +
                ", value_StringAttributeData=" + value +
                ", setonClickListener_OnClickListener=" + onClickListener +
                "}" + super.toString();
    }

    public IssueLogTextItemRowModel setClickListener(View.OnClickListener onClickListener) {
        // Every setter calls onMutation() before changing any field. New setters should keep that order.
        onMutation();
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    public IssueLogTextItemRowModel onClickListener(View.OnClickListener onClickListener) {
        // Builder-interface form; it delegates so that onMutation is called in one place.
        setClickListener(onClickListener);
        return this;
    }

    public IssueLogTextItemRowModel setTitle(CharSequence title) {
        onMutation();
        // Writes into the existing StringAttributeData instead of replacing it, so the title field
        // is never null.
        this.title.setValue(title);
        return this;
    }

    @Override
    public IssueLogTextItemRowModel title(CharSequence title) {
        setTitle(title);
        return this;
    }

    public IssueLogTextItemRowModel setValue(CharSequence value) {
        onMutation();
        this.value.setValue(value);
        return this;
    }

    @Override
    public IssueLogTextItemRowModel value(CharSequence value) {
        setValue(value);
        return this;
    }

    @Override
    public IssueLogTextItemRowModel id(CharSequence id) {
        setId(id);
        return this;
    }

    /**
     * Returns the base EpoxyModel type, so a chain continuing after id(long) sees only base-class
     * methods.
     */
    @Override
    public com.airbnb.epoxy.EpoxyModel id(long id) {
        setId(id);
        return this;
    }

    public IssueLogTextItemRowModel setId(CharSequence id) {
        // Calls the base id directly; calling id(CharSequence) on this class would loop back into
        // this method.
        super.id(id);
        return this;
    }

    public IssueLogTextItemRowModel setId(long id) {
        super.id(id);
        return this;
    }

}
