/*
 * Binds the collaboration_fragment_subtask_issue_list layout, exposing its rv_issue RecyclerView
 * and its swipe-to-refresh container. inflate builds the layout detached, adds it to the parent
 * only when asked, and passes the root to bind. bind looks the two views up in order and throws a
 * NullPointerException naming the first one missing. The constructor is private, so every instance
 * holds views that bind has already found.
 */
package cn.nordalix.collaboration.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nordalix.collaboration.R;

public final class SubtaskIssueListBinding implements androidx.viewbinding.ViewBinding {
  
  private final LinearLayout rootView;
  
  public final RecyclerView rvIssue;
  
  public final SwipeRefreshLayout swipeRefreshLayout;
  
  private SubtaskIssueListBinding(LinearLayout rootView, RecyclerView rvIssue,
      SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.rvIssue = rvIssue;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }
  
  public static SubtaskIssueListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached because inflating with attach set to true would return the parent instead
    // of the layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.collaboration_fragment_subtask_issue_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  /**
   * @return The root view of this binding.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
  
  public static SubtaskIssueListBinding bind(View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    String missingId;
    // A break here skips the constructor, and missingId names the view whose lookup just failed.
    missingId: {
      missingId = "rvIssue";
      RecyclerView rvIssue = rootView.findViewById(R.id.rv_issue);
      if (rvIssue == null) {
        break missingId;
      }
      missingId = "swipeRefreshLayout";
      // This id is camelCase, unlike rv_issue, so the XML must use exactly swipeRefreshLayout.
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new SubtaskIssueListBinding((LinearLayout) rootView, rvIssue, swipeRefreshLayout);
    }
    // For example, a layout lacking rv_issue fails with "Missing required view with ID: rvIssue".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
