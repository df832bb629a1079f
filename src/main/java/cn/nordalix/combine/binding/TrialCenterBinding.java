/*
 * Holds typed references to the trial-center screen's project RecyclerView, its SwipeRefreshLayout
 * and a select-project TextView under a RelativeLayout root. Instances are created only through
 * bind, directly or after inflate, which requires all three views to be present.
 */
package cn.nordalix.combine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.combine.R;

public final class TrialCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvProjectList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvSelectProject;

  /**
   * Private so that each instance has passed the lookups in bind.
   */
  private TrialCenterBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvProjectList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvSelectProject) {
    this.rootView = rootView;
    this.rvProjectList = rvProjectList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvSelectProject = tvSelectProject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrialCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached with no parent, so parent layout params are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.combine_activity_trial_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialCenterBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    missingView: {
      // Each step sets missingId before its lookup; for example a layout without tv_select_project
      // passes the first two checks and the error ends in tvSelectProject.
      missingId = "rvProjectList";
      RecyclerView rvProjectList = rootView.findViewById(R.id.rv_project_list);
      if (rvProjectList == null) {
        break missingView;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingView;
      }

      missingId = "tvSelectProject";
      TextView tvSelectProject = rootView.findViewById(R.id.tv_select_project);
      if (tvSelectProject == null) {
        break missingView;
      }

      // Unlike the other bindings here, the root must be a RelativeLayout for this cast to
      // succeed.
      return new TrialCenterBinding((RelativeLayout) rootView, rvProjectList, swipeRefreshLayout,
          tvSelectProject);
    }
    // The exception names the first missing view, and no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
