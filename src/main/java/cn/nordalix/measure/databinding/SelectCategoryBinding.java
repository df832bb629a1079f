/*
 * Holds typed references to the views of the category selection layout: the category row with its
 * title and result text, the row and switch for adding a measure zone by clicking blank space, and
 * the text views for batch fill, the issue list, adding a category, adding a region and deleting a
 * region. The fields are final and set once through the constructor by a concrete subclass that
 * finds the views, while the base class receives the binding component, root view and local field
 * count.
 */
package cn.nordalix.measure.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SelectCategoryBinding extends ViewDataBinding {
  public final SwitchCompat cbClickBlankToAddMeasureZone;

  public final LinearLayout llClickBlankToAddMeasureZone;

  public final LinearLayout llSelectMeasureCategory;

  public final TextView tvAddCategory;

  public final TextView tvAddRegion;

  public final TextView tvBatchFillZoneResult;

  public final TextView tvBreakIssueList;

  public final TextView tvDeleteRegion;

  public final TextView tvSelectMeasureCategoryResult;

  public final TextView tvSelectMeasureCategoryTitle;

  protected SelectCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat cbClickBlankToAddMeasureZone, LinearLayout llClickBlankToAddMeasureZone,
      LinearLayout llSelectMeasureCategory, TextView tvAddCategory, TextView tvAddRegion,
      TextView tvBatchFillZoneResult, TextView tvBreakIssueList, TextView tvDeleteRegion,
      TextView tvSelectMeasureCategoryResult, TextView tvSelectMeasureCategoryTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbClickBlankToAddMeasureZone = cbClickBlankToAddMeasureZone;
    this.llClickBlankToAddMeasureZone = llClickBlankToAddMeasureZone;
    this.llSelectMeasureCategory = llSelectMeasureCategory;
    this.tvAddCategory = tvAddCategory;
    this.tvAddRegion = tvAddRegion;
    this.tvBatchFillZoneResult = tvBatchFillZoneResult;
    this.tvBreakIssueList = tvBreakIssueList;
    this.tvDeleteRegion = tvDeleteRegion;
    this.tvSelectMeasureCategoryResult = tvSelectMeasureCategoryResult;
    this.tvSelectMeasureCategoryTitle = tvSelectMeasureCategoryTitle;
  }
}
