/*
 * Describes, for Epoxy, a full-width LogInfoBottomCornerRow built in code, with no state of its
 * own beyond Epoxy's four callback listeners. text(...) becomes the model's id and is not passed
 * to the view, so both bind methods run only the superclass step. handlePreBind and handlePostBind
 * check, through hashCode, that the model was not changed after it was added or while it was being
 * bound.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class LogInfoBottomCornerRowModel extends EpoxyModel<LogInfoBottomCornerRow>
        implements GeneratedModel<LogInfoBottomCornerRow>, LogInfoBottomCornerRowModelBuilder {
    /**
     * Nothing in this class assigns these listeners. They matter only by null-ness in equals and
     * hashCode, and the bind and unbind ones are called from handlePostBind and unbind.
     */
    private OnModelVisibilityChangedListener<LogInfoBottomCornerRowModel, LogInfoBottomCornerRow> onVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<LogInfoBottomCornerRowModel, LogInfoBottomCornerRow> onVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelUnboundListener<LogInfoBottomCornerRowModel, LogInfoBottomCornerRow> onUnbindListener_epoxyGeneratedModel;
    private OnModelBoundListener<LogInfoBottomCornerRowModel, LogInfoBottomCornerRow> onBindListener_epoxyGeneratedModel;

    /**
     * Runs only the superclass step and the optional callback, since this model puts no listener
     * or value on the view.
     */
    @Override
    public void unbind(LogInfoBottomCornerRow object) {
        super.unbind(object);
        if (this.onUnbindListener_epoxyGeneratedModel != null) {
            this.onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }

    }

    /**
     * The class has no fields of its own, so beyond the superclass check, equality depends only on
     * which of the four listeners are null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LogInfoBottomCornerRowModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            LogInfoBottomCornerRowModel that = (LogInfoBottomCornerRowModel)o;
            if ((this.onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
                return false;
            } else if ((this.onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else {
                return (this.onVisibilityChangedListener_epoxyGeneratedModel == null) == (that.onVisibilityChangedListener_epoxyGeneratedModel == null);
            }
        }
    }

    /**
     * Example: with superclass hash h and only the unbind listener set, the steps give 31h, then
     * 961h+1, then 29791h+31, then 923521h+961, with int overflow wrapping.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onBindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LogInfoBottomCornerRowModel_{}" + super.toString();
    }

    /**
     * Delegates to setText, which passes the text to super.id, so rows given the same text share
     * an id.
     */
    @Override
    public LogInfoBottomCornerRowModel text(CharSequence text) {
        this.setText(text);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    /**
     * -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the row is full width and as tall as its
     * content.
     */
    @Override
    protected LogInfoBottomCornerRow buildView(ViewGroup parent) {
        LogInfoBottomCornerRow v = new LogInfoBottomCornerRow(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, LogInfoBottomCornerRow object, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(LogInfoBottomCornerRow object) {
        super.bind(object);
    }

    /**
     * Both branches end in the superclass bind alone, because the model holds nothing to compare.
     */
    @Override
    public void bind(LogInfoBottomCornerRow object, EpoxyModel previousModel) {
        if (!(previousModel instanceof LogInfoBottomCornerRowModel)) {
            this.bind(object);
        } else {
            LogInfoBottomCornerRowModel that = (LogInfoBottomCornerRowModel)previousModel;
            super.bind(object);
        }
    }

    /**
     * Calls the bound callback and checks again that the state is unchanged; nothing is called on
     * the view afterwards.
     */
    @Override
    public void handlePostBind(LogInfoBottomCornerRow object, int position) {
        if (this.onBindListener_epoxyGeneratedModel != null) {
            this.onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public LogInfoBottomCornerRowModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Stores no field; the text only becomes the model's id through super.id(CharSequence).
     */
    public LogInfoBottomCornerRowModel setText(CharSequence text) {
        super.id(text);
        return this;
    }

    /**
     * Always throws, because the view is created in buildView(ViewGroup) rather than from a layout
     * resource.
     */
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Returns the whole span count, so the row fills a grid row.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Returns a fixed 0 instead of a layout id, which getDefaultLayout cannot supply.
     */
    @Override
    protected int getViewType() {
        return 0;
    }
}
