/*
 * Binds the house_activity_batch_issue layout to typed, non-null fields, one for each of its
 * sixteen child views. Those views are one CheckBox, three LinearLayouts, a TabLayout, ten
 * TextViews and a ViewPager, all under a LinearLayout root. Callers start at inflate, which builds
 * the layout and passes its root to bind, or call bind on a root they already hold. bind finds
 * each child in a fixed order and throws NullPointerException naming the first one that is absent.
 * Only when all sixteen are found does it build an instance, so an instance never holds a null
 * field.
 */
package cn.nordalix.house.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.house.R;

import com.google.android.material.tabs.TabLayout;

public final class BatchIssueActivityBinding implements ViewBinding {
  /**
   * The layout's root, private and reached only through getRoot; its LinearLayout type matches the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCheckAll;

  @NonNull
  public final LinearLayout llBatchAppoint;

  @NonNull
  public final LinearLayout llBatchAudit;

  @NonNull
  public final LinearLayout llBatchRepair;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvAppointAll;

  @NonNull
  public final TextView tvAppointPerson;

  @NonNull
  public final TextView tvAppointRepairerFollowers;

  @NonNull
  public final TextView tvAppointTime;

  @NonNull
  public final TextView tvBatchAuditNotPass;

  @NonNull
  public final TextView tvBatchAuditPass;

  @NonNull
  public final TextView tvBatchFinishRepair;

  @NonNull
  public final TextView tvBatchPartRepair;

  @NonNull
  public final TextView tvBatchRefund;

  @NonNull
  public final TextView tvCancelAppoint;

  @NonNull
  public final ViewPager vpList;

  /**
   * Private, so every instance comes from bind after all sixteen lookups have succeeded; the
   * constructor only stores the arguments.
   */
  private BatchIssueActivityBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbCheckAll,
      @NonNull LinearLayout llBatchAppoint, @NonNull LinearLayout llBatchAudit,
      @NonNull LinearLayout llBatchRepair, @NonNull TabLayout tabLayout,
      @NonNull TextView tvAppointAll, @NonNull TextView tvAppointPerson,
      @NonNull TextView tvAppointRepairerFollowers, @NonNull TextView tvAppointTime,
      @NonNull TextView tvBatchAuditNotPass, @NonNull TextView tvBatchAuditPass,
      @NonNull TextView tvBatchFinishRepair, @NonNull TextView tvBatchPartRepair,
      @NonNull TextView tvBatchRefund, @NonNull TextView tvCancelAppoint,
      @NonNull ViewPager vpList) {
    this.rootView = rootView;
    this.cbCheckAll = cbCheckAll;
    this.llBatchAppoint = llBatchAppoint;
    this.llBatchAudit = llBatchAudit;
    this.llBatchRepair = llBatchRepair;
    this.tabLayout = tabLayout;
    this.tvAppointAll = tvAppointAll;
    this.tvAppointPerson = tvAppointPerson;
    this.tvAppointRepairerFollowers = tvAppointRepairerFollowers;
    this.tvAppointTime = tvAppointTime;
    this.tvBatchAuditNotPass = tvBatchAuditNotPass;
    this.tvBatchAuditPass = tvBatchAuditPass;
    this.tvBatchFinishRepair = tvBatchFinishRepair;
    this.tvBatchPartRepair = tvBatchPartRepair;
    this.tvBatchRefund = tvBatchRefund;
    this.tvCancelAppoint = tvCancelAppoint;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout instance that bind was given, not a copy.
    return rootView;
  }

  @NonNull
  public static BatchIssueActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatchIssueActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Attaching happens in the branch below
    // through addView, which throws NullPointerException if the flag is true and the parent is
    // null.
    View root = inflater.inflate(R.layout.house_activity_batch_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so a layout missing any
    // required ID fails here.
    return bind(root);
  }

  @NonNull
  public static BatchIssueActivityBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, used in the error message if it is missing.
    String missingId;
    // Each null lookup breaks out of this block to the throw below; reaching the return means
    // every view was found.
    missingId: {
      missingId = "cbCheckAll";
      // findViewById also matches rootView itself and any descendant, so each ID only has to exist
      // somewhere in the tree.
      CheckBox cbCheckAll = rootView.findViewById(R.id.cb_check_all);
      if (cbCheckAll == null) {
        break missingId;
      }

      missingId = "llBatchAppoint";
      LinearLayout llBatchAppoint = rootView.findViewById(R.id.ll_batch_appoint);
      if (llBatchAppoint == null) {
        break missingId;
      }

      missingId = "llBatchAudit";
      LinearLayout llBatchAudit = rootView.findViewById(R.id.ll_batch_audit);
      if (llBatchAudit == null) {
        break missingId;
      }

      missingId = "llBatchRepair";
      LinearLayout llBatchRepair = rootView.findViewById(R.id.ll_batch_repair);
      if (llBatchRepair == null) {
        break missingId;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      missingId = "tvAppointAll";
      TextView tvAppointAll = rootView.findViewById(R.id.tv_appoint_all);
      if (tvAppointAll == null) {
        break missingId;
      }

      missingId = "tvAppointPerson";
      TextView tvAppointPerson = rootView.findViewById(R.id.tv_appoint_person);
      if (tvAppointPerson == null) {
        break missingId;
      }

      missingId = "tvAppointRepairerFollowers";
      // The field name in missingId is what appears in the error message, not the resource ID;
      // here tvAppointRepairerFollowers is reported for tv_appoint_repairer_followers.
      TextView tvAppointRepairerFollowers = rootView.findViewById(R.id.tv_appoint_repairer_followers);
      if (tvAppointRepairerFollowers == null) {
        break missingId;
      }

      missingId = "tvAppointTime";
      TextView tvAppointTime = rootView.findViewById(R.id.tv_appoint_time);
      if (tvAppointTime == null) {
        break missingId;
      }

      missingId = "tvBatchAuditNotPass";
      TextView tvBatchAuditNotPass = rootView.findViewById(R.id.tv_batch_audit_not_pass);
      if (tvBatchAuditNotPass == null) {
        break missingId;
      }

      missingId = "tvBatchAuditPass";
      TextView tvBatchAuditPass = rootView.findViewById(R.id.tv_batch_audit_pass);
      if (tvBatchAuditPass == null) {
        break missingId;
      }

      missingId = "tvBatchFinishRepair";
      TextView tvBatchFinishRepair = rootView.findViewById(R.id.tv_batch_finish_repair);
      if (tvBatchFinishRepair == null) {
        break missingId;
      }

      missingId = "tvBatchPartRepair";
      TextView tvBatchPartRepair = rootView.findViewById(R.id.tv_batch_part_repair);
      if (tvBatchPartRepair == null) {
        break missingId;
      }

      missingId = "tvBatchRefund";
      TextView tvBatchRefund = rootView.findViewById(R.id.tv_batch_refund);
      if (tvBatchRefund == null) {
        break missingId;
      }

      missingId = "tvCancelAppoint";
      TextView tvCancelAppoint = rootView.findViewById(R.id.tv_cancel_appoint);
      if (tvCancelAppoint == null) {
        break missingId;
      }

      missingId = "vpList";
      ViewPager vpList = rootView.findViewById(R.id.vp_list);
      if (vpList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when every child lookup succeeded.
      return new BatchIssueActivityBinding((LinearLayout) rootView, cbCheckAll, llBatchAppoint,
          llBatchAudit, llBatchRepair, tabLayout, tvAppointAll, tvAppointPerson,
          tvAppointRepairerFollowers, tvAppointTime, tvBatchAuditNotPass, tvBatchAuditPass,
          tvBatchFinishRepair, tvBatchPartRepair, tvBatchRefund, tvCancelAppoint, vpList);
    }
    // Reports only the first missing view in lookup order. If cb_check_all and vp_list are both
    // absent, the message ends in cbCheckAll, because the lookup of vp_list is never reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
