/*
 * Binds the house_activity_apartment layout to typed, non-null fields so callers can reach its
 * views without looking each one up. Callers either start at an inflate method, which builds the
 * layout and passes its root to bind, or call bind on a root that already exists. bind looks up
 * twelve child views in a fixed order and stops at the first absent one, throwing
 * NullPointerException with that view's name. Only when all twelve are found does it pass them to
 * the private constructor. The included layout_report view is wrapped in its own
 * ItemStatusBinding, so callers reach it as a binding rather than as a raw View.
 */
package cn.nordalix.house.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.house.R;
import cn.nordalix.house.widget.IssueStatusSpinner;
import cn.nordalix.publicui.ui.spinner.SelectAreaSpinner;
import cn.nordalix.publicui.ui.spinner.SelectCategorySpinner;
import cn.nordalix.widget.spinner.BaseSimpleStatusSpinner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ApartmentActivityBinding implements ViewBinding {
  /**
   * The root of the inflated layout, kept private and exposed only through getRoot; its
   * RelativeLayout type matches the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnAddIssue;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Held as a binding of the included layout rather than as a View, so the included layout's
   * children are reached through this object.
   */
  @NonNull
  public final ItemStatusBinding layoutReport;

  @NonNull
  public final LinearLayout llIssueStatus;

  @NonNull
  public final SelectAreaSpinner spinnerArea;

  @NonNull
  public final SelectCategorySpinner spinnerCategory;

  @NonNull
  public final BaseSimpleStatusSpinner spinnerIssueType;

  @NonNull
  public final IssueStatusSpinner spinnerStatus;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final ViewPager vpList;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument; the
   * constructor only stores them.
   */
  private ApartmentActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnAddIssue,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ItemStatusBinding layoutReport,
      @NonNull LinearLayout llIssueStatus, @NonNull SelectAreaSpinner spinnerArea,
      @NonNull SelectCategorySpinner spinnerCategory,
      @NonNull BaseSimpleStatusSpinner spinnerIssueType, @NonNull IssueStatusSpinner spinnerStatus,
      @NonNull TabLayout tab, @NonNull TextView tvFilter, @NonNull ViewPager vpList) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAddIssue = btnAddIssue;
    this.coordinatorLayout = coordinatorLayout;
    this.layoutReport = layoutReport;
    this.llIssueStatus = llIssueStatus;
    this.spinnerArea = spinnerArea;
    this.spinnerCategory = spinnerCategory;
    this.spinnerIssueType = spinnerIssueType;
    this.spinnerStatus = spinnerStatus;
    this.tab = tab;
    this.tvFilter = tvFilter;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact root instance that bind received, so it is the view a caller attaches or
    // displays.
    return rootView;
  }

  @NonNull
  public static ApartmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApartmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can supply layout params, and attaching is
    // always left to the branch below. Passing attachToParent true with a null parent therefore
    // fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.house_activity_apartment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApartmentActivityBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, used in the error message if it is missing.
    String missingId;
    // Every failed lookup breaks out of this labeled block and falls through to the throw below.
    // Only the path where all lookups succeed reaches the return statement.
    missingId: {
      missingId = "appBarLayout";
      // findViewById searches rootView and all its descendants, so a view carrying this ID
      // anywhere in the tree passes the check.
      AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
      if (appBarLayout == null) {
        break missingId;
      }

      missingId = "btnAddIssue";
      Button btnAddIssue = rootView.findViewById(R.id.btn_add_issue);
      if (btnAddIssue == null) {
        break missingId;
      }

      missingId = "coordinatorLayout";
      CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
      if (coordinatorLayout == null) {
        break missingId;
      }

      missingId = "layoutReport";
      View layoutReport = rootView.findViewById(R.id.layout_report);
      if (layoutReport == null) {
        break missingId;
      }
      // The included root is wrapped only after its null check, so ItemStatusBinding.bind is never
      // called with null.
      ItemStatusBinding binding_layoutReport = ItemStatusBinding.bind(layoutReport);

      missingId = "llIssueStatus";
      LinearLayout llIssueStatus = rootView.findViewById(R.id.ll_issue_status);
      if (llIssueStatus == null) {
        break missingId;
      }

      missingId = "spinnerArea";
      SelectAreaSpinner spinnerArea = rootView.findViewById(R.id.spinner_area);
      if (spinnerArea == null) {
        break missingId;
      }

      missingId = "spinnerCategory";
      SelectCategorySpinner spinnerCategory = rootView.findViewById(R.id.spinner_category);
      if (spinnerCategory == null) {
        break missingId;
      }

      missingId = "spinnerIssueType";
      BaseSimpleStatusSpinner spinnerIssueType = rootView.findViewById(R.id.spinner_issue_type);
      if (spinnerIssueType == null) {
        break missingId;
      }

      missingId = "spinnerStatus";
      IssueStatusSpinner spinnerStatus = rootView.findViewById(R.id.spinner_status);
      if (spinnerStatus == null) {
        break missingId;
      }

      missingId = "tab";
      TabLayout tab = rootView.findViewById(R.id.tab);
      if (tab == null) {
        break missingId;
      }

      missingId = "tvFilter";
      TextView tvFilter = rootView.findViewById(R.id.tv_filter);
      if (tvFilter == null) {
        break missingId;
      }

      missingId = "vpList";
      ViewPager vpList = rootView.findViewById(R.id.vp_list);
      if (vpList == null) {
        break missingId;
      }

      // The cast means bind throws ClassCastException when the root is not a RelativeLayout, even
      // if every child view is present.
      return new ApartmentActivityBinding((RelativeLayout) rootView, appBarLayout, btnAddIssue,
          coordinatorLayout, binding_layoutReport, llIssueStatus, spinnerArea, spinnerCategory,
          spinnerIssueType, spinnerStatus, tab, tvFilter, vpList);
    }
    // missingId holds the name of the first lookup that failed. For example, if app_bar_layout is
    // found but btn_add_issue is not, the message ends in btnAddIssue and the ten views after it
    // are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
