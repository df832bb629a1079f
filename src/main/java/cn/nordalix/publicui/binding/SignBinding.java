/*
 * Gives typed access to the save button, preview image and SignView of the activity_sign layout,
 * whose root must be a RelativeLayout. Both inflate overloads produce the tree and delegate to
 * bind. bind looks up the three children in order and throws on the first one missing, so a
 * returned binding never holds a null field.
 */
package cn.nordalix.publicui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import cn.nordalix.publicui.R;
import cn.nordalix.widget.photo.SignView;

public final class SignBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button btnSignSave;

  public final ImageView ivShowSign;

  public final SignView svSign;

  private SignBinding(RelativeLayout rootView, Button btnSignSave, ImageView ivShowSign,
                      SignView svSign) {
    this.rootView = rootView;
    this.btnSignSave = btnSignSave;
    this.ivShowSign = ivShowSign;
    this.svSign = svSign;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SignBinding inflate(LayoutInflater inflater) {
    // With no container, the root is left detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  public static SignBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent
  ) {
    // parent is used only to build the root's layout params here. It must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignBinding bind(View rootView) {
    // The first required view that is missing is reported by its binding name.
    String missingId;
    missingId: {
      // missingId tracks the lookup in progress. If both iv_show_sign and sv_sign were absent, the
      // exception would name "ivShowSign".
      missingId = "btnSignSave";
      Button btnSignSave = rootView.findViewById(R.id.btn_sign_save);
      if (btnSignSave == null) {
        break missingId;
      }

      missingId = "ivShowSign";
      ImageView ivShowSign = rootView.findViewById(R.id.iv_show_sign);
      if (ivShowSign == null) {
        break missingId;
      }

      missingId = "svSign";
      SignView svSign = rootView.findViewById(R.id.sv_sign);
      if (svSign == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only once all three views are found.
      return new SignBinding((RelativeLayout) rootView, btnSignSave, ivShowSign, svSign);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
