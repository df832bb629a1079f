/*
 * Declares the typed handle for the issue state screen. It exposes nine views as final fields and
 * declares ten bindable variables whose setters are left to a subclass, which decides how each
 * value reaches the views.
 */
package cn.nordalix.polling.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.polling.biz.presenter.issue.IssueRepository;
import cn.nordalix.polling.ui.widget.issue.IssueStateView;

public abstract class IssueStateBinding extends ViewDataBinding {
  /**
   * The five card fields share their names with IssueLayoutBinding; this layout adds the submit
   * button, an IssueStateView, and title and time texts.
   */
  @NonNull
  public final Button btnSubmit;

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

  @NonNull
  public final IssueStateView issueStateView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * The protected m-fields hold what the setters last received. Unlike the other two base bindings
   * in this package, none of them has a public getter here.
   */
  @Bindable
  protected String mDescription;

  @Bindable
  protected Integer mHitCount;

  @Bindable
  protected Integer mScore;

  @Bindable
  protected Long mUpdateTime;

  @Bindable
  protected Long mTimestamp;

  @Bindable
  protected String mRemark;

  @Bindable
  protected IssueRepository mPresenter;

  /**
   * status, selected and visible are primitives, so they read 0 or false until set; the other
   * variables are boxed and may be null.
   */
  @Bindable
  protected int mStatus;

  @Bindable
  protected boolean mSelected;

  @Bindable
  protected boolean mVisible;

  /**
   * Views are assigned once here, in parameter order; the subclass must pass each one by the slot
   * it was mapped to.
   */
  protected IssueStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSubmit, CardView cardArea, CardView cardCategory, CardView cardCondition,
      CardView cardDesc, CardView cardRepair, IssueStateView issueStateView, TextView tvTime,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.cardArea = cardArea;
    this.cardCategory = cardCategory;
    this.cardCondition = cardCondition;
    this.cardDesc = cardDesc;
    this.cardRepair = cardRepair;
    this.issueStateView = issueStateView;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  public abstract void setDescription(@Nullable String description);

  public abstract void setHitCount(@Nullable Integer hitCount);

  public abstract void setScore(@Nullable Integer score);

  public abstract void setUpdateTime(@Nullable Long updateTime);

  public abstract void setTimestamp(@Nullable Long timestamp);

  public abstract void setRemark(@Nullable String remark);

  public abstract void setPresenter(@Nullable IssueRepository presenter);

  public abstract void setStatus(int status);

  public abstract void setSelected(boolean selected);

  public abstract void setVisible(boolean visible);
}
