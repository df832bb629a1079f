/*
 * Holds typed references to every view that bind requires in the
 * collaboration_fragment_building_view layout, so callers avoid repeated findViewById lookups.
 * inflate builds the layout and can add it to a parent, then passes the root to bind. bind looks
 * up the fifteen views in a fixed order and throws a NullPointerException naming the first one it
 * cannot find. Instances are created only through bind, after every lookup has returned a view,
 * and getRoot returns the LinearLayout root.
 */
package cn.nordalix.collaboration.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nordalix.collaboration.R;
import cn.nordalix.collaboration.ui.widget.UploadTipView;
import cn.nordalix.widget.ListSideBar;

import com.google.android.material.tabs.TabLayout;

public final class BuildingViewBinding implements androidx.viewbinding.ViewBinding {
  
  /**
   * The layout root. bind casts it to LinearLayout, so a root of any other type fails with a
   * ClassCastException.
   */
  private final LinearLayout rootView;
  
  public final Button btnAddIssue;
  
  public final Button btnCancel;
  
  public final Button btnMultiSelect;
  
  /**
   * Typed as a plain View, so callers can only use View methods on it unless they cast it.
   */
  public final View layoutEmpty;
  
  public final ListSideBar listSideBar;
  
  public final LinearLayout llAddIssue;
  
  public final LinearLayout llBuildingView;
  
  public final LinearLayout llRoot;
  
  public final LinearLayout llSpinner;
  
  public final RecyclerView recyclerView;
  
  public final SwipeRefreshLayout swipeRefreshLayout;
  
  public final TabLayout tabLayout;
  
  public final TextView tvSelectArea;
  
  public final TextView tvSelectCategory;
  
  public final UploadTipView viewUploadTip;
  
  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every view exists.
   */
  private BuildingViewBinding(LinearLayout rootView, Button btnAddIssue, Button btnCancel, Button btnMultiSelect, View layoutEmpty, ListSideBar listSideBar, LinearLayout llAddIssue, LinearLayout llBuildingView, LinearLayout llRoot, LinearLayout llSpinner, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TabLayout tabLayout, TextView tvSelectArea, TextView tvSelectCategory, UploadTipView viewUploadTip) {
    this.rootView = rootView;
    this.btnAddIssue = btnAddIssue;
    this.btnCancel = btnCancel;
    this.btnMultiSelect = btnMultiSelect;
    this.layoutEmpty = layoutEmpty;
    this.listSideBar = listSideBar;
    this.llAddIssue = llAddIssue;
    this.llBuildingView = llBuildingView;
    this.llRoot = llRoot;
    this.llSpinner = llSpinner;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.tvSelectArea = tvSelectArea;
    this.tvSelectCategory = tvSelectCategory;
    this.viewUploadTip = viewUploadTip;
  }
  
  public static BuildingViewBinding inflate(LayoutInflater inflater) {
    // With a null parent, the inflater cannot create layout params for the root, so the layout_*
    // attributes on the root element in XML are ignored.
    return inflate(inflater, null, false);
  }
  
  public static BuildingViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, because inflating with attach set to true returns the parent
    // instead of the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.collaboration_fragment_building_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this line throws.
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
  
  /**
   * Also works on a root that was inflated elsewhere, provided it is a LinearLayout that contains
   * every required id.
   */
  public static BuildingViewBinding bind(View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    String missingId;
    // Any break jumps straight to the throw below, with missingId still holding the name of the
    // view whose lookup failed.
    missingId: {
      missingId = "btnAddIssue";
      Button btnAddIssue = rootView.findViewById(R.id.btn_add_issue);
      if (btnAddIssue == null) {
        break missingId;
      }
      missingId = "btnCancel";
      Button btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }
      missingId = "btnMultiSelect";
      Button btnMultiSelect = rootView.findViewById(R.id.btn_multi_select);
      if (btnMultiSelect == null) {
        break missingId;
      }
      missingId = "layoutEmpty";
      View layoutEmpty = rootView.findViewById(R.id.layout_empty);
      if (layoutEmpty == null) {
        break missingId;
      }
      missingId = "listSideBar";
      ListSideBar listSideBar = rootView.findViewById(R.id.list_side_bar);
      if (listSideBar == null) {
        break missingId;
      }
      missingId = "llAddIssue";
      LinearLayout llAddIssue = rootView.findViewById(R.id.ll_add_issue);
      if (llAddIssue == null) {
        break missingId;
      }
      missingId = "llBuildingView";
      LinearLayout llBuildingView = rootView.findViewById(R.id.ll_building_view);
      if (llBuildingView == null) {
        break missingId;
      }
      missingId = "llRoot";
      LinearLayout llRoot = rootView.findViewById(R.id.ll_root);
      if (llRoot == null) {
        break missingId;
      }
      missingId = "llSpinner";
      LinearLayout llSpinner = rootView.findViewById(R.id.ll_spinner);
      if (llSpinner == null) {
        break missingId;
      }
      missingId = "recyclerView";
      // The resource id is camelCase, unlike the snake_case ids around it, so renaming it in XML
      // must keep the exact spelling.
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }
      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }
      missingId = "tvSelectArea";
      TextView tvSelectArea = rootView.findViewById(R.id.tv_select_area);
      if (tvSelectArea == null) {
        break missingId;
      }
      missingId = "tvSelectCategory";
      TextView tvSelectCategory = rootView.findViewById(R.id.tv_select_category);
      if (tvSelectCategory == null) {
        break missingId;
      }
      missingId = "viewUploadTip";
      UploadTipView viewUploadTip = rootView.findViewById(R.id.view_upload_tip);
      if (viewUploadTip == null) {
        break missingId;
      }
      // Reached only when all fifteen lookups returned a view.
      return new BuildingViewBinding((LinearLayout) rootView, btnAddIssue, btnCancel, btnMultiSelect, layoutEmpty, listSideBar, llAddIssue, llBuildingView, llRoot, llSpinner, recyclerView, swipeRefreshLayout, tabLayout, tvSelectArea, tvSelectCategory, viewUploadTip);
    }
    // The message names the field, not the XML id. For example, a layout without tab_layout fails
    // with "Missing required view with ID: tabLayout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
