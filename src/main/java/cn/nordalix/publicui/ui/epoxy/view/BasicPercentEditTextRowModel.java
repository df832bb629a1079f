/*
 * Epoxy model that builds a BasicPercentEditTextRow in code and binds a title, a result text, an
 * editable flag, a flag that shows stars, and two string callbacks onto it. The setters call
 * onMutation before storing values, and addTo records the state that handlePreBind and
 * handlePostBind later check. handlePostBind also calls the row's updateEditState after each full
 * or partial bind. The partial bind pushes only the fields that differ from the previous model,
 * with callbacks compared by whether they are null. unbind clears both callbacks from the recycled
 * view.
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
import com.airbnb.epoxy.StringAttributeData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BasicPercentEditTextRowModel extends EpoxyModel<BasicPercentEditTextRow> implements GeneratedModel<BasicPercentEditTextRow>, BasicPercentEditTextRowModelBuilder {
    private OnModelBoundListener<BasicPercentEditTextRowModel, BasicPercentEditTextRow> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<BasicPercentEditTextRowModel, BasicPercentEditTextRow> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<BasicPercentEditTextRowModel, BasicPercentEditTextRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<BasicPercentEditTextRowModel, BasicPercentEditTextRow> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Boxed so that null can differ from false; it is bound to the row's public editable field,
     * not to its clickability.
     */
    private Boolean clickable = null;
    /**
     * Written straight into the row's resultText field rather than through a setter.
     */
    private String resultText = null;
    /**
     * Primitive and false by default; bound through setStarsVisible.
     */
    private boolean isKeyRequired = false;
    /**
     * Never reassigned, only updated by setValue, and resolved to text with the row's context at
     * bind time.
     */
    private StringAttributeData title = new StringAttributeData(null);
    private Function1<? super String, Unit> onChangeListener = null;
    /**
     * Receives a String from the row; like onChangeListener it counts only by whether it is null
     * in equals and hashCode.
     */
    private Function1<? super String, Unit> onDescriptionChanged = null;

    public BasicPercentEditTextRowModel() {
    }

    @Override
    public void unbind(BasicPercentEditTextRow object) {
        super.unbind(object);
        OnModelUnboundListener<BasicPercentEditTextRowModel, BasicPercentEditTextRow> listener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
        // Clearing both callbacks means a recycled row no longer calls into lambdas held by this
        // model.
        object.setOnChangeListener((Function1) null);
        object.setOnDescriptionChanged((Function1) null);
    }

    @Override
    public BasicPercentEditTextRowModel clickable(Boolean editable) {
        this.onMutation();
        this.clickable = editable;
        return this;
    }

    @Override
    public BasicPercentEditTextRowModel id(CharSequence id) {
        super.id(id);
        return this;
    }

    @Override
    public BasicPercentEditTextRowModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BasicPercentEditTextRowModel resultText(String resultText) {
        this.onMutation();
        this.resultText = resultText;
        return this;
    }

    @Override
    public BasicPercentEditTextRowModel onDescriptionChanged(Function1<? super String, Unit> onDescriptionChanged) {
        this.onMutation();
        this.onDescriptionChanged = onDescriptionChanged;
        return this;
    }

    @Override
    public BasicPercentEditTextRowModel isKeyRequired(boolean isKeyRequired) {
        this.onMutation();
        this.isKeyRequired = isKeyRequired;
        return this;
    }

    @Override
    public BasicPercentEditTextRowModel title(CharSequence title) {
        this.onMutation();
        // Updates the StringAttributeData in place, which keeps the field non-null.
        this.title.setValue(title);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Records the current hashCode so edits made after this call are caught before or after
        // binding.
        addWithDebugValidation(controller);
    }

    @Override
    protected BasicPercentEditTextRow buildView(ViewGroup parent) {
        BasicPercentEditTextRow basicPercentEditTextRow = new BasicPercentEditTextRow(parent.getContext());
        basicPercentEditTextRow.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return basicPercentEditTextRow;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicPercentEditTextRow basicEditTextRow, int position) {
        // Throws when the model changed between addTo and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(BasicPercentEditTextRow object) {
        super.bind(object);
        // resultText and editable are plain field writes with no setter side effects;
        // updateEditState in handlePostBind runs after them.
        object.resultText = this.resultText;
        object.editable = this.clickable;
        object.setOnDescriptionChanged(this.onDescriptionChanged);
        object.setTitle(this.title.toString(object.getContext()));
        // isKeyRequired controls whether the stars are shown.
        object.setStarsVisible(this.isKeyRequired);
        object.setOnChangeListener(this.onChangeListener);
    }

    @Override
    public void bind(BasicPercentEditTextRow object, EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof BasicPercentEditTextRowModel)) {
            this.bind(object);
        } else {
            BasicPercentEditTextRowModel that = (BasicPercentEditTextRowModel) previousModel;
            super.bind(object);
            // Null-safe: old "5" and new "5" skip the write, while old "5" and new null write null
            // into the row.
            if (this.resultText != null) {
                if (!this.resultText.equals(that.resultText)) {
                    object.resultText = this.resultText;
                }
            } else if (that.resultText != null) {
                object.resultText = this.resultText;
            }

            if (this.clickable != null) {
                if (!this.clickable.equals(that.clickable)) {
                    object.editable = this.clickable;
                }
            } else if (that.clickable != null) {
                object.editable = this.clickable;
            }


            // Pushed only when the callback appears or disappears, so swapping one non-null lambda
            // for another keeps the row's current callback.
            if (this.onDescriptionChanged == null != (that.onDescriptionChanged == null)) {
                object.setOnDescriptionChanged(this.onDescriptionChanged);
            }

            // title is never null, so this compares its value with the previous title and resolves
            // the text again only when it differs.
            if (this.title != null) {
                if (!this.title.equals(that.title)) {
                    object.setTitle(this.title.toString(object.getContext()));
                }
            } else if (that.title != null) {
                object.setTitle(this.title.toString(object.getContext()));
            }

            // A primitive flag needs no null handling and is pushed only when it flips.
            if (this.isKeyRequired != that.isKeyRequired) {
                object.setStarsVisible(this.isKeyRequired);
            }

            // Follows the same rule as onDescriptionChanged: only a change in whether it is null
            // is applied.
            if (this.onChangeListener == null != (that.onChangeListener == null)) {
                object.setOnChangeListener(this.onChangeListener);
            }

        }
    }

    @Override
    protected int getDefaultLayout() {
        // The row is built only in buildView, so there is no default layout.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // The row spans every column of a grid.
        return totalSpanCount;
    }

    @Override
    public void handlePostBind(BasicPercentEditTextRow object, int position) {
        OnModelBoundListener<BasicPercentEditTextRowModel, BasicPercentEditTextRow> listener = this.onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }

        // The check comes after the bound listener and before updateEditState, so changes made in
        // that callback are caught first.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called after every full or partial bind, so it always sees the resultText and editable
        // values that bind just wrote.
        object.updateEditState();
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
        if (!(o instanceof BasicPercentEditTextRowModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BasicPercentEditTextRowModel that = (BasicPercentEditTextRowModel) o;
        // Each listener field is compared only by whether it is null, which keeps equals in step
        // with hashCode's 1-or-0 terms.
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
        // Boolean.equals with a null check: null and FALSE are different, so switching between
        // them counts as a change.
        if (this.clickable != null) {
            if (!this.clickable.equals(that.clickable)) {
                return false;
            }
        } else if (that.clickable != null) {
            return false;
        }
        if (this.resultText != null) {
            if (!this.resultText.equals(that.resultText)) {
                return false;
            }
        } else if (that.resultText != null) {
            return false;
        }

        // The rest of the comparison sits in else blocks, but the result is the same as a flat
        // sequence of checks that return false.
        if (this.isKeyRequired != that.isKeyRequired) {
            return false;
        } else {
            if (this.title != null) {
                if (!this.title.equals(that.title)) {
                    return false;
                }
            } else if (that.title != null) {
                return false;
            }
            // Both callbacks are compared only by whether they are null, as in the partial bind.
            if (this.onChangeListener == null != (that.onChangeListener == null)) {
                return false;
            }else {
                if(this.onDescriptionChanged == null != (that.onDescriptionChanged == null)){
                    return false;
                }
            }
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
        result = 31 * result + (this.clickable != null ? this.clickable.hashCode() : 0);
        result = 31 * result + (this.resultText != null ? this.resultText.hashCode() : 0);
        // true adds 1 and false adds 0, so toggling the flag after addTo changes the hash and
        // trips the bind checks.
        result = 31 * result + (this.isKeyRequired ? 1 : 0);
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        // Both callbacks add just 0 or 1, so replacing a lambda with another one leaves the hash
        // unchanged.
        result = 31 * result + (this.onChangeListener != null ? 1 : 0);
        result = 31 * result + (this.onDescriptionChanged != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BasicPercentEditTextRowModel_{clickable_Boolean=" + this.clickable + ", resultText_String=" + this.resultText + ", isKeyRequired_Boolean=" + this.isKeyRequired + ", title_StringAttributeData=" + this.title + "}" + super.toString();
    }
}
