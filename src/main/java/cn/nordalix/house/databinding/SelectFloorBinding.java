/*
 * Holds typed references to the views of a floor selection layout rooted at a LinearLayout: a
 * shadow container, a side index bar, a list with its container, and a tab bar. inflate creates
 * the layout from house_fragment_select_floor, optionally adds it to the parent, and passes it to
 * bind. bind looks up the five views in order and throws on the first one that is missing.
 */
package cn.nordalix.house.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.nordalix.house.R;
import cn.nordalix.widget.ListSideBar;
import cn.nordalix.widget.ShadowLayout;

import com.google.android.material.tabs.TabLayout;

public final class SelectFloorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final ListSideBar listSideBar;

  @NonNull
  public final RelativeLayout rlList;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TabLayout tabLayout;

  private SelectFloorBinding(@NonNull LinearLayout rootView, @NonNull ShadowLayout shadowLayout,
      @NonNull ListSideBar listSideBar, @NonNull RelativeLayout rlList,
      @NonNull RecyclerView rvList, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.shadowLayout = shadowLayout;
    this.listSideBar = listSideBar;
    this.rlList = rlList;
    this.rvList = rvList;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFloorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root and not the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.house_fragment_select_floor, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectFloorBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // Lookups stop at the first null: the labeled break skips the rest and falls through to the
    // throw, so the message names only that view.
    missingId: {
      ShadowLayout shadowLayout = rootView.findViewById(R.id.house_shadowlayout);
      if (shadowLayout == null) {
        // The reported name comes from the id house_shadowlayout, not from the field name
        // shadowLayout.
        missingId = "houseShadowlayout";
        break missingId;
      }

      ListSideBar listSideBar = rootView.findViewById(R.id.list_side_bar);
      if (listSideBar == null) {
        missingId = "listSideBar";
        break missingId;
      }

      RelativeLayout rlList = rootView.findViewById(R.id.rl_list);
      if (rlList == null) {
        missingId = "rlList";
        break missingId;
      }

      RecyclerView rvList = rootView.findViewById(R.id.rv_list);
      if (rvList == null) {
        missingId = "rvList";
        break missingId;
      }

      TabLayout tabLayout = rootView.findViewById(R.id.tab);
      if (tabLayout == null) {
        // Reports the id name "tab", while the field is called tabLayout.
        missingId = "tab";
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // every lookup succeeded.
      return new SelectFloorBinding((LinearLayout) rootView, shadowLayout, listSideBar, rlList,
          rvList, tabLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
