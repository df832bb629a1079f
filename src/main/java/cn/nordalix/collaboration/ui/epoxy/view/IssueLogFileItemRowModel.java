/*
 * Describes one Epoxy row that shows a title, a list of DocumentFileInfo and a file click listener
 * in an IssueLogFileItemRow built in code. Every field is optional, so addTo adds the model with
 * no required-field check. Each setter calls onMutation before it changes a field. Binding runs
 * handlePreBind, then bind, which pushes the values in full or only those that differ from the
 * previous model, then handlePostBind. Unbinding clears the row's listener, so a recycled row
 * keeps no click handler from this model.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo;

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

public class IssueLogFileItemRowModel extends EpoxyModel<IssueLogFileItemRow> implements GeneratedModel<IssueLogFileItemRow>, IssueLogFileItemRowModelBuilder {
    /**
     * Like the click listener, these four listeners count in equals and hashCode only by whether
     * each is set, not by which instance it is.
     */
    private OnModelBoundListener<IssueLogFileItemRowModel, IssueLogFileItemRow> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<IssueLogFileItemRowModel, IssueLogFileItemRow> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<IssueLogFileItemRowModel, IssueLogFileItemRow> visibilityStateListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<IssueLogFileItemRowModel, IssueLogFileItemRow> visibilityListener_epoxyGeneratedModel;
    /**
     * Null until set; compared with List.equals, so two distinct lists holding equal elements in
     * the same order count as the same files.
     */
    private List<DocumentFileInfo> logAppendFiles = null;
    /**
     * Never null itself: setTitle only changes its value, and bind turns it into text with the
     * row's context.
     */
    private StringAttributeData title = new StringAttributeData(null);
    /**
     * Removed from the row again in unbind.
     */
    private IssueLogFileItemRow.OnFileClickListener listener = null;

    public IssueLogFileItemRowModel() {
    }

    /**
     * Builder alias for setTitle.
     */
    public IssueLogFileItemRowModel title(CharSequence title) {
        this.setTitle(title);
        return this;
    }

    /**
     * Models are equal when the base class, the presence of each listener, the file list, the
     * title and the presence of the click listener all match.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof IssueLogFileItemRowModel)) {
            return false;
        } else if (!super.equals(object)) {
            return false;
        } else {
            IssueLogFileItemRowModel other = (IssueLogFileItemRowModel) object;
            if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (other.onModelBoundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (other.onModelUnboundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.visibilityStateListener_epoxyGeneratedModel == null) != (other.visibilityStateListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.visibilityListener_epoxyGeneratedModel == null) != (other.visibilityListener_epoxyGeneratedModel == null)) {
                return false;
            } else {
                // The labelled block lets either matching case, equal lists or both null, skip the
                // shared return false.
                logAppendFilesCheck:
                {
                    if (this.logAppendFiles != null) {
                        if (this.logAppendFiles.equals(other.logAppendFiles)) {
                            break logAppendFilesCheck;
                        }
                    } else if (other.logAppendFiles == null) {
                        break logAppendFilesCheck;
                    }

                    return false;
                }

                if (this.title != null) {
                    if (!this.title.equals(other.title)) {
                        return false;
                    }
                } else if (other.title != null) {
                    return false;
                }

                // Only presence is compared, so replacing one non-null click listener with another
                // leaves the models equal.
                if ((this.listener == null) != (other.listener == null)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Uses the same fields as equals. Example: base hash h, with only a title of hash t, gives
     * 31^7·h + 31·t, because the click listener step still multiplies by 31 after the title is
     * added.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.visibilityListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.logAppendFiles != null ? this.logAppendFiles.hashCode() : 0);
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.listener != null ? 1 : 0);
        return result;
    }

    /**
     * Builder alias for setLogAppendFiles. The list is stored as given, so if the caller changes
     * it later, this model's equals and hashCode change too.
     */
    public IssueLogFileItemRowModel logAppendFiles(List files) {
        this.setLogAppendFiles(files);
        return this;
    }

    public String toString() {
        return "IssueLogFileItemRowModel_{logAppendFiles_List=" + this.logAppendFiles + ", title_StringAttributeData=" + this.title + ", listener_OnSeeFileListener=" + this.listener + "}" + super.toString();
    }

    // Unbinds the row, notifies the unbound listener and clears the row's listener.
    public void unbind(IssueLogFileItemRow row) {
        super.unbind(row);
        if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
            this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, row);
        }

        // Cleared after the unbound listener runs, so that listener still sees the row with the
        // click listener attached.
        row.setListener(null);
    }

    public IssueLogFileItemRowModel setLogAppendFiles(List<DocumentFileInfo> files) {
        this.onMutation();
        this.logAppendFiles = files;
        return this;
    }

    /**
     * Same effect as id(CharSequence) and setKey: each one ends in super.id(key).
     */
    public IssueLogFileItemRowModel key(CharSequence key) {
        this.setKey(key);
        return this;
    }

    public IssueLogFileItemRowModel setTitle(CharSequence title) {
        this.onMutation();
        this.title.setValue(title);
        return this;
    }

    /**
     * Returns the base EpoxyModel type, so a chain that continues from here loses this class's own
     * setters.
     */
    public EpoxyModel id(long id) {
        this.setId(id);
        return this;
    }

    public IssueLogFileItemRowModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    public IssueLogFileItemRowModel listener(IssueLogFileItemRow.OnFileClickListener listener) {
        this.setListener(listener);
        return this;
    }

    // Adds the model to the controller.
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    // Creates the row view programmatically.
    protected IssueLogFileItemRow buildView(ViewGroup parent) {
        IssueLogFileItemRow row = new IssueLogFileItemRow(parent.getContext());
        // Width matches the parent (-1) and height wraps the content (-2).
        row.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return row;
    }

    public void handlePreBind(EpoxyViewHolder holder, IssueLogFileItemRow row, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    // Binds the model's data to the row.
    public void bind(IssueLogFileItemRow row) {
        super.bind(row);
        // The title is resolved against the row's context on each bind. The values are set in this
        // order: title, listener, then files.
        row.setTitle(this.title.toString(row.getContext()));
        row.setListener(this.listener);
        row.setLogAppendFiles(this.logAppendFiles);
    }

    // Binds only what changed compared to the previous model.
    public void bind(IssueLogFileItemRow row, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so the full bind
        // runs.
        if (!(previousModel instanceof IssueLogFileItemRowModel)) {
            this.bind(row);
        } else {
            IssueLogFileItemRowModel previous = (IssueLogFileItemRowModel) previousModel;
            super.bind(row);
            if (this.title != null) {
                if (!this.title.equals(previous.title)) {
                    row.setTitle(this.title.toString(row.getContext()));
                }
            } else if (previous.title != null) {
                row.setTitle(this.title.toString(row.getContext()));
            }

            // The listener is set again only when one model has a listener and the other does not,
            // which matches how equals compares it.
            if ((this.listener == null) != (previous.listener == null)) {
                row.setListener(this.listener);
            }

            // Example: previous files [a, b] and a new list [a, b] are equal, so setLogAppendFiles
            // is skipped. A null list after a non-null one is pushed as null.
            if (this.logAppendFiles != null) {
                if (!this.logAppendFiles.equals(previous.logAppendFiles)) {
                    row.setLogAppendFiles(this.logAppendFiles);
                }
            } else if (previous.logAppendFiles != null) {
                row.setLogAppendFiles(this.logAppendFiles);
            }

        }
    }

    // Runs after binding: notifies the bound listener and validates the model.
    public void handlePostBind(IssueLogFileItemRow row, int position) {
        if (this.onModelBoundListener_epoxyGeneratedModel != null) {
            this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, row, position);
        }

        // Checks again after the bound listener has run.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public IssueLogFileItemRowModel setListener(IssueLogFileItemRow.OnFileClickListener listener) {
        this.onMutation();
        this.listener = listener;
        return this;
    }

    public IssueLogFileItemRowModel setId(long id) {
        super.id(id);
        return this;
    }

    public IssueLogFileItemRowModel setKey(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * The row is built in buildView, so there is no layout resource, and calling this always
     * throws.
     */
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    protected int getViewType() {
        return 0;
    }

    /**
     * The row takes every span, so in a grid it fills the whole width.
     */
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }
}
