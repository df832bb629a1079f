/*
 * Wraps a LogInfoTopCornerRow that takes no data from the model. Binding does nothing beyond the
 * base class, so the model only places the view in an Epoxy list with an id, full width and full
 * span. The four listener fields are its only state. equals and hashCode count just whether each
 * listener is set, so two models with the same id and the same listener presence compare equal.
 * addTo records the state, and handlePreBind and handlePostBind check it.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class LogInfoTopCornerRowModel extends EpoxyModel<LogInfoTopCornerRow> implements GeneratedModel<LogInfoTopCornerRow>, TextOnlyModelBuilder {
    /**
     * No method in this class assigns these listeners; they matter only through the null checks in
     * handlePostBind, unbind, equals and hashCode.
     */
    private OnModelBoundListener<LogInfoTopCornerRowModel, LogInfoTopCornerRow> boundListener;
    private OnModelUnboundListener<LogInfoTopCornerRowModel, LogInfoTopCornerRow> unboundListener;
    private OnModelVisibilityStateChangedListener<LogInfoTopCornerRowModel, LogInfoTopCornerRow> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<LogInfoTopCornerRowModel, LogInfoTopCornerRow> visibilityChangedListener;

    public LogInfoTopCornerRowModel() {
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    protected LogInfoTopCornerRow buildView(ViewGroup parent) {
        LogInfoTopCornerRow v = new LogInfoTopCornerRow(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the parent's width and
        // wraps its height.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, LogInfoTopCornerRow dataBinding, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(LogInfoTopCornerRow view) {
        // The view has no model properties, so only the base bind runs.
        super.bind(view);
    }

    @Override
    public void bind(LogInfoTopCornerRow view, EpoxyModel<?> previousModel) {
        // Whatever the previous model is, the outcome is the base bind, since there are no
        // properties to diff.
        if (!(previousModel instanceof LogInfoTopCornerRowModel)) {
            this.bind(view);
        } else {
            LogInfoTopCornerRowModel that = (LogInfoTopCornerRowModel)previousModel;
            super.bind(view);
        }
    }

    @Override
    public void handlePostBind(LogInfoTopCornerRow dataBinding, int position) {
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, dataBinding, position);
        }

        // A change the listener makes to this model during onModelBound is caught by this check.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(LogInfoTopCornerRow view) {
        super.unbind(view);
        // Runs after the base unbind, and only when a listener is set.
        if (this.unboundListener != null) {
            this.unboundListener.onModelUnbound(this, view);
        }

    }

    @Override
    public LogInfoTopCornerRowModel id(long id) {
        // Returns this class so an id call can be chained.
        super.id(id);
        return this;
    }

    @Override
    public LogInfoTopCornerRowModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof LogInfoTopCornerRowModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            LogInfoTopCornerRowModel that = (LogInfoTopCornerRowModel)o;
            // Listeners only count by whether they are set.
            if (this.boundListener == null != (that.boundListener == null)) {
                return false;
            } else if (this.unboundListener == null != (that.unboundListener == null)) {
                return false;
            } else if (this.visibilityChangedListener == null != (that.visibilityChangedListener == null)) {
                return false;
            } else {
                // Evaluates to true exactly when both models have a visibility-state listener or
                // neither has one.
                return this.visibilityStateChangedListener == null != (that.visibilityStateChangedListener == null) ? false : true;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example: with super hash h and only unboundListener set, the four steps give 923521*h +
        // 961.
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LogInfoTopCornerRowModel_{}" + super.toString();
    }

    @Override
    protected int getDefaultLayout() {
        // The view is created in buildView, so asking for a layout resource is an error.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Full span, so the row takes a whole line in a grid layout.
        return totalSpanCount;
    }
}
