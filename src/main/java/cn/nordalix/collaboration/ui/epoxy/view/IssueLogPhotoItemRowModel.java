/*
 * Describes one Epoxy list row that shows a titled set of photos, with the row view built in code
 * rather than from a layout. A controller fills the model through the chained setters and adds it.
 * Epoxy then builds the view, binds the photo list and the resolved title to it, and unbinds it
 * when the view is recycled. Setters go through onMutation, and the pre- and post-bind hooks
 * recheck the state recorded at add time, so the model must not change after being added. equals
 * and hashCode feed Epoxy's diffing, which decides between a full and a partial bind.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizbase.entity.PhotoInfo;

import java.util.List;

public class IssueLogPhotoItemRowModel
        extends com.airbnb.epoxy.EpoxyModel<IssueLogPhotoItemRow>
        implements com.airbnb.epoxy.GeneratedModel<IssueLogPhotoItemRow>,
                   IssueLogPhotoItemRowModelBuilder {

    /**
     * Passed to the view unchanged; null is the default and is bound like any other value.
     */
    private List<PhotoInfo> logPhotos = null;
    /**
     * Only mutated through setValue and never reassigned, so it is never null; it is resolved to a
     * String against the view's Context at bind time.
     */
    private com.airbnb.epoxy.StringAttributeData title = new com.airbnb.epoxy.StringAttributeData(null);
    /**
     * Epoxy callback slots; equals and hashCode count only whether each one is set.
     */
    private com.airbnb.epoxy.OnModelBoundListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> onModelBoundListener;
    private com.airbnb.epoxy.OnModelUnboundListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> onModelUnboundListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> onVisibilityStateChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> onVisibilityChangedListener;

    @Override
    protected int getDefaultLayout() {
        // The row view is constructed in buildView, so there is no layout resource to return, and
        // any request for one fails loudly.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected IssueLogPhotoItemRow buildView(ViewGroup parent) {
        IssueLogPhotoItemRow view = new IssueLogPhotoItemRow(parent.getContext());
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
        // Records the model's state at add time; the validate calls in the bind hooks compare
        // against it to detect later changes.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, IssueLogPhotoItemRow object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(IssueLogPhotoItemRow object) {
        super.bind(object);
        // Both properties are pushed unconditionally, since the view may be recycled from another
        // item and still hold its values.
        object.setLogPhotos(logPhotos);
        object.setTitle(title.toString(object.getContext()));
    }

    // Rebinds only the properties that differ from the previous model.
    @Override
    public void bind(IssueLogPhotoItemRow object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of another type gives nothing to diff against, so this falls back to a
        // full bind.
        if (!(previousModel instanceof IssueLogPhotoItemRowModel)) {
            bind(object);
            return;
        }

        IssueLogPhotoItemRowModel that = (IssueLogPhotoItemRowModel) previousModel;
        super.bind(object);
        // Null-safe comparison: the list is rebound when exactly one side is null or the lists
        // differ by equals, e.g. null followed by an empty list rebinds, while two equal lists do
        // not.
        if (logPhotos != null ? !logPhotos.equals(that.logPhotos) : that.logPhotos != null) {
            object.setLogPhotos(logPhotos);
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            object.setTitle(title.toString(object.getContext()));
        }
    }

    @Override
    public void handlePostBind(IssueLogPhotoItemRow object, int position) {
        com.airbnb.epoxy.OnModelBoundListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> listener = onModelBoundListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }

        // Runs after the bound listener, so a listener that mutates the model is caught here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(IssueLogPhotoItemRow object) {
        super.unbind(object);
        com.airbnb.epoxy.OnModelUnboundListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> listener = onModelUnboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    @Override
    public int getSpanSize(int i, int i1, int i2) {
        // Returns the first argument, which Epoxy passes as the total span count, so the row fills
        // a whole grid row.
        return i;
    }

    @Override
    protected int getViewType() {
        // Zero rather than a layout id, because there is no layout; Epoxy then assigns the view
        // type itself.
        return 0;
    }

    public IssueLogPhotoItemRowModel logPhotos(List<PhotoInfo> logPhotos) {
        // Rejects the change if the model was already added to a controller; the list is stored by
        // reference, not copied.
        onMutation();
        this.logPhotos = logPhotos;
        return this;
    }

    public IssueLogPhotoItemRowModel title(CharSequence title) {
        onMutation();
        this.title.setValue(title);
        return this;
    }

    @Override
    public IssueLogPhotoItemRowModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public IssueLogPhotoItemRowModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    // Listeners are compared by presence only.
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof IssueLogPhotoItemRowModel)) return false;
        if (!super.equals(o)) return false;
        IssueLogPhotoItemRowModel that = (IssueLogPhotoItemRowModel) o;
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
        if (logPhotos != null ? !logPhotos.equals(that.logPhotos) : that.logPhotos != null) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        // Listeners add 1 or 0 to mirror the presence-only check in equals, so models that compare
        // equal also hash alike.
        _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
        _result = 31 * _result + (onVisibilityStateChangedListener != null ? 1 : 0);
        _result = 31 * _result + (onVisibilityChangedListener != null ? 1 : 0);
        _result = 31 * _result + (logPhotos != null ? logPhotos.hashCode() : 0);
        _result = 31 * _result + (title != null ? title.hashCode() : 0);
        return _result;
    }

    @Override
    public String toString() {
        // Field values come first, followed by the base model's string.
        return "IssueLogPhotoItemRowModel_{"
                + "logPhotos_List=" + logPhotos
                + ", title_StringAttributeData=" + title
                + "}"
                + super.toString();
    }
}
