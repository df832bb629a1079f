/*
 * Gives typed access to the TabLayout and ViewPager of the fragment_cascade_single_category_select
 * layout, whose root must be a LinearLayout. Both inflate overloads build the tree and delegate to
 * bind. bind looks up each required child in turn and throws on the first one that is absent, so
 * it returns a binding only when every field is non-null.
 */
package cn.nordalix.publicui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.publicui.R;

import com.google.android.material.tabs.TabLayout;

public final class CascadeSingleCategorySelectBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TabLayout tabLayout;

  public final ViewPager vpList;

  private CascadeSingleCategorySelectBinding(LinearLayout rootView, TabLayout tabLayout,
                                             ViewPager vpList) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.vpList = vpList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CascadeSingleCategorySelectBinding inflate(LayoutInflater inflater) {
    // With no container, the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  public static CascadeSingleCategorySelectBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                           boolean attachToParent) {
    // parent only supplies layout params here; the root is added on the next line, and only when
    // asked, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_cascade_single_category_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CascadeSingleCategorySelectBinding bind(View rootView) {
    // The first required view that is missing is reported by its binding name.
    String missingId;
    missingId: {
      // missingId is set before each lookup so that a break carries the name of the view just
      // sought. If both tab_layout and vp_list are absent, the message ends in "tabLayout".
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      missingId = "vpList";
      ViewPager vpList = rootView.findViewById(R.id.vp_list);
      if (vpList == null) {
        break missingId;
      }

      // This line runs only when every lookup succeeded. Returning from inside the labelled block
      // means the throw below runs only after a break.
      return new CascadeSingleCategorySelectBinding((LinearLayout) rootView, tabLayout, vpList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
