/*
 * Abstract data-binding holder for a list with a row of four buttons and a control strip.
 * Subclasses supply the six views once through the constructor and implement three setters that
 * record an enabled flag.
 */
package cn.nordalix.measure.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseListControlBinding extends ViewDataBinding {
  public final Button firstButton;
  public final Button secondButton;
  public final Button thirdButton;
  public final Button fourthButton;
  public final LinearLayout controlLayout;
  public final RecyclerView recyclerList;

  // variable values
  protected boolean primaryEnabled;
  protected boolean secondaryEnabled;
  protected boolean tertiaryEnabled;

  /**
   * The six views are assigned once here and never replaced, since every field is final.
   */
  protected BaseListControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, Button thirdButton, Button fourthButton,
      LinearLayout controlLayout, RecyclerView recyclerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.controlLayout = controlLayout;
    this.recyclerList = recyclerList;
  }
  /**
   * Implementations store the flag in the matching field and request a rebind, so the buttons pick
   * up the new state. Each field stays false until its setter is called.
   */
  public abstract void setPrimaryEnabled(boolean primaryEnabled);
  public abstract void setSecondaryEnabled(boolean secondaryEnabled);
  public abstract void setTertiaryEnabled(boolean tertiaryEnabled);
}
