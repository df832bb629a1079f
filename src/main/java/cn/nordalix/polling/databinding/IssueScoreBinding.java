/*
 * Declares the typed view handle for an issue score panel. It exposes twelve views as final fields
 * plus one int status, whose setter the generated subclass implements to switch those views'
 * visibility and text.
 */
package cn.nordalix.polling.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class IssueScoreBinding extends ViewDataBinding {
  /**
   * All twelve views are non-null and assigned once in the constructor.
   */
  @NonNull
  public final CardView cardAttach;

  @NonNull
  public final CardView cardPhoto;

  @NonNull
  public final LinearLayout llOper;

  @NonNull
  public final RecyclerView rvAttachment;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvHit;

  @NonNull
  public final TextView tvMainDesc;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSuggestion;

  /**
   * Defaults to 0 until setStatus runs; getStatus returns this stored value directly.
   */
  @Bindable
  protected int mStatus;

  /**
   * The parameter order differs from the field order. The subclass passes views by mapped slot, so
   * reordering parameters would silently swap views of the same type, such as the TextViews.
   */
  protected IssueScoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCategory, TextView tvSuggestion, TextView tvCount, TextView tvAction,
      CardView cardPhoto, CardView cardAttach, LinearLayout llOper, RecyclerView rvAttachment,
      RecyclerView rvCategory, TextView tvHit, TextView tvMainDesc, TextView tvScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardAttach = cardAttach;
    this.cardPhoto = cardPhoto;
    this.llOper = llOper;
    this.rvAttachment = rvAttachment;
    this.rvCategory = rvCategory;
    this.tvAction = tvAction;
    this.tvCategory = tvCategory;
    this.tvCount = tvCount;
    this.tvHit = tvHit;
    this.tvMainDesc = tvMainDesc;
    this.tvScore = tvScore;
    this.tvSuggestion = tvSuggestion;
  }

  public abstract void setStatus(int status);

  public int getStatus() {
    return mStatus;
  }
}
