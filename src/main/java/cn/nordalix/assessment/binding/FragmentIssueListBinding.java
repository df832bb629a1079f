/*
 * Binds the issue-list fragment layout: a root LinearLayout with a RecyclerView and a
 * SwipeRefreshLayout. Only the three-argument inflate is offered, so callers must state the parent
 * and whether to attach. bind then resolves both views or throws a NullPointerException naming the
 * first one missing.
 */
package cn.nordalix.assessment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

public final class FragmentIssueListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvIssueList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentIssueListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvIssueList, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.rvIssueList = rvIssueList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIssueListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving false lets the inflater derive layout parameters from the
    // container without adding the view; the addView below attaches it only on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.assessment_fragment_issue_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIssueListBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "rvIssueList";
      RecyclerView rvIssueList = (RecyclerView) rootView.findViewById(R.id.rv_issue_list);
      if (rvIssueList == null) {
        break missingId;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new FragmentIssueListBinding((LinearLayout) rootView, rvIssueList, swipeRefreshLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
