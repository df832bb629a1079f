/*
 * Holds the main screen's root LinearLayout together with a task-list RecyclerView and a
 * SwipeRefreshLayout. Both inflate overloads funnel into bind, which finds the two views by id and
 * throws a NullPointerException naming the first one it cannot find.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTaskList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTaskList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.rvTaskList = rvTaskList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.assessment_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in field order; if rv_task_list is present but swipe_refresh_layout is not, the
    // break leaves missingId as "swipeRefreshLayout" and the thrown message ends in that name.
    missingId: {
      missingId = "rvTaskList";
      RecyclerView rvTaskList = (RecyclerView) rootView.findViewById(R.id.rv_task_list);
      if (rvTaskList == null) {
        break missingId;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, rvTaskList, swipeRefreshLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
