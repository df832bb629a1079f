/*
 * Abstract data-binding holder exposing a TabLayout, a LinearLayout and a FrameLayout from one
 * layout. A subclass constructor passes the three views in, and they are stored in public final
 * fields with no binding logic here.
 */
package cn.nordalix.measure.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class BaseTabLayoutBinding extends ViewDataBinding {
  public final FrameLayout frameLayout;
  public final LinearLayout linearLayout;
  public final TabLayout tabLayout;

  protected BaseTabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, LinearLayout linearLayout, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.tabLayout = tabLayout;
  }
}
