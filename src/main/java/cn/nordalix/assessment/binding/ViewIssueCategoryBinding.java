/*
 * Wraps an existing category section: a root LinearLayout holding an ImageView and a TextView. It
 * offers only bind, which ActivityIssueViewBinding uses on its layout_view_issue_category view,
 * and bind throws a NullPointerException naming the first view not found.
 */
package cn.nordalix.assessment.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

public final class ViewIssueCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckItemIcon;

  @NonNull
  public final TextView tvSelectCategory;

  private ViewIssueCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckItemIcon, @NonNull TextView tvSelectCategory) {
    this.rootView = rootView;
    this.ivCheckItemIcon = ivCheckItemIcon;
    this.tvSelectCategory = tvSelectCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIssueCategoryBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "ivCheckItemIcon";
      // Lookup order decides the error: a tree missing only tv_select_category passes this check
      // and reports "tvSelectCategory".
      ImageView ivCheckItemIcon = (ImageView) rootView.findViewById(R.id.iv_check_item_icon);
      if (ivCheckItemIcon == null) {
        break missingId;
      }

      missingId = "tvSelectCategory";
      TextView tvSelectCategory = (TextView) rootView.findViewById(R.id.tv_select_category);
      if (tvSelectCategory == null) {
        break missingId;
      }

      // The view handed to bind must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ViewIssueCategoryBinding((LinearLayout) rootView, ivCheckItemIcon,
          tvSelectCategory);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
