/*
 * Describes one full-width row in an Epoxy list that shows a recipients name in a
 * NodeRecipientsView built in code. A caller sets the name with setRecipientsName or text, gives
 * an id, and adds the model to an EpoxyController. Adding fails if no name was set. On bind, the
 * name is pushed to the view. On a rebind against an earlier model of this class, it is pushed
 * only if it changed. equals and hashCode cover the name and whether each listener slot is filled,
 * and Epoxy uses them to detect changes.
 */
package cn.nordalix.plan.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;

public class NodeRecipientsViewModel extends EpoxyModel<NodeRecipientsView>
        implements GeneratedModel<NodeRecipientsView>, NodeTextViewModelBuilder {

    /**
     * Never null once set, because the setter rejects null.
     */
    private CharSequence recipientsName;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Records the model's state at add time, so later calls to
        // validateStateHasNotChangedSinceAdded can detect edits made after adding.
        addWithDebugValidation(controller);
        // The required-name check comes after the model is handed to the controller. A model built
        // without setRecipientsName or text therefore fails with IllegalStateException from this
        // call.
        if (!assignedAttributes.get(0)) {
            throw new IllegalStateException(
                    "A value is required for setRecipientsName");
        }
    }

    /**
     * Always takes the whole row. In a 3-span grid it returns 3, whatever the position or item
     * count.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * The view is created in code rather than inflated. It matches the parent's width and wraps
     * its content's height.
     */
    @Override
    protected NodeRecipientsView buildView(ViewGroup parent) {
        NodeRecipientsView nodeRecipientsView = new NodeRecipientsView(parent.getContext());
        nodeRecipientsView.setLayoutParams(
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return nodeRecipientsView;
    }
    /**
     * Fails before binding if the model was edited after addTo. The check only works because
     * hashCode covers every bound value.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, NodeRecipientsView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(NodeRecipientsView object) {
        super.bind(object);
        object.setRecipientsName(recipientsName);
    }

    /**
     * Partial rebind with the previous model. If that model is another class, everything is bound.
     * Otherwise the name is pushed only when it differs: previous "A" and current "A" leave the
     * view untouched, while "A" to "B" calls setRecipientsName.
     */
    @Override
    public void bind(NodeRecipientsView object, EpoxyModel previousModel) {
        if (!(previousModel instanceof NodeRecipientsViewModel)) {
            bind(object);
            return;
        }
        NodeRecipientsViewModel that = (NodeRecipientsViewModel) previousModel;
        super.bind(object);
        if ((recipientsName != null ? !recipientsName.equals(that.recipientsName)
                : that.recipientsName != null)) {
            object.setRecipientsName(recipientsName);
        }
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Overridden so the view type is not taken from a layout resource, since getDefaultLayout
     * throws.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    private OnModelBoundListener<NodeRecipientsViewModel, NodeRecipientsView> boundListener;
    private OnModelUnboundListener<NodeRecipientsViewModel, NodeRecipientsView> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<NodeRecipientsViewModel, NodeRecipientsView> visibilityStateChangedListener;

    private OnModelVisibilityChangedListener<NodeRecipientsViewModel, NodeRecipientsView> unboundListener;

    /**
     * Runs after the bind call. The bound listener, if one is set, sees the bound view first. The
     * model is then checked again, so a change made during bind or by the listener fails here.
     */
    @Override
    public void handlePostBind(NodeRecipientsView object, int position) {
        OnModelBoundListener<NodeRecipientsViewModel, NodeRecipientsView> listener = this.boundListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * After the base unbind, calls the OnModelUnboundListener held in visibilityChangedListener,
     * if one is set.
     */
    @Override
    public void unbind(NodeRecipientsView object) {
        super.unbind(object);
        OnModelUnboundListener<NodeRecipientsViewModel, NodeRecipientsView> listener = this.visibilityChangedListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    // Bit 0 marks that the required recipientsName has been set
    private final BitSet assignedAttributes = new BitSet(1);

    /**
     * Null fails with IllegalArgumentException. Every accepted call marks bit 0 and notifies Epoxy
     * through onMutation before the name is stored.
     */
    public NodeRecipientsViewModel setRecipientsName(CharSequence recipientsName) {
        if (recipientsName == null) {
            throw new IllegalArgumentException("recipientsName cannot be null");
        }
        assignedAttributes.set(0);
        onMutation();
        this.recipientsName = recipientsName;
        return this;
    }

    /**
     * Entry point for the builder interface, with the same rules as setRecipientsName, including
     * the null check.
     */
    @Override
    public NodeRecipientsViewModel text(CharSequence text) {
        setRecipientsName(text);
        return this;
    }

    /**
     * Models are equal when the base state matches, each listener slot is set in both or unset in
     * both, and the names are equal. For String names, this means equal content.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NodeRecipientsViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NodeRecipientsViewModel that = (NodeRecipientsViewModel) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((recipientsName != null ? !recipientsName.equals(that.recipientsName) : that.recipientsName != null)) {
            return false;
        }

        return true;
    }

    /**
     * Kept in step with equals: each listener adds only 1 or 0, so models that compare equal also
     * hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (recipientsName != null ? recipientsName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NodeRecipientsViewModel_{" +
                "recipientsName_CharSequence=" + recipientsName +
                  "}" + super.toString();
    }

    /**
     * Both id overloads return this class rather than the base type, so they can be chained with
     * setRecipientsName.
     */
    @Override
    public NodeRecipientsViewModel id(CharSequence key) {
        super.id((CharSequence)key);
        return this;
    }

    @Override
    public NodeRecipientsViewModel id(long key) {
        super.id((long)key);
        return this;
    }
}
