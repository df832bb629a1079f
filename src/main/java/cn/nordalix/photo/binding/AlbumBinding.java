/*
 * Holds typed references to the views of the photo_activity_album_2 layout. inflate creates the
 * layout and hands its root to bind, which finds the frameContent and vp_list views and stores
 * them. A root lacking either view makes bind throw NullPointerException naming the missing field.
 */
package cn.nordalix.photo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.photo.R;

public final class AlbumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final ViewPager vpList;

  private AlbumBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameContent,
      @NonNull ViewPager vpList) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.vpList = vpList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards means bind always
    // receives the layout root itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.photo_activity_album_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing is reported by name.
    String missingName;
    missingId: {
      missingName = "frameContent";
      FrameLayout frameContent = rootView.findViewById(R.id.frameContent);
      if (frameContent == null) {
        break missingId;
      }

      missingName = "vpList";
      ViewPager vpList = rootView.findViewById(R.id.vp_list);
      if (vpList == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind only works on a view of that type.
      return new AlbumBinding((FrameLayout) rootView, frameContent, vpList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
