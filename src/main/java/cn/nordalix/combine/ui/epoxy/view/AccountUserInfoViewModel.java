/*
 * Describes one full-width Epoxy list row showing an AccountUserInfoView that is created in code,
 * not inflated from a layout. The controller adds the model through addTo and builds the view with
 * buildView. It then runs handlePreBind, bind and handlePostBind, and later unbind. With no
 * display data of its own, the model's equality for diffing rests on base model state plus which
 * of four optional listeners are set.
 */
package cn.nordalix.combine.ui.epoxy.view;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Model for {@link cn.nordalix.combine.ui.epoxy.view.AccountUserInfoView}.
 */
public class AccountUserInfoViewModel extends EpoxyModel<AccountUserInfoView>
    implements GeneratedModel<AccountUserInfoView>, AccountUserInfoViewBuilder {
  /**
   * Optional callbacks; equals and hashCode look only at whether each one is set, not at which
   * instance, so replacing one set listener with another does not count as a change.
   */
  private OnModelBoundListener<AccountUserInfoViewModel, AccountUserInfoView> boundListener;

  private OnModelUnboundListener<AccountUserInfoViewModel, AccountUserInfoView> unboundListener;

  private OnModelVisibilityStateChangedListener<AccountUserInfoViewModel, AccountUserInfoView> visibilityChangedListener;

  private OnModelVisibilityChangedListener<AccountUserInfoViewModel, AccountUserInfoView> visibilityStateChangedListener;

  @Override
  public void unbind(AccountUserInfoView object) {
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AccountUserInfoViewModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AccountUserInfoViewModel that = (AccountUserInfoViewModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each listener adds 1 if set or 0 if not, after a multiply by 31; from a base hash of 0 with
    // only boundListener set the steps give 1, 31, 961 and 29791, and with all four set they end
    // at 30784.
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityChangedListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateChangedListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "AccountUserInfoViewModel_{}" + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // super.addTo hands the model to the controller; addWithDebugValidation then records the state
    // that the later validateStateHasNotChangedSinceAdded calls compare against.
    addWithDebugValidation(controller);
  }

  @Override
  protected AccountUserInfoView buildView(ViewGroup parent) {
    AccountUserInfoView v = new AccountUserInfoView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, AccountUserInfoView object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(AccountUserInfoView object) {
    super.bind(object);
  }

  @Override
  public void bind(AccountUserInfoView object, EpoxyModel previousModel) {
    // A previous model of another type can't be diffed, so the view gets a full bind; having no
    // attributes of its own, the same-type path ends in the same base bind.
    if (!(previousModel instanceof AccountUserInfoViewModel)) {
      bind(object);
      return;
    }
    AccountUserInfoViewModel that = (AccountUserInfoViewModel) previousModel;
    super.bind(object);
  }

  @Override
  public void handlePostBind(AccountUserInfoView object, int position) {
    if (boundListener != null) {
      // The listener runs before the check below, so a listener that alters this model makes the
      // during-bind validation fail.
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AccountUserInfoViewModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AccountUserInfoViewModel id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    // The view comes only from buildView, so any request for a layout resource fails at once.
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
}
