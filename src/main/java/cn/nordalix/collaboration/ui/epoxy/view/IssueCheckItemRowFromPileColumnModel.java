/*
 * Carries the inputs for an IssueCheckItemRowFromPileColumn row and pushes them into the view when
 * Epoxy binds it. The inputs are a CheckItemInfo list, a nullable Boolean, a key-required flag, a
 * name title and a select listener. bind writes the list and the Boolean straight into the view's
 * public fields and calls setters for the rest. handlePostBind then calls bindCheckItems, so that
 * step always follows the property writes. Setters call onMutation first, and equals and hashCode
 * cover all inputs, so changes after addTo are caught and diffing sees every property. unbind
 * clears the select listener.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo;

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

public class IssueCheckItemRowFromPileColumnModel extends EpoxyModel<IssueCheckItemRowFromPileColumn> implements GeneratedModel<IssueCheckItemRowFromPileColumn>, IssueCheckItemRowFromPileColumnModelBuilder {
    private OnModelBoundListener<IssueCheckItemRowFromPileColumnModel, IssueCheckItemRowFromPileColumn> boundListener;
    private OnModelUnboundListener<IssueCheckItemRowFromPileColumnModel, IssueCheckItemRowFromPileColumn> unboundListener;
    private OnModelVisibilityStateChangedListener<IssueCheckItemRowFromPileColumnModel, IssueCheckItemRowFromPileColumn> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<IssueCheckItemRowFromPileColumnModel, IssueCheckItemRowFromPileColumn> visibilityChangedListener;
    /**
     * Stored by reference, as the setter passes it. equals and hashCode use the List versions,
     * which work element by element, so editing the list after the model is added changes the hash
     * and trips the bind-time checks.
     */
    private List<CheckItemInfo> checkItemInfoList_List = null;
    /**
     * Set through remarkCanEdit and copied to the view's fromPileColumn field; a null value is
     * kept and passed on as null.
     */
    private Boolean remarkCanEdit1_Boolean = null;
    /**
     * Set through keyRequired and handed to setStarsVisible.
     */
    private boolean isKeyRequired_Boolean = false;
    private StringAttributeData nameTitle_StringAttributeData = new StringAttributeData((CharSequence)null);
    /**
     * equals, hashCode and the diffing bind compare this listener only by whether it is null.
     */
    private IssueCheckItemRowFromPileColumn.OnPileColumnSelectListener onSelectListener_OnSelectListener = null;

    public IssueCheckItemRowFromPileColumnModel() {
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    protected IssueCheckItemRowFromPileColumn buildView(ViewGroup parent) {
        IssueCheckItemRowFromPileColumn v = new IssueCheckItemRowFromPileColumn(parent.getContext());
        // MATCH_PARENT width and WRAP_CONTENT height, as -1 and -2.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return v;
    }

    // Runs once all properties are bound.
    @Override
    public void handlePostBind(IssueCheckItemRowFromPileColumn dataBinding, int position) {
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, dataBinding, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called last, after the bound listener and the change check, so bindCheckItems runs with
        // fromPileColumn and checkItems already assigned by whichever bind method ran.
        dataBinding.bindCheckItems();
    }

    @Override
    public void bind(IssueCheckItemRowFromPileColumn view) {
        super.bind(view);
        // These are direct field writes, not setter calls, so the assignment itself runs no view
        // code; bindCheckItems is the step that follows them in handlePostBind.
        view.fromPileColumn = this.remarkCanEdit1_Boolean;
        view.checkItems = this.checkItemInfoList_List;
        view.setOnSelectListener(this.onSelectListener_OnSelectListener);
        view.setNameTitle(this.nameTitle_StringAttributeData.toString(view.getContext()));
        view.setStarsVisible(this.isKeyRequired_Boolean);
    }

    // Only re-applies the properties that differ from the previously bound model.
    @Override
    public void bind(IssueCheckItemRowFromPileColumn view, EpoxyModel<?> previousModel) {
        // With a previous model of a different class there is nothing to compare, so all
        // properties are bound.
        if (!(previousModel instanceof IssueCheckItemRowFromPileColumnModel)) {
            this.bind(view);
        } else {
            IssueCheckItemRowFromPileColumnModel that = (IssueCheckItemRowFromPileColumnModel)previousModel;
            super.bind(view);
            if (this.remarkCanEdit1_Boolean != null) {
                // Example: previous false and new true lead to fromPileColumn = true; two equal
                // values leave the field as it was.
                if (!this.remarkCanEdit1_Boolean.equals(that.remarkCanEdit1_Boolean)) {
                    view.fromPileColumn = this.remarkCanEdit1_Boolean;
                }
            } else if (that.remarkCanEdit1_Boolean != null) {
                view.fromPileColumn = this.remarkCanEdit1_Boolean;
            }

            if (this.checkItemInfoList_List != null) {
                // List.equals compares elements in order, so equal items in a new list instance
                // leave view.checkItems pointing at the previous model's list object.
                if (!this.checkItemInfoList_List.equals(that.checkItemInfoList_List)) {
                    view.checkItems = this.checkItemInfoList_List;
                }
            } else if (that.checkItemInfoList_List != null) {
                view.checkItems = this.checkItemInfoList_List;
            }

            // Only a switch between null and non-null is pushed. If both models carry different
            // non-null listeners, the view keeps the one it already has.
            if ((this.onSelectListener_OnSelectListener == null) != (that.onSelectListener_OnSelectListener == null)) {
                view.setOnSelectListener(this.onSelectListener_OnSelectListener);
            }

            if (this.nameTitle_StringAttributeData != null) {
                if (!this.nameTitle_StringAttributeData.equals(that.nameTitle_StringAttributeData)) {
                    view.setNameTitle(this.nameTitle_StringAttributeData.toString(view.getContext()));
                }
            } else if (that.nameTitle_StringAttributeData != null) {
                view.setNameTitle(this.nameTitle_StringAttributeData.toString(view.getContext()));
            }

            // Example: previous true and new false lead to setStarsVisible(false); equal flags
            // skip the call.
            if (this.isKeyRequired_Boolean != that.isKeyRequired_Boolean) {
                view.setStarsVisible(this.isKeyRequired_Boolean);
            }

        }
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, IssueCheckItemRowFromPileColumn dataBinding, int position) {
        // Throws if any setter ran between addTo and this bind, judged by the hash recorded in
        // addTo.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void unbind(IssueCheckItemRowFromPileColumn view) {
        super.unbind(view);
        if (this.unboundListener != null) {
            this.unboundListener.onModelUnbound(this, view);
        }

        // Clearing the listener stops a released view from calling back into a model it no longer
        // shows.
        view.setOnSelectListener(null);
    }

    @Override
    public IssueCheckItemRowFromPileColumnModel id(long id) {
        // Returns this class so an id call can start a chain of the row's own setters.
        super.id(id);
        return this;
    }

    @Override
    public IssueCheckItemRowFromPileColumnModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof IssueCheckItemRowFromPileColumnModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            IssueCheckItemRowFromPileColumnModel that = (IssueCheckItemRowFromPileColumnModel)o;
            // Listeners only count by whether they are set.
            if (this.boundListener == null != (that.boundListener == null)) {
                return false;
            } else if (this.unboundListener == null != (that.unboundListener == null)) {
                return false;
            } else if (this.visibilityChangedListener == null != (that.visibilityChangedListener == null)) {
                return false;
            } else if (((this.visibilityStateChangedListener == null) ? 1 : 0) != (((that.visibilityStateChangedListener == null) ? 1 : 0))) {
                return false;
            } else {
                if (this.checkItemInfoList_List != null) {
                    if (!this.checkItemInfoList_List.equals(that.checkItemInfoList_List)) {
                        return false;
                    }
                } else if (that.checkItemInfoList_List != null) {
                    return false;
                }

                if (this.remarkCanEdit1_Boolean != null) {
                    if (!this.remarkCanEdit1_Boolean.equals(that.remarkCanEdit1_Boolean)) {
                        return false;
                    }
                } else if (that.remarkCanEdit1_Boolean != null) {
                    return false;
                }

                // The flag is a primitive, so it is compared with != and needs no null handling.
                if (this.isKeyRequired_Boolean != that.isKeyRequired_Boolean) {
                    return false;
                } else {
                    if (this.nameTitle_StringAttributeData != null) {
                        if (!this.nameTitle_StringAttributeData.equals(that.nameTitle_StringAttributeData)) {
                            return false;
                        }
                    } else if (that.nameTitle_StringAttributeData != null) {
                        return false;
                    }

                    // The select listener counts only by presence here as well, which keeps equals
                    // consistent with hashCode.
                    return (this.onSelectListener_OnSelectListener == null) == (that.onSelectListener_OnSelectListener == null);
                }
            }
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The four listeners and the select listener each add 1 or 0, and the data fields add
        // their own hash, with 0 for null. Example: with super hash h and only boundListener set,
        // the first two steps give (31h + 1) * 31.
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.checkItemInfoList_List != null ? this.checkItemInfoList_List.hashCode() : 0);
        result = 31 * result + (this.remarkCanEdit1_Boolean != null ? this.remarkCanEdit1_Boolean.hashCode() : 0);
        result = 31 * result + (this.isKeyRequired_Boolean ? 1 : 0);
        result = 31 * result + (this.nameTitle_StringAttributeData != null ? this.nameTitle_StringAttributeData.hashCode() : 0);
        result = 31 * result + (this.onSelectListener_OnSelectListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IssueCheckItemRowFromPileColumnModel_{checkItemInfoList_List=" + this.checkItemInfoList_List + ", remarkCanEdit1_Boolean=" + this.remarkCanEdit1_Boolean + ", isKeyRequired_Boolean=" + this.isKeyRequired_Boolean + ", nameTitle_StringAttributeData=" + this.nameTitle_StringAttributeData + ", onSelectListener_OnSelectListener=" + this.onSelectListener_OnSelectListener + "}" + super.toString();
    }

    @Override
    public IssueCheckItemRowFromPileColumnModel onSelectListener(IssueCheckItemRowFromPileColumn.OnPileColumnSelectListener onSelectListener) {
        // onMutation runs before the field changes, so a change to an already added model can be
        // rejected.
        this.onMutation();
        this.onSelectListener_OnSelectListener = onSelectListener;
        return this;
    }

    @Override
    public IssueCheckItemRowFromPileColumnModel nameTitle(CharSequence nameTitle) {
        this.onMutation();
        this.nameTitle_StringAttributeData.setValue(nameTitle);
        return this;
    }

    @Override
    public IssueCheckItemRowFromPileColumnModel keyRequired(boolean isKeyRequired) {
        this.onMutation();
        this.isKeyRequired_Boolean = isKeyRequired;
        return this;
    }

    @Override
    public IssueCheckItemRowFromPileColumnModel checkItemInfoList(List<CheckItemInfo> checkItemInfoList) {
        this.onMutation();
        this.checkItemInfoList_List = checkItemInfoList;
        return this;
    }

    @Override
    public IssueCheckItemRowFromPileColumnModel remarkCanEdit(Boolean remarkCanEdit) {
        this.onMutation();
        this.remarkCanEdit1_Boolean = remarkCanEdit;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // The view is built in buildView, so no layout resource exists for this model.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // A full-span row takes a whole line in a grid layout.
        return totalSpanCount;
    }
}
