/*
 * Epoxy model that builds a BasicButtonRow in code and pushes a text color, a title and a click
 * listener onto it. Each fluent setter calls onMutation before storing its value. addTo registers
 * the model and records its state, and handlePreBind and handlePostBind then check that this state
 * has not changed. The adapter calls bind, or the two-argument bind with the model being replaced
 * so that only changed values are pushed, and unbind clears the click listener again. equals and
 * hashCode feed Epoxy's diffing and those state checks, so they must cover every attribute the
 * setters touch.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;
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

public class BasicButtonRowModel extends EpoxyModel<BasicButtonRow> implements GeneratedModel<BasicButtonRow>, ClickableRowModelBuilder {
    private OnModelBoundListener<BasicButtonRowModel, BasicButtonRow> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<BasicButtonRowModel, BasicButtonRow> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<BasicButtonRowModel, BasicButtonRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<BasicButtonRowModel, BasicButtonRow> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Null is passed to setButtonTextColor as it is; it is never swapped for a default here.
     */
    private Integer buttonTextColor = null;
    /**
     * Created once and only changed through setValue, so the reference is never null;
     * toString(context) turns it into text at bind time.
     */
    private StringAttributeData buttonTitle = new StringAttributeData(null);
    /**
     * Compared only by whether it is null in equals, hashCode and the partial bind, so replacing
     * one non-null listener with another counts as no change.
     */
    private View.OnClickListener listener = null;

    public BasicButtonRowModel() {
    }

    @Override
    public void unbind(BasicButtonRow object) {
        super.unbind(object);
        OnModelUnboundListener<BasicButtonRowModel, BasicButtonRow> listener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
        object.setListener(null);
    }

    @Override
    public BasicButtonRowModel buttonTextColor(Integer buttonTextColor) {
        // onMutation lets Epoxy flag a change made after the model was already added to a
        // controller, before the field is overwritten.
        onMutation();
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    @Override
    public BasicButtonRowModel buttonTitle(CharSequence buttonTitle) {
        onMutation();
        this.buttonTitle.setValue(buttonTitle);
        return this;
    }

    @Override
    public BasicButtonRowModel listener(View.OnClickListener listener) {
        onMutation();
        this.listener = listener;
        return this;
    }

    @Override
    public BasicButtonRowModel id(long id) {
        // Overridden only to return the concrete model type, so chained calls can go on to this
        // model's own setters.
        super.id(id);
        return this;
    }

    @Override
    public BasicButtonRowModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Records the model's hashCode at this point so the pre-bind and post-bind checks can
        // detect later edits.
        addWithDebugValidation(controller);
    }

    @Override
    protected BasicButtonRow buildView(ViewGroup parent) {
        BasicButtonRow basicButtonRow = new BasicButtonRow(parent.getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the view has no layout
        // resource that could supply them.
        basicButtonRow.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return basicButtonRow;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicButtonRow basicButtonRow, int position) {
        // Throws if a setter ran between addTo and this bind, because the diff would then no
        // longer match what is drawn.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(BasicButtonRow object) {
        super.bind(object);
        object.setButtonTextColor(this.buttonTextColor);
        // The title is resolved against the row's own context, so text given as a resource is
        // looked up only when the row is bound.
        object.setButtonTitle(this.buttonTitle.toString(object.getContext()));
        object.setListener(this.listener);
    }

    @Override
    public void bind(BasicButtonRow object, EpoxyModel<?> previousModel) {
        // A previous model of another type gives nothing to compare against, so every attribute is
        // bound.
        if (!(previousModel instanceof BasicButtonRowModel)) {
            bind(object);
            return;
        }
        BasicButtonRowModel that = (BasicButtonRowModel) previousModel;
        super.bind(object);
        Integer textColor = this.buttonTextColor;
        // Null-safe comparison: old null and new null skip the call, while old 5 and new null call
        // setButtonTextColor(null) so the view drops the old color.
        if (textColor == null ? that.buttonTextColor != null : !textColor.equals(that.buttonTextColor)) {
            object.setButtonTextColor(this.buttonTextColor);
        }
        StringAttributeData title = this.buttonTitle;
        if (title == null ? that.buttonTitle != null : !title.equals(that.buttonTitle)) {
            object.setButtonTitle(this.buttonTitle.toString(object.getContext()));
        }
        // Pushes the listener only when it appears or disappears. This matches equals, which also
        // ignores listener identity.
        if ((this.listener == null) != (that.listener == null)) {
            object.setListener(this.listener);
        }
    }

    @Override
    protected int getDefaultLayout() {
        // The view comes from buildView, so there is no layout resource to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        // Returning 0 keeps Epoxy from deriving the view type from getDefaultLayout, which throws
        // here.
        return 0;
    }

    @Override
    public void handlePostBind(BasicButtonRow object, int position) {
        OnModelBoundListener<BasicButtonRowModel, BasicButtonRow> listener = this.onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        // Runs after the bound listener, so a listener that changes the model during binding is
        // caught.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Takes every span, so the row fills the full width in a grid layout.
        return totalSpanCount;
    }

    @Override
    public boolean equals(Object o) {
        boolean thatListenerNull = false;
        if (o == this) {
            return true;
        }
        if (!(o instanceof BasicButtonRowModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BasicButtonRowModel that = (BasicButtonRowModel) o;
        boolean thisListenerNull;
        // The four model-level listeners count only by whether they are present, the same way
        // hashCode treats them.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        Integer textColor = this.buttonTextColor;
        if (textColor == null ? that.buttonTextColor != null : !textColor.equals(that.buttonTextColor)) {
            return false;
        }
        StringAttributeData title = this.buttonTitle;
        if (title == null ? that.buttonTitle != null : !title.equals(that.buttonTitle)) {
            return false;
        }
        // Only whether each click listener is null is compared, so two models that are equal
        // always produce the same hashCode.
        if (this.listener == null) {
            thisListenerNull = true;
        } else {
            thisListenerNull = false;
        }
        if (that.listener == null) {
            thatListenerNull = true;
        }
        if (thisListenerNull != thatListenerNull) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int listenerHash = 0;
        // Each term is the running value times 31 plus a field's share, and listeners add 1 when
        // set. With super hash 2 and only the bound listener set: 2*31+1=63, then 1953, 60543,
        // 1876833, and 58181823 after the final *31.
        int result = ((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31;
        Integer textColor = this.buttonTextColor;
        int titleHash = 0;
        result = (result + (textColor != null ? textColor.hashCode() : 0)) * 31;
        StringAttributeData title = this.buttonTitle;
        if (title != null) {
            titleHash = title.hashCode();
        }
        result = (result + titleHash) * 31;
        // The click listener adds only 0 or 1, so its identity never changes the hash or trips the
        // state checks.
        if (this.listener != null) {
            listenerHash = 1;
        }
        return result + listenerHash;
    }

    @Override
    public String toString() {
        return "BasicButtonRowModel_{buttonTextColor_Integer=" + this.buttonTextColor + ", buttonTitle_StringAttributeData=" + this.buttonTitle + ", listener_OnClickListener=" + this.listener + "}" + super.toString();
    }
}
