/*
 * Describes an Epoxy list row for a signature: a title, the signature photo and a click callback,
 * with the view built in code. The controller chains the setters and adds the model. Epoxy then
 * builds the view and binds the three properties, and handlePostBind asks the view to refresh its
 * photo from the photoInfo just assigned. unbind clears the callback from the view. Setters go
 * through onMutation, and the bind hooks revalidate the add-time state, so the model must stay
 * unchanged once added.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizbase.entity.PhotoInfo;

public class IssueLogSignatureItemRowModel
        extends com.airbnb.epoxy.EpoxyModel<IssueLogSignatureItemRow>
        implements com.airbnb.epoxy.GeneratedModel<IssueLogSignatureItemRow>,
                   IssueLogSignatureItemRowModelBuilder {

    /**
     * Written straight into the view's photoInfo field; null by default.
     */
    private PhotoInfo photoInfo = null;
    /**
     * Only mutated through setValue and never reassigned, so it is never null; it is resolved to a
     * String against the view's Context at bind time.
     */
    private com.airbnb.epoxy.StringAttributeData title = new com.airbnb.epoxy.StringAttributeData(null);
    /**
     * Copied into the view's signListener field at bind and removed from it at unbind.
     */
    private IssueLogSignatureItemRow.OnSignClickListener onSignatureChangeListener = null;
    private com.airbnb.epoxy.OnModelBoundListener<IssueLogSignatureItemRowModel, IssueLogSignatureItemRow> onModelBoundListener;
    private com.airbnb.epoxy.OnModelUnboundListener<IssueLogSignatureItemRowModel, IssueLogSignatureItemRow> onModelUnboundListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<IssueLogSignatureItemRowModel, IssueLogSignatureItemRow> onVisibilityStateChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<IssueLogSignatureItemRowModel, IssueLogSignatureItemRow> onVisibilityChangedListener;

    @Override
    protected int getDefaultLayout() {
        // The view comes from buildView, so no layout resource exists and any request for one
        // throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected IssueLogSignatureItemRow buildView(ViewGroup parent) {
        IssueLogSignatureItemRow view = new IssueLogSignatureItemRow(parent.getContext());
        // Full parent width with height from content; MarginLayoutParams lets the parent apply
        // margins.
        view.setLayoutParams(
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Records the add-time state that the validate calls in handlePreBind and handlePostBind
        // check against.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, IssueLogSignatureItemRow object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(IssueLogSignatureItemRow object) {
        super.bind(object);
        // Plain field writes run no view code; the photo is applied later, when handlePostBind
        // calls refreshPhoto.
        object.signListener = onSignatureChangeListener;
        object.setTitle(title.toString(object.getContext()));
        object.photoInfo = photoInfo;
    }

    // Rebinds only the properties that differ from the previous model.
    @Override
    public void bind(IssueLogSignatureItemRow object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // With no model of this type to diff against, a full bind is done instead.
        if (!(previousModel instanceof IssueLogSignatureItemRowModel)) {
            bind(object);
            return;
        }

        IssueLogSignatureItemRowModel that = (IssueLogSignatureItemRowModel) previousModel;
        super.bind(object);
        // The listener is reassigned only when it changes between null and non-null, in line with
        // the presence-only check in equals.
        if ((onSignatureChangeListener == null) != (that.onSignatureChangeListener == null)) {
            object.signListener = onSignatureChangeListener;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            object.setTitle(title.toString(object.getContext()));
        }
        // photoInfo is compared null-safely by equals; the view refreshes its photo in
        // handlePostBind either way.
        if (photoInfo != null ? !photoInfo.equals(that.photoInfo) : that.photoInfo != null) {
            object.photoInfo = photoInfo;
        }
    }

    @Override
    public void handlePostBind(IssueLogSignatureItemRow object, int position) {
        com.airbnb.epoxy.OnModelBoundListener<IssueLogSignatureItemRowModel, IssueLogSignatureItemRow> listener = onModelBoundListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Must come after bind has set photoInfo on the view; it runs on every bind, partial ones
        // included.
        object.refreshPhoto();
    }

    @Override
    public void unbind(IssueLogSignatureItemRow object) {
        super.unbind(object);
        com.airbnb.epoxy.OnModelUnboundListener<IssueLogSignatureItemRowModel, IssueLogSignatureItemRow> listener = onModelUnboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
        // Cleared after the unbound listener runs, so a recycled view cannot call back into this
        // model's listener.
        object.signListener = null;
    }

    @Override
    public int getSpanSize(int i, int i1, int i2) {
        // Returns the first argument, the total span count Epoxy passes in, so the row spans the
        // full width.
        return i;
    }

    @Override
    protected int getViewType() {
        // Zero instead of a layout id, since there is no layout; Epoxy assigns the view type
        // itself.
        return 0;
    }

    /**
     * Stored by reference; onMutation rejects the call if the model was already added.
     */
    public IssueLogSignatureItemRowModel photoInfo(PhotoInfo photoInfo) {
        onMutation();
        this.photoInfo = photoInfo;
        return this;
    }

    public IssueLogSignatureItemRowModel title(CharSequence title) {
        onMutation();
        this.title.setValue(title);
        return this;
    }

    /**
     * The stored callback reaches the view's signListener field at the next bind.
     */
    public IssueLogSignatureItemRowModel signListener(IssueLogSignatureItemRow.OnSignClickListener onSignatureChangeListener) {
        onMutation();
        this.onSignatureChangeListener = onSignatureChangeListener;
        return this;
    }

    @Override
    public IssueLogSignatureItemRowModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public IssueLogSignatureItemRowModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    // Listeners are compared by presence only.
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof IssueLogSignatureItemRowModel)) return false;
        if (!super.equals(o)) return false;
        IssueLogSignatureItemRowModel that = (IssueLogSignatureItemRowModel) o;
        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        if (photoInfo != null ? !photoInfo.equals(that.photoInfo) : that.photoInfo != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        // Checked by presence only, like the Epoxy listeners, so swapping one non-null callback
        // for another neither makes the models unequal nor triggers a rebind.
        if ((onSignatureChangeListener == null) != (that.onSignatureChangeListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
        _result = 31 * _result + (onVisibilityStateChangedListener != null ? 1 : 0);
        _result = 31 * _result + (onVisibilityChangedListener != null ? 1 : 0);
        _result = 31 * _result + (photoInfo != null ? photoInfo.hashCode() : 0);
        _result = 31 * _result + (title != null ? title.hashCode() : 0);
        // Contributes 1 or 0 to match the presence-only check in equals.
        _result = 31 * _result + (onSignatureChangeListener != null ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        // Field values come first, followed by the base model's string.
        return "IssueLogSignatureItemRowModel_{"
                + "photoInfo_PhotoInfo=" + photoInfo
                + ", title_StringAttributeData=" + title
                + ", onSignatureChangeListener_OnSignatureChangeListener=" + onSignatureChangeListener
                + "}"
                + super.toString();
    }
}
