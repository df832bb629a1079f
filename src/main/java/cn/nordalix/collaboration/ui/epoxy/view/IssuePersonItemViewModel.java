/*
 * Epoxy model for one IssuePersonItemView row: a list of PersonSection, a name title, a click
 * listener and three flags for the dotted line, the arrow and the star markers. Binding writes the
 * list, title and stars through view setters but assigns dottedLineHidden, arrowEnabled and
 * itemClickListener as plain fields. handlePostBind then calls updateDottedLine and updateArrow so
 * those two fields take effect. The diffing bind reapplies only attributes that differ from a
 * previous model of the same class. Clicks may be given as a View.OnClickListener or as an Epoxy
 * model click listener, which is wrapped.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.View;
import android.view.ViewGroup;

import cn.nordalix.publicui.entity.bo.vo.PersonSection;

import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import java.util.List;

public class IssuePersonItemViewModel extends com.airbnb.epoxy.EpoxyModel<IssuePersonItemView>
        implements com.airbnb.epoxy.GeneratedModel<IssuePersonItemView>, IssuePersonItemViewModelBuilder {

    private com.airbnb.epoxy.OnModelBoundListener<IssuePersonItemViewModel, IssuePersonItemView> boundListener;
    private com.airbnb.epoxy.OnModelUnboundListener<IssuePersonItemViewModel, IssuePersonItemView> unbindListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<IssuePersonItemViewModel, IssuePersonItemView> visibilityStateListener;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<IssuePersonItemViewModel, IssuePersonItemView> visibilityListener;

    /**
     * Written to the view as dottedLineHidden.
     */
    private boolean lastItem = false;

    /**
     * Boxed and nullable, unlike the two flags beside it: it stays null until clickable or
     * setClickable is called and is compared with Boolean.equals.
     */
    private Boolean clickable = null;

    /**
     * Passed to setStarsVisible on the view.
     */
    private boolean keyRequired = false;

    /**
     * Stored by reference and compared by content.
     */
    private List<PersonSection> personList = null;

    private com.airbnb.epoxy.StringAttributeData nameTitle = new com.airbnb.epoxy.StringAttributeData(null);

    /**
     * Holds either a listener passed as is or the wrapper built around an Epoxy model click
     * listener; compared only by null-ness.
     */
    private View.OnClickListener onClickListener = null;

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    protected IssuePersonItemView buildView(ViewGroup parent) {
        IssuePersonItemView view = new IssuePersonItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, IssuePersonItemView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(IssuePersonItemView view) {
        super.bind(view);
        // Plain fields set here are applied to the view by updateDottedLine and updateArrow in
        // handlePostBind, not by this method.
        view.setPersonList(personList);
        view.dottedLineHidden = lastItem;
        view.arrowEnabled = clickable;
        view.setNameTitle(nameTitle.toString(view.getContext()));
        view.itemClickListener = onClickListener;
        view.setStarsVisible(keyRequired);
    }

    @Override
    public void bind(IssuePersonItemView view, com.airbnb.epoxy.EpoxyModel previousModel) {
        if (!(previousModel instanceof IssuePersonItemViewModel)) {
            bind(view);
            return;
        }

        IssuePersonItemViewModel that = (IssuePersonItemViewModel) previousModel;
        super.bind(view);
        // Each attribute is reassigned only when it differs. Example: previous lastItem false, new
        // lastItem true, all else equal: only dottedLineHidden changes, and updateDottedLine in
        // handlePostBind shows it.
        if ((personList != null) ? !personList.equals(that.personList) : that.personList != null) {
            view.setPersonList(personList);
        }
        if (lastItem != that.lastItem) {
            view.dottedLineHidden = lastItem;
        }
        // Null-safe comparison, since clickable may still be unset.
        if ((clickable != null) ? !clickable.equals(that.clickable) : that.clickable != null) {
            view.arrowEnabled = clickable;
        }
        if ((nameTitle != null) ? !nameTitle.equals(that.nameTitle) : that.nameTitle != null) {
            view.setNameTitle(nameTitle.toString(view.getContext()));
        }
        if ((onClickListener == null) != (that.onClickListener == null)) {
            view.itemClickListener = onClickListener;
        }
        if (keyRequired != that.keyRequired) {
            view.setStarsVisible(keyRequired);
        }
    }

    @Override
    public void handlePostBind(IssuePersonItemView view, int position) {
        if (boundListener != null) boundListener.onModelBound(this, view, position);
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Runs after every bind, full or diffing, so the line and arrow follow the fields even
        // when the diffing bind left them untouched.
        view.updateDottedLine();
        view.updateArrow();
    }

    @Override
    public void unbind(IssuePersonItemView view) {
        super.unbind(view);
        if (unbindListener != null) unbindListener.onModelUnbound(this, view);
        // Clears the field so a recycled view stops calling this model's handler; the other fields
        // keep their values until the next bind.
        view.itemClickListener = null;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int itemWidth, int totalSpanSize, int position) {
        return itemWidth;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof IssuePersonItemViewModel)) return false;
        if (!super.equals(o)) return false;
        IssuePersonItemViewModel that = (IssuePersonItemViewModel) o;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unbindListener == null) != (that.unbindListener == null)) return false;
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        // Plain flags compare by value, the Boolean, list and title by equals, and listeners only
        // by null-ness.
        if (lastItem != that.lastItem) return false;
        if (clickable != null ? !clickable.equals(that.clickable) : that.clickable != null) return false;
        if (keyRequired != that.keyRequired) return false;
        if (personList != null ? !personList.equals(that.personList) : that.personList != null) return false;
        if (nameTitle != null ? !nameTitle.equals(that.nameTitle) : that.nameTitle != null) return false;
        if ((onClickListener == null) != (that.onClickListener == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        // Example: lastItem true adds 1 at this step and false adds 0; the running total is then
        // multiplied by 31 at each later step, so flipping the flag changes the final hash.
        result = 31 * result + (lastItem ? 1 : 0);
        result = 31 * result + (clickable != null ? clickable.hashCode() : 0);
        result = 31 * result + (keyRequired ? 1 : 0);
        result = 31 * result + (personList != null ? personList.hashCode() : 0);
        result = 31 * result + (nameTitle != null ? nameTitle.hashCode() : 0);
        result = 31 * result + (onClickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IssuePersonItemViewModel_{" +
                "isLastItem_Boolean=" + lastItem +
                ", clickable_Boolean=" + clickable +
                ", isKeyRequired_Boolean=" + keyRequired +
                ", personList_List=" + personList +
                ", nameTitle_StringAttributeData=" + nameTitle +
                ", listener_OnClickListener=" + onClickListener +
                "}" + super.toString();
    }

    /**
     * The builder-interface method isLastItem delegates here.
     */
    public IssuePersonItemViewModel lastItem(boolean isLastItem) {
        onMutation();
        this.lastItem = isLastItem;
        return this;
    }

    @Override
    public IssuePersonItemViewModel isLastItem(boolean isLastItem) {
        lastItem(isLastItem);
        return this;
    }

    public IssuePersonItemViewModel setClickable(Boolean clickable) {
        onMutation();
        this.clickable = clickable;
        return this;
    }

    @Override
    public IssuePersonItemViewModel clickable(Boolean clickable) {
        setClickable(clickable);
        return this;
    }

    public IssuePersonItemViewModel keyRequired(boolean isKeyRequired) {
        onMutation();
        this.keyRequired = isKeyRequired;
        return this;
    }

    @Override
    public IssuePersonItemViewModel isKeyRequired(boolean isKeyRequired) {
        keyRequired(isKeyRequired);
        return this;
    }

    public IssuePersonItemViewModel setPersonList(List<PersonSection> personList) {
        onMutation();
        this.personList = personList;
        return this;
    }

    @Override
    public IssuePersonItemViewModel personList(List list) {
        setPersonList(list);
        return this;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this model without
     * going through onMutation().
     */
    public List<PersonSection> getPersonList(){
        // Changing this list in place after addTo still changes hashCode, which the bind-time
        // checks report.
        return personList;
    }

    public IssuePersonItemViewModel setNameTitle(CharSequence nameTitle) {
        onMutation();
        this.nameTitle.setValue(nameTitle);
        return this;
    }

    @Override
    public IssuePersonItemViewModel nameTitle(CharSequence nameTitle) {
        setNameTitle(nameTitle);
        return this;
    }

    /**
     * A null listener clears the field; otherwise it is wrapped in WrappedEpoxyModelClickListener,
     * a View.OnClickListener that passes each click on together with this model and its view.
     */
    public IssuePersonItemViewModel onClickListener(com.airbnb.epoxy.OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> onClickListener) {
        onMutation();
        if (onClickListener == null) {
            this.onClickListener = null;
        } else {
            this.onClickListener = new WrappedEpoxyModelClickListener<>(onClickListener);
        }
        return this;
    }

    /**
     * Stores the listener as is, replacing any wrapped one.
     */
    public IssuePersonItemViewModel onClickListener(View.OnClickListener onClickListener) {
        onMutation();
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    public IssuePersonItemViewModel listener(com.airbnb.epoxy.OnModelClickListener onClickListener) {
        // The raw OnModelClickListener argument resolves to the overload that wraps it, not to the
        // View.OnClickListener one.
        onClickListener(onClickListener);
        return this;
    }

    @Override
    public IssuePersonItemViewModel id(CharSequence id) {
        setId(id);
        return this;
    }

    @Override
    public com.airbnb.epoxy.EpoxyModel id(long id) {
        setId(id);
        return this;
    }

    /**
     * Calls the base id directly; going through id(CharSequence) would loop back into this method.
     */
    public IssuePersonItemViewModel setId(CharSequence id) {
        super.id(id);
        return this;
    }

    public IssuePersonItemViewModel setId(long id) {
        super.id(id);
        return this;
    }

}
