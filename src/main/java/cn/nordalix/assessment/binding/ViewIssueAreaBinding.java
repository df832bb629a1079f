/*
 * Wraps an existing area section, a root LinearLayout with an ImageView and a TextView, and is
 * reachable only through bind because no inflate method is offered. ActivityIssueViewBinding calls
 * bind on its included layout_view_issue_area view and stores the result.
 */
package cn.nordalix.assessment.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

public final class ViewIssueAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAreaIcon;

  @NonNull
  public final TextView tvSelectArea;

  private ViewIssueAreaBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAreaIcon,
      @NonNull TextView tvSelectArea) {
    this.rootView = rootView;
    this.ivAreaIcon = ivAreaIcon;
    this.tvSelectArea = tvSelectArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIssueAreaBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // ivAreaIcon is looked up first, so when both views are absent the message names "ivAreaIcon";
    // the view passed in must itself be a LinearLayout for the constructor call to succeed.
    missingId: {
      missingId = "ivAreaIcon";
      ImageView ivAreaIcon = (ImageView) rootView.findViewById(R.id.iv_area_icon);
      if (ivAreaIcon == null) {
        break missingId;
      }

      missingId = "tvSelectArea";
      TextView tvSelectArea = (TextView) rootView.findViewById(R.id.tv_select_area);
      if (tvSelectArea == null) {
        break missingId;
      }

      return new ViewIssueAreaBinding((LinearLayout) rootView, ivAreaIcon, tvSelectArea);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
