/*
 * Describes one Epoxy row that shows an IssueLogExtraInfo in an IssueLogChangeTextItemRow built in
 * code. The caller sets the content through extraInfo or setBasicInfoContent, which rejects null
 * and sets the required bit. addTo then throws if that bit was never set. Binding runs in order:
 * handlePreBind checks the model is unchanged since it was added, bind pushes the content to the
 * row (in full, or only when it differs from the previous model), and handlePostBind notifies the
 * bound listener and checks again.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizcore.db.dataobject.collaboration.IssueLogExtraInfo;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;

public class IssueLogChangeTextItemRowModel extends EpoxyModel<IssueLogChangeTextItemRow> implements GeneratedModel<IssueLogChangeTextItemRow>, IssueLogExtraInfoModelBuilder {
    /**
     * These four listeners count in equals and hashCode only by whether each is set, so two models
     * that differ only in which listener instance they hold compare equal.
     */
    private OnModelBoundListener<IssueLogChangeTextItemRowModel, IssueLogChangeTextItemRow> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<IssueLogChangeTextItemRowModel, IssueLogChangeTextItemRow> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<IssueLogChangeTextItemRowModel, IssueLogChangeTextItemRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<IssueLogChangeTextItemRowModel, IssueLogChangeTextItemRow> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Null until setBasicInfoContent runs, and never null after that, because that setter rejects
     * null.
     */
    private IssueLogExtraInfo basicInfoContent;
    // Bit 0 is set once the required basicInfoContent has been assigned.
    private final BitSet requiredFlags_ = new BitSet(1);

    public IssueLogChangeTextItemRowModel() {
    }

    /**
     * Builder alias for setBasicInfoContent, so a null argument throws IllegalArgumentException
     * here too.
     */
    public IssueLogChangeTextItemRowModel extraInfo(IssueLogExtraInfo info) {
        this.setBasicInfoContent(info);
        return this;
    }

    // Unbinds the row and notifies the unbound listener.
    public void unbind(IssueLogChangeTextItemRow row) {
        super.unbind(row);
        // The listener is told only after the base class has done its own unbind work.
        if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
            this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, row);
        }

    }

    /**
     * Models are equal when the base class agrees, each listener is set on both or on neither, and
     * the contents are equal.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof IssueLogChangeTextItemRowModel)) {
            return false;
        } else if (!super.equals(object)) {
            return false;
        } else {
            IssueLogChangeTextItemRowModel other = (IssueLogChangeTextItemRowModel) object;
            if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (other.onModelBoundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (other.onModelUnboundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (other.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (other.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else {
                // A null content matches only another null content; otherwise
                // IssueLogExtraInfo.equals decides.
                if (this.basicInfoContent != null) {
                    if (!this.basicInfoContent.equals(other.basicInfoContent)) {
                        return false;
                    }
                } else if (other.basicInfoContent != null) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Hashes the same fields that equals compares, with each listener counted as 1 or 0, so equal
     * models hash alike. Example: base hash h, no listeners and content hash c give 31^5·h + c,
     * that is 28629151·h + c, with int overflow wrapping.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.basicInfoContent != null ? this.basicInfoContent.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "IssueLogChangeTextItemRowModel_{basicInfoContent_IssueLogExtraInfo=" + this.basicInfoContent + "}" + super.toString();
    }

    public IssueLogChangeTextItemRowModel id(CharSequence key) {
        this.setKey(key);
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

    // Adds the model to the controller; fails if basicInfoContent was never set.
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        // This check runs only after super.addTo and addWithDebugValidation have already been given the controller.
        if (!this.requiredFlags_.get(0)) {
            throw new IllegalStateException("A value is required for setBasicInfoContent");
        }
    }

    // Creates the row view programmatically.
    protected IssueLogChangeTextItemRow buildView(ViewGroup parent) {
        // Width matches the parent (-1) and height wraps the content (-2), so the row spans the
        // list and sizes itself to its content.
        IssueLogChangeTextItemRow row = new IssueLogChangeTextItemRow(parent.getContext());
        row.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return row;
    }

    public void handlePreBind(EpoxyViewHolder holder, IssueLogChangeTextItemRow row, int position) {
        // The position is used only in the error message if the model's state changed after it was
        // added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    // Binds the model's data to the row.
    public void bind(IssueLogChangeTextItemRow row) {
        super.bind(row);
        row.setBasicInfoContent(this.basicInfoContent);
    }

    // Binds only what changed compared to the previous model.
    public void bind(IssueLogChangeTextItemRow row, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so the full bind
        // runs.
        if (!(previousModel instanceof IssueLogChangeTextItemRowModel)) {
            this.bind(row);
        } else {
            IssueLogChangeTextItemRowModel previous = (IssueLogChangeTextItemRowModel) previousModel;
            super.bind(row);
            // Sets the content only when it differs; for example, a previous model holding an
            // equal IssueLogExtraInfo leaves the row untouched. The null branch can push null only
            // when this model's content was never set.
            if (this.basicInfoContent != null) {
                if (!this.basicInfoContent.equals(previous.basicInfoContent)) {
                    row.setBasicInfoContent(this.basicInfoContent);
                }
            } else if (previous.basicInfoContent != null) {
                row.setBasicInfoContent(this.basicInfoContent);
            }

        }
    }

    // Runs after binding: notifies the bound listener and validates the model.
    public void handlePostBind(IssueLogChangeTextItemRow row, int position) {
        if (this.onModelBoundListener_epoxyGeneratedModel != null) {
            this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, row, position);
        }

        // Checks again after the bound listener has run.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public IssueLogChangeTextItemRowModel setBasicInfoContent(IssueLogExtraInfo basicInfoContent) {
        // Null is rejected before any state changes, so the required bit stays clear and addTo
        // will still throw.
        if (basicInfoContent == null) {
            throw new IllegalArgumentException("basicInfoContent cannot be null");
        } else {
            // Every setter calls the base class hook onMutation before it changes a field.
            this.requiredFlags_.set(0);
            this.onMutation();
            this.basicInfoContent = basicInfoContent;
            return this;
        }
    }

    public IssueLogChangeTextItemRowModel setId(long id) {
        super.id(id);
        return this;
    }

    public IssueLogChangeTextItemRowModel setKey(CharSequence key) {
        super.id(key);
        return this;
    }

    protected int getDefaultLayout() {
        // No layout resource exists because buildView creates the row in code, so calling this
        // always throws.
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
