/*
 * Describes a row that shows a title and a list of `User` entries, with optional click handling,
 * built in code. Some values are assigned directly to the view's fields (`personList`,
 * `isLastItem`, `clickable`) and others go through setters. After either `bind` path,
 * `handlePostBind` calls `updateArrowVisibility`, `updatePersonList` and `setupPhoneClick`, which
 * run after the fields are assigned. The two-argument `bind` copies only what differs from a
 * previous model of the same class, and `unbind` clears the click listener.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;
import android.view.ViewGroup;

import cn.nordalix.bizcore.db.dataobject.common.User;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;

import java.util.List;

public class BasicPersonItemViewModel extends EpoxyModel<BasicPersonItemView> implements GeneratedModel<BasicPersonItemView>, UserListRowModelBuilder {

    private OnModelBoundListener<BasicPersonItemViewModel, BasicPersonItemView> boundListener;
    private OnModelUnboundListener<BasicPersonItemViewModel, BasicPersonItemView> unboundListener;
    private OnModelVisibilityStateChangedListener<BasicPersonItemViewModel, BasicPersonItemView> visibilityStateListener;
    private OnModelVisibilityChangedListener<BasicPersonItemViewModel, BasicPersonItemView> visibilityListener;

    /**
     * `showDivider` writes this field, and `bind` copies it to the view's `isLastItem`.
     */
    private boolean isLastItem = false;
    /**
     * This is a nullable `Boolean`, so null is a third state separate from false, and it is passed
     * to the view as is. `editable` and `enabled` both write it.
     */
    private Boolean clickable = null;
    /**
     * The list is held by reference and compared with `List.equals`, that is element by element,
     * so two different lists with equal `User`s make equal models.
     */
    private List<User> personList = null;
    /**
     * This starts as false and is shown on the view through `setStarsVisible`.
     */
    private boolean isKeyRequired = false;
    private StringAttributeData nameTitle = new StringAttributeData(null);
    /**
     * The click listener counts in `equals` and `hashCode` only by whether it is null.
     */
    private View.OnClickListener listener = null;


    @Override
    public BasicPersonItemViewModel showDivider(boolean value) {
        this.onMutation();
        this.isLastItem = value;
        return this;
    }

    @Override
    public BasicPersonItemViewModel title(CharSequence text) {
        this.onMutation();
        // The text is kept in `StringAttributeData` and turned into a `String` with the view's
        // context at bind.
        this.nameTitle.setValue(text);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BasicPersonItemViewModel)) return false;
        if (!super.equals(o)) return false;
        BasicPersonItemViewModel that = (BasicPersonItemViewModel) o;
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
        if (isLastItem != that.isLastItem) return false;
        if (clickable != null ? !clickable.equals(that.clickable) : that.clickable != null)
            return false;
        if (personList != null ? !personList.equals(that.personList) : that.personList != null)
            return false;
        if (isKeyRequired != that.isKeyRequired) return false;
        if (nameTitle != null ? !nameTitle.equals(that.nameTitle) : that.nameTitle != null)
            return false;
        if ((listener == null) != (that.listener == null)) {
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
        result = 31 * result + (isLastItem ? 1 : 0);
        result = 31 * result + (clickable != null ? clickable.hashCode() : 0);
        // The hash of the list depends on its elements, so changing the list's contents after the
        // model is added changes this model's hash.
        result = 31 * result + (personList != null ? personList.hashCode() : 0);
        result = 31 * result + (isKeyRequired ? 1 : 0);
        result = 31 * result + (nameTitle != null ? nameTitle.hashCode() : 0);
        result = 31 * result + (listener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BasicPersonItemViewModel_{" +
                "isLastItem_Boolean=" + isLastItem +
                ", clickable_Boolean=" + clickable +
                ", personList_List=" + personList +
                ", isKeyRequired_Boolean=" + isKeyRequired +
                ", nameTitle_StringAttributeData=" + nameTitle +
                ", listener_OnClickListener=" + listener +
                "}" + super.toString();
    }

    @Override
    public BasicPersonItemViewModel users(List<User> users) {
        this.onMutation();
        // The list is stored without copying, so the model and the caller share the same list
        // object.
        this.personList = users;
        return this;
    }

    @Override
    public void unbind(BasicPersonItemView object) {
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
        // The view's listener is cleared on unbind so a recycled row does not call this model's
        // listener.
        object.setListener(null);
    }

    /**
     * Sets clickable, as enabled(boolean) does.
     */
    @Override
    public BasicPersonItemViewModel editable(Boolean clickable) {
        this.onMutation();
        this.clickable = clickable;
        return this;
    }

    @Override
    public BasicPersonItemViewModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Whether the row can be tapped (its callers enable a person picker with it), like editable.
     */
    @Override
    public BasicPersonItemViewModel enabled(boolean clickable) {
        // Since `editable` and `enabled` write the same field, the last call wins. For example,
        // `enabled(true)` followed by `editable(null)` leaves `clickable` null.
        this.onMutation();
        this.clickable = clickable;
        return this;
    }

    @Override
    public BasicPersonItemViewModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BasicPersonItemViewModel onClickListener(View.OnClickListener listener) {
        this.onMutation();
        this.listener = listener;
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected BasicPersonItemView buildView(ViewGroup parent) {
        BasicPersonItemView v = new BasicPersonItemView(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicPersonItemView object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public void bind(BasicPersonItemView object) {
        super.bind(object);
        // Field values are only assigned here. The view methods that use them are called in
        // `handlePostBind`.
        object.personList = personList;
        object.isLastItem = isLastItem;
        object.clickable = clickable;
        object.setNameTitle(nameTitle.toString(object.getContext()));
        object.setListener(listener);
        object.setStarsVisible(isKeyRequired);
    }

    @Override
    public void bind(BasicPersonItemView object, EpoxyModel previousModel) {
        if (!(previousModel instanceof BasicPersonItemViewModel)) {
            bind(object);
            return;
        }
        BasicPersonItemViewModel that = (BasicPersonItemViewModel) previousModel;
        super.bind(object);
        // Each value is copied only if it differs from the previous model's, so unchanged fields
        // keep what the earlier bind set.
        if (personList != null ? !personList.equals(that.personList) : that.personList != null) {
            object.personList = personList;
        }
        if (isLastItem != that.isLastItem) {
            object.isLastItem = isLastItem;
        }
        if (clickable != null ? !clickable.equals(that.clickable) : that.clickable != null) {
            object.clickable = clickable;
        }
        if (nameTitle != null ? !nameTitle.equals(that.nameTitle) : that.nameTitle != null) {
            object.setNameTitle(nameTitle.toString(object.getContext()));
        }
        // The listener is pushed again only when it changes between null and non-null. Two
        // different non-null listeners leave the earlier one on the view.
        if ((listener == null) != (that.listener == null)) {
            object.setListener(listener);
        }
        if (isKeyRequired != that.isKeyRequired) {
            object.setStarsVisible(isKeyRequired);
        }
    }

    @Override
    public void handlePostBind(BasicPersonItemView object, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // These three calls run after the bound listener and the validation, on every bind,
        // whichever `bind` path set the fields.
        object.updateArrowVisibility();
        object.updatePersonList();
        object.setupPhoneClick();
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The row always spans the full width of a grid.
        return totalSpanCount;
    }


}
