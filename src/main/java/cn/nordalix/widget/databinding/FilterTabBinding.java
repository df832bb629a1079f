/*
 * Abstract holder for a filter bar built on a material TabLayout instead of a RadioGroup. It keeps
 * that tab layout, an extended CheckBox, a filter TextView and the tab-indicator and toggle
 * LinearLayouts as final fields, set once by a generated subclass.
 */
package cn.nordalix.widget.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class FilterTabBinding extends ViewDataBinding {
  public final CheckBox cbExtended;

  public final LinearLayout llTabIndicate;

  public final LinearLayout llToggle;

  public final TabLayout tlMulti;

  public final TextView tvFilter;

  protected FilterTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbExtended, LinearLayout llTabIndicate, LinearLayout llToggle, TabLayout tlMulti,
      TextView tvFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbExtended = cbExtended;
    this.llTabIndicate = llTabIndicate;
    this.llToggle = llToggle;
    this.tlMulti = tlMulti;
    this.tvFilter = tvFilter;
  }
}
