/*
 * Declares the typed handle for an issue form layout. It holds five CardView sections, which the
 * generated subclass fills from the inflated view tree, and six bindable variables. The subclass
 * implements their setters to push description, counts, presenter output and selection into the
 * layouts included inside those cards.
 */
package cn.nordalix.polling.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.polling.biz.presenter.issue.IssueRepository;

public abstract class IssueLayoutBinding extends ViewDataBinding {
  /**
   * Each card is final and non-null, assigned once in the constructor from the views the subclass
   * mapped.
   */
  @NonNull
  public final CardView cardArea;

  @NonNull
  public final CardView cardCategory;

  @NonNull
  public final CardView cardCondition;

  @NonNull
  public final CardView cardDesc;

  @NonNull
  public final CardView cardRepair;

  /**
   * These protected m-fields hold the last values passed to the matching setters; the subclass
   * reads them when it rebinds.
   */
  @Bindable
  protected String mDescription;

  @Bindable
  protected Integer mHitCount;

  @Bindable
  protected Integer mScore;

  @Bindable
  protected IssueRepository mPresenter;

  @Bindable
  protected Long mTimestamp;

  @Bindable
  protected boolean mSelected;

  protected IssueLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardArea, CardView cardCategory, CardView cardCondition, CardView cardDesc,
      CardView cardRepair) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardArea = cardArea;
    this.cardCategory = cardCategory;
    this.cardCondition = cardCondition;
    this.cardDesc = cardDesc;
    this.cardRepair = cardRepair;
  }

  public abstract void setDescription(@Nullable String description);

  public abstract void setHitCount(@Nullable Integer hitCount);

  public abstract void setScore(@Nullable Integer score);

  public abstract void setPresenter(@Nullable IssueRepository presenter);

  public abstract void setTimestamp(@Nullable Long timestamp);

  public abstract void setSelected(boolean selected);

  /**
   * Returns the stored field directly, so it reflects setSelected at once, before any rebind has
   * run.
   */
  public boolean getSelected() {
    return mSelected;
  }
}
