/*
 * Describes one full-width IssueStatusRow for an Epoxy controller: it carries a status code, a
 * person list and an issue id, copies them into the view's public fields during bind, and then has
 * the view redraw itself in handlePostBind through updateStatusView. Because the redraw comes
 * after bind, the view sees all three values together, whether bind copied all of them or only the
 * changed ones. Setters go through onMutation, and equals and hashCode compare the data fields by
 * value so Epoxy can skip rebinding an unchanged row.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.publicui.entity.bo.vo.PersonSection;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

/**
 * Epoxy model for {@link IssueStatusRow}
 *
 */

public class IssueStatusRowModel extends EpoxyModel<IssueStatusRow> implements
    GeneratedModel<IssueStatusRow>,
    IssueStatusRowModelBuilder {

    /**
     * Lifecycle callbacks, compared only by whether each is set.
     */
    private OnModelBoundListener<IssueStatusRowModel, IssueStatusRow> boundListener;
    private OnModelUnboundListener<IssueStatusRowModel, IssueStatusRow> unbindListener;
    private OnModelVisibilityStateChangedListener<IssueStatusRowModel, IssueStatusRow> visibilityStateListener;
    private OnModelVisibilityChangedListener<IssueStatusRowModel, IssueStatusRow> visibilityListener;

    /**
     * Nullable: null is a valid value and is passed to the view as is.
     */
    private Integer status_Integer = null;

    /**
     * Compared with List.equals, so two lists with equal elements in the same order make the
     * models equal.
     */
    private List<PersonSection> auditInfo_List = null;

    /**
     * Defaults to 0 until issueId is called.
     */
    private long jobClsId_Long = 0;

    @Override
    public void unbind(IssueStatusRow object) {
        // Unlike the switch model, nothing in the view is cleared here; its fields keep the last
        // bound values until the next bind overwrites them.
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof IssueStatusRowModel)) return false;
        if (!super.equals(o)) return false;

        IssueStatusRowModel that = (IssueStatusRowModel) o;

        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unbindListener == null) != (that.unbindListener == null)) {
            return false;
        }
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        if ((visibilityListener == null) != (that.visibilityListener == null)) {
            return false;
        }

        // Null-safe comparison: both null counts as equal, one null as different.
        if (status_Integer != null ? !status_Integer.equals(that.status_Integer) : that.status_Integer != null) {
            return false;
        }
        if (auditInfo_List != null ? !auditInfo_List.equals(that.auditInfo_List) : that.auditInfo_List != null) {
            return false;
        }
        if (jobClsId_Long != that.jobClsId_Long) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (status_Integer != null ? status_Integer.hashCode() : 0);
        result = 31 * result + (auditInfo_List != null ? auditInfo_List.hashCode() : 0);
        // Folds the 64-bit id into an int by XORing its halves; for id 4294967296 (2^32) that
        // gives 4294967297, whose low 32 bits yield 1.
        result = 31 * result + (int) (jobClsId_Long ^ (jobClsId_Long >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "IssueStatusRowModel_{" +
                "status_Integer=" + status_Integer +
                ", auditInfo_List=" + auditInfo_List +
                ", jobClsId_Long=" + jobClsId_Long +
                "}" + super.toString();
    }

    @Override
    public IssueStatusRowModel status(Integer status) {
        // Lets Epoxy detect a change made after this model was added to a controller.
        onMutation();
        this.status_Integer = status;
        return this;
    }

    @Override
    public IssueStatusRowModel personList(List<PersonSection> auditInfo) {
        onMutation();
        this.auditInfo_List = auditInfo;
        return this;
    }

    @Override
    public IssueStatusRowModel issueId(long jobClsId) {
        onMutation();
        this.jobClsId_Long = jobClsId;
        return this;
    }

    @Override
    public IssueStatusRowModel id( long id) {
        super.id(id);
        return this;
    }

    @Override
    public IssueStatusRowModel id( CharSequence id) {
        super.id(id);
        return this;
    }


    @Override
    public void addTo(EpoxyController modelCollector) {
        super.addTo(modelCollector);
        addWithDebugValidation(modelCollector);
    }

    @Override
    protected int getDefaultLayout() {
        // The view is made in buildView, so no layout resource exists.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected IssueStatusRow buildView(ViewGroup parent) {
        IssueStatusRow view = new IssueStatusRow(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Spans the whole row in a grid layout.
        return totalSpanCount;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder,
                                         IssueStatusRow object, int position) {
        // Compares the current state with the state recorded when the model was added and reports
        // the given message if a setter ran in between.
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public void bind(final IssueStatusRow object) {
        super.bind(object);

        // Full bind copies all three fields; the view does not redraw until updateStatusView runs
        // in handlePostBind.
        object.personList = auditInfo_List;
        object.issueId = jobClsId_Long;
        object.status = status_Integer;
    }

    @Override
    public void bind(
            final IssueStatusRow object, EpoxyModel<?> previousModel) {
        // A previous model of another type cannot be diffed, so fall back to the full bind.
        if (!(previousModel instanceof IssueStatusRowModel)) {
            bind(object);
            return;
        }
        IssueStatusRowModel that = (IssueStatusRowModel) previousModel;
        super.bind(object);

        // Each field is copied only when it differs from the previous model's value under the same
        // comparisons equals uses.
        if (auditInfo_List != null ? !auditInfo_List.equals(that.auditInfo_List) : that.auditInfo_List != null) {
            object.personList = auditInfo_List;
        }
        if (jobClsId_Long != that.jobClsId_Long) {
            object.issueId = jobClsId_Long;
        }
        if (status_Integer != null ? !status_Integer.equals(that.status_Integer) : that.status_Integer != null) {
            object.status = status_Integer;
        }
    }

    @Override
    public void handlePostBind(
            final IssueStatusRow object, int previousPosition) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, previousPosition);
        }
        // Repeats the state check after bind, so a setter called during bind or from the bound
        // listener is reported.
        validateStateHasNotChangedSinceAdded(
                "The model was changed during the bind call.",
                previousPosition);
        // Redraws from the fields written in bind; placing it last means the bound listener runs
        // before the view updates.
        object.updateStatusView();
    }
}
