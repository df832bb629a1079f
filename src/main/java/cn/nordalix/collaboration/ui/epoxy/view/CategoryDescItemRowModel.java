/*
 * Describes one full-width Epoxy row that shows a title and a description, both held as
 * StringAttributeData and pushed into a CategoryDescItemRow. The controller calls addTo, which
 * records the model's current state. Then each binding runs handlePreBind, one of the two bind
 * methods, and handlePostBind, and unbind runs when the view is let go. Setters call onMutation
 * before changing a field. equals and hashCode cover both texts and whether each listener is set,
 * so the library can diff models and notice a model that changed after it was added.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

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

public class CategoryDescItemRowModel extends EpoxyModel<CategoryDescItemRow> implements GeneratedModel<CategoryDescItemRow>, TextModelBuilder {
    /**
     * No method in this class assigns these four listeners; equals and hashCode count only whether
     * each one is null.
     */
    private OnModelBoundListener<CategoryDescItemRowModel, CategoryDescItemRow> boundListener;
    private OnModelUnboundListener<CategoryDescItemRowModel, CategoryDescItemRow> unboundListener;
    private OnModelVisibilityStateChangedListener<CategoryDescItemRowModel, CategoryDescItemRow> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<CategoryDescItemRowModel, CategoryDescItemRow> visibilityChangedListener;
    /**
     * Both text holders start with a null value and are only updated through setValue, never
     * replaced, so each field stays non-null for the model's lifetime.
     */
    private StringAttributeData desc = new StringAttributeData((CharSequence)null);
    private StringAttributeData title = new StringAttributeData((CharSequence)null);

    public CategoryDescItemRowModel() {
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // addWithDebugValidation stores the hash of the current state, and handlePreBind and
        // handlePostBind compare against it later, so every field that affects binding has to be
        // part of hashCode.
        this.addWithDebugValidation(controller);
    }

    @Override
    protected CategoryDescItemRow buildView(ViewGroup parent) {
        CategoryDescItemRow v = new CategoryDescItemRow(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row spans the parent's width and is as
        // tall as its content.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return v;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, CategoryDescItemRow dataBinding, int position) {
        // Throws if the hash no longer matches the one taken in addTo, that is, if a setter ran
        // after the model was handed to the controller.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(CategoryDescItemRow view) {
        super.bind(view);
        // StringAttributeData turns its value into text against the view's Context, so the string
        // is produced at bind time, not when the setter ran.
        view.setTitle(this.title.toString(view.getContext()));
        view.setDesc(this.desc.toString(view.getContext()));
    }

    // Only re-applies the properties that differ from the previously bound model.
    @Override
    public void bind(CategoryDescItemRow view, EpoxyModel<?> previousModel) {
        // A previous model of another class gives nothing to compare against, so every property is
        // bound.
        if (!(previousModel instanceof CategoryDescItemRowModel)) {
            this.bind(view);
        } else {
            CategoryDescItemRowModel that = (CategoryDescItemRowModel)previousModel;
            super.bind(view);
            if (this.title != null) {
                // Example: previous title Roof and new title Roof make equals true, so setTitle is
                // skipped; a new title Wall leads to setTitle(Wall).
                if (!this.title.equals(that.title)) {
                    view.setTitle(this.title.toString(view.getContext()));
                }
            } else if (that.title != null) {
                view.setTitle(this.title.toString(view.getContext()));
            }

            if (this.desc != null) {
                if (!this.desc.equals(that.desc)) {
                    view.setDesc(this.desc.toString(view.getContext()));
                }
            } else if (that.desc != null) {
                view.setDesc(this.desc.toString(view.getContext()));
            }

        }
    }

    @Override
    public void handlePostBind(CategoryDescItemRow dataBinding, int position) {
        if (this.boundListener != null) {
            // The bound listener runs before the check below, so a change the listener makes to
            // this model is caught by that check.
            this.boundListener.onModelBound(this, dataBinding, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(CategoryDescItemRow view) {
        super.unbind(view);
        if (this.unboundListener != null) {
            this.unboundListener.onModelUnbound(this, view);
        }

    }

    @Override
    public CategoryDescItemRowModel id(long id) {
        // Returns this class rather than EpoxyModel so that an id call can start a chain of
        // setters.
        super.id(id);
        return this;
    }

    @Override
    public CategoryDescItemRowModel id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof CategoryDescItemRowModel)) {
            return false;
        } else if (!super.equals(o)) {
            return false;
        } else {
            CategoryDescItemRowModel that = (CategoryDescItemRowModel)o;
            // Listeners only count by whether they are set.
            if (this.boundListener == null != (that.boundListener == null)) {
                return false;
            } else if (this.unboundListener == null != (that.unboundListener == null)) {
                return false;
            } else if (this.visibilityChangedListener == null != (that.visibilityChangedListener == null)) {
                return false;
            } else if (this.visibilityStateChangedListener == null != (that.visibilityStateChangedListener == null)) {
                return false;
            } else {
                // Text equality comes from StringAttributeData.equals, so two models with the same
                // id, the same texts and the same listener presence compare equal.
                if (this.desc != null) {
                    if (!this.desc.equals(that.desc)) {
                        return false;
                    }
                } else if (that.desc != null) {
                    return false;
                }

                if (this.title != null) {
                    if (!this.title.equals(that.title)) {
                        return false;
                    }
                } else if (that.title != null) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 or 0, which matches equals, since equals looks only at whether each
        // listener is set.
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (this.desc != null ? this.desc.hashCode() : 0);
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CategoryDescItemRowModel_{desc_StringAttributeData=" + this.desc + ", title_StringAttributeData=" + this.title + "}" + super.toString();
    }

    @Override
    public CategoryDescItemRowModel title(CharSequence title) {
        // onMutation runs before the value changes, so the library can reject a change to a model
        // that has already been added.
        this.onMutation();
        this.title.setValue(title);
        return this;
    }

    @Override
    public CategoryDescItemRowModel desc(CharSequence desc) {
        this.onMutation();
        this.desc.setValue(desc);
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // The view comes from buildView, so asking this model for a layout resource is an error.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the total span count makes the row take a whole line when the list uses a
        // grid.
        return totalSpanCount;
    }
}
