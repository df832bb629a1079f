/*
 * Holds typed references to the five TextViews of the fragment_share_bottom_dialog layout: title,
 * cancel, copy-link, share-to-Weixin and more-share. The layout's root must be a LinearLayout.
 * inflate builds the tree and passes it to bind, which checks each text view in turn. bind returns
 * a binding with all fields set or throws naming the first one absent. There is no single-argument
 * inflate, so callers always pass a parent and an attach flag.
 */
package cn.nordalix.publicui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.nordalix.publicui.R;

public final class ShareBottomDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvCancel;

  public final TextView tvCopyLink;

  public final TextView tvMoreShare;

  public final TextView tvShareToWeixin;

  public final TextView tvTitle;

  private ShareBottomDialogBinding(LinearLayout rootView, TextView tvCancel, TextView tvCopyLink,
                                   TextView tvMoreShare, TextView tvShareToWeixin, TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvCopyLink = tvCopyLink;
    this.tvMoreShare = tvMoreShare;
    this.tvShareToWeixin = tvShareToWeixin;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated detached and added to parent only when attachToParent is true. In that
   * case parent must be non-null.
   */
  public static ShareBottomDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShareBottomDialogBinding bind(View rootView) {
    // The first required view that is missing is reported by its binding name.
    String missingId;
    missingId: {
      // The checks run cancel, copy link, more share, share to Weixin, then title. If
      // tv_more_share and tv_title were both absent, the message would end in "tvMoreShare".
      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "tvCopyLink";
      TextView tvCopyLink = rootView.findViewById(R.id.tv_copy_link);
      if (tvCopyLink == null) {
        break missingId;
      }

      missingId = "tvMoreShare";
      TextView tvMoreShare = rootView.findViewById(R.id.tv_more_share);
      if (tvMoreShare == null) {
        break missingId;
      }

      missingId = "tvShareToWeixin";
      TextView tvShareToWeixin = rootView.findViewById(R.id.tv_share_to_weixin);
      if (tvShareToWeixin == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // This line runs only after all five views are found. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ShareBottomDialogBinding((LinearLayout) rootView, tvCancel, tvCopyLink,
          tvMoreShare, tvShareToWeixin, tvTitle);
    }
    // Reached only through a break, so missingId names the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
