/*
 * Wraps the issue-view screen's layout in one object that holds its root FrameLayout and typed
 * references to an app bar, a collapsing toolbar, a coordinator, a scroll view, a toolbar, a
 * RecyclerView, a LinearLayout and five included sections. Both inflate overloads end in bind, and
 * callers with an existing view tree can call bind directly; bind looks up every view once and
 * passes them to the private constructor. Each included section is wrapped in its own binding
 * class, so its inner views are reached through fields such as layoutViewIssueArea. Every field is
 * final once the binding is built.
 */
package cn.nordalix.assessment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityIssueViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout layoutCustomSetting;

  /**
   * Binding over the included advice section; its tvAdvice field is the TextView found inside that
   * section.
   */
  @NonNull
  public final ViewIssueAdviceBinding layoutViewIssueAdvice;

  @NonNull
  public final ViewIssueAreaBinding layoutViewIssueArea;

  @NonNull
  public final ViewIssueCategoryBinding layoutViewIssueCategory;

  @NonNull
  public final ViewIssueOperationBinding layoutViewIssueOperation;

  /**
   * Bound with RepairInfoBinding.bind from the view whose id is layout_view_issue_repair.
   */
  @NonNull
  public final RepairInfoBinding layoutViewIssueRepair;

  @NonNull
  public final RecyclerView rvDesc;

  @NonNull
  public final NestedScrollView svIssueRoot;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument arrives null.
   */
  private ActivityIssueViewBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout layoutCustomSetting,
      @NonNull ViewIssueAdviceBinding layoutViewIssueAdvice,
      @NonNull ViewIssueAreaBinding layoutViewIssueArea,
      @NonNull ViewIssueCategoryBinding layoutViewIssueCategory,
      @NonNull ViewIssueOperationBinding layoutViewIssueOperation,
      @NonNull RepairInfoBinding layoutViewIssueRepair, @NonNull RecyclerView rvDesc,
      @NonNull NestedScrollView svIssueRoot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.layoutCustomSetting = layoutCustomSetting;
    this.layoutViewIssueAdvice = layoutViewIssueAdvice;
    this.layoutViewIssueArea = layoutViewIssueArea;
    this.layoutViewIssueCategory = layoutViewIssueCategory;
    this.layoutViewIssueOperation = layoutViewIssueOperation;
    this.layoutViewIssueRepair = layoutViewIssueRepair;
    this.rvDesc = rvDesc;
    this.svIssueRoot = svIssueRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIssueViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIssueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but attaching
    // is always left to the step below; when attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.assessment_activity_issue_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIssueViewBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each lookup sets missingId before it searches, so a break out of this labeled block leaves
    // the name of the first view that was not found. The block ends normally only by returning, so
    // reaching the throw below means a view was missing.
    missingId: {
      missingId = "appBarLayout";
      // findViewById searches the root and all its descendants; the cast throws ClassCastException
      // if a view with this id exists but has another type.
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
      if (appBarLayout == null) {
        break missingId;
      }

      missingId = "collapsingToolbarLayout";
      CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar_layout);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      missingId = "coordinatorLayout";
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);
      if (coordinatorLayout == null) {
        break missingId;
      }

      missingId = "layoutCustomSetting";
      LinearLayout layoutCustomSetting = (LinearLayout) rootView.findViewById(R.id.layout_custom_setting);
      if (layoutCustomSetting == null) {
        break missingId;
      }

      missingId = "layoutViewIssueAdvice";
      // Included sections are looked up as plain views and handed to their own binding, which runs
      // its own checks; ViewIssueAdviceBinding.bind throws with the name tvAdvice if that TextView
      // is absent, so the error can come from a nested bind rather than from this method.
      View layoutViewIssueAdvice = rootView.findViewById(R.id.layout_view_issue_advice);
      if (layoutViewIssueAdvice == null) {
        break missingId;
      }
      ViewIssueAdviceBinding binding_layoutViewIssueAdvice = ViewIssueAdviceBinding.bind(layoutViewIssueAdvice);

      missingId = "layoutViewIssueArea";
      View layoutViewIssueArea = rootView.findViewById(R.id.layout_view_issue_area);
      if (layoutViewIssueArea == null) {
        break missingId;
      }
      ViewIssueAreaBinding binding_layoutViewIssueArea = ViewIssueAreaBinding.bind(layoutViewIssueArea);

      missingId = "layoutViewIssueCategory";
      View layoutViewIssueCategory = rootView.findViewById(R.id.layout_view_issue_category);
      if (layoutViewIssueCategory == null) {
        break missingId;
      }
      ViewIssueCategoryBinding binding_layoutViewIssueCategory = ViewIssueCategoryBinding.bind(layoutViewIssueCategory);

      missingId = "layoutViewIssueOperation";
      View layoutViewIssueOperation = rootView.findViewById(R.id.layout_view_issue_operation);
      if (layoutViewIssueOperation == null) {
        break missingId;
      }
      ViewIssueOperationBinding binding_layoutViewIssueOperation = ViewIssueOperationBinding.bind(layoutViewIssueOperation);

      missingId = "layoutViewIssueRepair";
      View layoutViewIssueRepair = rootView.findViewById(R.id.layout_view_issue_repair);
      if (layoutViewIssueRepair == null) {
        break missingId;
      }
      RepairInfoBinding binding_layoutViewIssueRepair = RepairInfoBinding.bind(layoutViewIssueRepair);

      missingId = "rvDesc";
      RecyclerView rvDesc = (RecyclerView) rootView.findViewById(R.id.rv_desc);
      if (rvDesc == null) {
        break missingId;
      }

      missingId = "svIssueRoot";
      NestedScrollView svIssueRoot = (NestedScrollView) rootView.findViewById(R.id.sv_issue_root);
      if (svIssueRoot == null) {
        break missingId;
      }

      missingId = "toolbar";
      Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind rejects a tree whose top view has another type
      // even when every child lookup succeeded.
      return new ActivityIssueViewBinding((FrameLayout) rootView, appBarLayout,
          collapsingToolbarLayout, coordinatorLayout, layoutCustomSetting,
          binding_layoutViewIssueAdvice, binding_layoutViewIssueArea,
          binding_layoutViewIssueCategory, binding_layoutViewIssueOperation,
          binding_layoutViewIssueRepair, rvDesc, svIssueRoot, toolbar);
    }
    // Example: if app_bar_layout and collapsing_toolbar_layout are found but coordinator_layout is
    // not, missingId holds "coordinatorLayout" and the message ends in that name; later views are
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
