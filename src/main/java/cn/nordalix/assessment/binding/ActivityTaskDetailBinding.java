/*
 * Binds the task-detail layout, giving typed access to two CardViews, a content LinearLayout, a
 * SwipeRefreshLayout and four TextViews. inflate builds the view tree from the layout resource and
 * hands it to bind. bind resolves all eight views in the order of the fields and passes them to
 * the private constructor. If any id is absent from the tree, no binding is returned and a
 * NullPointerException names the first absent view. The views are only referenced here and are
 * never configured.
 */
package cn.nordalix.assessment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

public final class ActivityTaskDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvSeeIssueList;

  @NonNull
  public final CardView cvSeePhotoLibrary;

  @NonNull
  public final LinearLayout llTaskContentRoot;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAlreadyRepairIssueCount;

  @NonNull
  public final TextView tvNeedRepairIssueCount;

  @NonNull
  public final TextView tvSyncedPhotoCount;

  @NonNull
  public final TextView tvTotalPhotoCount;

  /**
   * Called only from bind, once all eight views are known to be non-null.
   */
  private ActivityTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvSeeIssueList, @NonNull CardView cvSeePhotoLibrary,
      @NonNull LinearLayout llTaskContentRoot, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvAlreadyRepairIssueCount, @NonNull TextView tvNeedRepairIssueCount,
      @NonNull TextView tvSyncedPhotoCount, @NonNull TextView tvTotalPhotoCount) {
    this.rootView = rootView;
    this.cvSeeIssueList = cvSeeIssueList;
    this.cvSeePhotoLibrary = cvSeePhotoLibrary;
    this.llTaskContentRoot = llTaskContentRoot;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAlreadyRepairIssueCount = tvAlreadyRepairIssueCount;
    this.tvNeedRepairIssueCount = tvNeedRepairIssueCount;
    this.tvSyncedPhotoCount = tvSyncedPhotoCount;
    this.tvTotalPhotoCount = tvTotalPhotoCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters for the root; when attachToParent is true
    // the root is added to parent below, which fails if parent is null.
    View root = inflater.inflate(R.layout.assessment_activity_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // If, say, the two cards and llTaskContentRoot are found but swipe_refresh_layout is absent,
    // the break leaves missingId as "swipeRefreshLayout" and the four TextViews are never searched
    // for.
    missingId: {
      missingId = "cvSeeIssueList";
      CardView cvSeeIssueList = (CardView) rootView.findViewById(R.id.cv_see_issue_list);
      if (cvSeeIssueList == null) {
        break missingId;
      }

      missingId = "cvSeePhotoLibrary";
      CardView cvSeePhotoLibrary = (CardView) rootView.findViewById(R.id.cv_see_photo_library);
      if (cvSeePhotoLibrary == null) {
        break missingId;
      }

      missingId = "llTaskContentRoot";
      LinearLayout llTaskContentRoot = (LinearLayout) rootView.findViewById(R.id.ll_task_content_root);
      if (llTaskContentRoot == null) {
        break missingId;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      missingId = "tvAlreadyRepairIssueCount";
      // Each cast assumes the view under that id is a TextView or a subclass; any other type makes
      // the cast throw ClassCastException instead of the NullPointerException below.
      TextView tvAlreadyRepairIssueCount = (TextView) rootView.findViewById(R.id.tv_already_repair_issue_count);
      if (tvAlreadyRepairIssueCount == null) {
        break missingId;
      }

      missingId = "tvNeedRepairIssueCount";
      TextView tvNeedRepairIssueCount = (TextView) rootView.findViewById(R.id.tv_need_repair_issue_count);
      if (tvNeedRepairIssueCount == null) {
        break missingId;
      }

      missingId = "tvSyncedPhotoCount";
      TextView tvSyncedPhotoCount = (TextView) rootView.findViewById(R.id.tv_synced_photo_count);
      if (tvSyncedPhotoCount == null) {
        break missingId;
      }

      missingId = "tvTotalPhotoCount";
      TextView tvTotalPhotoCount = (TextView) rootView.findViewById(R.id.tv_total_photo_count);
      if (tvTotalPhotoCount == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a LinearLayout.
      return new ActivityTaskDetailBinding((LinearLayout) rootView, cvSeeIssueList,
          cvSeePhotoLibrary, llTaskContentRoot, swipeRefreshLayout, tvAlreadyRepairIssueCount,
          tvNeedRepairIssueCount, tvSyncedPhotoCount, tvTotalPhotoCount);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
