/*
 * Holds typed references to the views of an issue list screen whose root is a LinearLayout, all
 * looked up once by bind and kept in final fields. bind searches the given root for seven required
 * child views in a fixed order. If every one is found, it wraps them with the root in a new
 * instance. The first absent view stops the lookup with a NullPointerException that names it.
 * Callers then reach the app bar, status row, list, the three filter spinners and the filter text
 * through the public fields, and the root through getRoot.
 */
package cn.nordalix.house.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.house.R;
import cn.nordalix.house.widget.IssueStatusSpinner;
import cn.nordalix.publicui.ui.spinner.SelectAreaSpinner;
import cn.nordalix.publicui.ui.spinner.SelectCategorySpinner;

import com.google.android.material.appbar.AppBarLayout;

public final class IssueListBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns it so callers can attach or
   * inspect the whole layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout llIssueStatus;

  @NonNull
  public final RecyclerView rvIssueList;

  @NonNull
  public final SelectAreaSpinner spinnerArea;

  @NonNull
  public final SelectCategorySpinner spinnerCategory;

  @NonNull
  public final IssueStatusSpinner spinnerStatus;

  @NonNull
  public final TextView tvFilter;

  private IssueListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout llIssueStatus, @NonNull RecyclerView rvIssueList,
      @NonNull SelectAreaSpinner spinnerArea, @NonNull SelectCategorySpinner spinnerCategory,
      @NonNull IssueStatusSpinner spinnerStatus, @NonNull TextView tvFilter) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.llIssueStatus = llIssueStatus;
    this.rvIssueList = rvIssueList;
    this.spinnerArea = spinnerArea;
    this.spinnerCategory = spinnerCategory;
    this.spinnerStatus = spinnerStatus;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws instead of returning null, so a returned binding has every field set. A root that is
   * not a LinearLayout fails with ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  public static IssueListBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Labeled block: each failed lookup records its name and breaks out to the throw below, so
    // only the first missing view is reported. For example, if rv_issue_list and tv_filter are
    // both absent, the message ends in "rvIssueList".
    missingId: {
      AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
      if (appBarLayout == null) {
        missingId = "appBarLayout";
        break missingId;
      }

      LinearLayout llIssueStatus = rootView.findViewById(R.id.ll_issue_status);
      if (llIssueStatus == null) {
        missingId = "llIssueStatus";
        break missingId;
      }

      RecyclerView rvIssueList = rootView.findViewById(R.id.rv_issue_list);
      if (rvIssueList == null) {
        missingId = "rvIssueList";
        break missingId;
      }

      SelectAreaSpinner spinnerArea = rootView.findViewById(R.id.spinner_area);
      if (spinnerArea == null) {
        missingId = "spinnerArea";
        break missingId;
      }

      SelectCategorySpinner spinnerCategory = rootView.findViewById(R.id.spinner_category);
      if (spinnerCategory == null) {
        missingId = "spinnerCategory";
        break missingId;
      }

      IssueStatusSpinner spinnerStatus = rootView.findViewById(R.id.spinner_status);
      if (spinnerStatus == null) {
        missingId = "spinnerStatus";
        break missingId;
      }

      TextView tvFilter = rootView.findViewById(R.id.tv_filter);
      if (tvFilter == null) {
        missingId = "tvFilter";
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new IssueListBinding((LinearLayout) rootView, appBarLayout, llIssueStatus, rvIssueList,
          spinnerArea, spinnerCategory, spinnerStatus, tvFilter);
    }
    // Reachable only through a break, so missingId is always assigned here, as Java's
    // definite-assignment rule requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
