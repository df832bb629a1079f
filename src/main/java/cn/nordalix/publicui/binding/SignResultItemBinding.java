/*
 * Gives typed access to seven views of a result-list item: images, delete and arrow icons, a
 * RelativeLayout container and two text views. Only bind is offered, so the caller inflates the
 * item view first and passes it in. bind checks each child in a fixed order and throws on the
 * first missing one. The root is kept as a plain View, so no root type is required.
 */
package cn.nordalix.publicui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.nordalix.publicui.R;

public final class SignResultItemBinding implements ViewBinding {
  /**
   * Typed View rather than a layout class; getRoot returns it unchanged, with no cast.
   */
  private final View rootView;

  public final ImageView igSign;

  public final ImageView imageStars;

  public final ImageView ivArrow;

  public final ImageView ivDelete;

  public final RelativeLayout llSign;

  public final TextView tvResult;

  public final TextView tvTitle;

  private SignResultItemBinding(View rootView, ImageView igSign, ImageView imageStars,
                                ImageView ivArrow, ImageView ivDelete, RelativeLayout llSign, TextView tvResult,
                                TextView tvTitle) {
    this.rootView = rootView;
    this.igSign = igSign;
    this.imageStars = imageStars;
    this.ivArrow = ivArrow;
    this.ivDelete = ivDelete;
    this.llSign = llSign;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The root may be any View subtype, but each of the seven ids must be found somewhere in its
   * tree or this method throws.
   */
  public static SignResultItemBinding bind(View rootView) {
    // The first required view that is missing is reported by its binding name.
    String missingId;
    missingId: {
      // missingId is overwritten before each lookup. If ig_sign is present but image_stars is not,
      // the message reads "Missing required view with ID: imageStars".
      missingId = "igSign";
      ImageView igSign = rootView.findViewById(R.id.ig_sign);
      if (igSign == null) {
        break missingId;
      }

      missingId = "imageStars";
      ImageView imageStars = rootView.findViewById(R.id.image_stars);
      if (imageStars == null) {
        break missingId;
      }

      missingId = "ivArrow";
      ImageView ivArrow = rootView.findViewById(R.id.iv_arrow);
      if (ivArrow == null) {
        break missingId;
      }

      missingId = "ivDelete";
      ImageView ivDelete = rootView.findViewById(R.id.iv_delete);
      if (ivDelete == null) {
        break missingId;
      }

      missingId = "llSign";
      RelativeLayout llSign = rootView.findViewById(R.id.ll_sign);
      if (llSign == null) {
        break missingId;
      }

      missingId = "tvResult";
      TextView tvResult = rootView.findViewById(R.id.tv_result);
      if (tvResult == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is not cast here, so unlike the other bindings this step cannot throw
      // ClassCastException.
      return new SignResultItemBinding(rootView, igSign, imageStars, ivArrow, ivDelete, llSign,
          tvResult, tvTitle);
    }
    // Only a break reaches this throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
