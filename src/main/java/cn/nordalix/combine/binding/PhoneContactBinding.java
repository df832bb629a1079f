/*
 * Holds typed references to the phone-contact screen's four required views, a search field, a
 * RecyclerView, a SwipeRefreshLayout and a breadcrumb view under a LinearLayout root, built by
 * inflating the layout or binding an existing view. bind checks the views in order and throws with
 * the name of the first one missing.
 */
package cn.nordalix.combine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.combine.R;
import cn.nordalix.widget.crumbview.BreadCrumbCustomView2;
import cn.nordalix.widget.edittext.ClearableEditText;

public final class PhoneContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BreadCrumbCustomView2 breadCrumbView;

  @NonNull
  public final ClearableEditText etSearch;

  @NonNull
  public final RecyclerView rvOrgInfoList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Parameter order differs from field order: breadCrumbView is declared first but passed last,
   * matching the lookup order in bind.
   */
  private PhoneContactBinding(@NonNull LinearLayout rootView,
      @NonNull ClearableEditText etSearch, @NonNull RecyclerView rvOrgInfoList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull BreadCrumbCustomView2 breadCrumbView) {
    this.rootView = rootView;
    this.breadCrumbView = breadCrumbView;
    this.etSearch = etSearch;
    this.rvOrgInfoList = rvOrgInfoList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.combine_activity_phone_contact, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneContactBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    missingView: {
      missingId = "etSearch";
      ClearableEditText etSearch = rootView.findViewById(R.id.et_search);
      if (etSearch == null) {
        break missingView;
      }

      missingId = "rvOrgInfoList";
      RecyclerView rvOrgInfoList = rootView.findViewById(R.id.rv_org_info_list);
      if (rvOrgInfoList == null) {
        break missingView;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingView;
      }

      // The reported name follows the layout ID rather than the field, so a missing breadcrumb is
      // reported as viewOrganizationBreadCrumb, not breadCrumbView.
      missingId = "viewOrganizationBreadCrumb";
      BreadCrumbCustomView2 breadCrumbView =
          rootView.findViewById(R.id.view_organization_bread_crumb);
      if (breadCrumbView == null) {
        break missingView;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PhoneContactBinding((LinearLayout) rootView, etSearch, rvOrgInfoList,
          swipeRefreshLayout, breadCrumbView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
