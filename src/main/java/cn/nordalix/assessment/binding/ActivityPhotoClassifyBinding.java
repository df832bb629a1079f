/*
 * Binds the photo-classify screen: a root LinearLayout holding a floating take-photo button, a
 * TabLayout, a ViewPager and a Button stored under the field tvUpload. inflate creates the layout
 * and then delegates to bind. bind fetches the four views in a fixed order and builds the binding
 * only when all are found; otherwise it throws a NullPointerException naming the first missing
 * one.
 */
package cn.nordalix.assessment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityPhotoClassifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton btnTakePhoto;

  @NonNull
  public final TabLayout tabLayoutRootCategory;

  @NonNull
  public final Button tvUpload;

  @NonNull
  public final ViewPager vpFragments;

  private ActivityPhotoClassifyBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton btnTakePhoto, @NonNull TabLayout tabLayoutRootCategory,
      @NonNull Button tvUpload, @NonNull ViewPager vpFragments) {
    this.rootView = rootView;
    this.btnTakePhoto = btnTakePhoto;
    this.tabLayoutRootCategory = tabLayoutRootCategory;
    this.tvUpload = tvUpload;
    this.vpFragments = vpFragments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no layout parameters from a container until a
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assessment_activity_photo_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoClassifyBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run btnTakePhoto, tabLayoutRootCategory, tvUpload, vpFragments; the first failure
    // ends the block, so a layout missing both tab_layout_root_category and vp_fragments reports
    // only "tabLayoutRootCategory".
    missingId: {
      missingId = "btnTakePhoto";
      FloatingActionButton btnTakePhoto = (FloatingActionButton) rootView.findViewById(R.id.btn_take_photo);
      if (btnTakePhoto == null) {
        break missingId;
      }

      missingId = "tabLayoutRootCategory";
      TabLayout tabLayoutRootCategory = (TabLayout) rootView.findViewById(R.id.tab_layout_root_category);
      if (tabLayoutRootCategory == null) {
        break missingId;
      }

      missingId = "tvUpload";
      // The view with id tv_upload must be a Button or a subclass of it for this cast to succeed.
      Button tvUpload = (Button) rootView.findViewById(R.id.tv_upload);
      if (tvUpload == null) {
        break missingId;
      }

      missingId = "vpFragments";
      ViewPager vpFragments = (ViewPager) rootView.findViewById(R.id.vp_fragments);
      if (vpFragments == null) {
        break missingId;
      }

      return new ActivityPhotoClassifyBinding((LinearLayout) rootView, btnTakePhoto,
          tabLayoutRootCategory, tvUpload, vpFragments);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
