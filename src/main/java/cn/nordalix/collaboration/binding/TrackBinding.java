/*
 * Holds typed references to the views that bind requires in the collaboration_fragment_track
 * layout: an add button, a level-filter row with three level options each shown by a value text
 * and a title text, the issue RecyclerView inside a swipe-refresh container, and an upload tip.
 * inflate builds the layout detached, adds it to a parent only when asked, and hands the root to
 * bind. bind checks sixteen ids in a fixed order and throws a NullPointerException naming the
 * first field it cannot find. Only bind calls the constructor, so every field of an instance is a
 * view that was found.
 */
package cn.nordalix.collaboration.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nordalix.collaboration.R;
import cn.nordalix.collaboration.ui.widget.UploadTipView;

public final class TrackBinding implements androidx.viewbinding.ViewBinding {
  
  /**
   * The layout root. It must be a LinearLayout because bind casts it.
   */
  private final LinearLayout rootView;
  
  public final Button btnAddIssue;
  
  public final ImageView imageLevelFilter;
  
  /**
   * This row and the two below, llLevelFirst and llLevelSecond, each contain a value TextView and
   * a title TextView that are bound separately.
   */
  public final LinearLayout llAllLevel;
  
  public final LinearLayout llLevelFilter;
  
  public final LinearLayout llLevelFirst;
  
  public final LinearLayout llLevelSecond;
  
  public final RecyclerView rvIssue;
  
  public final SwipeRefreshLayout swipeRefreshLayout;
  
  /**
   * Bound separately from tvAllLevelTitle, so the two texts can be set independently.
   */
  public final TextView tvAllLevel;
  
  public final TextView tvAllLevelTitle;
  
  public final TextView tvLevelFilter;
  
  public final TextView tvLevelFirst;
  
  public final TextView tvLevelFirstTitle;
  
  public final TextView tvLevelSecond;
  
  public final TextView tvLevelSecondTitle;
  
  public final UploadTipView viewUploadTip;
  
  /**
   * Private, so instances exist only after bind has found all sixteen views.
   */
  private TrackBinding(LinearLayout rootView, Button btnAddIssue, ImageView imageLevelFilter,
      LinearLayout llAllLevel, LinearLayout llLevelFilter, LinearLayout llLevelFirst,
      LinearLayout llLevelSecond, RecyclerView rvIssue, SwipeRefreshLayout swipeRefreshLayout,
      TextView tvAllLevel, TextView tvAllLevelTitle, TextView tvLevelFilter, TextView tvLevelFirst,
      TextView tvLevelFirstTitle, TextView tvLevelSecond, TextView tvLevelSecondTitle,
      UploadTipView viewUploadTip) {
    this.rootView = rootView;
    this.btnAddIssue = btnAddIssue;
    this.imageLevelFilter = imageLevelFilter;
    this.llAllLevel = llAllLevel;
    this.llLevelFilter = llLevelFilter;
    this.llLevelFirst = llLevelFirst;
    this.llLevelSecond = llLevelSecond;
    this.rvIssue = rvIssue;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAllLevel = tvAllLevel;
    this.tvAllLevelTitle = tvAllLevelTitle;
    this.tvLevelFilter = tvLevelFilter;
    this.tvLevelFirst = tvLevelFirst;
    this.tvLevelFirstTitle = tvLevelFirstTitle;
    this.tvLevelSecond = tvLevelSecond;
    this.tvLevelSecondTitle = tvLevelSecondTitle;
    this.viewUploadTip = viewUploadTip;
  }
  
  public static TrackBinding inflate(LayoutInflater inflater) {
    // Passes a null parent, so the layout_* attributes of the root element are ignored, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }
  
  public static TrackBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach set to false so the call returns the layout root, not the parent.
    // Attaching happens below, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.collaboration_fragment_track, parent, false);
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
  
  /**
   * Also works on a view inflated elsewhere, provided it is a LinearLayout containing every
   * required id.
   */
  public static TrackBinding bind(View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    String missingId;
    // Every lookup first records its field name, so a break leaves missingId naming the view that
    // was not found.
    missingId: {
      missingId = "btnAddIssue";
      Button btnAddIssue = rootView.findViewById(R.id.btn_add_issue);
      if (btnAddIssue == null) {
        break missingId;
      }
      missingId = "imageLevelFilter";
      ImageView imageLevelFilter = rootView.findViewById(R.id.image_level_filter);
      if (imageLevelFilter == null) {
        break missingId;
      }
      missingId = "llAllLevel";
      LinearLayout llAllLevel = rootView.findViewById(R.id.ll_all_level);
      if (llAllLevel == null) {
        break missingId;
      }
      missingId = "llLevelFilter";
      LinearLayout llLevelFilter = rootView.findViewById(R.id.ll_level_filter);
      if (llLevelFilter == null) {
        break missingId;
      }
      missingId = "llLevelFirst";
      LinearLayout llLevelFirst = rootView.findViewById(R.id.ll_level_first);
      if (llLevelFirst == null) {
        break missingId;
      }
      missingId = "llLevelSecond";
      LinearLayout llLevelSecond = rootView.findViewById(R.id.ll_level_second);
      if (llLevelSecond == null) {
        break missingId;
      }
      missingId = "rvIssue";
      RecyclerView rvIssue = rootView.findViewById(R.id.rv_issue);
      if (rvIssue == null) {
        break missingId;
      }
      missingId = "swipeRefreshLayout";
      // Uses the camelCase id swipeRefreshLayout, while the other ids here are snake_case.
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      missingId = "tvAllLevel";
      TextView tvAllLevel = rootView.findViewById(R.id.tv_all_level);
      if (tvAllLevel == null) {
        break missingId;
      }
      missingId = "tvAllLevelTitle";
      TextView tvAllLevelTitle = rootView.findViewById(R.id.tv_all_level_title);
      if (tvAllLevelTitle == null) {
        break missingId;
      }
      missingId = "tvLevelFilter";
      TextView tvLevelFilter = rootView.findViewById(R.id.tv_level_filter);
      if (tvLevelFilter == null) {
        break missingId;
      }
      missingId = "tvLevelFirst";
      TextView tvLevelFirst = rootView.findViewById(R.id.tv_level_first);
      if (tvLevelFirst == null) {
        break missingId;
      }
      missingId = "tvLevelFirstTitle";
      TextView tvLevelFirstTitle = rootView.findViewById(R.id.tv_level_first_title);
      if (tvLevelFirstTitle == null) {
        break missingId;
      }
      missingId = "tvLevelSecond";
      TextView tvLevelSecond = rootView.findViewById(R.id.tv_level_second);
      if (tvLevelSecond == null) {
        break missingId;
      }
      missingId = "tvLevelSecondTitle";
      TextView tvLevelSecondTitle = rootView.findViewById(R.id.tv_level_second_title);
      if (tvLevelSecondTitle == null) {
        break missingId;
      }
      missingId = "viewUploadTip";
      UploadTipView viewUploadTip = rootView.findViewById(R.id.view_upload_tip);
      if (viewUploadTip == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded. The root cast fails with ClassCastException if
      // the layout root is not a LinearLayout.
      return new TrackBinding((LinearLayout) rootView, btnAddIssue, imageLevelFilter, llAllLevel, llLevelFilter, llLevelFirst, llLevelSecond, rvIssue, swipeRefreshLayout, tvAllLevel, tvAllLevelTitle, tvLevelFilter, tvLevelFirst, tvLevelFirstTitle, tvLevelSecond, tvLevelSecondTitle, viewUploadTip);
    }
    // For example, a layout without tv_level_second fails with "Missing required view with ID:
    // tvLevelSecond".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
