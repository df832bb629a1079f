package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizbase.entity.PhotoInfo;

import java.util.List;

/**
 * Epoxy model for an IssueLogPhotoItemRow created in code; a() throws because there is no layout
 * resource.
 */
public class IssueLogPhotoItemRowModel
        extends com.airbnb.epoxy.EpoxyModel<IssueLogPhotoItemRow>
        implements com.airbnb.epoxy.GeneratedModel<IssueLogPhotoItemRow>,
                   IssueLogPhotoItemRowModelBuilder {

    /**
     * h(List) stores the caller's list itself, not a copy, so later edits to that list reach this
     * model.
     */
    private List<PhotoInfo> logPhotos = null;
    private com.airbnb.epoxy.StringAttributeData title = new com.airbnb.epoxy.StringAttributeData(null);
    private com.airbnb.epoxy.OnModelBoundListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> onModelBoundListener;
    private com.airbnb.epoxy.OnModelUnboundListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> onModelUnboundListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> onVisibilityStateChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> onVisibilityChangedListener;

    @Override
    protected int a() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected IssueLogPhotoItemRow a(ViewGroup parent) {
        // The width fills the parent and the height wraps the content.
        IssueLogPhotoItemRow view = new IssueLogPhotoItemRow(parent.getContext());
        view.setLayoutParams(
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void a(com.airbnb.epoxy.EpoxyController controller) {
        super.a(controller);
        b(controller);
    }

    @Override
    public void a(com.airbnb.epoxy.EpoxyViewHolder holder, IssueLogPhotoItemRow object, int position) {
        a("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void a(IssueLogPhotoItemRow object) {
        super.a(object);
        object.setLogPhotos(logPhotos);
        object.setTitle(title.a(object.getContext()));
    }

    // Rebinds only the properties that differ from the previous model.
    @Override
    public void a(IssueLogPhotoItemRow object, com.airbnb.epoxy.EpoxyModel previousModel) {
        // A previous model of another type has nothing comparable, so both properties are bound in
        // full.
        if (!(previousModel instanceof IssueLogPhotoItemRowModel)) {
            a(object);
            return;
        }

        IssueLogPhotoItemRowModel that = (IssueLogPhotoItemRowModel) previousModel;
        super.a(object);
        // This compares with List.equals, so a different list with equal elements is not pushed to
        // the view. A single list instance shared by both models never counts as changed, even
        // after in-place edits.
        if (logPhotos != null ? !logPhotos.equals(that.logPhotos) : that.logPhotos != null) {
            object.setLogPhotos(logPhotos);
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            object.setTitle(title.a(object.getContext()));
        }
    }

    @Override
    public void a(IssueLogPhotoItemRow object, int position) {
        com.airbnb.epoxy.OnModelBoundListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> listener = onModelBoundListener;
        if (listener != null) {
            listener.a(this, object, position);
        }

        a("The model was changed during the bind call.", position);
    }

    @Override
    public void e(IssueLogPhotoItemRow object) {
        super.e(object);
        com.airbnb.epoxy.OnModelUnboundListener<IssueLogPhotoItemRowModel, IssueLogPhotoItemRow> listener = onModelUnboundListener;
        if (listener != null) {
            listener.a(this, object);
        }
    }

    @Override
    public int a(int i, int i1, int i2) {
        return i;
    }

    @Override
    protected int c() {
        return 0;
    }

    public IssueLogPhotoItemRowModel h(List<PhotoInfo> logPhotos) {
        h();
        this.logPhotos = logPhotos;
        return this;
    }

    public IssueLogPhotoItemRowModel b(CharSequence title) {
        h();
        this.title.a(title);
        return this;
    }

    @Override
    public IssueLogPhotoItemRowModel a(long id) {
        super.a(id);
        return this;
    }

    @Override
    public IssueLogPhotoItemRowModel a(CharSequence key) {
        super.a(key);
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
        // List.equals compares element by element, so two list instances with equal PhotoInfo
        // entries make equal models.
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
        _result = 31 * _result + (onModelBoundListener != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener != null ? 1 : 0);
        _result = 31 * _result + (onVisibilityStateChangedListener != null ? 1 : 0);
        _result = 31 * _result + (onVisibilityChangedListener != null ? 1 : 0);
        // The list's hash follows its elements, so editing the list after it is set changes this
        // model's hash.
        _result = 31 * _result + (logPhotos != null ? logPhotos.hashCode() : 0);
        _result = 31 * _result + (title != null ? title.hashCode() : 0);
        return _result;
    }

    @Override
    public String toString() {
        return "IssueLogPhotoItemRowModel_{"
                + "logPhotos_List=" + logPhotos
                + ", title_StringAttributeData=" + title
                + "}"
                + super.toString();
    }
}
