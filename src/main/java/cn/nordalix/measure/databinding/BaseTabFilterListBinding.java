/*
 * Abstract data-binding holder for a list screen with a multilayer tab-and-filter bar, a
 * RecyclerView, a fragment container and a bottom bar holding one button. Subclasses supply the
 * five views once through the constructor.
 */
package cn.nordalix.measure.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.bar.BaseMultilayerTabAndFilterBar;

public abstract class BaseTabFilterListBinding extends ViewDataBinding {
  public final Button appointButton;
  public final FrameLayout fragmentContainer;
  public final LinearLayout bottomControlBar;
  public final BaseMultilayerTabAndFilterBar multilayerTabAndFilterBar;
  public final RecyclerView recyclerList;

  /**
   * Each of the five parameters has a distinct type, so passing them out of order fails to compile
   * rather than filling the wrong field.
   */
  protected BaseTabFilterListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button appointButton, FrameLayout fragmentContainer, LinearLayout bottomControlBar,
      BaseMultilayerTabAndFilterBar multilayerTabAndFilterBar, RecyclerView recyclerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointButton = appointButton;
    this.fragmentContainer = fragmentContainer;
    this.bottomControlBar = bottomControlBar;
    this.multilayerTabAndFilterBar = multilayerTabAndFilterBar;
    this.recyclerList = recyclerList;
  }
}
