/*
 * Holds typed references to the ten required views of the my-setting fragment layout: two
 * NoScrollListView lists, seven TextViews and a status-bar spacer under a LinearLayout root.
 * Instances come only from bind, reached directly or through inflate, which looks each view up by
 * ID and fails fast with the name of the first missing one.
 */
package cn.nordalix.combine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.combine.R;
import cn.nordalix.widget.listview.NoScrollListView;

public final class MySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoScrollListView lvAboutUs;

  @NonNull
  public final NoScrollListView lvDataManager;

  @NonNull
  public final TextView tvAccountSetting;

  @NonNull
  public final TextView tvAppQrCode;

  @NonNull
  public final TextView tvHelpAndFeedback;

  @NonNull
  public final TextView tvHomePageSetting;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvScanCode;

  @NonNull
  public final TextView tvSettingTitle;

  @NonNull
  public final View viewStatusBarSpace;

  /**
   * Private so that every instance has passed the null checks in bind; arguments follow the lookup
   * order there.
   */
  private MySettingBinding(@NonNull LinearLayout rootView, @NonNull NoScrollListView lvAboutUs,
      @NonNull NoScrollListView lvDataManager, @NonNull TextView tvAccountSetting,
      @NonNull TextView tvAppQrCode, @NonNull TextView tvHelpAndFeedback,
      @NonNull TextView tvHomePageSetting, @NonNull TextView tvLogout,
      @NonNull TextView tvScanCode, @NonNull TextView tvSettingTitle,
      @NonNull View viewStatusBarSpace) {
    this.rootView = rootView;
    this.lvAboutUs = lvAboutUs;
    this.lvDataManager = lvDataManager;
    this.tvAccountSetting = tvAccountSetting;
    this.tvAppQrCode = tvAppQrCode;
    this.tvHelpAndFeedback = tvHelpAndFeedback;
    this.tvHomePageSetting = tvHomePageSetting;
    this.tvLogout = tvLogout;
    this.tvScanCode = tvScanCode;
    this.tvSettingTitle = tvSettingTitle;
    this.viewStatusBarSpace = viewStatusBarSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the layout root, which bind takes as given and casts to LinearLayout.
    return rootView;
  }

  /**
   * Only this three-argument inflate is offered; with attachToParent true, parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static MySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards gives the root its parent's layout
    // params without attaching it twice.
    View root = inflater.inflate(R.layout.combine_fragment_my_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySettingBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    missingView: {
      // Lookups run in declaration order and stop at the first failure; for example if tv_logout
      // is absent, lvAboutUs through tvHomePageSetting are found, the error names tvLogout, and
      // tvScanCode onward are never looked up.
      missingId = "lvAboutUs";
      NoScrollListView lvAboutUs = rootView.findViewById(R.id.lv_about_us);
      if (lvAboutUs == null) {
        break missingView;
      }

      missingId = "lvDataManager";
      NoScrollListView lvDataManager = rootView.findViewById(R.id.lv_data_manager);
      if (lvDataManager == null) {
        break missingView;
      }

      missingId = "tvAccountSetting";
      TextView tvAccountSetting = rootView.findViewById(R.id.tv_account_setting);
      if (tvAccountSetting == null) {
        break missingView;
      }

      missingId = "tvAppQrCode";
      TextView tvAppQrCode = rootView.findViewById(R.id.tv_app_qr_code);
      if (tvAppQrCode == null) {
        break missingView;
      }

      missingId = "tvHelpAndFeedback";
      TextView tvHelpAndFeedback = rootView.findViewById(R.id.tv_help_and_feedback);
      if (tvHelpAndFeedback == null) {
        break missingView;
      }

      missingId = "tvHomePageSetting";
      TextView tvHomePageSetting = rootView.findViewById(R.id.tv_home_page_setting);
      if (tvHomePageSetting == null) {
        break missingView;
      }

      missingId = "tvLogout";
      TextView tvLogout = rootView.findViewById(R.id.tv_logout);
      if (tvLogout == null) {
        break missingView;
      }

      missingId = "tvScanCode";
      TextView tvScanCode = rootView.findViewById(R.id.tv_scan_code);
      if (tvScanCode == null) {
        break missingView;
      }

      missingId = "tvSettingTitle";
      TextView tvSettingTitle = rootView.findViewById(R.id.tv_setting_title);
      if (tvSettingTitle == null) {
        break missingView;
      }

      // The spacer is kept as a plain View, so any view type with this ID passes.
      missingId = "viewStatusBarSpace";
      View viewStatusBarSpace = rootView.findViewById(R.id.view_status_bar_space);
      if (viewStatusBarSpace == null) {
        break missingView;
      }

      // Reached only when all ten lookups returned non-null views; the root must be a LinearLayout
      // for the cast.
      return new MySettingBinding((LinearLayout) rootView, lvAboutUs, lvDataManager,
          tvAccountSetting, tvAppQrCode, tvHelpAndFeedback, tvHomePageSetting, tvLogout,
          tvScanCode, tvSettingTitle, viewStatusBarSpace);
    }
    // Thrown as a NullPointerException carrying the field-style name, for example ending in
    // lvDataManager rather than the layout ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
