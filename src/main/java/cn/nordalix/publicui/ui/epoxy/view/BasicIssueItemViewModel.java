/*
 * Epoxy model that builds a full-width BasicIssueItemView in code and copies its row fields onto
 * that view. Each setter calls onMutation, Epoxy's hook for catching changes to a model already
 * added to a controller, and handlePreBind and handlePostBind check that nothing changed between
 * adding and binding or during binding. bind either copies every field or, given the model bound
 * to the view before, copies only the fields that differ; handlePostBind then asks the view to
 * apply them. equals and hashCode, which Epoxy's diffing relies on, compare the value fields and
 * only whether each listener hook is set.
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
import com.airbnb.epoxy.StringAttributeData;

import java.util.Objects;

public class BasicIssueItemViewModel extends EpoxyModel<BasicIssueItemView> implements GeneratedModel<BasicIssueItemView>, ClickableItemBuilder {

    /**
     * Called from handlePostBind with this model, the view and its adapter position, before the
     * post-bind state check runs.
     */
    private OnModelBoundListener<BasicIssueItemViewModel, BasicIssueItemView> onModelBoundListener;

    /**
     * Called from unbind while the view still holds this model's custom listener.
     */
    private OnModelUnboundListener<BasicIssueItemViewModel, BasicIssueItemView> onModelUnboundListener;

    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<BasicIssueItemViewModel, BasicIssueItemView> onModelVisibilityStateChangedListener;

    private com.airbnb.epoxy.OnModelVisibilityChangedListener<BasicIssueItemViewModel, BasicIssueItemView> onModelVisibilityChangedListener;

    private boolean isLastItem = false;

    private String resultText = null;

    private String noResultHintText = null;

    /**
     * Boxed so that null can stand for no color; bind hands null to the view unchanged.
     */
    private Integer resultTextColor = null;

    /**
     * Boxed like resultTextColor, so the view can receive true, false or null.
     */
    private Boolean clickable = null;

    private View.OnClickListener listener = null;

    private Integer customImageId = null;

    private boolean isKeyRequired = false;

    /**
     * Holds either text or a string resource id; bind resolves it against the view's context, so a
     * resource becomes text only at bind time.
     */
    private StringAttributeData nameTitle = new StringAttributeData(null);

    private View.OnClickListener customListener = null;

    @Override
    protected BasicIssueItemView buildView(ViewGroup parent) {
        BasicIssueItemView view = new BasicIssueItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicIssueItemView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(BasicIssueItemView view) {
        super.bind(view);
        view.resultText = resultText;
        view.setCustomListener(customListener);
        view.isLastItem = isLastItem;
        view.clickable = clickable;
        view.setNameTitle(nameTitle.toString(view.getContext()));
        view.listener = listener;
        view.resultTextColor = resultTextColor;
        view.setStarsVisible(isKeyRequired);
        view.noResultHintText = noResultHintText;
        view.customImageId = customImageId;
    }

    @Override
    public void bind(BasicIssueItemView view, EpoxyModel<?> previouslyBoundModel) {
        // Any other model type, or null, fails instanceof and falls back to the full bind, since
        // there is nothing to compare against.
        if (!(previouslyBoundModel instanceof BasicIssueItemViewModel)) {
            bind(view);
            return;
        }

        BasicIssueItemViewModel that = (BasicIssueItemViewModel) previouslyBoundModel;
        super.bind(view);
        if (!Objects.equals(this.resultText, that.resultText)) {
            view.resultText = this.resultText;
        }

        // Only a switch between no listener and some listener counts as a change here, the same
        // test equals applies to customListener.
        if ((this.customListener == null) != (that.customListener == null)) {
            view.setCustomListener(customListener);
        }

        if (this.isLastItem != that.isLastItem) {
            view.isLastItem = this.isLastItem;
        }

        if (!Objects.equals(this.clickable, that.clickable)) {
            view.clickable = this.clickable;
        }

        // StringAttributeData equality decides this, so the title is resolved to text again only
        // when it changed.
        if (!Objects.equals(this.nameTitle, that.nameTitle)) {
            view.setNameTitle(this.nameTitle.toString(view.getContext()));
        }

        if (!Objects.equals(this.listener, that.listener)) {
            view.listener = this.listener;
        }

        if (!Objects.equals(this.resultTextColor, that.resultTextColor)) {
            view.resultTextColor = this.resultTextColor;
        }

        if (this.isKeyRequired != that.isKeyRequired) {
            view.setStarsVisible(this.isKeyRequired);
        }

        if (!Objects.equals(this.noResultHintText, that.noResultHintText)) {
            view.noResultHintText = this.noResultHintText;
        }

        if (!Objects.equals(this.customImageId, that.customImageId)) {
            view.customImageId = this.customImageId;
        }
    }

    @Override
    public void handlePostBind(BasicIssueItemView view, int position) {
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, view, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // The view applies the assigned properties once all of them are set
        view.updateResult();
        view.updateClickable();
        view.updateCustomIcon();
    }

    @Override
    public void unbind(BasicIssueItemView view) {
        super.unbind(view);
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, view);
        }
        view.setCustomListener(null);
    }

    /**
     * Each setter first calls onMutation, then stores the value and returns this so calls can be
     * chained.
     */
    public BasicIssueItemViewModel setNameTitleRes(int nameTitleRes) {
        onMutation();
        // Text and resource share one StringAttributeData, so a resource id set here replaces any
        // text set earlier, and the reverse.
        nameTitle.setValue(nameTitleRes);
        return this;
    }

    public BasicIssueItemViewModel setResultTextColor(Integer color) {
        onMutation();
        resultTextColor = color;
        return this;
    }

    public BasicIssueItemViewModel setNoResultHintText(String hintText) {
        onMutation();
        noResultHintText = hintText;
        return this;
    }

    public BasicIssueItemViewModel setNameTitle(CharSequence nameTitleText) {
        onMutation();
        nameTitle.setValue(nameTitleText);
        return this;
    }

    public BasicIssueItemViewModel setIsLastItem(boolean isLastItem) {
        onMutation();
        this.isLastItem = isLastItem;
        return this;
    }

    public BasicIssueItemViewModel setResultText(String resultText) {
        onMutation();
        this.resultText = resultText;
        return this;
    }

    public BasicIssueItemViewModel setClickable(Boolean clickable) {
        onMutation();
        this.clickable = clickable;
        return this;
    }

    public BasicIssueItemViewModel setListener(View.OnClickListener listener) {
        onMutation();
        this.listener = listener;
        return this;
    }

    public BasicIssueItemViewModel setKeyRequired(boolean isKeyRequired) {
        onMutation();
        this.isKeyRequired = isKeyRequired;
        return this;
    }

    @Override
    public BasicIssueItemViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BasicIssueItemViewModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * The interface methods forward by position: title sets the model id, hint and iconRes set the
     * name title, visible sets isLastItem, badgeCount the result text color, hintText the hint,
     * subtitle the result text, enabled clickable, clickListener the listener and selected
     * isKeyRequired.
     */
    @Override
    public BasicIssueItemViewModel title(CharSequence key) {
        return id(key);
    }

    @Override
    public BasicIssueItemViewModel hint(CharSequence nameTitle) {
        return setNameTitle(nameTitle);
    }

    @Override
    public BasicIssueItemViewModel iconRes(int nameTitleRes) {
        return setNameTitleRes(nameTitleRes);
    }

    @Override
    public BasicIssueItemViewModel visible(boolean isLastItem) {
        return setIsLastItem(isLastItem);
    }

    @Override
    public BasicIssueItemViewModel badgeCount(Integer color) {
        return setResultTextColor(color);
    }

    @Override
    public BasicIssueItemViewModel hintText(String hintText) {
        return setNoResultHintText(hintText);
    }

    @Override
    public BasicIssueItemViewModel subtitle(String resultText) {
        return setResultText(resultText);
    }

    @Override
    public BasicIssueItemViewModel enabled(Boolean clickable) {
        return setClickable(clickable);
    }

    @Override
    public BasicIssueItemViewModel clickListener(View.OnClickListener listener) {
        return setListener(listener);
    }

    @Override
    public BasicIssueItemViewModel selected(boolean isKeyRequired) {
        return setKeyRequired(isKeyRequired);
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
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BasicIssueItemViewModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BasicIssueItemViewModel that = (BasicIssueItemViewModel) o;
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
        if (isLastItem != that.isLastItem) {
            return false;
        }
        if (!Objects.equals(resultText, that.resultText)) {
            return false;
        }
        if (!Objects.equals(noResultHintText, that.noResultHintText)) {
            return false;
        }
        if (!Objects.equals(resultTextColor, that.resultTextColor)) {
            return false;
        }
        if (!Objects.equals(clickable, that.clickable)) {
            return false;
        }
        if (!Objects.equals(listener, that.listener)) {
            return false;
        }
        if (!Objects.equals(customImageId, that.customImageId)) {
            return false;
        }
        if (isKeyRequired != that.isKeyRequired) {
            return false;
        }
        if (!Objects.equals(nameTitle, that.nameTitle)) {
            return false;
        }
        return (customListener == null) == (that.customListener == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (isLastItem ? 1 : 0);
        result = 31 * result + (resultText != null ? resultText.hashCode() : 0);
        result = 31 * result + (noResultHintText != null ? noResultHintText.hashCode() : 0);
        result = 31 * result + (resultTextColor != null ? resultTextColor.hashCode() : 0);
        result = 31 * result + (clickable != null ? clickable.hashCode() : 0);
        result = 31 * result + (listener != null ? listener.hashCode() : 0);
        result = 31 * result + (customImageId != null ? customImageId.hashCode() : 0);
        result = 31 * result + (isKeyRequired ? 1 : 0);
        result = 31 * result + (nameTitle != null ? nameTitle.hashCode() : 0);
        result = 31 * result + (customListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BasicIssueItemViewModel_{isLastItem_Boolean=" + isLastItem + ", resultText_String=" + resultText
                + ", noResultHintText_String=" + noResultHintText + ", resultTextColor_Integer=" + resultTextColor
                + ", clickable_Boolean=" + clickable + ", listener_OnClickListener=" + listener
                + ", customImageId_Integer=" + customImageId + ", isKeyRequired_Boolean=" + isKeyRequired
                + ", nameTitle_StringAttributeData=" + nameTitle + ", customListener_OnClickListener=" + customListener
                + "}" + super.toString();
    }

}
