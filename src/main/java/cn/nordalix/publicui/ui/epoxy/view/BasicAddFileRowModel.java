/*
 * Holds the settings for one BasicAddFileRow in an Epoxy list and writes them into that row view.
 * Callers chain the set methods, and each one passes through an apply method that records the
 * value. addTo registers the model with a controller, and Epoxy then binds and later unbinds it.
 * equals and hashCode decide whether the row must be rebound, and the two-argument bind compares
 * against the previous model so that only changed fields are written. The view is created in code
 * by buildView rather than inflated from a layout.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo;
import cn.nordalix.publicui.ui.epoxy.view.BasicAddFileRow.FileRowListener;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

/**
 * Epoxy model for {@link BasicAddFileRow}, whose view is built in code.
 */
public class BasicAddFileRowModel
        extends EpoxyModel<BasicAddFileRow>
        implements GeneratedModel<BasicAddFileRow>, BasicAddFileRowBuilder {

    /**
     * equals and hashCode count only whether each of these four listeners is null, not which
     * object it is; handlePostBind and unbind call the bound and unbound ones only when they are
     * set.
     */
    private OnModelBoundListener<BasicAddFileRowModel, BasicAddFileRow> boundListener;
    private OnModelUnboundListener<BasicAddFileRowModel, BasicAddFileRow> unboundListener;
    private OnModelVisibilityStateChangedListener<BasicAddFileRowModel, BasicAddFileRow> visibilityChangedListener;
    private OnModelVisibilityChangedListener<BasicAddFileRowModel, BasicAddFileRow> visibilityStateChangedListener;
    private boolean canDelete_Boolean = false;
    /**
     * Unlike the two primitive flags, which default to false, isEnableAdd is a boxed Boolean that
     * stays null until setEnableAdd is called, and bind passes it on as it is.
     */
    private Boolean isEnableAdd_Boolean = null;
    private FileRowListener listener_OnAddFileListener = null;
    /**
     * The list reference is stored as given; partial binds and equals compare it with List.equals.
     */
    private List<? extends DocumentFileInfo> fileList_List = null;
    private boolean isKeyRequired_Boolean = false;
    /**
     * Created non-null and changed only through setValue in applyNameTitleText. bind resolves it
     * to a String with the view's Context.
     */
    private StringAttributeData nameTitle_StringAttributeData = new StringAttributeData(null);

    @Override
    protected int getDefaultLayout() {
        // Views come only from buildView(ViewGroup) below; there is no layout resource to inflate.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returning the whole span count makes the row fill a full line when the list is laid out as a
     * grid.
     */
    @Override
    public int getSpanSize(int totalSpanSize, int position, int itemCount) {
        return totalSpanSize;
    }

    @Override
    protected int getViewType() {
        // Returns 0 rather than a layout id, because this model has no layout resource.
        return 0;
    }

    /**
     * Each apply method calls super.onMutation() before writing its field. Keep that order for any new
     * attribute.
     */
    public BasicAddFileRowModel applyCanDelete(boolean canDelete) {
        super.onMutation();
        canDelete_Boolean = canDelete;
        return this;
    }

    public BasicAddFileRowModel applyNameTitleText(CharSequence nameTitle_text) {
        super.onMutation();
        // setValue replaces the text inside the same StringAttributeData object and the field is
        // never reassigned, so the null checks on it in bind and equals always take the non-null
        // branch.
        this.nameTitle_StringAttributeData.setValue(nameTitle_text);
        return this;
    }

    public BasicAddFileRowModel applyFileList(List<? extends DocumentFileInfo> fileList) {
        super.onMutation();
        fileList_List = fileList;
        return this;
    }

    public BasicAddFileRowModel applyEnableAdd(Boolean isEnableAdd) {
        super.onMutation();
        isEnableAdd_Boolean = isEnableAdd;
        return this;
    }

    /**
     * @param canDelete Default: {@code false}.
     */
    @Override
    public BasicAddFileRowModel setCanDelete(boolean canDelete) {
        applyCanDelete(canDelete);
        return this;
    }

    @Override
    public BasicAddFileRowModel setNameTitleText(CharSequence nameTitle_text) {
        applyNameTitleText(nameTitle_text);
        return this;
    }

    @Override
    public BasicAddFileRowModel setFileList(List fileList) {
        applyFileList(fileList);
        return this;
    }

    @Override
    public BasicAddFileRowModel setEnableAdd(Boolean isEnableAdd) {
        applyEnableAdd(isEnableAdd);
        return this;
    }

    public BasicAddFileRowModel applyOnAddFileListener(FileRowListener listener) {
        super.onMutation();
        listener_OnAddFileListener = listener;
        return this;
    }

    public BasicAddFileRowModel applyKeyRequired(boolean isKeyRequired) {
        super.onMutation();
        isKeyRequired_Boolean = isKeyRequired;
        return this;
    }

    /**
     * Sets the numeric Epoxy id. id(long) below forwards here, and because this calls super.id
     * directly, that forwarding does not loop.
     */
    public BasicAddFileRowModel setId(long id) {
        super.id(id);
        return this;
    }

    /**
     * Uses the given text as the model id.
     */
    public BasicAddFileRowModel applyNameTitle(CharSequence nameTitle) {
        // Only the model id changes; the title that is shown comes from setNameTitleText. Two
        // models given the same text get the same id.
        super.id(nameTitle);
        return this;
    }

    @Override
    public BasicAddFileRowModel setNameTitle(CharSequence nameTitle) {
        applyNameTitle(nameTitle);
        return this;
    }

    @Override
    public BasicAddFileRowModel setOnAddFileListener(FileRowListener listener) {
        applyOnAddFileListener(listener);
        return this;
    }

    /**
     * @param isKeyRequired Default: {@code false}.
     */
    @Override
    public BasicAddFileRowModel setKeyRequired(boolean isKeyRequired) {
        applyKeyRequired(isKeyRequired);
        return this;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // After super.addTo registers the model, addWithDebugValidation records its state so that
        // handlePreBind and handlePostBind can detect later changes.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder savedState, BasicAddFileRow dataBindingHolder, int position) {
        // Throws if a field changed after addTo, because equals and hashCode would then no longer
        // describe the state that was diffed.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }


    @Override
    protected BasicAddFileRow buildView(ViewGroup parent) {
        BasicAddFileRow basicAddFileRow = new BasicAddFileRow(parent.getContext());
        // Full width and wrapped height; MarginLayoutParams lets the parent apply margins to the
        // row.
        basicAddFileRow.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return basicAddFileRow;
    }

    /**
     * Writes every field into the view. The two-argument bind falls back to this when the previous
     * model is of another class.
     */
    @Override
    public void bind(BasicAddFileRow dataBinding) {
        super.bind(dataBinding);
        dataBinding.addEnabled = this.isEnableAdd_Boolean;
        dataBinding.setNameTitle(nameTitle_StringAttributeData.toString(dataBinding.getContext()));
        dataBinding.listener = this.listener_OnAddFileListener;
        // canDelete is stored on the view as its editable flag.
        dataBinding.editable = this.canDelete_Boolean;
        dataBinding.setStarsVisible(this.isKeyRequired_Boolean);
        dataBinding.files = this.fileList_List;
    }

    @Override
    public void bind(BasicAddFileRow dataBinding, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so every field is
        // written.
        if (!(previousModel instanceof BasicAddFileRowModel)) {
            bind(dataBinding);
            return;
        }
        BasicAddFileRowModel that = (BasicAddFileRowModel) previousModel;
        super.bind(dataBinding);
        // Each check below writes one view field only when it differs from the previous model,
        // using the same null-safe comparison as equals. Example: if only canDelete went from
        // false to true, editable is the only field that is set.
        if ((isEnableAdd_Boolean != null) ? !isEnableAdd_Boolean.equals(that.isEnableAdd_Boolean) : that.isEnableAdd_Boolean != null) {
            dataBinding.addEnabled = this.isEnableAdd_Boolean;
        }
        if ((nameTitle_StringAttributeData != null) ? !nameTitle_StringAttributeData.equals(that.nameTitle_StringAttributeData) : that.nameTitle_StringAttributeData != null) {
            dataBinding.setNameTitle(nameTitle_StringAttributeData.toString(dataBinding.getContext()));
        }
        if ((listener_OnAddFileListener != null) ? !listener_OnAddFileListener.equals(that.listener_OnAddFileListener) : that.listener_OnAddFileListener != null) {
            dataBinding.listener = this.listener_OnAddFileListener;
        }
        if (canDelete_Boolean != that.canDelete_Boolean) {
            dataBinding.editable = this.canDelete_Boolean;
        }
        if (isKeyRequired_Boolean != that.isKeyRequired_Boolean) {
            dataBinding.setStarsVisible(this.isKeyRequired_Boolean);
        }
        // List.equals compares the lists element by element, so a new list with equal elements
        // leaves files unchanged.
        if ((fileList_List != null) ? !fileList_List.equals(that.fileList_List) : that.fileList_List != null) {
            dataBinding.files = this.fileList_List;
        }
    }

    @Override
    public void handlePostBind(final BasicAddFileRow dataBinding, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, dataBinding, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // These three view calls run after validation on every bind, full or partial, so
        // refreshList is still reached even when a partial bind wrote no field.
        dataBinding.updateAddButton();
        dataBinding.initAdapter();
        dataBinding.refreshList();
    }

    @Override
    public void unbind(BasicAddFileRow dataBinding) {
        // Only the unbound callback runs here; the listener and files stay on the view as they
        // were last bound.
        super.unbind(dataBinding);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, dataBinding);
        }
    }


    @Override
    public EpoxyModel<BasicAddFileRow> id(long id) {
        // Routes Epoxy's id(long) through setId, which returns the concrete model type for
        // chaining.
        setId(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BasicAddFileRowModel)) return false;
        // super.equals compares the state kept by EpoxyModel before any of the fields declared
        // here.
        if (!super.equals(o)) return false;
        BasicAddFileRowModel that = (BasicAddFileRowModel) o;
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
        if (canDelete_Boolean != that.canDelete_Boolean) {
            return false;
        }
        if ((isEnableAdd_Boolean != null) ? !isEnableAdd_Boolean.equals(that.isEnableAdd_Boolean) : that.isEnableAdd_Boolean != null) {
            return false;
        }
        // The file listener is compared with equals, so a new listener object on each build makes
        // the models unequal, unless that object's equals says otherwise, and the row is then
        // rebound.
        if ((listener_OnAddFileListener != null) ? !listener_OnAddFileListener.equals(that.listener_OnAddFileListener) : that.listener_OnAddFileListener != null) {
            return false;
        }
        if ((fileList_List != null) ? !fileList_List.equals(that.fileList_List) : that.fileList_List != null) {
            return false;
        }
        if (isKeyRequired_Boolean != that.isKeyRequired_Boolean) {
            return false;
        }
        if ((nameTitle_StringAttributeData != null) ? !nameTitle_StringAttributeData.equals(that.nameTitle_StringAttributeData) : that.nameTitle_StringAttributeData != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals with multiplier 31, and each listener adds 1 or 0 by
        // presence, so equal models get equal hashes. Example: with base hash h and only
        // boundListener set, the first step gives 31*h + 1.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (canDelete_Boolean ? 1 : 0);
        result = 31 * result + ((isEnableAdd_Boolean != null ? isEnableAdd_Boolean.hashCode() : 0));
        result = 31 * result + ((listener_OnAddFileListener != null ? listener_OnAddFileListener.hashCode() : 0));
        result = 31 * result + ((fileList_List != null ? fileList_List.hashCode() : 0));
        result = 31 * result + (isKeyRequired_Boolean ? 1 : 0);
        result = 31 * result + ((nameTitle_StringAttributeData != null ? nameTitle_StringAttributeData.hashCode() : 0));
        return result;
    }

    @Override
    public String toString() {
        // Lists the attribute fields and then appends EpoxyModel's own string.
        return "BasicAddFileRowModel_{" +
                "canDelete_Boolean=" + canDelete_Boolean +
                ", isEnableAdd_Boolean=" + isEnableAdd_Boolean +
                ", listener_OnAddFileListener=" + listener_OnAddFileListener +
                ", fileList_List=" + fileList_List +
                ", isKeyRequired_Boolean=" + isKeyRequired_Boolean +
                ", nameTitle_StringAttributeData=" + nameTitle_StringAttributeData +
                "}" + super.toString();
    }
}
