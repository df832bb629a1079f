/*
 * Binds the house_activity_inspection_report layout, which has a LinearLayout root, to typed,
 * non-null fields for its twenty-three child views. Most of these are LinearLayout and TextView
 * pairs whose IDs share a stem, such as ll_homeowner_sign and tv_homeowner_sign. There are also
 * two buttons, two check boxes, a clearable edit text, an IssueColorLayout, a CardView, a
 * RecyclerView and the included layout_report. Callers reach it through inflate, which builds the
 * layout and hands its root to bind, or by calling bind directly. bind looks up every child in a
 * fixed order and throws NullPointerException naming the first that is missing. Only when every
 * child is found does it call the private constructor. The included layout_report is exposed as an
 * ItemStatusBinding rather than as a View.
 */
package cn.nordalix.house.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.house.R;
import cn.nordalix.house.widget.IssueColorLayout;
import cn.nordalix.widget.edittext.ClearableEditText;

public final class InspectionReportActivityBinding implements ViewBinding {
  /**
   * The layout's root, private and reached only through getRoot; its type matches the LinearLayout
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final CheckBox cbHomeownerHadReceiveHouse;

  @NonNull
  public final CheckBox cbHomeownerHadReceiveKey;

  /**
   * Typed as the library's ClearableEditText rather than as EditText, so callers can use that
   * class's own members directly.
   */
  @NonNull
  public final ClearableEditText cetComment;

  @NonNull
  public final IssueColorLayout iclIssueColor;

  @NonNull
  public final CardView layoutRepairFollow;

  /**
   * Holds the binding of the included layout rather than its root View, so callers reach its
   * children through this object.
   */
  @NonNull
  public final ItemStatusBinding layoutReport;

  /**
   * Each LinearLayout and TextView pair that shares an ID stem is looked up separately, so both
   * views must exist for bind to succeed.
   */
  @NonNull
  public final LinearLayout llAccompanyingInspectorSign;

  @NonNull
  public final LinearLayout llHomeownerEntrustKeyCount;

  @NonNull
  public final LinearLayout llHomeownerHadReceiveHouse;

  @NonNull
  public final LinearLayout llHomeownerHadReceiveKey;

  @NonNull
  public final LinearLayout llHomeownerHopeReceiveHouseTime;

  @NonNull
  public final LinearLayout llHomeownerRepairConfirmSign;

  @NonNull
  public final LinearLayout llHomeownerSign;

  /**
   * bind only finds this RecyclerView; nothing in this binding sets an adapter on it.
   */
  @NonNull
  public final RecyclerView rcMeter;

  @NonNull
  public final TextView tvAccompanyingInspectorSign;

  @NonNull
  public final TextView tvAreaInfo;

  @NonNull
  public final TextView tvHomeownerEntrustKeyCount;

  @NonNull
  public final TextView tvHomeownerHopeReceiveHouseTime;

  @NonNull
  public final TextView tvHomeownerRepairConfirmSign;

  @NonNull
  public final TextView tvHomeownerSign;

  @NonNull
  public final TextView tvIssueTotalCount;

