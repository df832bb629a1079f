/*
 * Binds the photo-library layout: a root LinearLayout with a TabLayout named tab and a ViewPager
 * named vpList. The inflate overloads create the layout and pass it to bind, which resolves both
 * views and throws a NullPointerException naming the first one it cannot find.
 */
package cn.nordalix.assessment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.assessment.R;

import com.google.android.material.tabs.TabLayout;

public final class ActivityPhotoLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ViewPager vpList;

  private ActivityPhotoLibraryBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tab,
      @NonNull ViewPager vpList) {
    this.rootView = rootView;
    this.tab = tab;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the explicit addView below rather than by the inflater, so a
    // true value requires a non-null parent.
    View root = inflater.inflate(R.layout.assessment_activity_photo_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoLibraryBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // tab is checked before vpList, so when both are absent the message names "tab".
    missingId: {
      missingId = "tab";
      TabLayout tab = (TabLayout) rootView.findViewById(R.id.tab);
      if (tab == null) {
        break missingId;
      }

      missingId = "vpList";
      ViewPager vpList = (ViewPager) rootView.findViewById(R.id.vp_list);
      if (vpList == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout for the cast to
      // hold.
      return new ActivityPhotoLibraryBinding((LinearLayout) rootView, tab, vpList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
