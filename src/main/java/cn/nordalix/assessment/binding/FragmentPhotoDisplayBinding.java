/*
 * Binds a fragment layout whose root is a RelativeLayout holding a RecyclerView and a Button kept
 * in the field tvStart. The three-argument inflate builds the tree and calls bind, which finds
 * both views and throws a NullPointerException naming the first one missing.
 */
package cn.nordalix.assessment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

public final class FragmentPhotoDisplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final Button tvStart;

  private FragmentPhotoDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvPhoto, @NonNull Button tvStart) {
    this.rootView = rootView;
    this.rvPhoto = rvPhoto;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout parameters; attaching is done by addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.assessment_fragment_photo_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoDisplayBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "rvPhoto";
      RecyclerView rvPhoto = (RecyclerView) rootView.findViewById(R.id.rv_photo);
      if (rvPhoto == null) {
        break missingId;
      }

      missingId = "tvStart";
      Button tvStart = (Button) rootView.findViewById(R.id.tv_start);
      if (tvStart == null) {
        break missingId;
      }

      // Unlike the LinearLayout and FrameLayout roots elsewhere in this package, the root is cast
      // to RelativeLayout, so bind throws ClassCastException on a tree rooted in any other layout
      // type.
      return new FragmentPhotoDisplayBinding((RelativeLayout) rootView, rvPhoto, tvStart);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