  /**
   * Private, so every instance comes from bind, which has already null-checked all twenty-four
   * arguments; the constructor only stores them.
   */
  private InspectionReportActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull CheckBox cbHomeownerHadReceiveHouse,
      @NonNull CheckBox cbHomeownerHadReceiveKey, @NonNull ClearableEditText cetComment,
      @NonNull IssueColorLayout iclIssueColor, @NonNull CardView layoutRepairFollow,
      @NonNull ItemStatusBinding layoutReport, @NonNull LinearLayout llAccompanyingInspectorSign,
      @NonNull LinearLayout llHomeownerEntrustKeyCount,
      @NonNull LinearLayout llHomeownerHadReceiveHouse,
      @NonNull LinearLayout llHomeownerHadReceiveKey,
      @NonNull LinearLayout llHomeownerHopeReceiveHouseTime,
      @NonNull LinearLayout llHomeownerRepairConfirmSign, @NonNull LinearLayout llHomeownerSign,
      @NonNull RecyclerView rcMeter, @NonNull TextView tvAccompanyingInspectorSign,
      @NonNull TextView tvAreaInfo, @NonNull TextView tvHomeownerEntrustKeyCount,
      @NonNull TextView tvHomeownerHopeReceiveHouseTime,
      @NonNull TextView tvHomeownerRepairConfirmSign, @NonNull TextView tvHomeownerSign,
      @NonNull TextView tvIssueTotalCount) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.cbHomeownerHadReceiveHouse = cbHomeownerHadReceiveHouse;
    this.cbHomeownerHadReceiveKey = cbHomeownerHadReceiveKey;
    this.cetComment = cetComment;
    this.iclIssueColor = iclIssueColor;
    this.layoutRepairFollow = layoutRepairFollow;
    this.layoutReport = layoutReport;
    this.llAccompanyingInspectorSign = llAccompanyingInspectorSign;
    this.llHomeownerEntrustKeyCount = llHomeownerEntrustKeyCount;
    this.llHomeownerHadReceiveHouse = llHomeownerHadReceiveHouse;
    this.llHomeownerHadReceiveKey = llHomeownerHadReceiveKey;
    this.llHomeownerHopeReceiveHouseTime = llHomeownerHopeReceiveHouseTime;
    this.llHomeownerRepairConfirmSign = llHomeownerRepairConfirmSign;
    this.llHomeownerSign = llHomeownerSign;
    this.rcMeter = rcMeter;
    this.tvAccompanyingInspectorSign = tvAccompanyingInspectorSign;
    this.tvAreaInfo = tvAreaInfo;
    this.tvHomeownerEntrustKeyCount = tvHomeownerEntrustKeyCount;
    this.tvHomeownerHopeReceiveHouseTime = tvHomeownerHopeReceiveHouseTime;
    this.tvHomeownerRepairConfirmSign = tvHomeownerRepairConfirmSign;
    this.tvHomeownerSign = tvHomeownerSign;
    this.tvIssueTotalCount = tvIssueTotalCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance that bind received, so it is the view to attach or display.
    return rootView;
  }

  @NonNull
  public static InspectionReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspectionReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation time; attaching is done below with
    // addView. Passing true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.house_activity_inspection_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflated root, so a layout missing any of the twenty-three required IDs
    // fails here, before any caller touches the fields.
    return bind(root);
  }

  @NonNull
  public static InspectionReportActivityBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, used in the error message if it is missing.
    String missingId;
    // A failed lookup breaks out of this block to the throw after it; only the path where every
    // view is found reaches the constructor call.
    missingId: {
      missingId = "btnCancel";
      // findViewById searches rootView and all its descendants, so each ID may sit at any depth in
      // the layout.
      Button btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      missingId = "btnSubmit";
      Button btnSubmit = rootView.findViewById(R.id.btn_submit);
      if (btnSubmit == null) {
        break missingId;
      }

      missingId = "cbHomeownerHadReceiveHouse";
      CheckBox cbHomeownerHadReceiveHouse = rootView.findViewById(R.id.cb_homeowner_had_receive_house);
      if (cbHomeownerHadReceiveHouse == null) {
        break missingId;
      }

      missingId = "cbHomeownerHadReceiveKey";
      CheckBox cbHomeownerHadReceiveKey = rootView.findViewById(R.id.cb_homeowner_had_receive_key);
      if (cbHomeownerHadReceiveKey == null) {
        break missingId;
      }

      missingId = "cetComment";
      // The lookup result is typed as ClearableEditText, so the view found under cet_comment must
      // be that class or a subclass of it.
      ClearableEditText cetComment = rootView.findViewById(R.id.cet_comment);
      if (cetComment == null) {
        break missingId;
      }

      missingId = "iclIssueColor";
      IssueColorLayout iclIssueColor = rootView.findViewById(R.id.icl_issue_color);
      if (iclIssueColor == null) {
        break missingId;
      }

      missingId = "layoutRepairFollow";
      CardView layoutRepairFollow = rootView.findViewById(R.id.layout_repair_follow);
      if (layoutRepairFollow == null) {
        break missingId;
      }

      missingId = "layoutReport";
      View layoutReport = rootView.findViewById(R.id.layout_report);
      if (layoutReport == null) {
        break missingId;
      }
      // The included root is wrapped only after its null check, so ItemStatusBinding.bind never
      // receives null. The remaining lookups run after this wrapping.
      ItemStatusBinding binding_layoutReport = ItemStatusBinding.bind(layoutReport);

      missingId = "llAccompanyingInspectorSign";
      LinearLayout llAccompanyingInspectorSign = rootView.findViewById(R.id.ll_accompanying_inspector_sign);
      if (llAccompanyingInspectorSign == null) {
        break missingId;
      }

      missingId = "llHomeownerEntrustKeyCount";
      LinearLayout llHomeownerEntrustKeyCount = rootView.findViewById(R.id.ll_homeowner_entrust_key_count);
      if (llHomeownerEntrustKeyCount == null) {
        break missingId;
      }

      missingId = "llHomeownerHadReceiveHouse";
      LinearLayout llHomeownerHadReceiveHouse = rootView.findViewById(R.id.ll_homeowner_had_receive_house);
      if (llHomeownerHadReceiveHouse == null) {
        break missingId;
      }

      missingId = "llHomeownerHadReceiveKey";
      LinearLayout llHomeownerHadReceiveKey = rootView.findViewById(R.id.ll_homeowner_had_receive_key);
      if (llHomeownerHadReceiveKey == null) {
        break missingId;
      }

      missingId = "llHomeownerHopeReceiveHouseTime";
      LinearLayout llHomeownerHopeReceiveHouseTime = rootView.findViewById(R.id.ll_homeowner_hope_receive_house_time);
      if (llHomeownerHopeReceiveHouseTime == null) {
        break missingId;
      }

      missingId = "llHomeownerRepairConfirmSign";
      LinearLayout llHomeownerRepairConfirmSign = rootView.findViewById(R.id.ll_homeowner_repair_confirm_sign);
      if (llHomeownerRepairConfirmSign == null) {
        break missingId;
      }

      missingId = "llHomeownerSign";
      LinearLayout llHomeownerSign = rootView.findViewById(R.id.ll_homeowner_sign);
      if (llHomeownerSign == null) {
        break missingId;
      }

      // This lookup sits between the LinearLayout group and the TextView group, so an absent
      // rc_meter is reported before any of the TextViews are checked.
      missingId = "rcMeter";
      RecyclerView rcMeter = rootView.findViewById(R.id.rc_meter);
      if (rcMeter == null) {
        break missingId;
      }

      missingId = "tvAccompanyingInspectorSign";
      TextView tvAccompanyingInspectorSign = rootView.findViewById(R.id.tv_accompanying_inspector_sign);
      if (tvAccompanyingInspectorSign == null) {
        break missingId;
      }

      missingId = "tvAreaInfo";
      TextView tvAreaInfo = rootView.findViewById(R.id.tv_area_info);
      if (tvAreaInfo == null) {
        break missingId;
      }

      missingId = "tvHomeownerEntrustKeyCount";
      TextView tvHomeownerEntrustKeyCount = rootView.findViewById(R.id.tv_homeowner_entrust_key_count);
      if (tvHomeownerEntrustKeyCount == null) {
        break missingId;
      }

      missingId = "tvHomeownerHopeReceiveHouseTime";
      TextView tvHomeownerHopeReceiveHouseTime = rootView.findViewById(R.id.tv_homeowner_hope_receive_house_time);
      if (tvHomeownerHopeReceiveHouseTime == null) {
        break missingId;
      }

      missingId = "tvHomeownerRepairConfirmSign";
      TextView tvHomeownerRepairConfirmSign = rootView.findViewById(R.id.tv_homeowner_repair_confirm_sign);
      if (tvHomeownerRepairConfirmSign == null) {
        break missingId;
      }

      missingId = "tvHomeownerSign";
      TextView tvHomeownerSign = rootView.findViewById(R.id.tv_homeowner_sign);
      if (tvHomeownerSign == null) {
        break missingId;
      }

      missingId = "tvIssueTotalCount";
      TextView tvIssueTotalCount = rootView.findViewById(R.id.tv_issue_total_count);
      if (tvIssueTotalCount == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when bind is given a root of another
      // type, even if all child views were found.
      return new InspectionReportActivityBinding((LinearLayout) rootView, btnCancel, btnSubmit,
          cbHomeownerHadReceiveHouse, cbHomeownerHadReceiveKey, cetComment, iclIssueColor,
          layoutRepairFollow, binding_layoutReport, llAccompanyingInspectorSign,
          llHomeownerEntrustKeyCount, llHomeownerHadReceiveHouse, llHomeownerHadReceiveKey,
          llHomeownerHopeReceiveHouseTime, llHomeownerRepairConfirmSign, llHomeownerSign, rcMeter,
          tvAccompanyingInspectorSign, tvAreaInfo, tvHomeownerEntrustKeyCount,
          tvHomeownerHopeReceiveHouseTime, tvHomeownerRepairConfirmSign, tvHomeownerSign,
          tvIssueTotalCount);
    }
    // Only the first failed lookup is reported. For example, if btn_submit and
    // tv_issue_total_count are both absent, the message ends in btnSubmit and the remaining
    // lookups never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
