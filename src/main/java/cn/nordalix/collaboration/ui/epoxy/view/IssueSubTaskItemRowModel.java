/*
 * Describes one full-width IssueSubTaskItemRow for an Epoxy controller: a title, a list of
 * SubTaskInfo and a sub-task click listener, pushed into the view through its setters during bind.
 * The title is held as StringAttributeData and turned into text with the view's context at bind
 * time. Setters call onMutation first, equals and hashCode compare the list and title by value and
 * the listener only by whether it is set, and unbind clears the view's listener.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.collaboration.entity.bo.SubTaskInfo;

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

/**
 * Epoxy model for {@link IssueSubTaskItemRow}
 *
 */

public class IssueSubTaskItemRowModel extends EpoxyModel<IssueSubTaskItemRow> implements
		GeneratedModel<IssueSubTaskItemRow>,
		IssueSubTaskItemRowModelBuilder {

	  /**
	   * Lifecycle callbacks; equals and hashCode only note whether each is set.
	   */
	  private OnModelBoundListener<IssueSubTaskItemRowModel, IssueSubTaskItemRow> boundListener;
	  private OnModelUnboundListener<IssueSubTaskItemRowModel, IssueSubTaskItemRow> unbindListener;
	  private OnModelVisibilityStateChangedListener<IssueSubTaskItemRowModel, IssueSubTaskItemRow> visibilityStateListener;
	  private OnModelVisibilityChangedListener<IssueSubTaskItemRowModel, IssueSubTaskItemRow> visibilityListener;

  /**
   * Null until subTaskList is called; compared with List.equals.
   */
  private List<SubTaskInfo> subTaskList_List = null;

  /**
   * Created once and changed in place by title(), never reassigned in this class, so it is never
   * null and the null checks on it in equals, hashCode and bind take the non-null branch.
   */
  private StringAttributeData title_StringAttributeData = new StringAttributeData(null);

  /**
   * Compared only by nullness, so replacing one set listener with another leaves the models equal.
   */
  private IssueSubTaskItemRow.OnSubTaskClickListener listener_OnSeeSubTaskListener = null;

  @Override
  public void unbind(IssueSubTaskItemRow object) {
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
    // Detaches the click listener so a recycled row cannot call back into this model's handler.
    object.setListener(null);
  }

  @Override
  public boolean equals(Object o) {
  if (o == this) return true;
  if (!(o instanceof IssueSubTaskItemRowModel)) return false;
  if (!super.equals(o)) return false;

    IssueSubTaskItemRowModel that = (IssueSubTaskItemRowModel) o;

    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unbindListener == null) != (that.unbindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }

    // Null-safe: two null lists are equal; otherwise the elements are compared in order.
    if (subTaskList_List != null ? !subTaskList_List.equals(that.subTaskList_List) : that.subTaskList_List != null) {
      return false;
    }
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      return false;
    }
    if ((listener_OnSeeSubTaskListener == null) != (that.listener_OnSeeSubTaskListener == null)) {
      return false;
    }

  return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (subTaskList_List != null ? subTaskList_List.hashCode() : 0);
    result = 31 * result + (title_StringAttributeData != null ? title_StringAttributeData.hashCode() : 0);
    // The listener adds 1 if set and 0 if not, keeping hashCode consistent with equals.
    result = 31 * result + (listener_OnSeeSubTaskListener != null ? 1 : 0);
  return result;
  }

  @Override
  public String toString() {
  return "IssueSubTaskItemRowModel_{" +
    "subTaskList_List=" + subTaskList_List +
    ", title_StringAttributeData=" + title_StringAttributeData +
    ", listener_OnSeeSubTaskListener=" + listener_OnSeeSubTaskListener +
    "}" + super.toString();
  }

  @Override
  public IssueSubTaskItemRowModel subTaskList(List<SubTaskInfo> subTaskList) {
    // Lets Epoxy detect a change made after this model was added to a controller.
    onMutation();
    this.subTaskList_List = subTaskList;
    return this;
  }

  @Override
  public IssueSubTaskItemRowModel title(CharSequence title) {
    onMutation();
      // Overwrites the held text rather than creating a new object, so the field stays the same
      // instance.
      this.title_StringAttributeData.setValue(title);
    return this;
  }

  @Override
  public IssueSubTaskItemRowModel onSubTaskClickListener(
          IssueSubTaskItemRow.OnSubTaskClickListener listener) {
    onMutation();
    this.listener_OnSeeSubTaskListener = listener;
    return this;
  }

  @Override
  public IssueSubTaskItemRowModel id( long id) {
    super.id(id);
  return this;
  }

  @Override
  public IssueSubTaskItemRowModel id( CharSequence id) {
    super.id(id);
  return this;
  }


  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    // Runs Epoxy's debug checks once this model sits in the controller.
    addWithDebugValidation(modelCollector);
  }

    @Override
    protected int getDefaultLayout() {
        // buildView makes the view in code, so there is no layout resource.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected IssueSubTaskItemRow buildView(ViewGroup parent) {
        IssueSubTaskItemRow view = new IssueSubTaskItemRow(parent.getContext());
    // Full width, height sized to content.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Takes every span of a grid row.
        return totalSpanCount;
    }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      IssueSubTaskItemRow object, int position) {
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.",
        position);
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  @Override
  public void bind(final IssueSubTaskItemRow object) {
    super.bind(object);
    // Turns the held title into text using the view's context; the title is set before the
    // listener and the list.
    object.setTitle(title_StringAttributeData.toString(object.getContext()));

    object.setListener(listener_OnSeeSubTaskListener);
    object.setSubTaskList(subTaskList_List);
  }

  @Override
  public void bind(
      final IssueSubTaskItemRow object, EpoxyModel<?> previousModel) {
  // A previous model of a different type cannot be diffed, so everything is bound afresh.
  if (!(previousModel instanceof IssueSubTaskItemRowModel)) {
      bind(object);
      return;
    }
    IssueSubTaskItemRowModel that = (IssueSubTaskItemRowModel) previousModel;
    super.bind(object);
    // Each setter is called only when its value differs from the previous model's, using the same
    // tests as equals; a new title with the same list and listener calls setTitle alone.
    if (title_StringAttributeData != null ? !title_StringAttributeData.equals(that.title_StringAttributeData) : that.title_StringAttributeData != null) {
      object.setTitle(title_StringAttributeData.toString(object.getContext()));
    }
    if ((listener_OnSeeSubTaskListener == null) != (that.listener_OnSeeSubTaskListener == null)) {
      object.setListener(listener_OnSeeSubTaskListener);
    }
    if (subTaskList_List != null ? !subTaskList_List.equals(that.subTaskList_List) : that.subTaskList_List != null) {
      object.setSubTaskList(subTaskList_List);
    }
  }

  @Override
  public void handlePostBind(
      final IssueSubTaskItemRow object, int previousPosition) {
    if (boundListener != null) {
      boundListener.onModelBound(this, object, previousPosition);
    }
    // Reports the given message if any setter ran during bind, by checking the state against what
    // was recorded when the model was added.
    validateStateHasNotChangedSinceAdded(
        "The model was changed during the bind call.",
        previousPosition);
  }
}
