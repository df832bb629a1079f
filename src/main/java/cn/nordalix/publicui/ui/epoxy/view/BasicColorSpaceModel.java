/*
 * Epoxy model that creates a BasicColorSpace in code and binds a nullable color and a nullable
 * height in dp onto it. The setters call onMutation and store their values. addTo records the
 * state, and the pre-bind and post-bind hooks verify that nothing changed after that. The partial
 * bind compares each value with the previous model and pushes only the ones that differ. equals
 * and hashCode cover both values and whether the model-level listeners are present, which keeps
 * diffing and the state checks consistent.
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

public class BasicColorSpaceModel extends EpoxyModel<BasicColorSpace> implements GeneratedModel<BasicColorSpace>, BasicColorSpaceModelBuilder {
    private OnModelBoundListener<BasicColorSpaceModel, BasicColorSpace> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<BasicColorSpaceModel, BasicColorSpace> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<BasicColorSpaceModel, BasicColorSpace> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<BasicColorSpaceModel, BasicColorSpace> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Null is forwarded to setHeightInDp unchanged. Float.equals compares bit patterns, so 0.0f
     * and -0.0f count as different heights.
     */
    private Float heightInDp = null;
    /**
     * Stored as a boxed Integer so that null, meaning no color given, can be told apart from 0.
     */
    private Integer spaceColor = null;


    public BasicColorSpaceModel() {
    }

    @Override
    public void unbind(BasicColorSpace object) {
        super.unbind(object);
        OnModelUnboundListener<BasicColorSpaceModel, BasicColorSpace> listener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    @Override
    public BasicColorSpaceModel spaceColor(Integer spaceColor) {
        // Must come before the assignment so a change made after addTo is flagged while the old
        // state is still in place.
        this.onMutation();
        this.spaceColor = spaceColor;
        return this;
    }

    @Override
    public BasicColorSpaceModel heightInDp(Float heightInDp) {
        this.onMutation();
        this.heightInDp = heightInDp;
        return this;
    }

    @Override
    public BasicColorSpaceModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BasicColorSpaceModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Stores the hashCode seen at add time; handlePreBind and handlePostBind compare against
        // it.
        addWithDebugValidation(controller);
    }

    @Override
    protected BasicColorSpace buildView(ViewGroup parent) {
        BasicColorSpace basicColorSpace = new BasicColorSpace(parent.getContext());
        // MATCH_PARENT width (-1) with WRAP_CONTENT height (-2), applied in code because the view
        // has no layout XML.
        basicColorSpace.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return basicColorSpace;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicColorSpace basicColorSpace, int position) {
        // Fails if spaceColor or heightInDp was set after addTo, before the view is bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(BasicColorSpace object) {
        super.bind(object);
        object.setSpaceColor(this.spaceColor);
        // The color is applied before the height; the full bind always pushes both, even when they
        // are null.
        object.setHeightInDp(this.heightInDp);
    }

    @Override
    public void bind(BasicColorSpace object, EpoxyModel<?> previousModel) {
        // Only a BasicColorSpaceModel carries comparable fields, so any other previous model
        // triggers the full bind.
        if (!(previousModel instanceof BasicColorSpaceModel)) {
            this.bind(object);
        } else {
            BasicColorSpaceModel that = (BasicColorSpaceModel) previousModel;
            super.bind(object);
            // Example: old color 7 and new 7 skip the setter, while old 7 and new null reach the
            // else branch and push null.
            if (this.spaceColor != null) {
                if (!this.spaceColor.equals(that.spaceColor)) {
                    object.setSpaceColor(this.spaceColor);
                }
            } else if (that.spaceColor != null) {
                object.setSpaceColor(this.spaceColor);
            }
            // Same null-safe rule for height: old 8.0 and new 8.0 skip the call, while old null
            // and new 8.0 push 8.0.
            if (this.heightInDp != null) {
                if (!this.heightInDp.equals(that.heightInDp)) {
                    object.setHeightInDp(this.heightInDp);
                }
            } else if (that.heightInDp != null) {
                object.setHeightInDp(this.heightInDp);
            }


        }
    }

    @Override
    protected int getDefaultLayout() {
        // Only buildView supplies views for this model, so asking for a layout resource is
        // rejected.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always uses the whole span count, so the spacer runs across every column.
        return totalSpanCount;
    }

    @Override
    public void handlePostBind(BasicColorSpace object, int position) {
        OnModelBoundListener<BasicColorSpaceModel, BasicColorSpace> listener = this.onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        // Checked after the bound listener runs, so changes made inside that callback are reported
        // too.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    protected int getViewType() {
        // 0 stops Epoxy from taking the view type from getDefaultLayout, which would throw.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BasicColorSpaceModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BasicColorSpaceModel that = (BasicColorSpaceModel) o;
        // The == comparison binds tighter than !=, so each line compares whether a listener is set
        // on both sides.
        if (this.onModelBoundListener_epoxyGeneratedModel == null != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (this.onModelUnboundListener_epoxyGeneratedModel == null != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (this.onModelVisibilityChangedListener_epoxyGeneratedModel == null != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Height is compared before color, but both must match; a null on one side only makes the
        // models unequal.
        if (this.heightInDp != null) {
            if (!this.heightInDp.equals(that.heightInDp)) {
                return false;
            }
        } else if (that.heightInDp != null) {
            return false;
        }
        Integer thisSpaceColor = this.spaceColor;
        Integer thatSpaceColor = that.spaceColor;
        if (thisSpaceColor != null) {
            if (!thisSpaceColor.equals(thatSpaceColor)) {
                return false;
            }
        } else if (thatSpaceColor != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // Both value fields add their own hash or 0, so null and a value that hashes to 0
        // contribute the same.
        result = 31 * result + (this.heightInDp != null ? this.heightInDp.hashCode() : 0);
        result = 31 * result + (this.spaceColor != null ? this.spaceColor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BasicColorSpaceModel_{heightInDp_Float=" + this.heightInDp + ", spaceColor_Integer=" + this.spaceColor+ "}" + super.toString();
    }
}
