/*
 * Binds a fragment layout made of a root LinearLayout and one RecyclerView. inflate creates the
 * tree and hands it to bind, which looks up rv_photo and throws a NullPointerException naming
 * rvPhoto if that view is absent.
 */
package cn.nordalix.assessment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

public final class FragmentPhotoClassifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPhoto;

  private FragmentPhotoClassifyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPhoto) {
    this.rootView = rootView;
    this.rvPhoto = rvPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because the view is added with addView
    // below.
    View root = inflater.inflate(R.layout.assessment_fragment_photo_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoClassifyBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "rvPhoto";
      RecyclerView rvPhoto = (RecyclerView) rootView.findViewById(R.id.rv_photo);
      if (rvPhoto == null) {
        break missingId;
      }

      // With one view to find, the block ends here or at the break for a missing rvPhoto; the root
      // must be a LinearLayout.
      return new FragmentPhotoClassifyBinding((LinearLayout) rootView, rvPhoto);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
