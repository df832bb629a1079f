/*
 * Abstract holder for a filter bar built on a RadioGroup. It keeps the group, five radio buttons,
 * an extended CheckBox, a filter TextView and two LinearLayouts for a tab indicator and a toggle.
 * The protected constructor stores each reference once in a final field, and a generated subclass
 * supplies them from its mapped view array.
 */
package cn.nordalix.widget.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FilterRadioBinding extends ViewDataBinding {
  public final CheckBox cbExtended;

  public final LinearLayout llTabIndicate;

  public final LinearLayout llToggle;

  public final RadioButton radioButton2;

  public final RadioButton radioButton3;

  public final RadioButton radioButton4;

  public final RadioButton radioButton5;

  public final RadioButton radioButton6;

  public final RadioGroup rgMain;

  public final TextView tvFilter;

  /**
   * Button parameters run from radioButton2 to radioButton6; this class has no radioButton1 field.
   */
  protected FilterRadioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbExtended, LinearLayout llTabIndicate, LinearLayout llToggle, RadioButton radioButton2,
      RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5,
      RadioButton radioButton6, RadioGroup rgMain, TextView tvFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbExtended = cbExtended;
    this.llTabIndicate = llTabIndicate;
    this.llToggle = llToggle;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.rgMain = rgMain;
    this.tvFilter = tvFilter;
  }
}
