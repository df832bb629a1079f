/*
 * Epoxy model for a full-width ShareIssueBaseInfoRow that is built in code and shows one title. A
 * caller sets the title through setTitle or title, which calls onMutation first, and then adds the
 * model to a controller with addTo. On display, handlePreBind checks that the model is unchanged
 * since it was added. bind then pushes the title, resolved against the view's context, and
 * handlePostBind fires the bound listener before checking again. equals and hashCode look only at
 * the title and at whether each listener is set, so two models with equal titles and the same
 * listener slots filled count as the same content.
 */
package cn.nordalix.collaboration.ui.epoxy.view.share;

import android.view.ViewGroup;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

@SuppressWarnings("unchecked")
public class ShareIssueBaseInfoRowModel extends EpoxyModel<ShareIssueBaseInfoRow>
    implements GeneratedModel<ShareIssueBaseInfoRow>, ShareIssueBaseInfoRowModelBuilder {
  /**
   * The four listener fields take part in equals and hashCode only by being null or not, so two
   * different listener objects never make models unequal.
   */
  private OnModelBoundListener<ShareIssueBaseInfoRowModel, ShareIssueBaseInfoRow> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ShareIssueBaseInfoRowModel, ShareIssueBaseInfoRow> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<ShareIssueBaseInfoRowModel, ShareIssueBaseInfoRow> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<ShareIssueBaseInfoRowModel, ShareIssueBaseInfoRow> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Starts holding a null value. The text is resolved only at bind time, through toString with the
   * view's context.
   */
  private StringAttributeData title = new StringAttributeData(null);

  /**
   * Builder entry point; delegates to title so that the mutation check runs on this path too.
   */
  @Override
  public ShareIssueBaseInfoRowModel setTitle(CharSequence title) {
    title(title);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ShareIssueBaseInfoRowModel)) return false;
    if (!super.equals(o)) return false;
    ShareIssueBaseInfoRowModel that = (ShareIssueBaseInfoRowModel) o;
    // Compares only whether each listener is present, matching the 1-or-0 terms in hashCode so
    // that equal models always hash alike.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not. With super hash h and only the bound listener
    // set, this line gives 31h + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShareIssueBaseInfoRowModel_{"
        + "title_StringAttributeData=" + title
        + "}"
        + super.toString();
  }

  // Called when the row is unbound; notifies the unbound listener if set.
  @Override
  public void unbind(ShareIssueBaseInfoRow object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * A null title is accepted here and stored as the value; no required-field check applies to this
   * row.
   */
  public ShareIssueBaseInfoRowModel title(CharSequence title) {
    // Mark the model as changed before updating the title
    onMutation();
    this.title.setValue(title);
    return this;
  }

  @Override
  public ShareIssueBaseInfoRowModel id(CharSequence key) {
    // The key path goes through setIdKey, which calls super.id(CharSequence), so it never
    // re-enters this override.
    setIdKey(key);
    return this;
  }

  /**
   * Routes to id(long), which calls super.a_6. Calling a_6 from there instead would recurse
   * without end.
   */
  @Override
  public EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  @Override
  protected int getViewType() {
    // Fixed at 0, so the view type never has to come from getDefaultLayout, which throws.
    return 0;
  }

  /**
   * This row has no layout resource; its view comes from buildView(ViewGroup).
   */
  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo, once the model is registered with the controller.
    addWithDebugValidation(controller);
  }

  @Override
  protected ShareIssueBaseInfoRow buildView(ViewGroup parent) {
    final ShareIssueBaseInfoRow row = new ShareIssueBaseInfoRow(parent.getContext());
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row fills the parent's width and is as tall
    // as its content.
    row.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
    return row;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder model, ShareIssueBaseInfoRow object, int position) {
    // Fails if the title or listeners were changed after addTo, because each setter calls
    // onMutation.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ShareIssueBaseInfoRow object) {
    super.bind(object);
    // Converts the stored text using the row's own context just before the row receives it.
    object.setTitle(this.title.toString(object.getContext()));
  }

  @Override
  public void bind(ShareIssueBaseInfoRow object, EpoxyModel previousModel) {
    // A previous model of another class gives no usable diff, so every field is bound in full.
    if (!(previousModel instanceof ShareIssueBaseInfoRowModel)) {
      bind(object);
      return;
    }
    ShareIssueBaseInfoRowModel that = (ShareIssueBaseInfoRowModel) previousModel;
    super.bind(object);
    // Skips setTitle when the text is unchanged. For example, previous "A" and new "A" leave the
    // view alone, while "A" then "B" calls setTitle once.
    if (title != null ? !title.equals(that.title) : that.title != null) {
      object.setTitle(this.title.toString(object.getContext()));
    }
  }

  @Override
  public void handlePostBind(ShareIssueBaseInfoRow object, int position) {
    // The listener runs before the second validation, so a listener that mutates this model makes
    // that validation fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  // Span size: the row takes the whole span count.
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Full width at any span count: with 4 spans it returns 4, so the row takes a whole grid line.
    return totalSpanCount;
  }

  /**
   * Calls super.id directly. Calling this class's id(long) would loop back into setId.
   */
  public ShareIssueBaseInfoRowModel setId(long id) {
    super.id(id);
    return this;
  }

  /**
   * Companion to setId for string keys. It is reached from id(CharSequence) and returns this
   * concrete type for chaining.
   */
  public ShareIssueBaseInfoRowModel setIdKey(CharSequence idKey) {
    super.id(idKey);
    return this;
  }
}
