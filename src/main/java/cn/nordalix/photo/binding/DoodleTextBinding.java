/*
 * Holds typed references to the views of the photo_activity_add_doodle_text layout. inflate builds
 * the layout and passes its root to bind, which looks up five child views by id in a fixed order
 * and creates the binding only when all are found. The binding keeps no state beyond these final
 * references, so getRoot and the public fields return the same objects for its whole life.
 */
package cn.nordalix.photo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.photo.R;
import cn.nordalix.photo.ui.widget.mark.DiyColorBar;

public final class DoodleTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final AppCompatCheckBox cbTextFillBackground;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final DiyColorBar viewTextColorBar;

  private DoodleTextBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDone,
      @NonNull AppCompatCheckBox cbTextFillBackground, @NonNull EditText etComment,
      @NonNull TextView tvCancel, @NonNull DiyColorBar viewTextColorBar) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.cbTextFillBackground = cbTextFillBackground;
    this.etComment = etComment;
    this.tvCancel = tvCancel;
    this.viewTextColorBar = viewTextColorBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the layout is inflated detached, so the caller must add getRoot() to a view
    // tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; it is added to parent afterwards only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.photo_activity_add_doodle_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleTextBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by name.
    String missingName;
    // missingName is updated before each lookup, so when a lookup returns null the break leaves it
    // naming exactly that view, and lookups after it are not attempted.
    missingId: {
      missingName = "btnDone";
      Button btnDone = rootView.findViewById(R.id.btn_done);
      if (btnDone == null) {
        break missingId;
      }

      missingName = "cbTextFillBackground";
      AppCompatCheckBox cbTextFillBackground = rootView.findViewById(R.id.cb_text_fill_background);
      if (cbTextFillBackground == null) {
        break missingId;
      }

      missingName = "etComment";
      EditText etComment = rootView.findViewById(R.id.et_comment);
      if (etComment == null) {
        break missingId;
      }

      missingName = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingName = "viewTextColorBar";
      DiyColorBar viewTextColorBar = rootView.findViewById(R.id.view_text_color_bar);
      if (viewTextColorBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the view passed in must be of that type.
      return new DoodleTextBinding((RelativeLayout) rootView, btnDone, cbTextFillBackground,
          etComment, tvCancel, viewTextColorBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
