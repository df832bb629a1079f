/*
 * Describes one full-width row in an Epoxy list for a plan node. The row shows the node's name,
 * state, warning level, and planned and actual start and end times in a NodeTimeInfoView built in
 * code. Every attribute is optional and may be null, and each is set through the chained setters
 * declared by NodeTimeInfoViewModelBuilder. A full bind hands all seven values to the view, while
 * a rebind against an earlier model of this class writes only those that differ. The four times
 * are assigned straight to view fields, and refreshTimeInfo is called in handlePostBind after the
 * bind has written them.
 */
package cn.nordalix.plan.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizcore.db.dataobject.plan.PlanNode;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class NodeTimeInfoViewModel extends EpoxyModel<NodeTimeInfoView>
        implements GeneratedModel<NodeTimeInfoView>, NodeTimeInfoViewModelBuilder {

    /**
     * The four times are nullable Long values, and null is passed to the view as is.
     */
    private Long planStartTime = null;

    private Long planEndTime = null;

    private Long realStartTime = null;

    private Long realEndTime = null;

    private String nodeName = null;

    /**
     * Holds the whole PlanNode object, which is handed to the view's setNodeState.
     */
    private PlanNode nodeState = null;

    private Integer nodeWarningLevel = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // No attribute is required, so nothing is checked after adding. This call records the
        // add-time state for the later change checks.
        addWithDebugValidation(controller);
    }

    /**
     * Spans every column. In a 2-span grid it returns 2.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * The view is created in code, full width and wrapping its content's height, so no layout
     * resource is involved.
     */
    @Override
    protected NodeTimeInfoView buildView(ViewGroup parent) {
        NodeTimeInfoView nodeTimeInfoView = new NodeTimeInfoView(parent.getContext());
        nodeTimeInfoView.setLayoutParams(
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return nodeTimeInfoView;
    }
    @Override
    public void handlePreBind(EpoxyViewHolder holder, NodeTimeInfoView object, int position) {
        // Fails before binding if any value changed after addTo, using the hashCode recorded when
        // the model was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * A full bind writes every value, nulls included. Times are assigned to view fields directly,
     * while state, warning level and name go through the view's setters.
     */
    @Override
    public void bind(NodeTimeInfoView object) {
        super.bind(object);
        object.realEndTime = realEndTime;
        object.planStartTime = planStartTime;
        object.setNodeState(nodeState);
        object.planEndTime = planEndTime;
        object.realStartTime = realStartTime;
        object.setNodeWarningLevel(nodeWarningLevel);
        object.setNodeName(nodeName);
    }

    /**
     * Each value is compared with the previous model's value and written only on a difference,
     * with null treated as a value. Null to null writes nothing, while null to 5000L or 5000L to
     * null writes. Long and Integer compare by value, so 5000L against a separate 5000L object
     * writes nothing. A previous model of another class triggers a full bind.
     */
    @Override
    public void bind(NodeTimeInfoView object, EpoxyModel previousModel) {
        if (!(previousModel instanceof NodeTimeInfoViewModel)) {
            bind(object);
            return;
        }
        NodeTimeInfoViewModel that = (NodeTimeInfoViewModel) previousModel;
        super.bind(object);
        if ((realEndTime != null ? !realEndTime.equals(that.realEndTime)
                : that.realEndTime != null)) {
            object.realEndTime = realEndTime;
        }
        if ((planStartTime != null ? !planStartTime.equals(that.planStartTime)
                : that.planStartTime != null)) {
            object.planStartTime = planStartTime;
        }
        // The node state is compared with equals, like the other fields; PlanNode has none of its
        // own, so a new node instance counts as a change
        if ((nodeState != null ? !nodeState.equals(that.nodeState)
                : that.nodeState != null)) {
            object.setNodeState(nodeState);
        }
        if ((planEndTime != null ? !planEndTime.equals(that.planEndTime)
                : that.planEndTime != null)) {
            object.planEndTime = planEndTime;
        }
        if ((realStartTime != null ? !realStartTime.equals(that.realStartTime)
                : that.realStartTime != null)) {
            object.realStartTime = realStartTime;
        }
        if ((nodeWarningLevel != null ? !nodeWarningLevel.equals(that.nodeWarningLevel)
                : that.nodeWarningLevel != null)) {
            object.setNodeWarningLevel(nodeWarningLevel);
        }
        if ((nodeName != null ? !nodeName.equals(that.nodeName)
                : that.nodeName != null)) {
            object.setNodeName(nodeName);
        }
    }

    @Override
    protected int getDefaultLayout() {
        // No layout resource backs this model, so any call that needs one fails.
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Overridden so the view type is not taken from the layout, since getDefaultLayout throws.
     */
    @Override
    protected int getViewType() {
        return 0;
    }

    /**
     * Only whether each listener is set matters to equals and hashCode, not which listener it is.
     */
    private OnModelBoundListener<NodeTimeInfoViewModel, NodeTimeInfoView> boundListener;
    private OnModelUnboundListener<NodeTimeInfoViewModel, NodeTimeInfoView> visibilityChangedListener;
    private OnModelVisibilityStateChangedListener<NodeTimeInfoViewModel, NodeTimeInfoView> visibilityStateChangedListener;

    private OnModelVisibilityChangedListener<NodeTimeInfoViewModel, NodeTimeInfoView> unboundListener;

    /**
     * The order is fixed. The bound listener runs first, then the change check, then
     * refreshTimeInfo. refreshTimeInfo runs after either bind variant, including a partial bind
     * that wrote no time field.
     */
    @Override
    public void handlePostBind(NodeTimeInfoView object, int position) {
        OnModelBoundListener<NodeTimeInfoViewModel, NodeTimeInfoView> listener = this.boundListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.refreshTimeInfo();
    }

    @Override
    public void unbind(NodeTimeInfoView object) {
        // After the base unbind, calls the OnModelUnboundListener held in
        // visibilityChangedListener, if one is set.
        super.unbind(object);
        OnModelUnboundListener<NodeTimeInfoViewModel, NodeTimeInfoView> listener = this.visibilityChangedListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    /**
     * Each setter accepts null and calls onMutation before storing, so Epoxy can detect edits to
     * an added model. It returns this class for chaining.
     */
    @Override
    public NodeTimeInfoViewModel setPlanStartTime(Long planStartTime) {
        onMutation();
        this.planStartTime = planStartTime;
        return this;
    }

    @Override
    public NodeTimeInfoViewModel setPlanEndTime(Long planEndTime) {
        onMutation();
        this.planEndTime = planEndTime;
        return this;
    }

    @Override
    public NodeTimeInfoViewModel setRealStartTime(Long realStartTime) {
        onMutation();
        this.realStartTime = realStartTime;
        return this;
    }

    @Override
    public NodeTimeInfoViewModel setRealEndTime(Long realEndTime) {
        onMutation();
        this.realEndTime = realEndTime;
        return this;
    }

    @Override
    public NodeTimeInfoViewModel setNodeName(String nodeName) {
        onMutation();
        this.nodeName = nodeName;
        return this;
    }

    @Override
    public NodeTimeInfoViewModel setNodeState(PlanNode nodeState) {
        onMutation();
        this.nodeState = nodeState;
        return this;
    }

    @Override
    public NodeTimeInfoViewModel setNodeWarningLevel(Integer nodeWarningLevel) {
        onMutation();
        this.nodeWarningLevel = nodeWarningLevel;
        return this;
    }

    /**
     * Builder form of id with the same effect as id(long), but it returns the builder interface
     * type.
     */
    @Override
    public NodeTimeInfoViewModelBuilder setId(long id) {
        super.id((long)id);
        return this;
    }

    /**
     * Models are equal when the base state matches, each listener slot is set in both or unset in
     * both, and all seven values are equal, with null equal only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NodeTimeInfoViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NodeTimeInfoViewModel that = (NodeTimeInfoViewModel) o;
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
        if ((planStartTime != null ? !planStartTime.equals(that.planStartTime) : that.planStartTime != null)) {
            return false;
        }
        if ((planEndTime != null ? !planEndTime.equals(that.planEndTime) : that.planEndTime != null)) {
            return false;
        }
        if ((realStartTime != null ? !realStartTime.equals(that.realStartTime) : that.realStartTime != null)) {
            return false;
        }
        if ((realEndTime != null ? !realEndTime.equals(that.realEndTime) : that.realEndTime != null)) {
            return false;
        }
        if ((nodeName != null ? !nodeName.equals(that.nodeName) : that.nodeName != null)) {
            return false;
        }
        // The state is compared with equals here (instance identity for PlanNode), as in the
        // partial bind.
        if ((nodeState != null ? !nodeState.equals(that.nodeState) : that.nodeState != null)) {
            return false;
        }
        if ((nodeWarningLevel != null ? !nodeWarningLevel.equals(that.nodeWarningLevel) : that.nodeWarningLevel != null)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Follows equals value by value, so models that compare equal hash alike. Each listener
        // adds only 1 or 0.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (planStartTime != null ? planStartTime.hashCode() : 0);
        result = 31 * result + (planEndTime != null ? planEndTime.hashCode() : 0);
        result = 31 * result + (realStartTime != null ? realStartTime.hashCode() : 0);
        result = 31 * result + (realEndTime != null ? realEndTime.hashCode() : 0);
        result = 31 * result + (nodeName != null ? nodeName.hashCode() : 0);
        // Any state adds 1 and no state adds 0: equal models still hash the same.
        result = 31 * result + (nodeState != null ? 1 : 0);
        result = 31 * result + (nodeWarningLevel != null ? nodeWarningLevel.hashCode() : 0);
        return result;
    }

    /**
     * Lists all seven values under labels carrying their types, followed by the base model's text.
     */
    @Override
    public String toString() {
        return "NodeTimeInfoViewModel_{" +
                "planStartTime_Long=" + planStartTime +
                ", planEndTime_Long=" + planEndTime +
                ", realStartTime_Long=" + realStartTime +
                ", realEndTime_Long=" + realEndTime +
                ", nodeName_String=" + nodeName +
                ", nodeState_PlanNode=" + nodeState +
                ", nodeWarningLevel_Integer=" + nodeWarningLevel +
                  "}" + super.toString();
    }

    /**
     * Returns this class rather than the base type, so the call can be chained with the setters.
     */
    @Override
    public NodeTimeInfoViewModel id(long key) {
        super.id((long)key);
        return this;
    }
}
