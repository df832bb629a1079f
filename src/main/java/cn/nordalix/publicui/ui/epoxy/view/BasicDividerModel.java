/*
 * Describes a full-width divider that is built in code rather than from a layout, and stores four
 * float margins. A margin reaches the view in two steps: `bind` copies each margin into the view's
 * fields, and `handlePostBind` then calls `applyMargins`. When the previous model is also a
 * `BasicDividerModel`, the two-argument `bind` copies only the margins that differ from it. Every
 * setter calls `onMutation` first, and `handlePreBind`/`handlePostBind` check that the model was
 * not changed after it was added or while it was being bound.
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

public class BasicDividerModel extends EpoxyModel<BasicDivider> implements GeneratedModel<BasicDivider>, BasicSpaceModelBuilder {

    /**
     * The four listener fields count in `equals` and `hashCode` only by whether they are null, so
     * replacing one non-null listener with another does not make two models differ.
     */
    private OnModelBoundListener<BasicDividerModel, BasicDivider> boundListener;
    private OnModelUnboundListener<BasicDividerModel, BasicDivider> unboundListener;
    private OnModelVisibilityStateChangedListener<BasicDividerModel, BasicDivider> visibilityStateListener;
    private OnModelVisibilityChangedListener<BasicDividerModel, BasicDivider> visibilityListener;

    /**
     * All four margins start at 0 and are plain floats. `bind` writes them straight onto the
     * view's fields, but they take effect only when `handlePostBind` calls `applyMargins`.
     */
    private float marginLeft = 0;
    private float marginRight = 0;
    private float marginTop = 0;
    private float marginBottom = 0;


    // The height is stored as the top margin.
    @Override
    public BasicDividerModel heightInDp(float heightInDp) {
        // `onMutation` runs before the write so Epoxy can reject a change made after this model
        // was added to a controller.
        this.onMutation();
        this.marginTop = heightInDp;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BasicDividerModel)) return false;
        if (!super.equals(o)) return false;
        BasicDividerModel that = (BasicDividerModel) o;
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
        // `Float.compare` treats NaN as equal to NaN and tells -0.0f apart from +0.0f, which `==`
        // would not.
        if (Float.compare(that.marginLeft, marginLeft) != 0) return false;
        if (Float.compare(that.marginRight, marginRight) != 0) return false;
        if (Float.compare(that.marginTop, marginTop) != 0) return false;
        if (Float.compare(that.marginBottom, marginBottom) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        // +0.0f and -0.0f both hash to 0, because -0.0f != +0.0f is false. Other values use their
        // bit pattern, so a margin of 1.0f contributes 0x3F800000 before the next multiply by 31.
        result = 31 * result + (marginLeft != +0.0f ? Float.floatToIntBits(marginLeft) : 0);
        result = 31 * result + (marginRight != +0.0f ? Float.floatToIntBits(marginRight) : 0);
        result = 31 * result + (marginTop != +0.0f ? Float.floatToIntBits(marginTop) : 0);
        result = 31 * result + (marginBottom != +0.0f ? Float.floatToIntBits(marginBottom) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BasicDividerModel_{" +
                "marginLeft_Float=" + marginLeft +
                ", marginRight_Float=" + marginRight +
                ", marginTop_Float=" + marginTop +
                ", marginBottom_Float=" + marginBottom +
                "}" + super.toString();
    }

    @Override
    public void unbind(BasicDivider object) {
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
    }

    @Override
    public BasicDividerModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public BasicDividerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // `addWithDebugValidation` runs after the model is added and records its state, which the
        // later `validateStateHasNotChangedSinceAdded` calls compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected BasicDivider buildView(ViewGroup parent) {
        // The view gets `MarginLayoutParams`, full width and content height, so that
        // `applyMargins` has margin fields to write into.
        BasicDivider v = new BasicDivider(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicDivider object, int position) {
        // This fails if any field changed between `addTo` and binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public void bind(BasicDivider object) {
        // This is the full bind, used on first bind or when the previous model is of another type.
        // It copies all four margins.
        super.bind(object);
        object.marginRight = marginRight;
        object.marginBottom = marginBottom;
        object.marginTop = marginTop;
        object.marginLeft = marginLeft;
    }

    @Override
    public void bind(BasicDivider object, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so the full `bind`
        // runs instead.
        if (!(previousModel instanceof BasicDividerModel)) {
            bind(object);
            return;
        }
        BasicDividerModel that = (BasicDividerModel) previousModel;
        super.bind(object);
        // Only margins that differ are copied. If the previous `marginTop` was 8 and the new one
        // is 8, the view field is left as it is. Unchanged fields still hold the old, equal value.
        if (Float.compare(that.marginRight, marginRight) != 0) {
            object.marginRight = marginRight;
        }
        if (Float.compare(that.marginBottom, marginBottom) != 0) {
            object.marginBottom = marginBottom;
        }
        if (Float.compare(that.marginTop, marginTop) != 0) {
            object.marginTop = marginTop;
        }
        if (Float.compare(that.marginLeft, marginLeft) != 0) {
            object.marginLeft = marginLeft;
        }
    }

    @Override
    public void handlePostBind(BasicDivider object, int position) {
        // The bound listener runs first, then validation, then `applyMargins`. `applyMargins` runs
        // last so it sees the margins set by whichever `bind` path ran.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        object.applyMargins();
    }

    @Override
    protected int getDefaultLayout() {
        // The view is created in `buildView`, so no layout resource exists and asking for one
        // throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the total span count makes the divider take a whole row in a grid.
        return totalSpanCount;
    }
}
