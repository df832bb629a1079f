/*
 * Abstract data-binding holder for a task filter form: a task name field plus two parallel
 * sections, one for areas and one for categories. Each section has a keep-all tri-state checkbox,
 * title and info texts, an indicator image and a tree view. Subclasses look the seventeen views up
 * and hand them to the constructor, which only stores them.
 */
package cn.nordalix.measure.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.measure.widget.treeview.TaskFilterAreaTreeView;
import cn.nordalix.measure.widget.treeview.TaskFilterCategoryTreeView;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

public abstract class BaseTaskFilterBinding extends ViewDataBinding {
  public final TaskFilterAreaTreeView areaTreeView;
  public final CardView cardView;
  public final TaskFilterCategoryTreeView categoryTreeView;
  public final IndeterminateCheckBox keepAllAreaCheckBox;
  public final IndeterminateCheckBox keepAllCategoryCheckBox;
  public final EditText taskNameEdit;
  public final ImageView keepAreaIndicator;
  public final ImageView keepCategoryIndicator;
  public final LinearLayout keepAreaAllLayout;
  public final LinearLayout keepCategoryAllLayout;
  public final LinearLayout keepAreaLayout;
  public final LinearLayout keepCategoryLayout;
  public final TextView keepAreaInfoText;
  public final TextView keepAreaTitleText;
  public final TextView keepCategoryInfoText;
  public final TextView keepCategoryTitleText;
  public final TextView taskNameText;

  /**
   * The parameter order differs from the field order: the CardView comes first, and the two tree
   * views sit after the four LinearLayouts. A subclass must follow this parameter list, not the
   * field list. Assignment is by name, so the order of the statements below has no effect.
   * Same-typed arguments, such as the two checkboxes, two images, four layouts and five TextViews,
   * are not told apart by the compiler.
   */
  protected BaseTaskFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, IndeterminateCheckBox keepAllAreaCheckBox,
      IndeterminateCheckBox keepAllCategoryCheckBox, EditText taskNameEdit,
      ImageView keepAreaIndicator, ImageView keepCategoryIndicator,
      LinearLayout keepAreaAllLayout, LinearLayout keepCategoryAllLayout,
      LinearLayout keepAreaLayout, LinearLayout keepCategoryLayout,
      TaskFilterAreaTreeView areaTreeView, TaskFilterCategoryTreeView categoryTreeView,
      TextView keepAreaInfoText, TextView keepAreaTitleText,
      TextView keepCategoryInfoText, TextView keepCategoryTitleText, TextView taskNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaTreeView = areaTreeView;
    this.cardView = cardView;
    this.categoryTreeView = categoryTreeView;
    this.keepAllAreaCheckBox = keepAllAreaCheckBox;
    this.keepAllCategoryCheckBox = keepAllCategoryCheckBox;
    this.taskNameEdit = taskNameEdit;
    this.keepAreaIndicator = keepAreaIndicator;
    this.keepCategoryIndicator = keepCategoryIndicator;
    this.keepAreaAllLayout = keepAreaAllLayout;
    this.keepCategoryAllLayout = keepCategoryAllLayout;
    this.keepAreaLayout = keepAreaLayout;
    this.keepCategoryLayout = keepCategoryLayout;
    this.keepAreaInfoText = keepAreaInfoText;
    this.keepAreaTitleText = keepAreaTitleText;
    this.keepCategoryInfoText = keepCategoryInfoText;
    this.keepCategoryTitleText = keepCategoryTitleText;
    this.taskNameText = taskNameText;
  }
}
