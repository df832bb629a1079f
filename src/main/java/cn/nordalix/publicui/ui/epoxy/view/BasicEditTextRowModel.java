/*
 * Describes a row with a title, a description and a callback for description edits, with the view
 * built in code. `title` and `description` are `StringAttributeData`, which is resolved to text
 * with the view's context at bind time. `bind` pushes everything to the view. The two-argument
 * `bind` pushes only what differs from a previous model of the same class, and `unbind` removes
 * the callback from the recycled view. Setters call `onMutation`, and the pre-bind and post-bind
 * checks reject changes made after the model was added.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BasicEditTextRowModel extends EpoxyModel<BasicEditTextRow> implements GeneratedModel<BasicEditTextRow>, BasicEditTextRowModelBuilder {

    private OnModelBoundListener<BasicEditTextRowModel, BasicEditTextRow> boundListener;
    private OnModelUnboundListener<BasicEditTextRowModel, BasicEditTextRow> unboundListener;
    private OnModelVisibilityStateChangedListener<BasicEditTextRowModel, BasicEditTextRow> visibilityStateListener;
    private OnModelVisibilityChangedListener<BasicEditTextRowModel, BasicEditTextRow> visibilityListener;

    /**
     * Each attribute holds either literal text or a string resource. It starts from null and is
     * turned into a `String` only in `bind`, using the view's context.
     */
    private StringAttributeData title = new StringAttributeData(null);
    private StringAttributeData description = new StringAttributeData(null);
    /**
     * The callback receives the edited description as a `String`. Like the other listeners, it
     * counts in `equals` and `hashCode` only by whether it is null.
     */
    private Function1<? super String, Unit> descriptionChangedListener = null;


    @Override
    public void unbind(BasicEditTextRow object) {
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
        // Clearing the callback on unbind keeps a recycled view from reporting edits to this
        // model's callback after the view is reused.
        object.setOnDescriptionChanged(null);
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BasicEditTextRowModel)) return false;
        if (!super.equals(o)) return false;
        BasicEditTextRowModel that = (BasicEditTextRowModel) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        if ((visibilityListener == null) != (that.visibilityListener == null)) {
            return false;
        }
        // Title and description are compared through `StringAttributeData.equals`, so the same
        // resource id set on two models counts as equal.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if ((descriptionChangedListener == null) != (that.descriptionChangedListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (descriptionChangedListener != null ? 1 : 0);
        return result;
    }


    @Override
    public String toString() {
        // `toString` shows only the two text attributes, not the callback.
        return "BasicEditTextRowModel_{" +
                "title_StringAttributeData=" + title +
                ", description_StringAttributeData=" + description +
                "}" + super.toString();
    }

    @Override
    public BasicEditTextRowModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public BasicEditTextRowModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BasicEditTextRowModel onDescriptionChanged(Function1<? super String, Unit> onDescriptionChanged) {
        // The callback is stored and handed to the view only in `bind`.
        this.onMutation();
        descriptionChangedListener = onDescriptionChanged;
        return this;
    }

    @Override
    public BasicEditTextRowModel titleRes(int titleRes) {
        this.onMutation();
        // `titleRes` stores the resource id, and the string is looked up in `bind` with the view's
        // context.
        this.title.setValue(titleRes);
        return this;
    }


    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected BasicEditTextRow buildView(ViewGroup parent) {
        BasicEditTextRow v = new BasicEditTextRow(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicEditTextRow object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public void bind(BasicEditTextRow basicEditTextRow) {
        super.bind(basicEditTextRow);
        // The callback is set on the view before the title and description text.
        basicEditTextRow.setOnDescriptionChanged(descriptionChangedListener);
        basicEditTextRow.setTitle(title.toString(basicEditTextRow.getContext()));
        basicEditTextRow.setDescription(description.toString(basicEditTextRow.getContext()));
    }

    @Override
    public void bind(BasicEditTextRow object, EpoxyModel previousModel) {
        if (!(previousModel instanceof BasicEditTextRowModel)) {
            bind(object);
            return;
        }
        BasicEditTextRowModel that = (BasicEditTextRowModel) previousModel;
        super.bind(object);
        // The callback is pushed again only when it changes between null and non-null. When both
        // the old and new callbacks are non-null, the view keeps the callback it already holds.
        if ((descriptionChangedListener == null) != (that.descriptionChangedListener == null)) {
            object.setOnDescriptionChanged(descriptionChangedListener);
        }
        // Text is resolved and set only when the attribute differs from the previous model's,
        // which avoids setting the same text again.
        if (title != null ? !title.equals(that.title) : that.title != null) {
            object.setTitle(title.toString(object.getContext()));
        }
        if (description != null ? !description.equals(that.description) : that.description != null) {
            object.setDescription(description.toString(object.getContext()));
        }

    }

    @Override
    public void handlePostBind(BasicEditTextRow object, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }


    @Override
    public BasicEditTextRowModel key(CharSequence key) {
        // `key` is another name for `id(CharSequence)` and returns this model so calls can be
        // chained.
        super.id(key);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The row always takes the full span in a grid.
        return totalSpanCount;
    }
}
