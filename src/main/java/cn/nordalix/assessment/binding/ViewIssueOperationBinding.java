/*
 * Wraps an existing operation section: a root LinearLayout with a nested LinearLayout, three
 * ShadowLayout containers and three TextViews. Only bind is offered, and ActivityIssueViewBinding
 * uses it on its layout_view_issue_operation view. bind fetches the seven views in field order and
 * returns a binding only when all of them are present; otherwise it throws a NullPointerException
 * naming the first one missing.
 */
package cn.nordalix.assessment.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;
import cn.nordalix.widget.ShadowLayout;

public final class ViewIssueOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMoreIssueOperation;

  @NonNull
  public final ShadowLayout slAddRepairerDesc;

  @NonNull
  public final ShadowLayout slAuditIssue;

  @NonNull
  public final ShadowLayout slFinishRepair;

  @NonNull
  public final TextView tvAddRepairerDesc;

  @NonNull
  public final TextView tvAuditIssue;

  @NonNull
  public final TextView tvFinishRepair;

  /**
   * Reached only from bind, with all seven views already checked for null.
   */
  private ViewIssueOperationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMoreIssueOperation, @NonNull ShadowLayout slAddRepairerDesc,
      @NonNull ShadowLayout slAuditIssue, @NonNull ShadowLayout slFinishRepair,
      @NonNull TextView tvAddRepairerDesc, @NonNull TextView tvAuditIssue,
      @NonNull TextView tvFinishRepair) {
    this.rootView = rootView;
    this.llMoreIssueOperation = llMoreIssueOperation;
    this.slAddRepairerDesc = slAddRepairerDesc;
    this.slAuditIssue = slAuditIssue;
    this.slFinishRepair = slFinishRepair;
    this.tvAddRepairerDesc = tvAddRepairerDesc;
    this.tvAuditIssue = tvAuditIssue;
    this.tvFinishRepair = tvFinishRepair;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIssueOperationBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // The ShadowLayout ids are resolved before the TextView ids; a tree lacking sl_audit_issue and
    // tv_finish_repair reports only "slAuditIssue" because the block is left at the first miss.
    missingId: {
      missingId = "llMoreIssueOperation";
      LinearLayout llMoreIssueOperation = (LinearLayout) rootView.findViewById(R.id.ll_more_issue_operation);
      if (llMoreIssueOperation == null) {
        break missingId;
      }

      missingId = "slAddRepairerDesc";
      // The cast requires the view under this id to be a ShadowLayout; any other type raises
      // ClassCastException instead of the missing-view error.
      ShadowLayout slAddRepairerDesc = (ShadowLayout) rootView.findViewById(R.id.sl_add_repairer_desc);
      if (slAddRepairerDesc == null) {
        break missingId;
      }

      missingId = "slAuditIssue";
      ShadowLayout slAuditIssue = (ShadowLayout) rootView.findViewById(R.id.sl_audit_issue);
      if (slAuditIssue == null) {
        break missingId;
      }

      missingId = "slFinishRepair";
      ShadowLayout slFinishRepair = (ShadowLayout) rootView.findViewById(R.id.sl_finish_repair);
      if (slFinishRepair == null) {
        break missingId;
      }

      missingId = "tvAddRepairerDesc";
      TextView tvAddRepairerDesc = (TextView) rootView.findViewById(R.id.tv_add_repairer_desc);
      if (tvAddRepairerDesc == null) {
        break missingId;
      }

      missingId = "tvAuditIssue";
      TextView tvAuditIssue = (TextView) rootView.findViewById(R.id.tv_audit_issue);
      if (tvAuditIssue == null) {
        break missingId;
      }

      missingId = "tvFinishRepair";
      TextView tvFinishRepair = (TextView) rootView.findViewById(R.id.tv_finish_repair);
      if (tvFinishRepair == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; all of its required descendants have been found by
      // this point.
      return new ViewIssueOperationBinding((LinearLayout) rootView, llMoreIssueOperation,
          slAddRepairerDesc, slAuditIssue, slFinishRepair, tvAddRepairerDesc, tvAuditIssue,
          tvFinishRepair);
    }
    // Reached only after a break, with missingId naming the view that ended the search.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
