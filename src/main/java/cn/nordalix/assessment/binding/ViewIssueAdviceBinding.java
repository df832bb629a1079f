/*
 * Wraps an already inflated advice section, a root LinearLayout with one TextView, and is built
 * only through bind because no inflate method is offered.
 */
package cn.nordalix.assessment.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

public final class ViewIssueAdviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAdvice;

  private ViewIssueAdviceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAdvice) {
    this.rootView = rootView;
    this.tvAdvice = tvAdvice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIssueAdviceBinding bind(@NonNull View rootView) {
    // With a single view there is no labeled block: a missing tv_advice throws at once with the
    // name tvAdvice, and the root must be a LinearLayout.
    TextView tvAdvice = (TextView) rootView.findViewById(R.id.tv_advice);
    if (tvAdvice == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvAdvice"));
    }
    return new ViewIssueAdviceBinding((LinearLayout) rootView, tvAdvice);
  }
}
