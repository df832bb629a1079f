/*
 * Epoxy model that builds a full-width BasicTextView in code and binds its title, text size, text
 * color and background color. The title is always bound, while each numeric attribute is bound
 * only if its setter was called, as recorded in assignedAttributes; an unset attribute makes bind
 * reset or clear that part of the view, so a recycled view keeps no size or color from an earlier
 * row. The partial bind compares against the previously bound model and touches only what changed,
 * and handlePreBind and handlePostBind check that the model was not changed after being added or
 * during binding.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.StringAttributeData;

import java.util.BitSet;
import java.util.Objects;

public class BasicTextViewModel extends EpoxyModel<BasicTextView> implements GeneratedModel<BasicTextView>, TextRowBuilder {
    private OnModelBoundListener<BasicTextViewModel, BasicTextView> onModelBoundListener;
    private OnModelUnboundListener<BasicTextViewModel, BasicTextView> onModelUnboundListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<BasicTextViewModel, BasicTextView> onModelVisibilityStateChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<BasicTextViewModel, BasicTextView> onModelVisibilityChangedListener;
    // Bits 0, 1 and 2 record whether textSizeInSp, textColorInt and backgroundColorInt were set
    private final BitSet assignedAttributes = new BitSet(4);
    /**
     * Holds text or a string resource id, resolved against the view's context at bind time.
     */
    private StringAttributeData title = new StringAttributeData(null);
    /**
     * These primitives default to zero and are applied only once the matching bit is set.
     */
    private float textSizeInSp;
    private int textColorInt;
    private int backgroundColorInt;

    public BasicTextViewModel setTitle(CharSequence title) {
        onMutation();
        this.title.setValue(title);
        return this;
    }

    public BasicTextViewModel setTitleRes(int titleRes) {
        onMutation();
        title.setValue(titleRes);
        return this;
    }

    public BasicTextViewModel setTextSizeInSp(float textSizeInSp) {
        // Setting bit 0 makes bind apply this size instead of resetting the view's text size.
        assignedAttributes.set(0);
        onMutation();
        this.textSizeInSp = textSizeInSp;
        return this;
    }

    public BasicTextViewModel setTextColorInt(int textColorInt) {
        assignedAttributes.set(1);
        onMutation();
        this.textColorInt = textColorInt;
        return this;
    }

    public BasicTextViewModel setBackgroundColorInt(int backgroundColorInt) {
        assignedAttributes.set(2);
        onMutation();
        this.backgroundColorInt = backgroundColorInt;
        return this;
    }

    @Override
    protected BasicTextView buildView(ViewGroup parent) {
        BasicTextView view = new BasicTextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicTextView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(BasicTextView view) {
        super.bind(view);

        if (assignedAttributes.get(0)) {
            view.setTextSizeInSp(textSizeInSp);
        } else {
            view.resetTextSize();
        }

        if (assignedAttributes.get(1)) {
            view.setTextColorInt(textColorInt);
        } else {
            view.resetTextColor();
        }

        view.setTitle(title.toString(view.getContext()));

        if (assignedAttributes.get(2)) {
            view.setBackgroundColorInt(backgroundColorInt);
        } else {
            view.clearBackground();
        }
    }

    @Override
    public void bind(BasicTextView view, EpoxyModel<?> previouslyBoundModel) {
        // Any other model type, or null, falls back to the full bind.
        if (!(previouslyBoundModel instanceof BasicTextViewModel)) {
            bind(view);
            return;
        }

        BasicTextViewModel that = (BasicTextViewModel) previouslyBoundModel;
        super.bind(view);

        if (assignedAttributes.get(0)) {
            // Float.compare is used rather than !=, so 0.0f and -0.0f count as different and NaN
            // equals NaN.
            if (Float.compare(that.textSizeInSp, textSizeInSp) != 0) {
                view.setTextSizeInSp(textSizeInSp);
            }
        } else if (that.assignedAttributes.get(0)) {
            view.resetTextSize();
        }

        if (assignedAttributes.get(1)) {
            if (textColorInt != that.textColorInt) {
                view.setTextColorInt(textColorInt);
            }
        } else if (that.assignedAttributes.get(1)) {
            view.resetTextColor();
        }

        // The title is resolved and set again only when its StringAttributeData differs.
        if (!Objects.equals(this.title, that.title)) {
            view.setTitle(this.title.toString(view.getContext()));
        }

        if (assignedAttributes.get(2)) {
            if (this.backgroundColorInt != that.backgroundColorInt) {
                view.setBackgroundColorInt(this.backgroundColorInt);
            }
        } else if (that.assignedAttributes.get(2)) {
            view.clearBackground();
        }
    }

    @Override
    public void handlePostBind(BasicTextView view, int position) {
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, view, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * The interface methods forward to the setters: text and secondaryText both set the title,
     * textRes its resource, textSize and textColor their fields, and iconRes passes its int to
     * setBackgroundColorInt.
     */
    @Override
    public BasicTextViewModel text(CharSequence title) {
        return setTitle(title);
    }

    @Override
    public BasicTextViewModel secondaryText(CharSequence title) {
        return setTitle(title);
    }

    @Override
    public BasicTextViewModel textRes(int titleRes) {
        return setTitleRes(titleRes);
    }

    @Override
    public BasicTextViewModel textSize(float textSizeInSp) {
        return setTextSizeInSp(textSizeInSp);
    }

    @Override
    public void unbind(BasicTextView view) {
        super.unbind(view);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, view);
        }
    }

    @Override
    public BasicTextViewModel textColor(int textColorInt) {
        return setTextColorInt(textColorInt);
    }

    @Override
    public BasicTextViewModel iconRes(int iconRes) {
        return setBackgroundColorInt(iconRes);
    }

    @Override
    public BasicTextViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BasicTextViewModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BasicTextViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BasicTextViewModel that = (BasicTextViewModel) o;
        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
            return false;
        }
        if (Float.compare(that.textSizeInSp, textSizeInSp) != 0) {
            return false;
        }
        if (textColorInt != that.textColorInt) {
            return false;
        }
        if (backgroundColorInt != that.backgroundColorInt) {
            return false;
        }
        return Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (textSizeInSp != 0.0F ? Float.floatToIntBits(textSizeInSp) : 0);
        result = 31 * result + textColorInt;
        result = 31 * result + backgroundColorInt;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BasicTextViewModel_{textSizeInSp_Float=" + textSizeInSp + ", textColorInt_Int=" + textColorInt
                + ", backgroundColorInt_Int=" + backgroundColorInt + ", title_StringAttributeData=" + title + "}"
                + super.toString();
    }
}
